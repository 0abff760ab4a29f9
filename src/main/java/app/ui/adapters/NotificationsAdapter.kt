/*
 * Holds the notification rows in a mutable list that the view holder also edits directly for
 * delete and undo. submitItems replaces the list's content and refreshes every row.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.proxypass.data.models.Notification
import com.velmevan.proxypass.databinding.ListItemNotificationBinding
import com.velmevan.proxypass.ui.main.fragments.NotificationsFragment
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date
import java.util.Locale

class NotificationsAdapter (val fragment: NotificationsFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val notifications: MutableList<Notification> = ArrayList()

    /** Shows [items] in place of the current rows. */
    fun submitItems(items: List<Notification>) {
        notifications.clear()
        notifications.addAll(items)
        // Refreshes every row, since no diff is computed between the old and new items.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as NotificationViewHolder
        val item = notifications[position]
        holder.binding as ListItemNotificationBinding
        holder.binding.title.text = item.title
        holder.binding.body.text = item.body
        // The new marker shows only for unread notifications.
        holder.binding.newNotification.visibility =
            if (item.isRead) View.GONE else View.VISIBLE
        // receiveTime is read as milliseconds since the epoch and shown relative to now in the
        // device locale, for example "5 minutes ago".
        holder.binding.received.text = PrettyTime(Locale.getDefault()).format(Date(item.receiveTime))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NotificationViewHolder(this, parent)
    }
}
