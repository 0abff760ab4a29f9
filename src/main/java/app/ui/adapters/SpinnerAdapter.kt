/*
 * Feeds string items to a PowerSpinnerView through PowerSpinnerInterface. setItems replaces the
 * list and clears the selection, and each bound row gets a click listener carrying its position.
 * notifyItemSelected records the new index, updates the spinner view and tells the listener both
 * the old and the new choice.
 */
package app.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener
import com.skydoves.powerspinner.PowerSpinnerInterface
import com.skydoves.powerspinner.PowerSpinnerView
import com.velmevan.proxypass.databinding.SpinnerItemBinding

class SpinnerAdapter(
    override val spinnerView: PowerSpinnerView,
    selectedListener: OnSpinnerItemSelectedListener<String>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PowerSpinnerInterface<String> {
    val items = mutableListOf<String>()
    override var onSpinnerItemSelectedListener: OnSpinnerItemSelectedListener<String>? = selectedListener
    /**
     * Starts from the spinner's current selection; -1 is treated as no selection throughout.
     */
    override var index = spinnerView.selectedIndex

    override fun getItemCount() = items.size

    override fun notifyItemSelected(index: Int) {
        if (index == -1) return
        // prevIndex is read before index is overwritten so the listener sees both; e.g. going from
        // 0 to 2 calls onItemSelected(0, items[0], 2, items[2]), while starting from -1 passes
        // null as the old item.
        val prevIndex = this.index
        this.index = index
        this.spinnerView.notifyItemSelected(index, this.items[index])
        this.onSpinnerItemSelectedListener?.onItemSelected(
            prevIndex,
            if (prevIndex == -1) null else this.items[prevIndex],
            index,
            this.items[index]
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SpinnerViewHolder
        // A new listener is set on each bind because a recycled holder may now show a different
        // position.
        holder.itemView.setOnClickListener(SpinnerItemClickListener(this, position))
        (holder.binding as SpinnerItemBinding).textView.text = items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SpinnerViewHolder(parent, SpinnerItemBindingInflater)
    }

    override fun setItems(list: List<String>) {
        items.clear()
        items.addAll(list)
        // This is a full refresh, so the earlier selection no longer points into the list.
        index = -1
        notifyDataSetChanged()
    }
}
