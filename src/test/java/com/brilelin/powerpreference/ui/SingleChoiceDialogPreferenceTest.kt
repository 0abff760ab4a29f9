/*
 * A Robolectric test of a single-choice dialog row with auto-select turned off. Each click on the
 * row opens a fresh dialog, and the listener hears a choice only when OK is pressed. The test
 * drives the dialog through its list view and buttons and records every reported position in
 * order. The recorded list therefore also shows how many reports each round produced.
 */
package com.brilelin.powerpreference.ui

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.brilelin.powerpreference.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleChoiceDialogPreferenceTest {
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext<Application>(),
        com.google.android.material.R.style.Theme_MaterialComponents_DayNight
    )

    @Test
    fun withoutAutoSelectOnlyOkReportsTheTappedItemAndCancelKeepsTheChoice() {
        val row = SingleChoiceDialogPreference(
            context,
            Robolectric.buildAttributeSet().addAttribute(R.attr.pp_scdp_auto_select, "false").build()
        )
        row.setStringItems(listOf("A", "B", "C", "D"))
        row.setSelectedItemPosition(3)
        val reported = mutableListOf<Int>()
        row.setEventsListener(object : SingleChoiceDialogPreference.Callbacks {
            override fun onItemSelected(position: Int, item: String, isChanged: Boolean) {
                reported += position
            }
        })
        // Clicking the row's container opens the dialog, and the newest dialog Robolectric has
        // seen is the one just opened.
        fun open(): AlertDialog {
            row.binding.container.performClick()
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        // Simulates a tap by giving the list a view for that row, so the dialog's item listener
        // runs as it would on a real click.
        fun AlertDialog.tap(position: Int) =
            listView.performItemClick(listView.adapter.getView(position, null, listView), position, position.toLong())
        fun AlertDialog.press(button: Int) {
            getButton(button).performClick()
            // Idling the main looper runs anything the button click posted, such as the dismiss,
            // before the checks.
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Tapping B and then Cancel reports nothing and must leave the stored choice at 3, which
        // the next round confirms.
        open().apply { tap(1); press(DialogInterface.BUTTON_NEGATIVE) }
        assertEquals(emptyList<Int>(), reported)
        // the choice set by the caller is checked and is what OK reports without a tap
        open().apply {
            assertEquals(3, listView.checkedItemPosition)
            press(DialogInterface.BUTTON_POSITIVE)
        }
        assertEquals(listOf(3), reported)
        // A tap on A followed by OK reports 0, and 0 also becomes the stored position that the
        // next dialog shows as checked.
        open().apply { tap(0); press(DialogInterface.BUTTON_POSITIVE) }
        assertEquals(listOf(3, 0), reported)
        assertEquals(0, row.getSelectedItemPosition())
        assertEquals(0, open().listView.checkedItemPosition)
    }
}
