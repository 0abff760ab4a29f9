package app.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.i_2
import com.skydoves.powerspinner.PowerSpinnerView
import com.skydoves.powerspinner.d_2
import com.skydoves.powerspinner.f_2
import com.velmevan.proxypass.databinding.SpinnerItemBinding

class SpinnerAdapter(val spinnerView: PowerSpinnerView, selectedListener: i_2) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), f_2 {
    val items = mutableListOf<String>()
    var listener: d_2? = selectedListener
    /**
     * Starts from the spinner view's selection when the adapter is built.
     */
    var selectedIndex = spinnerView.selectedIndex

    override fun getItemCount() = items.size

    override fun a(index: Int) {
        // -1 means no selection. It is ignored, so no listener call is made.
        if (index == -1) return
        // The old index is captured before being overwritten, so the listener gets both. Old -1
        // gives a null old item.
        val prevIndex = selectedIndex
        this.selectedIndex = index
        this.spinnerView.k(index, this.items[index])
        this.listener?.c(
            prevIndex,
            if (prevIndex == -1) null else this.items[prevIndex],
            index,
            this.items[index]
        )
    }

    override fun b(listener: d_2?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SpinnerViewHolder
        // A new listener is made on each bind so it carries this row's current position.
        holder.itemView.setOnClickListener(SpinnerItemClickListener(this, position))
        (holder.binding as SpinnerItemBinding).textView.text = items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SpinnerViewHolder(parent, SpinnerItemBindingInflater)
    }

    override fun setItems(list: List<String>) {
        items.clear()
        items.addAll(list)
        // This is a full refresh. selectedIndex is left unchanged.
        notifyDataSetChanged()
    }
}
