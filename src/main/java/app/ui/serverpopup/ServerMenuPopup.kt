package app.ui.serverpopup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import billing.PurchasePlan
import com.brilelin.ovpn.utils.requestVPNPermission
import com.google.common.util.concurrent.w_2
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.handlers.ProxyHandler
import com.velmevan.proxypass.ui.base.BaseServersFragment
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial
import compat.DisplayHelper
import databinding.PopupMenuBinding
import helpers.AppUtils
import icons.IconDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.ViewUtils

class ServerMenuPopup(
    val context: Context,
    val purchasePlan: PurchasePlan,
    val fragment: BaseServersFragment,
) : PopupWindow(context), View.OnClickListener {
    var position = RecyclerView.NO_POSITION
    lateinit var server: Server

    val handler by lazy {
        ProxyHandler(context)
    }

    val binding =
        PopupMenuBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.popup_window_servers_menu, null, false),
        )

    /**
     * Built once on first use and reused by every later showAt call.
     */
    val addShortcutIcon by lazy {
        IconDrawable(context, GoogleMaterial.Icon.gmd_add_circle_outline)
            .sizeRes(R.dimen.mini_icon_size)
    }

    val removeShortcutIcon by lazy {
        IconDrawable(context, GoogleMaterial.Icon.gmd_remove_circle_outline)
            .sizeRes(R.dimen.mini_icon_size)
    }

    init {

        binding.menuSetDefault.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ViewUtils.getDrawable(context, R.drawable.ic_baseline_check_circle_18),
            null,
            null,
            null,
        )

        // Focusable with outside touch enabled, so a tap outside the popup dismisses it.
        isFocusable = true
        isOutsideTouchable = true
        contentView = binding.layout
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showAt(
        anchor: View,
        position: Int,
        server: Server,
    ) {
        // onClick reads these, so showAt must run before any click; server is lateinit.
        this.position = position
        this.server = server

        // A server that is already the default hides both set-default views.
        if (server.isDefault) {
            ViewUtils.hide(binding.menuSetDefault)
            ViewUtils.hide(binding.setDefault)
        } else {
            ViewUtils.show(binding.menuSetDefault)
            ViewUtils.show(binding.setDefault)
        }

        // Auto servers cannot be favorited; otherwise the icon and label offer the opposite of the
        // current state.
        if (server.isAuto) {
            ViewUtils.hide(binding.addFavorite)
            ViewUtils.hide(binding.menuAddFavorite)
        } else {
            val textView = binding.addFavorite
            val button = binding.menuAddFavorite
            ViewUtils.show(textView)
            ViewUtils.show(button)
            if (server.isFavorite) {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ViewUtils.getDrawable(context, R.drawable.ic_baseline_star_outline_24),
                    null,
                    null,
                    null,
                )
                textView.text = context.getString(R.string.remove_favorite)
            } else {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ViewUtils.getDrawable(context, R.drawable.ic_baseline_star_18),
                    null,
                    null,
                    null,
                )
                textView.text = context.getString(R.string.add_favorite)
            }
        }

        // The subscribe badge is shown only when the plan check fails
        val subscribeIcon: Drawable? =
            if (w_2.L(purchasePlan)) {
                null
            } else {
                ViewUtils.getDrawable(context, R.drawable.ic_subscribe_16)
            }

        val shortcutText = binding.addDynamicShortcut
        val shortcutButton = binding.menuAddDynamicShortcut
        val shortcuts = AppUtils.getShortcuts(handler.context, 2)
        // A shortcut belongs to this server when its id is "server_" followed by the server id.
        val hasShortcut = shortcuts.any { shortcut -> shortcut.id == "server_${server.id}" }
        val shortcutTextRes =
            if (hasShortcut) {
                shortcutButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    removeShortcutIcon,
                    null,
                    subscribeIcon,
                    null,
                )
                R.string.remove_dynamic_shortcut
            } else {
                shortcutButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    addShortcutIcon,
                    null,
                    subscribeIcon,
                    null,
                )
                R.string.add_dynamic_shortcut
            }
        shortcutText.text = context.getString(shortcutTextRes)

        binding.menuSetDefault.setOnClickListener(this)
        binding.menuAddFavorite.setOnClickListener(this)
        shortcutButton.setOnClickListener(this)

        // Measures with no size limits so measuredWidth and measuredHeight are known before
        // placement; they are read for the fit check and the offsets below.
        binding.layout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val anchorY = location[1]
        val anchorBottom = anchorY + anchor.height
        val popupHeight = contentView.measuredHeight
        val bottomSpace = anchorBottom + popupHeight

        // On R and later, system bar insets are subtracted from the window bounds; older versions
        // use the display metrics as given.
        val screenSize =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val wm = context.getSystemService(WindowManager::class.java)
                val metrics = wm.currentWindowMetrics
                val insets =
                    metrics.windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars(),
                    )
                Pair(
                    metrics.bounds.width() - insets.left - insets.right,
                    metrics.bounds.height() - insets.top - insets.bottom,
                )
            } else {
                val displayMetrics = DisplayMetrics()
                val display =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        DisplayHelper.getDisplay(context)
                    } else {
                        @Suppress("DEPRECATION")
                        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                    }
                @Suppress("DEPRECATION")
                display.getMetrics(displayMetrics)
                Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
            }

        // Opens below the anchor only if its bottom plus the popup height fits the usable height.
        // Example: anchor at y 1500, height 100, popup 400 gives 2000; against 1900 it opens
        // above, shifted up by 400 + 100.
        if (bottomSpace <= screenSize.second) {
            // With Gravity.END, a left-to-right layout shifts the popup left by its own width;
            // right-to-left uses no horizontal shift.
            showAsDropDown(
                anchor,
                if (context.resources.getBoolean(R.bool.is_rtl)) 0 else -contentView.measuredWidth,
                0,
                Gravity.END,
            )
        } else {
            showAsDropDown(
                anchor,
                if (context.resources.getBoolean(R.bool.is_rtl)) {
                    0
                } else {
                    -contentView.measuredWidth
                },
                -contentView.measuredHeight - anchor.height,
                Gravity.END,
            )
        }

        // Must run after showAsDropDown: the root view only carries WindowManager.LayoutParams
        // once the popup is attached.
        val root = contentView.rootView
        val layoutParams = root.layoutParams as WindowManager.LayoutParams
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layoutParams.dimAmount = 0.3f
        root.context.getSystemService(WindowManager::class.java)?.updateViewLayout(root, layoutParams)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.menu_set_default -> {
                // Copied into locals so the permission callback keeps the values from this click,
                // even if a later showAt replaces them.
                val server = this.server
                val position = this.position
                // Free servers skip the plan lookup, leaving plan null.
                val plan = if (!server.isFree) {
                    fragment.mainViewModel.subscription.purchasePlan.value
                } else {
                    null
                }
                if (plan != null && plan.level() >= PurchasePlan.FULL.level()) {
                    AppUtils.showToast(fragment.requireContext(), R.string.subscription_required)
                } else {
                    // The callback is set before the request. When requestVPNPermission returns
                    // false, RESULT_OK is delivered straight away.
                    fragment.onVpnPermissionAllowed = { fragment.setDefaultServer(position, server) }
                    if (!fragment.requireContext().requestVPNPermission(fragment.vpnPermissionLauncher)) {
                        fragment.onVpnPermissionResult(Activity.RESULT_OK)
                    }
                }
            }

            R.id.menu_add_favorite -> {
                val server = this.server
                val position = this.position
                with(fragment.viewModel) {
                    // Toggled in memory before the background write, so the adapter refresh shows
                    // the new state without waiting for updateServer.
                    server.isFavorite = !server.isFavorite
                    viewModelScope.launch(Dispatchers.IO) {
                        updateServer(server)
                    }
                    fragment.serversAdapter.notifyItemChanged(position)
                }
            }
        }
        // Dismisses after every click, including ids not handled above.
        dismiss()
    }
}
