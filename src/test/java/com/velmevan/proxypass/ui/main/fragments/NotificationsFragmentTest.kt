/*
 * Seeds two notifications with times 1_000 and 2_000 through the before hook of
 * mainActivityShowing, then drives NotificationsFragment. The later one must be listed first. A
 * row's delete must remove it from the table, and the snackbar's undo must store it again. An
 * update_notifications_action local broadcast must reload rows inserted directly, and the
 * toolbar's clear action must empty the table after its confirm dialog. titles reads only the
 * laid-out children of the list.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.content.Intent
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Notification
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotificationsFragmentTest {
    @Test
    fun listsMessagesNewestFirstDeletesOneWithUndoReloadsOnTheUpdateBroadcastAndClearsAll() {
        val (fragment, component) = mainActivityShowing<NotificationsFragment>(R.id.nav_fragment_notifications) {
            val dao = it.notificationsRepository().dao()
            runBlocking {
                // Inserted before the activity starts, so the first load already holds both rows.
                dao.insert(Notification("older", "first", 1_000))
                dao.insert(Notification("newer", "second", 2_000))
            }
        }
        val dao = component.notificationsRepository().dao()
        val list = fragment.binding.notifications
        fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title)!!.text.toString() }
        idleUntil { titles().takeIf { it.size == 2 } }
        assertEquals(listOf("newer", "older"), titles())

        // delete, undo (the row is stored again), delete again
        list.getChildAt(0).findViewById<android.view.View>(R.id.delete)!!.performClick()
        idleUntil { runBlocking { dao.getAll() }.takeIf { it.size == 1 } }
        assertEquals(listOf("older"), idleUntil { titles().takeIf { it.size == 1 } })
        // The snackbar action is found by the Material library's id and polled for, since it
        // appears only after the delete.
        idleUntil { fragment.requireActivity().findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action) }.performClick()
        assertEquals(listOf("newer", "older"), idleUntil { runBlocking { dao.getAll() }.map { it.title }.takeIf { it.size == 2 } })
        assertEquals(listOf("newer", "older"), idleUntil { titles().takeIf { it.size == 2 } })
        list.getChildAt(0).findViewById<android.view.View>(R.id.delete)!!.performClick()
        idleUntil { runBlocking { dao.getAll() }.takeIf { it.size == 1 } }

        // a message stored elsewhere (a push) shows once the update broadcast arrives
        runBlocking { dao.insert(Notification("pushed", "third", 3_000)) }
        // The direct insert reaches the screen only through this broadcast. With pushed at 3_000,
        // newest-first order gives pushed, then older.
        LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(Intent("update_notifications_action"))
        assertEquals(listOf("pushed", "older"), idleUntil { titles().takeIf { it.size == 2 } })

        // clear all, from the toolbar, after the confirm dialog
        fragment.hostActivity!!.binding.appBar.toolbar.menu.performIdentifierAction(R.id.menu_clear_notifications, 0)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.positive)!!.performClick()
        idleUntil { runBlocking { dao.getAll() }.takeIf { it.isEmpty() } }
        idleUntil { fragment.binding.noNotifications.takeIf { it.isShown } }
    }
}
