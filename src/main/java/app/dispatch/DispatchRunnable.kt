/*
 * Runs one deferred action per kind by casting target to the type that kind expects and acting on
 * it. Most kinds forward the target to a method of another class. The others are written out here:
 * running a task in a store's critical section, handing a menu item to its callback, releasing
 * analytics listeners, continuing a side sheet's settle, releasing a spherical view's surface,
 * clearing a slider's thumb, and updating a UI controller. A target of the wrong type fails with
 * ClassCastException.
 */
package app.dispatch

import android.view.View

import analytics.AnalyticsCollector
import analytics.EventInvocation

import callbacks.DeferredCallback

import com.cloud.hisavana.abtestkit.OnInitCompleteListener
import com.cloud.hisavana.abtestkit.bean.OnlineABLayerDTO
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.slider.Slider

import kotlin.jvm.internal.a0_2

import kotlinx.coroutines.r_2

import menu.ItemCallback
import menu.MenuItemEntry

import sheet.StateSettlingTracker

import spherical.SphericalSurfaceView

import store.EventStore

import sync.SyncGuard

import transport.WorkScheduler

import ui.UiController

import yads.b43
import yads.c43
import yads.dd0
import yads.dk0
import yads.fd0
import yads.if_
import yads.kb0
import yads.l00
import yads.lh3
import yads.nf0
import yads.nh0
import yads.ob3
import yads.q62
import yads.qp2
import yads.s61
import yads.s62
import yads.uj
import yads.ut1
import yads.vg
import yads.wc2
import yads.wg_2
import yads.x92
import yads.zb2
import yads.zc0

// Runs one of several deferred actions on the target, chosen by kind.
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    /**
     * Kinds 0 to 28 have their own branch; every other value, negative ones included, updates the
     * UiController with true.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val target = target as WorkScheduler
                // guard is cast to SyncGuard and then to EventStore, so it must be both; the task
                // is built from the scheduler and handed to runCriticalSection.
                val guard = target.guard as SyncGuard
                val task = com.vungle.ads.internal.ui.a_2(target, 18)
                (guard as EventStore).runCriticalSection(task)
            }
            1 -> {
                val target = target as DeferredCallback
                // A null callback makes this kind do nothing; otherwise the item and the anchor
                // view are passed along with true.
                val listener = target.callback as ItemCallback?
                if (listener != null) {
                    val menu = target.item as MenuItemEntry
                    val anchor = target.anchor as View
                    listener.handle(menu, anchor, true)
                }
            }
            // Kinds 2 to 21 only cast and forward the target; any work happens in the called
            // method.
            2 -> b43.a(target as c43)
            3 -> (target as dd0).a()
            4 -> dk0.a(target as dk0)
            5 -> fd0.a(target as zc0)
            6 -> if_.a(target as r_2)
            7 -> (target as kb0).d()
            8 -> lh3.a(target as lh3)
            9 -> nf0.a(target as nf0)
            10 -> nh0.b(target as a0_2)
            11 -> ob3.a(target as ob3)
            12 -> q62.a(target as s62)
            13 -> (target as qp2).b()
            14 -> s61.a(target as s61)
            15 -> (target as uj).b()
            16 -> ut1.a(target as l00)
            17 -> ut1.a(target as ut1)
            18 -> wc2.a(target as wc2)
            19 -> wg_2.a(target as vg)
            20 -> x92.a(target as x92)
            21 -> zb2.a(target as zb2)
            22 -> {
                val target = target as AnalyticsCollector
                // The event is sent first, while the holders are still present. Each holder is
                // then marked released before its final iteration-finished callback, which runs
                // only if the holder needs it.
                target.sendEvent(target.currentEventTime(), 1028, EventInvocation(4))
                val listenerSet = target.listeners
                val holders = listenerSet.holders
                for (holder in holders) {
                    val iterationFinishedEvent = listenerSet.iterationFinishedEvent
                    holder.released = true
                    if (holder.needsIterationFinishedEvent) iterationFinishedEvent.invoke(holder.listener, holder.flagsBuilder.build())
                }
                // Clearing the holders and flagging the set as released leaves nothing for later
                // iterations to visit.
                holders.clear()
                listenerSet.released = true
            }
            23 -> {
                val target = target as StateSettlingTracker
                // The flag is cleared first, so it ends false whether settling continues or stops.
                target.settlingPosted = false
                val behavior = target.behavior as SideSheetBehavior<*>
                val viewDragHelper = behavior.j
                if (viewDragHelper != null && viewDragHelper.h()) {
                    target.continueSettlingToState(target.targetState)
                } else if (behavior.i == 2) {
                    behavior.x(target.targetState)
                }
            }
            24 -> com.mbridge.msdk.config.component.common.file.a_2.l(target as String)
            25 -> {
                val target = target as SphericalSurfaceView
                val surface = target.surface
                if (surface != null) {
                    for (listener in target.surfaceListeners) {
                        listener.b.Q(null)
                    }
                }
                // Both fields are nulled after release, so a second run finds nothing to release
                // and notifies no listeners.
                val surfaceTexture = target.surfaceTexture
                surfaceTexture?.release()
                surface?.release()
                target.surfaceTexture = null
                target.surface = null
            }
            26 -> {
                val target = target as Slider
                // -1 leaves no thumb active; invalidate() requests a redraw so the change shows.
                target.setActiveThumbIndex(-1)
                target.invalidate()
            }
            27 -> com.cloud.hisavana.abtestkit.a_2.b(target as OnlineABLayerDTO)
            28 -> com.cloud.hisavana.abtestkit.a_2.c(target as OnInitCompleteListener)
            else -> (target as UiController).update(true)
        }
    }
}
