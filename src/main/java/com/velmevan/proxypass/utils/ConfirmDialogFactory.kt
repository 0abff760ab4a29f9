/*
 * Builds a bottom-anchored confirmation dialog with two buttons from an inflated custom layout.
 * The show overloads pass a message resource or string into buildDialog and display the result.
 * They return null when the activity is already destroyed, and in that case nothing is shown.
 */
package com.velmevan.proxypass.utils

import android.content.Context
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.brilelin.ovpn.utils.openVPNSettings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.ui.base.BaseActivity
import com.velmevan.proxypass.databinding.DialogCustomBinding

class ConfirmDialogFactory(
    val activity: BaseActivity<*, *>,
) {
    val context: Context get() = activity

    init {
        PreferencesRepository(activity.applicationContext)
    }

    fun buildDialog(
        title: Int?,
        msg: String,
        positiveBtn: Pair<Int, (() -> Unit)?>,
        neutralBtn: Pair<Int, (() -> Unit)?>,
    ): AlertDialog? {
        // No dialog is built for a destroyed activity, so each caller must handle a null result.
        return if (!activity.isDestroyed) {
            val builder = MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_AlertDialog)
            val binding = DialogCustomBinding.inflate(activity.layoutInflater)

            binding.content.text = msg
            // The "never again" control in the layout is always hidden for these dialogs.
            binding.neverAgain.isVisible = false

            builder.setView(binding.root)
            // The dialog cannot be cancelled, so only the two buttons close it.
            builder.setCancelable(false)
            // With a null title, the title and decoration keep the visibility set in the layout.
            title?.let {
                binding.decoration.isVisible = true
                binding.title.isVisible = true
                binding.title.setText(it)
            }
            val dialog = builder.create()

            // The changed attributes are written back to the window so that the bottom gravity
            // takes effect. Nothing changes if the window is null.
            dialog.window?.attributes?.apply {
                gravity = Gravity.BOTTOM
                dialog.window?.attributes = this
            }

            binding.positive.apply {
                setText(positiveBtn.first)
                // The button's action, when there is one, runs, and the dialog is dismissed either way.
                setOnClickListener {
                    positiveBtn.second?.invoke()
                    dialog.dismiss()
                }
            }
            // The second button is always made visible. Like the first, it runs its optional
            // action and then dismisses the dialog.
            binding.negative.apply {
                isVisible = true
                setText(neutralBtn.first)
                setOnClickListener {
                    neutralBtn.second?.invoke()
                    dialog.dismiss()
                }
            }

            dialog
        } else {
            null
        }
    }

    /**
     * Resolves messageRes to text, builds the dialog and shows it.
     */
    fun show(
        title: Int?,
        messageRes: Int,
        positiveLambda: Pair<Int, (() -> Unit)?>,
        neutralLambda: Pair<Int, (() -> Unit)?>,
    ): AlertDialog? = show(title, activity.getString(messageRes), positiveLambda, neutralLambda)

    /**
     * The dialog is shown only when buildDialog returned one, and the same instance or null is
     * returned.
     */
    fun show(
        title: Int?,
        message: String,
        positiveLambda: Pair<Int, (() -> Unit)?>,
        neutralLambda: Pair<Int, (() -> Unit)?>,
    ): AlertDialog? = buildDialog(title, message, positiveLambda, neutralLambda)?.also { it.show() }

    /** Builds the dialog and shows it; the same as [show]. */
    fun showDialog(
        title: Int?,
        message: Int,
        confirmButton: Pair<Int, (() -> Unit)?>,
        negativeButton: Pair<Int, (() -> Unit)?>,
    ): AlertDialog? = show(title, message, confirmButton, negativeButton)

    /** Opens the system VPN settings. */
    fun openVpnSettings() {
        activity.openVPNSettings()
    }
}
