/*
 * Inflates the server row layout and builds its ListItemServerBinding by hand, looking up each
 * required child by id. Each lookup is checked right away, so the first missing child stops the
 * build with a NullPointerException that names its resource. The stateless INFLATER instance is
 * what FilterServerViewHolder passes to its base class.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.viewbinding.ViewBindings
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.ListItemServerBinding

internal class ServerItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ListItemServerBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ListItemServerBinding {
        // Inflates without attaching; the view is added to p2 only when p3 is true, and p2 must
        // then be non-null.
        val root = p1.inflate(R.layout.list_item_server, p2, false)

        if (p3) p2!!.addView(root)

        // Children are resolved in the order access, connected_devices, flag,
        // free_connect_duration, info_barrier, options, ping, protocol, subtitle, title. When
        // several are absent, the exception names the earliest one in this order.
        var access: AppCompatTextView? = ViewBindings.findChildViewById(root, R.id.access)

        if (access == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.access))

        var connected_devices: AppCompatTextView? = ViewBindings.findChildViewById(root, R.id.connected_devices)

        if (connected_devices == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(
            R.id.connected_devices))

        var flag: AppCompatImageView? = ViewBindings.findChildViewById(root, R.id.flag)

        if (flag == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.flag))

        var free_connect_duration: AppCompatTextView? = ViewBindings.findChildViewById(root, R.id.free_connect_duration)

        if (free_connect_duration == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(
            R.id.free_connect_duration))

        // info_barrier is a ConstraintLayout Barrier rather than a display view, but it is still
        // required.
        var info_barrier: Barrier? = ViewBindings.findChildViewById(root, R.id.info_barrier)

        if (info_barrier == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.info_barrier))

        // options is the button that FilterServerViewHolder listens to for the ping helper.
        var options: AppCompatImageButton? = ViewBindings.findChildViewById(root, R.id.options)

        if (options == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.options))

        var ping: AppCompatTextView? = ViewBindings.findChildViewById(root, R.id.ping)

        if (ping == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ping))

        var protocol: AppCompatTextView? = ViewBindings.findChildViewById(root, R.id.protocol)

        if (protocol == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.protocol))

        var subtitle: AppCompatTextView? = ViewBindings.findChildViewById(root, R.id.subtitle)

        if (subtitle == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.subtitle))

        var title: AppCompatTextView? = ViewBindings.findChildViewById(root, R.id.title)

        if (title == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.title))

        // The layout root must be a CardView or the cast throws; the constructor arguments follow
        // the same order as the lookups.
        return ListItemServerBinding(root as CardView, access, connected_devices, flag, free_connect_duration, info_barrier,
            options, ping, protocol, subtitle, title)
    }

    companion object {
        /**
         * One shared instance is enough, since invoke keeps no state between calls.
         */
        val INFLATER: ServerItemInflater = ServerItemInflater()
    }
}
