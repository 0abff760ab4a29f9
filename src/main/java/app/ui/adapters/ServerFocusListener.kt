package app.ui.adapters

import android.view.View
import com.velmevan.proxypass.databinding.LocationServerItemBinding

/**
 * Focus listener of a server row in the locations list (kind 0): a view of the row that takes the
 * focus hands it on to the row's options button, the control that opens the server menu.
 */
class ServerFocusListener(private val holder: ServerViewHolder, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (kind == 0 && hasFocus) {
            (holder.binding as LocationServerItemBinding).options.requestFocus()
        }
    }
}
