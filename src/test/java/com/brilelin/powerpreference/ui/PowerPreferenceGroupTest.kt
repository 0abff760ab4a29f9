/*
 * A Robolectric test builds a preference group and four rows from hand-made attribute sets,
 * inflates the group by calling onFinishInflate itself, and checks two things: that the group
 * moves the rows into its own layout in their original order, and that each row applied its
 * attributes. Every attribute value is given as a raw string, as XML would give it, so values such
 * as "30px" or "5" are parsed by the views' own attribute reading.
 */
package com.brilelin.powerpreference.ui

import android.app.Application
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.brilelin.powerpreference.R
import com.brilelin.powerpreference.databinding.PreferencesGroupBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PowerPreferenceGroupTest {
    /**
     * The slider row uses a Material slider, which refuses to be built without a Material theme,
     * so the application context is wrapped in one.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext<Application>(),
        com.google.android.material.R.style.Theme_MaterialComponents_DayNight
    )

    /**
     * Builds an AttributeSet from (attribute id, raw string) pairs; a call with no pairs gives a
     * set with no attributes.
     */
    private fun attrs(vararg pairs: Pair<Int, String>) = Robolectric.buildAttributeSet().apply {
        pairs.forEach { (attr, value) -> addAttribute(attr, value) }
    }.build()

    @Test
    fun groupHoldsItsRowsUnderItsTitleAndRowsShowTheirAttributes() {
        val group = PowerPreferenceGroup(
            context,
            attrs(R.attr.ppg_title to "Connection", R.attr.ppg_title_text_size to "30px")
        )
        val server = SimplePreference(context, attrs(R.attr.pp_title to "Server", R.attr.pp_summary to "Fastest"))
        val dns = SimplePreference(context, attrs(R.attr.pp_title to "DNS"))
        val boot = SwitchPreference(context, attrs(R.attr.pp_title to "Start at boot"))
        val retries = SliderPreference(
            context,
            attrs(R.attr.pp_title to "Retries", R.attr.pp_sbp_value_to to "5", R.attr.pp_sbp_default_value to "3")
        )
        // The rows are added in this order, and the checks at positions 0 and 3 prove the group
        // keeps that order when it moves them.
        listOf(server, dns, boot, retries).forEach(group::addView)
        // What the inflater calls once the XML children are added.
        group.onFinishInflate()

        // After inflation the group's only direct child is its own layout, and the rows sit in
        // that layout's inner container.
        val groupViews = PreferencesGroupBinding.bind(group.getChildAt(0))
        assertEquals(1, group.childCount)
        assertEquals("Connection", groupViews.title.text.toString())
        // textSize is in pixels, so a px value reads back unchanged, with no density scaling.
        assertEquals(30f, groupViews.title.textSize)
        assertEquals(4, groupViews.innerContentContainer.childCount)
        assertSame(server, groupViews.innerContentContainer.getChildAt(0))
        assertSame(retries, groupViews.innerContentContainer.getChildAt(3))

        assertEquals("Server", server.binding.title.text.toString())
        assertEquals("Fastest", server.binding.summary.text.toString())
        assertEquals(View.VISIBLE, server.binding.summary.visibility)
        assertEquals("DNS", dns.binding.title.text.toString())
        // A row given no summary hides the summary view instead of showing an empty line.
        assertEquals(View.GONE, dns.binding.summary.visibility)

        // The row toggles its switch, and the slider takes its range and value from the attributes.
        boot.binding.container.performClick()
        // A click on the whole row, not on the switch itself, toggles the switch so that it reads
        // checked.
        assertTrue(boot.sideView!!.isChecked)
        assertEquals(5f, retries.bottomView!!.valueTo)
        // The default-value attribute sets the slider's starting value, 3, inside the range that
        // ends at 5.
        assertEquals(3f, retries.bottomView!!.value)
    }
}
