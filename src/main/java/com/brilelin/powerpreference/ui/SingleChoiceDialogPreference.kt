package com.brilelin.powerpreference.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.brilelin.powerpreference.BasePreference
import com.brilelin.powerpreference.R

/**
 * Row that opens a single-choice dialog. oldItemPosition is the committed choice, and
 * newItemPosition is the last one tapped.
 */
class SingleChoiceDialogPreference(
    context: Context,
    attrs: AttributeSet,
) : BasePreference<View, View>(context, attrs), View.OnClickListener {

    private val dialogBuilder: AlertDialog.Builder
    /**
     * Setters clear and refill this list, replacing any earlier items.
     */
    private var items = arrayListOf<String>()

    private var newItemPosition: Int = 0
    private var oldItemPosition: Int = 0
    private var callbacks: Callbacks? = null
    /**
     * Blocks a second click from opening another dialog while one is showing. Reset only in the
     * dismiss listener.
     */
    private var isDialogShowing: Boolean = false
    private var autoSelect = true

    init {
        binding.container.setOnClickListener(this)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SingleChoiceDialogPreference,
            0, 0
        )

        try {
            // Falls back to the preference title when no dialog title is given.
            val title = typedArray.getString(R.styleable.SingleChoiceDialogPreference_pp_scdp_title) ?: title
            val okText = typedArray.getString(R.styleable.SingleChoiceDialogPreference_pp_scdp_text_ok)
                ?: context.getString(android.R.string.ok)
            val cancel = typedArray.getString(R.styleable.SingleChoiceDialogPreference_pp_scdp_text_cancel)
                ?: context.getString(android.R.string.cancel)
            autoSelect = typedArray.getBoolean(R.styleable.SingleChoiceDialogPreference_pp_scdp_auto_select, true)

            dialogBuilder = AlertDialog.Builder(context, 0).apply {
                setTitle(title)
                setNegativeButton(cancel) { di, _ ->
                    callbacks?.onCancel()
                    di.dismiss()
                }
                // An OK button exists only without auto-select. With auto-select a tap reports the
                // item and closes the dialog at once.
                if (!autoSelect) {
                    setPositiveButton(okText) { _, _ ->
                        callbacks?.run {
                            val item = newItemPosition.let { items[it] }
                            onItemSelected(newItemPosition, item, oldItemPosition != newItemPosition)
                        }
                        oldItemPosition = newItemPosition
                    }
                }
                // Runs on every dismissal, after OK or an auto-selected tap has committed its choice:
                // a tap left uncommitted by Cancel or back is dropped, and the dialog can be opened
                // again.
                setOnDismissListener {
                    newItemPosition = oldItemPosition
                    isDialogShowing = false
                }
            }
        } finally {
            typedArray.recycle()
        }
    }

    private fun showDialog(): AlertDialog {
        isDialogShowing = true
        // Items are set on each show, so item changes apply to the next opening, with
        // oldItemPosition preselected.
        dialogBuilder.setSingleChoiceItems(
            items.toTypedArray(),
            oldItemPosition
        ) { di, position ->
            newItemPosition = position
            // Without auto-select a tap only marks the item: OK reports it.
            if (autoSelect) {
                callbacks?.run {
                    val item = items[position]
                    // oldItemPosition still holds the position from before this dialog opened, so
                    // isChanged compares against that.
                    onItemSelected(position, item, oldItemPosition != newItemPosition)
                }
                oldItemPosition = newItemPosition
                di.dismiss()
            }
        }
        return dialogBuilder.show()
    }

    override fun onClick(view: View?) {
        if (!isEnabled || isDialogShowing) {
            return
        }

        // Without callbacks the dialog always opens. A false result stops it.
        val result = callbacks?.onPreferenceClick() ?: true
        if (result) {
            showDialog()
        }
    }

    /**
     * Set callbacks
     * @param callbacks Callbacks to use.
     */
    fun setEventsListener(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    /**
     * Sets currently selected value; the tapped position [newItemPosition] starts from it.
     * @param oldItemPosition Position to use.
     */
    fun setSelectedItemPosition(oldItemPosition: Int) {
        this.oldItemPosition = oldItemPosition
        newItemPosition = oldItemPosition
    }

    /**
     * Currently selected item position
     */
    fun getSelectedItemPosition() = newItemPosition

    /**
     * Set available items to show
     * @param items List of items
     */
    fun setStringItems(items: List<String>) {
        this.items.clear()
        this.items.addAll(items)
    }

    /**
     * Set string resources for all available items
     * @param items list of string res IDs
     */
    fun setStringResourceItems(items: List<Int>) {
        val strings = items.map {
            context.getString(it)
        }
        // Resolved strings go to the Array<String> overload, which replaces the stored items.
        setStringResourceItems(strings.toTypedArray())
    }


    /**
     * Set string resources for all available items
     * @param items Array of string resource IDs
     */
    fun setStringResourceItems(items: Array<Int>) {
        setStringResourceItems(items.map {
            context.getString(it)
        }.toTypedArray())
    }

    /**
     * Set all available string items to select
     * @param items Items to use
     */
    fun setStringResourceItems(items: Array<String>) {
        this.items.clear()
        this.items.addAll(items)
    }

    interface Callbacks {
        /**
         * Trigger at the very beginning of onClick action on this preference.
         * @return true if need to continue next, false if need to stop.
         */
        fun onPreferenceClick(): Boolean = true

        /**
         * Notifies user that item was selected
         * @param position The selected position
         * @param item The selected item
         * @param isChanged Is "selected position" was changed, or the previous and current are the same
         */
        fun onItemSelected(position: Int, item: String, isChanged: Boolean)

        /**
         * Called when the cancel button is clicked
         */
        fun onCancel() {}
    }
}
