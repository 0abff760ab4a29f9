package viewholders

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list row whose view is inflated, unattached, into [parent] by the given binding inflater.
 */
open class BaseViewHolder(
    parent: ViewGroup,
    inflater: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding,
    val binding: ViewBinding = inflater(LayoutInflater.from(parent.context), parent, false),
) : RecyclerView.ViewHolder(binding.root) {
    val context: Context get() = itemView.context
    val resources: Resources get() = itemView.resources
}
