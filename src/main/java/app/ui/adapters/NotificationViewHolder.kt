/*
 * Handles the delete button of a notification row. It cancels the matching system notification,
 * deletes the stored record through the fragment's view model and removes the row from the
 * adapter. A Snackbar then offers an undo that reinserts both the record and the row at the same
 * position.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.ListItemNotificationBinding
import viewholders.BaseViewHolder

internal class NotificationViewHolder(val adapter: NotificationsAdapter, parent: ViewGroup) :
    BaseViewHolder(parent, NotificationItemInflater.INFLATER), View.OnClickListener {
    override fun onClick(v: View?) {
        val position = bindingAdapterPosition
        // Ignores taps with no bound position or an empty list, where the index lookup below would
        // fail.
        if (adapter.notifications.isEmpty() || position == RecyclerView.NO_POSITION) return

        val notification = adapter.notifications[position]

        val fragment = adapter.fragment
        // Dismiss the shown system notification, then delete it from storage
        fragment.notifsHelper.notificationManager.cancel("push_notif", notification.id.toInt())
        fragment.viewModel.deleteNotification(notification.id)

        adapter.notifications.removeAt(position)
        adapter.notifyItemRemoved(position)

        Snackbar.make(itemView, itemView.resources.getText(R.string.undo_delete_notification), BaseTransientBottomBar.LENGTH_SHORT)
            .setAction(R.string.undo) {
                fragment.viewModel.insertNotification(notification)
                adapter.notifications.add(position, notification)
                adapter.notifyItemInserted(position)
            }
            .show()
    }

    init {
        val binding = binding as ListItemNotificationBinding
        binding.delete.setOnClickListener(this)
    }
}
