package app.ui.adapters

import android.view.View

/** A tap on a spinner row selects that row's item. */
class SpinnerItemClickListener(
    private val adapter: SpinnerAdapter,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.notifyItemSelected(position)
    }
}
