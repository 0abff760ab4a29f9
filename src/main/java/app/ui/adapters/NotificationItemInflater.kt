/*
 * Inflates the notification row layout and builds its view binding by hand, resolving each
 * required child by id. Lookups run in a fixed order: body, delete, new_notification, received,
 * title. They stop at the first missing child, and its resource name goes into the thrown
 * exception. NotificationViewHolder uses this through the shared INFLATER instance.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.ListItemNotificationBinding

internal class NotificationItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ListItemNotificationBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ListItemNotificationBinding {
        // Always inflates detached and attaches afterwards only when p3 is true; in that case p2
        // must be non-null, or the !! throws.
        val root = p1.inflate(R.layout.list_item_notification, p2, false)

        if (p3) p2!!.addView(root)

        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.body
        val body: TextView? = ViewBindings.findChildViewById(root, R.id.body)

        if (body != null) {
            // Each nested step sets missingId to the next id before looking it up, so if received
            // is absent the exception names R.id.received.
            missingId = R.id.delete
            val delete: AppCompatImageButton? = ViewBindings.findChildViewById(root, R.id.delete)

            if (delete != null) {
                missingId = R.id.new_notification
                val new_notification: TextView? = ViewBindings.findChildViewById(root, R.id.new_notification)

                if (new_notification != null) {
                    missingId = R.id.received
                    val received: TextView? = ViewBindings.findChildViewById(root, R.id.received)

                    if (received != null) {
                        missingId = R.id.title
                        val title: TextView? = ViewBindings.findChildViewById(root, R.id.title)

                        // The layout root must be a CardView, otherwise the cast throws.
                        if (title != null) return ListItemNotificationBinding(
                            root as CardView,
                            body,
                            delete,
                            new_notification,
                            received,
                            title
                        )
                    }
                }
            }
        }

        val missingName: String = root.resources.getResourceName(missingId)

        throw NullPointerException("Missing required view with ID: " + missingName)
    }

    companion object {
        val INFLATER: NotificationItemInflater = NotificationItemInflater()
    }
}
