/*
 * A hierarchy listener whose behaviour is chosen by mode. In mode 1 it passes child additions and
 * removals on to a CoordinatorLayout target. In mode 0 it posts a TaskRunner to a CardView target
 * when a child is added. In any other mode it reacts only to a SplashScreenView child: it computes
 * system window insets from that view's root, then unregisters itself from the activity's decor
 * view. Removals matter only in mode 1.
 */
package com.velmevan.ads

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.velmevan.proxypass.ui.base.BaseActivity
import app.listeners.TaskRunner
import splash.SplashScreenHelper

class HierarchyChangeHandler private constructor(
    val mode: Int,
    val target: KeyEvent.Callback?
) : ViewGroup.OnHierarchyChangeListener {

    /**
     * The group becomes the target, so its type must match the mode: CoordinatorLayout for 1 and
     * CardView for 0. Otherwise the casts throw ClassCastException.
     */
    constructor(group: ViewGroup?, mode: Int) : this(mode, group)
    /**
     * Always mode 2 with the activity as target, so only the splash branch applies.
     */
    constructor(splashScreen: SplashScreenHelper, activity: BaseActivity) : this(2, activity)

    private fun onChildAddedInternal(parent: View?, child: View?) {
        (target as CoordinatorLayout).r?.onChildViewAdded(parent, child)
    }

    private fun onChildRemovedInternal(parent: View?, child: View?) {
        val coordinatorLayout = target as CoordinatorLayout
        coordinatorLayout.p(2)
        coordinatorLayout.r?.onChildViewRemoved(parent, child)
    }

    override fun onChildViewAdded(parent: View?, child: View?) {
        when (mode) {
            1 -> onChildAddedInternal(parent, child)
            0 -> {
                // With a null target nothing is posted.
                val cardView = target as CardView?
                cardView?.post(TaskRunner(cardView, 17))
            }

            else -> {
                if (child is SplashScreenView) {
                    val targetView = child
                    val immersiveRequest = WindowInsets.Builder().build()
                    val blockedRequestResult = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
                    val newInsets = targetView.rootView.computeSystemWindowInsets(
                        immersiveRequest,
                        blockedRequestResult
                    )
                    // The result of this fit check is not used further
                    if (immersiveRequest === newInsets) {
                        blockedRequestResult.isEmpty
                    }
                    // After the first splash view the listener is removed, so later children added
                    // to the decor view are not seen.
                    val baseActivity = target as BaseActivity
                    val decorView = baseActivity.window.decorView
                    (decorView as ViewGroup).setOnHierarchyChangeListener(null)
                }
            }
        }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        when (mode) {
            1 -> onChildRemovedInternal(parent, child)
            0 -> {
            }

            else -> {
            }
        }
    }
}
