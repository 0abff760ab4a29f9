/*
 * Reacts to a choice in the DNS single-choice preference. Choosing the custom entry opens a dialog
 * whose OK button passes the primary and secondary address texts to a SettingsFragmentAction built
 * with code 2. Any other entry has its position saved by the fragment's view model on the IO
 * dispatcher. In both cases, a choice made by the user while the VPN is connecting or connected
 * also shows a toast.
 */
package com.velmevan.proxypass.ui.main.fragments

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.brilelin.ovpn.core.VPNState
import com.brilelin.powerpreference.ui.SingleChoiceDialogPreference
import com.velmevan.proxypass.R
import com.velmevan.proxypass.ui.custom.IPAddressEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.prefs.ConnectionType
import util.showToast

class DnsChoiceCallback(val fragment: SettingsFragment) : SingleChoiceDialogPreference.Callbacks {
    override fun onItemSelected(position: Int, item: String, fromUser: Boolean) {
        if (position == ConnectionType.CUSTOM.value) {
            // Custom DNS: the addresses are entered in a dialog
            val context = fragment.parentActivity
            val settings = context?.settings
            // With no parent activity or no settings, no dialog appears, but the toast check at
            // the end still runs.
            if (settings != null) {
                val action = SettingsFragmentAction(fragment, 2)
                val activity = settings.activity
                // Theme id 0 lets the builder take the dialog theme from the activity.
                val b = AlertDialog.Builder(activity, 0)
                val view = activity.layoutInflater.inflate(R.layout.dialog_custom_dns, null, false)
                val cancel = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.cancel)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.cancel)
                    )
                val ok = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.ok)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.ok)
                    )
                val primary = ViewBindings.findChildViewById<IPAddressEditText>(view, R.id.primary)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.primary)
                    )
                val secondary = ViewBindings.findChildViewById<IPAddressEditText>(view, R.id.secondary)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.secondary)
                    )
                // The title is looked up only so that a layout without it fails here; the view
                // itself is not used.
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.title)
                    )
                // The cast throws ClassCastException if the layout's root is not a
                // ConstraintLayout.
                val root = view as ConstraintLayout
                b.setView(root)
                // Back presses and outside touches do not dismiss the dialog, so only Cancel or OK
                // close it, and Cancel saves nothing.
                b.setCancelable(false)
                val dialog = b.create()
                cancel.setOnClickListener { dialog.dismiss() }
                // OK hands both addresses on to be saved and closes the dialog.
                ok.setOnClickListener {
                    // Both fields are read at click time and passed unchecked by this code, even
                    // when empty.
                    action(primary.text.toString(), secondary.text.toString())
                    dialog.dismiss()
                }
                dialog.show()
            }
        } else {
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.savePosition(position)
            }
        }
        // This runs right after dialog.show() returns, which does not wait for the user, so in the
        // custom case the toast shows even if Cancel is pressed later. Selections with fromUser
        // false never toast.
        if (fromUser && VPNState.isConnectingOrConnected) showToast(
            fragment.requireContext(),
            R.string.dns_connected
        )
    }
}
