/*
 * Base adapter for server lists: it holds the Server rows in items, a shared server icon and a
 * ServerMenuPopup built from a view-model preference, and gives subclasses helpers that fill
 * duration and ping text views. Subclasses supply getServer and the view holders; setItems swaps
 * the whole list and rebinds every row.
 */
package com.velmevan.proxypass.ui.base

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.utils.padding
import com.mikepenz.iconics.utils.size
import com.velmevan.proxypass.helpers.gone as hide
import com.velmevan.proxypass.helpers.visible as show
import app.ui.serverpopup.ServerMenuPopup
import app.prefs.AutoSelectFlagKey
import app.prefs.ConnectionProbe

abstract class BaseServerAdapter(
    protected val context: Context,
    protected val sharedViewModel: MainViewModel,
    val fragment: BaseServersFragment<*, *, *>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once and shared by all rows: a 14 dp glyph with 4 dp padding.
     */
    protected val serverIcon: IconicsDrawable = IconicsDrawable(context, FontAwesome.Icon.faw_server).apply {
        size = IconicsSize.dp(14)
        padding = IconicsSize.dp(4)
    }

    /**
     * The AUTO_SELECT preference is cast with as, so a value of another type throws
     * ClassCastException when the adapter is built.
     */
    @JvmField
    val pingHelper: ServerMenuPopup = ServerMenuPopup(
        context,
        sharedViewModel.getPreference(ConnectionProbe.AUTO_SELECT) as AutoSelectFlagKey,
        fragment
    )

    @JvmField
    val items = ArrayList<Server>()

    abstract fun getServer(position: Int): Server?

    protected fun bindConnectDuration(
        hiddenView: AppCompatTextView,
        textView: AppCompatTextView,
        server: Server,
    ) {
        hiddenView.hide()
        textView.text = context.getString(
            R.string.number_connect_duration,
            server.freeConnectDuration
        )
    }

    /**
     * Copies references from newItems, so later changes to the caller's list are not seen; passing
     * items itself empties it, since clear runs first.
     */
    fun setItems(newItems: List<Server>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * 0 hides the view and -1 shows the error text in the bad color; otherwise the number is
     * shown, e.g. 501 is bad, 500 and 201 are fair, and 200 is good.
     */
    protected fun bindPing(textView: AppCompatTextView, value: Long) {
        when {
            value == 0L -> textView.hide()
            value == -1L -> {
                textView.show()
                textView.text = context.getString(R.string.error)
                textView.setTextColor(context.getColor(R.color.ping_bad))
            }

            value > 500L -> {
                textView.show()
                textView.text = context.getString(R.string.ping_text, value)
                textView.setTextColor(context.getColor(R.color.ping_bad))
            }

            value > 200L -> {
                textView.show()
                textView.text = context.getString(R.string.ping_text, value)
                textView.setTextColor(context.getColor(R.color.ping_fair))
            }

            else -> {
                textView.show()
                textView.text = context.getString(R.string.ping_text, value)
                textView.setTextColor(context.getColor(R.color.ping_good))
            }
        }
    }
}
