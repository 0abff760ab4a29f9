/*
 * Shows a popup menu for one server in a server list. The menu can make the server the default,
 * toggle it as a favorite, and add or remove a dynamic launcher shortcut for it. showAt must run
 * first: it stores the row position and server, sets which items are visible and their icons and
 * labels, and registers the click listener. It then measures the content, places the popup below
 * or above the anchor, and dims what is behind it. onClick acts on the stored server through the
 * owning fragment and its view models, then closes the popup.
 */
package app.ui.serverpopup

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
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
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AutoSelectFlagKey as PurchasePlan
import com.brilelin.ovpn.utils.requestVPNPermission
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.handlers.ProxyHandler
import com.velmevan.proxypass.helpers.gone
import com.velmevan.proxypass.helpers.visible
import com.velmevan.proxypass.ui.base.BaseServersFragment
import com.velmevan.proxypass.ui.base.BaseViewModel
import com.velmevan.proxypass.ui.base.updateServer
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial
import com.mikepenz.iconics.utils.size
import com.velmevan.proxypass.databinding.PopupMenuBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.isPremium
import java.util.Locale

class ServerMenuPopup(
    val context: Context,
    val purchasePlan: PurchasePlan,
    val fragment: BaseServersFragment<*, *, *>,
) : PopupWindow(context), View.OnClickListener {
    /**
     * Row index of the server in the adapter, used for the refresh after a favorite toggle; it
     * stays NO_POSITION until showAt sets it.
     */
    var position = RecyclerView.NO_POSITION
    /**
     * Assigned in showAt before any click listener is registered, so onClick never reads it unset.
     */
    lateinit var server: Server

    /**
     * Created on first use in showAt; only its context is read here, for the shortcut lookup.
     */
    val handler by lazy {
        ProxyHandler(context, PreferencesRepository(context))
    }

    /**
     * Inflated without a parent, so showAt measures it by hand; its root becomes the content view
     * in init.
     */
    val binding =
        PopupMenuBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.popup_window_servers_menu, null, false),
        )

    /**
     * Icon for the shortcut item when the server has no dynamic shortcut yet.
     */
    val addShortcutIcon by lazy {
        IconicsDrawable(context, GoogleMaterial.Icon.gmd_add_circle_outline)
            .apply { size = IconicsSize.res(R.dimen.mini_icon_size) }
    }

    /**
     * Icon for the shortcut item when the server's dynamic shortcut already exists.
     */
    val removeShortcutIcon by lazy {
        IconicsDrawable(context, GoogleMaterial.Icon.gmd_remove_circle_outline)
            .apply { size = IconicsSize.res(R.dimen.mini_icon_size) }
    }

    init {

        // The set-default icon is set only here, once, rather than on each show.
        binding.menuSetDefault.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(context, R.drawable.ic_baseline_check_circle_18),
            null,
            null,
            null,
        )

        // Focusable so the popup takes key input such as back, and outside touches dismiss it; the
        // transparent background keeps the menu's own look while still giving the window a
        // background, which older platform versions need for outside-touch dismissal.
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
        // Both are saved before the listeners are attached below, because onClick reads these
        // fields rather than any arguments.
        this.position = position
        this.server = server

        // A server that is already the default gets no set-default item.
        if (server.isDefault) {
            binding.menuSetDefault.gone()
            binding.setDefault.gone()
        } else {
            binding.menuSetDefault.visible()
            binding.setDefault.visible()
        }

        // Auto servers get no favorite items. For other servers the icon and text show what a tap
        // will do: an outline star with remove text for a favorite, a filled star with add text
        // otherwise.
        if (server.isAuto) {
            binding.addFavorite.gone()
            binding.menuAddFavorite.gone()
        } else {
            val textView = binding.addFavorite
            val button = binding.menuAddFavorite
            textView.visible()
            button.visible()
            if (server.isFavorite) {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppCompatResources.getDrawable(context, R.drawable.ic_baseline_star_outline_24),
                    null,
                    null,
                    null,
                )
                textView.text = context.getString(R.string.remove_favorite)
            } else {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppCompatResources.getDrawable(context, R.drawable.ic_baseline_star_18),
                    null,
                    null,
                    null,
                )
                textView.text = context.getString(R.string.add_favorite)
            }
        }

        // The subscribe badge is shown only when the plan check fails
        val subscribeIcon: Drawable? =
            if (isPremium(purchasePlan)) {
                null
            } else {
                AppCompatResources.getDrawable(context, R.drawable.ic_subscribe_16)
            }

        val shortcutText = binding.addDynamicShortcut
        val shortcutButton = binding.menuAddDynamicShortcut
        val shortcuts = ShortcutManagerCompat.getShortcuts(handler.context, ShortcutManagerCompat.FLAG_MATCH_DYNAMIC)
        // The server_<id> format must match the id built in onClick, or an existing shortcut would
        // be reported missing and pushed again.
        val hasShortcut = shortcuts.any { shortcut -> shortcut.id == "server_${server.id}" }
        val shortcutTextRes =
            if (hasShortcut) {
                // The badge sits in the end slot, after the label; it is null when isPremium is
                // true, so then only the add or remove icon shows.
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

        // One listener serves all three items and tells them apart by view id.
        binding.menuSetDefault.setOnClickListener(this)
        binding.menuAddFavorite.setOnClickListener(this)
        shortcutButton.setOnClickListener(this)

        // UNSPECIFIED lets the content take its natural size, because the measured width and
        // height are needed below to pick the side and offsets before the popup has ever been laid
        // out.
        binding.layout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val anchorY = location[1]
        val anchorBottom = anchorY + anchor.height
        val popupHeight = contentView.measuredHeight
        // Screen y coordinate where the popup's bottom would land if it were shown just under the
        // anchor.
        val bottomSpace = anchorBottom + popupHeight

        // Usable size as a (width, height) pair: on API R and later, the window bounds minus the
        // system bar insets; earlier, the default display's metrics.
        val screenSize =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val wm = context.getSystemService(WindowManager::class.java)!!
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
                        context.display!!
                    } else {
                        @Suppress("DEPRECATION")
                        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                    }
                @Suppress("DEPRECATION")
                display.getMetrics(displayMetrics)
                Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
            }

        // Example: an anchor whose top is at 1500 px, 100 px tall, with a 400 px popup, puts the
        // bottom at 2000. With 1900 px of usable height the else branch shows the popup above,
        // with a y offset of -400 - 100 = -500, so the popup ends at the anchor's top.
        if (bottomSpace <= screenSize.second) {
            // In left-to-right layouts the popup is moved toward the start by its own measured
            // width; when is_rtl is set, no horizontal offset is applied.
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

        // Runs after showing, because only then does the content's root view carry the popup
        // window's WindowManager.LayoutParams. The dim flag with an amount of 0.3 darkens the
        // screen behind the menu.
        val root = contentView.rootView
        val layoutParams = root.layoutParams as WindowManager.LayoutParams
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layoutParams.dimAmount = 0.3f
        root.context.getSystemService(WindowManager::class.java)?.updateViewLayout(root, layoutParams)
    }

    /**
     * Dispatches on the clicked view's id and then dismisses the popup, also when no branch
     * matched.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.menu_set_default -> {
                // Local copies are taken so the deferred runnable keeps this server and row even
                // if a later showAt replaces the fields.
                val server = this.server
                val position = this.position
                // Free servers skip the check, since a null plan goes straight to the permission
                // step. Other servers are blocked with a toast when the current
                // vpnAvailabilityFlow value is not null and ranks below FULL.
                val plan = if (!server.isFree) {
                    fragment.mainViewModel.vpnAvailabilityFlow.value
                } else {
                    null
                }
                if (plan != null && plan.level() < PurchasePlan.FULL.level()) {
                    Toast.makeText(fragment.requireContext(), R.string.subscription_required, Toast.LENGTH_SHORT).show()
                } else {
                    // The action is stored before the request, so it is in place whether the
                    // result comes back through the launcher or through the direct RESULT_OK call
                    // made when requestVPNPermission returns false.
                    fragment.onVPNPermissionResultAllowed = Runnable { fragment.setDefaultServer(position, server) }
                    if (!fragment.requireContext().requestVPNPermission(fragment.vpnPermissionLauncher)) {
                        fragment.applyVpnPermissionResult(Activity.RESULT_OK)
                    }
                }
            }

            R.id.menu_add_favorite -> {
                val server = this.server
                val position = this.position
                with(fragment.viewModel as BaseViewModel) {
                    // The flag flips in memory first so the row redraws with the new state at
                    // once; the stored update runs on the IO dispatcher and is not awaited.
                    server.isFavorite = !server.isFavorite
                    viewModelScope.launch(Dispatchers.IO) {
                        updateServer(server)
                    }
                    fragment.serversAdapter.notifyItemChanged(position)
                }
            }

            R.id.menu_add_dynamic_shortcut -> {
                // Adds the server's launcher shortcut, or removes it when it is there already.
                val id = "server_${server.id}"
                // The shortcut list is read again at click time instead of relying on the state
                // seen in showAt.
                val exists = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_DYNAMIC)
                    .any { it.id == id }
                if (exists) {
                    ShortcutManagerCompat.removeDynamicShortcuts(context, listOf(id))
                } else {
                    // DynamicShortcutStarter hands the server id on to the VPN service.
                    val intent = Intent("action_start_vpn")
                        .setComponent(ComponentName(context, "com.velmevan.proxypass.utils.DynamicShortcutStarter"))
                        .putExtra("selected_server_id", server.id)
                    // The label is the server's connect name for the device's current language
                    // tag.
                    val label = server.getConnectName(context, Locale.getDefault().toLanguageTag())
                    // pushDynamicShortcut adds the shortcut, or updates an existing one with the
                    // same id.
                    ShortcutManagerCompat.pushDynamicShortcut(
                        context,
                        ShortcutInfoCompat.Builder(context, id)
                            .setShortLabel(label)
                            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_notification_connect))
                            .setIntent(intent)
                            .build(),
                    )
                }
            }
        }
        dismiss()
    }
}
