/*
 * Acts as one shared one-argument callback that picks its behaviour from an integer index chosen
 * at construction. Each instance pairs a receiver, `self`, with an index `i`, and `invoke` casts
 * both `self` and the argument `p1` to the types that branch expects, so a mismatched pair fails
 * with ClassCastException at call time. The branches build serialization descriptors, handle
 * DataStore and Room plumbing, apply styled attributes to an icon drawable, render loading, empty
 * and filled states for several screens, and prune daily usage preferences. Branch 8 forwards to
 * another LambdaSwitch held as its receiver, and any index without its own branch falls to the
 * final DiskLruCache branch.
 */
package app.lambda

import app.ui.adapters.NotificationsAdapter
import android.Manifest
import android.content.pm.PackageInfo
import android.content.res.TypedArray
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase

import com.brilelin.ovpn.core.VPNState
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Application
import com.velmevan.proxypass.data.repos.AppsRepository
import com.velmevan.proxypass.handlers.VPNServiceHandler
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.fragments.AllowedAppsFragment
import com.velmevan.proxypass.ui.main.fragments.FilterServersFragment
import com.velmevan.proxypass.ui.main.fragments.LocationsFragment
import com.velmevan.proxypass.ui.main.fragments.MainFragment
import com.velmevan.proxypass.ui.main.fragments.NotificationsFragment
import com.velmevan.proxypass.ui.main.fragments.ServersFragment
import com.velmevan.proxypass.ui.main.fragments.SettingsFragment
import com.velmevan.proxypass.ui.main.viewmodels.SettingsViewModel

import databinding.ActivityMainBinding
import databinding.FragmentAllowedAppsBinding
import databinding.FragmentFilterServersBinding
import databinding.FragmentNotificationsBinding
import databinding.FragmentServersBinding
import databinding.FragmentSettingsBinding

import java.io.File
import java.io.IOException

import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.json.JsonElement

import okhttp3.internal.cache.DiskLruCache

import prefs.AppStartServerPref
import prefs.AutoConnectModePref
import prefs.CustomDns1Pref
import prefs.CustomDns2Pref
import prefs.DisplayModePref
import prefs.DnsPref
import prefs.DnsProvider
import prefs.LanguagePref
import prefs.NotificationsPref
import prefs.ReconnectRetriesPref
import prefs.ReconnectTimeoutPref
import prefs.ShowOverlayPref

import runnable.LambdaRunnable

import usage.DailyUsageStore

import utils.hide
import utils.show

/**
 * Generic casts such as `ArrayList<String>` or `List<Application>` are erased at run time, so only
 * the raw type is checked when the cast runs and a wrong element type surfaces later, where an
 * element is used.
 */
@Suppress("UNCHECKED_CAST")
class LambdaSwitch(
    @JvmField val self: Any,
    @JvmField val i: Int,
) : Function1<Any?, Any?> {
    /**
     * Side-effect branches return Unit, value-producing branches return their computed value, and
     * branch 28 returns null.
     */
    override fun invoke(p1: Any?): Any? = when (i) {
        // The cast of `self` is only a type check whose value is never used; a wrong receiver
        // still throws before the annotations are cleared.
        0 -> {
            self as ObjectSerializer<*>
            (p1 as ClassSerialDescriptorBuilder).annotations = emptyList()
            Unit
        }

        1 -> with(self as PluginGeneratedSerialDescriptor) {
            // Formats element `p1` as "name: serialName", so an element named "id" whose
            // descriptor is named "kotlin.Int" yields "id: kotlin.Int".
            getElementName(p1 as Int) + ": " + getElementDescriptor(p1).serialName
        }

        2 -> {
            val self = self as TripleSerializer<*, *, *>
            val p1 = p1 as ClassSerialDescriptorBuilder
            // Declaration order fixes the descriptor indices: "first" is element 0, "second" 1 and
            // "third" 2, matching the three serializers of the Triple.
            p1.element("first", self.aSerializer.descriptor)
            p1.element("second", self.bSerializer.descriptor)
            p1.element("third", self.cSerializer.descriptor)
            Unit
        }

        // A null `p1` skips the `h.c` call, so only a non-null Throwable is wrapped and passed on.
        3 -> with(self as androidx.datastore.core.v0_2<Any?>) {
            val connection = j
            val cause = p1 as Throwable?
            if (cause != null) {
                h.c(androidx.datastore.core.h1_2(cause))
            }
            // The close runs only when `isInitialized()` is true; with nothing initialized,
            // nothing is closed.
            if (connection.isInitialized()) {
                (connection.value as androidx.datastore.core.d1_2<*>).close()
            }
            Unit
        }

        4 -> androidx.datastore.core.r1_2((self as ri.d_2).b, p1 as File)
        5 -> {
            (self as androidx.room.g0_2).h = p1 as u4.a_2
            Unit
        }

        // The open helper produced by the database for configuration `p1` is returned as this
        // callback's result.
        6 -> (self as RoomDatabase).createOpenHelper(p1 as DatabaseConfiguration)
        7 -> {
            // The argument is only type-checked and then ignored; the result is whatever the
            // wrapped Function0 returns.
            p1 as t4.a_2
            (self as Function0<*>).invoke()
        }

        8 -> {
            (self as LambdaSwitch).invoke(androidx.room.a_2(p1 as t4.c_2, 0))
            Unit
        }

        // Walks positions 1 to `i`, because `repeat` counts from 0 and every array read adds 1.
        // The code in `h` at each position picks the call and the array the value comes from; for
        // example `i` = 2 with `h[1]` = 2 and `h[2]` = 1 runs `c(1, d[1])` and then `g(2)`. A code
        // outside 1 to 5 leaves that position untouched.
        9 -> with(p1 as t4.c_2) {
            val self = self as androidx.room.e1
            repeat(self.i) {
                when (self.h[it + 1]) {
                    1 -> g(it + 1)
                    2 -> c(it + 1, self.d[it + 1])
                    3 -> a(it + 1, self.e[it + 1])
                    // Codes 4 and 5 demand a non-null entry; a null there throws
                    // IllegalArgumentException and stops the loop, leaving later positions
                    // unprocessed.
                    4 -> z(it + 1, self.f[it + 1] ?: throw IllegalArgumentException("Required value was null."))
                    5 -> d(it + 1, self.g[it + 1] ?: throw IllegalArgumentException("Required value was null."))
                }
            }
        }

        10 -> {
            // Reads the attributes one index at a time and changes `p1` only for those present, so
            // an absent attribute keeps the drawable's current setting.
            val p1 = p1 as ze.d_2
            val iconicsSize = self as androidx.core.view.f_2
            val iconicsIcon = p1.d
            val iconicsColor = p1.f
            val typedArray = (iconicsSize.c as TypedArray)

            // The first three characters of the icon name select the font, and the whole name with
            // every "-" turned into "_" is the icon key; "abc-home" looks up font "abc" and asks
            // it for "abc_home".
            typedArray.getString(9)?.let {
                if (it.isNotEmpty()) {
                    // static read of the icon registry
                    ze.a_2.a
                    // The check only logs when `df.c_2.b` is null; the lookup below still runs.
                    if (runCatching {
                            df.c_2.b
                                ?: throw RuntimeException("A 'Iconics.init(context)' has to happen first. Call from your application. Usually this happens via an 'IconicsDrawable' usage.")
                        }.isFailure
                    ) {
                        Log.e("IconicsDrawable", "Iconics.init() not yet executed, icon will be missing")
                    }
                    // A name shorter than three characters makes `substring` throw, which lands in
                    // the catch below just like a failed icon lookup.
                    try {
                        val font = df.c_2.c[it.substring(0, 3)] as df.b_2?
                        if (font == null) {
                            Log.w(
                                "IconicsDrawable",
                                "No font identified matching the given `" + it.substring(0, 3) + "` prefix",
                            )
                        } else {
                            val icon = font.getIcon(Regex("-").replace(it, "_"))
                            // static read of the icon registry
                            ze.a_2.a
                            // The same check repeats after `getIcon`, again logging without
                            // stopping `p1.g`.
                            if (runCatching {
                                    df.c_2.b
                                        ?: throw RuntimeException("A 'Iconics.init(context)' has to happen first. Call from your application. Usually this happens via an 'IconicsDrawable' usage.")
                                }.isFailure
                            ) {
                                Log.e("IconicsDrawable", "Iconics.init() not yet executed, icon will be missing")
                            }
                            p1.g(icon)
                        }
                    } catch (e: Exception) {
                        // `p1.g` is skipped on any exception from the lookup, and the bad name is
                        // reported instead.
                        ze.a_2.c.a(ze.a_2.b, "Wrong icon name: $it", null)
                    }
                }
            }

            typedArray.getColorStateList(5)?.let {
                p1.e(it)
            }

            // The one value becomes both width and height: `setBounds` first applies it with the
            // old `p`, then `p` takes it too, so a value of 24 ends at bounds 0, 0, 24, 24.
            androidx.core.view.f_2.A(typedArray, 17)?.let {
                p1.o = it
                p1.setBounds(0, 0, it, p1.p)
                p1.p = it
                p1.setBounds(0, 0, p1.o, it)
            }

            androidx.core.view.f_2.A(typedArray, 12)?.let {
                p1.h(it.toInt())
            }

            typedArray.getColorStateList(6)?.let {
                iconicsColor.c = it
                // The colour list is stored in any case; `p1.b()` runs only when `iconicsColor.a`
                // returns true for the drawable's current state.
                if (iconicsColor.a(p1.getState())) {
                    p1.b()
                }
            }

            androidx.core.view.f_2.A(typedArray, 7)?.let {
                p1.v = it.toInt()
                iconicsColor.a.strokeWidth = p1.v.toFloat()
                // `q` is set and `h` is called with `v + u` only on the first pass, while `q` is
                // not yet true; the trailing `b()` runs every time.
                if (true != p1.q) {
                    p1.q = true
                    p1.h(p1.v + p1.u)
                    p1.b()
                }
                p1.b()
            }

            typedArray.getColorStateList(2)?.let {
                p1.d(it)
            }

            androidx.core.view.f_2.A(typedArray, 8)
                ?.let { cornerRadius: Number ->
                    p1.s = cornerRadius.toFloat()
                    p1.b()
                    p1.t = cornerRadius.toFloat()
                    p1.b()
                }

            typedArray.getColorStateList(3)?.let {
                iconicsIcon.c = it
                if (iconicsIcon.a(p1.getState())) {
                    p1.b()
                }
            }

            androidx.core.view.f_2.A(typedArray, 4)?.let {
                p1.w = it.toInt()
                iconicsIcon.a.strokeWidth = p1.w.toFloat()
                p1.f(true)
                p1.b()
            }

            //Shadows
            val shadowDx = androidx.core.view.f_2.A(typedArray, 16)
            val shadowDy = androidx.core.view.f_2.A(typedArray, 14)
            val shadowSize = androidx.core.view.f_2.A(typedArray, 15)
            // Int.MIN_VALUE is the missing marker for index 13, so the shadow is applied only when
            // the colour and all three sizes are present.
            val shadowColor = typedArray.getColor(13, Int.MIN_VALUE)
            if (shadowDx != null && shadowDy != null && shadowSize != null && shadowColor != Int.MIN_VALUE) {
                // `n` stays false while the four shadow fields are written, each followed by
                // `l()`, and returns to true only after `b()`, followed by a final `l()`.
                p1.n = false
                p1.z = shadowDx.toInt()
                p1.l()
                p1.A = shadowDy.toInt()
                p1.l()
                p1.B = shadowSize.toInt()
                p1.l()
                p1.C = shadowColor
                p1.l()
                p1.b()
                p1.n = true
                p1.l()
            }

            // Index 1 defaults to false; the flag is stored in `l_2` before it reaches
            // `setAutoMirrored`.
            p1.setAutoMirrored(
                typedArray.getBoolean(
                    1,
                    false,
                ).also {
                    p1.l_2 = it
                },
            )

            // Final refresh after every attribute has been applied.
            p1.b()
            Unit
        }

        // Appends `p1` to the receiver list, duplicates included.
        11 -> {
            (self as ArrayList<String>).add(p1 as String)
            Unit
        }

        12 -> {
            val sessions = self as com.google.firebase.sessions.m0_2
            val ex = p1 as CorruptionException
            Log.w("FirebaseSessions", "CorruptionException in session data DataStore", ex)
            // After logging, returns a fresh value built from `sessions.a.a(null)` with two null
            // arguments in place of the unreadable data.
            com.google.firebase.sessions.l0_2(sessions.a.a(null), null, null)
        }

        13 -> with(self as AppsRepository) {
            p1 as PackageInfo
            // Keeps a package only when it is not this app itself and it requests INTERNET; a null
            // permission array compares as false, so that package is dropped.
            p1.packageName != context.packageName && p1.requestedPermissions?.contains(Manifest.permission.INTERNET) == true
        }

        14 -> with(self as MainActivity) {
            val count = p1 as String
            ((binding as ActivityMainBinding).appBar.toolbar as Toolbar).menu.findItem(R.id.menu_notifications)?.actionView?.findViewById<TextView>(R.id.notifications_count)?.apply {
                // A blank count hides the badge; otherwise the text is set before the view is
                // shown. If the menu item, action view or text view is missing, nothing happens.
                visibility = if (count.isBlank()) {
                    View.GONE
                } else {
                    text = count
                    View.VISIBLE
                }
            }
            Unit
        }

        15 -> with(self as AllowedAppsFragment) {
            val appsList = p1 as List<Application>
            val mainActivity = baseActivity as MainActivity?
            val adapterApps = appsAdapter
            mainActivity?.getMenuItem(R.id.menu_search)?.isVisible = true
            // Two separate copies let `filteredApps` be narrowed without changing `allApps`.
            adapterApps.allApps = ArrayList(appsList)
            adapterApps.filteredApps = ArrayList(appsList)
            // The counter is not reset here, so this loop adds onto whatever count the adapter
            // already held.
            for (application in appsList) {
                if (application.isActive()) {
                    adapterApps.activeAppsCount++
                }
            }
            (binding as FragmentAllowedAppsBinding).appsList.adapter = adapterApps
            (binding as FragmentAllowedAppsBinding).activeAppsCount.text =
                getString(R.string.active_apps_count, adapterApps.activeAppsCount, appsList.size)
            (binding as FragmentAllowedAppsBinding).loading.hide() // Hide loading info
            (binding as FragmentAllowedAppsBinding).searchView.show() // Show searchView
            (binding as FragmentAllowedAppsBinding).appsList.show() // Show app list
            (binding as FragmentAllowedAppsBinding).container.post(LambdaRunnable(this, 22))
            Unit
        }

        16 -> with(self as FilterServersFragment) {
            // Null means the load is still running, an empty list means no match, and only a
            // non-empty list reaches the adapter.
            val allServersFiltered = p1 as List<Nothing>?
            if (allServersFiltered == null) {
                (binding as FragmentFilterServersBinding).noResults.hide() // Hide no results info
                (binding as FragmentFilterServersBinding).serversList.hide() // Hide server list
                (binding as FragmentFilterServersBinding).loading.show() // Show loading info
            } else if (allServersFiltered.isEmpty()) {
                (binding as FragmentFilterServersBinding).loading.hide()
                (binding as FragmentFilterServersBinding).serversList.hide()
                (binding as FragmentFilterServersBinding).noResults.show()
            } else {
                serversAdapter.setItems(allServersFiltered)
                (binding as FragmentFilterServersBinding).loading.hide()
                (binding as FragmentFilterServersBinding).noResults.hide()
                (binding as FragmentFilterServersBinding).serversList.show()
            }
            Unit
        }

        17 -> with(self as LocationsFragment) {
            // Unlike the filter screen, an empty list hides both loading and the list and shows no
            // message.
            val allCountries = p1 as List<Nothing>?
            if (allCountries == null) {
                (binding as FragmentServersBinding).serversList.hide()
                (binding as FragmentServersBinding).loading.show()
            } else if (allCountries.isEmpty()) {
                (binding as FragmentServersBinding).loading.hide()
                (binding as FragmentServersBinding).serversList.hide()
            } else {
                locationsAdapter.setItems(allCountries)
                (binding as FragmentServersBinding).loading.hide()
                (binding as FragmentServersBinding).serversList.show()
            }
            Unit
        }

        18 -> with(self as MainFragment) {
            p1 as VPNServiceHandler
            // `p1` is only type-checked; the fragment registers itself with `VPNState`.
            VPNState.addListener(this, true)
            Unit
        }

        19 -> with(self as NotificationsFragment) {
            val notificationsLocal = p1 as List<Nothing>

            (binding as FragmentNotificationsBinding).loading.hide()

            // The loading view is hidden in both outcomes before this choice is made.
            if (notificationsLocal.isEmpty()) {

                (binding as FragmentNotificationsBinding).notifications.hide()
                (binding as FragmentNotificationsBinding).noNotifications.show()

                // `menuItems` changes together with the live item's visibility, which keeps the
                // two in agreement.
                menuItems.remove(R.id.menu_clear_notifications)
                (baseActivity as MainActivity?)?.getMenuItem(R.id.menu_clear_notifications)?.isVisible = false
            } else {
                val adapter: NotificationsAdapter = notificationsAdapter
                // Clearing before `addAll` replaces the shown notifications rather than appending
                // to them, and `notifyDataSetChanged` redraws the whole list.
                adapter.items.clear()
                adapter.items.addAll(notificationsLocal)
                adapter.notifyDataSetChanged()

                (binding as FragmentNotificationsBinding).notifications.show()
                (binding as FragmentNotificationsBinding).noNotifications.hide()

                menuItems.add(R.id.menu_clear_notifications)
                (baseActivity as MainActivity?)?.getMenuItem(R.id.menu_clear_notifications)?.isVisible = true
            }
            Unit
        }

        20 -> with(self as ServersFragment) {
            // `second` holds the servers and `first` is false when the refresh failed; null means
            // loading, and the refresh item stays hidden until data arrives.
            val serversData = p1 as Pair<Boolean, List<Nothing>>?
            if (serversData == null) {

                menuItems.remove(R.id.menu_refresh)
                (baseActivity as MainActivity?)?.getMenuItem(R.id.menu_refresh)?.isVisible = false

                (binding as FragmentServersBinding).message.hide() // Message text
                (binding as FragmentServersBinding).serversList.hide() // Server list
                (binding as FragmentServersBinding).loading.show() // Servers loading info

            } else if (serversData.second.isEmpty()) {

                // An empty result still offers refresh, so the user can retry from the "no
                // servers" message.
                menuItems.add(R.id.menu_refresh)
                (baseActivity as MainActivity?)?.getMenuItem(R.id.menu_refresh)?.isVisible = true

                (binding as FragmentServersBinding).loading.hide() // Servers loading info
                (binding as FragmentServersBinding).serversList.hide() // Server list
                (binding as FragmentServersBinding).message.show() // Message text
                (binding as FragmentServersBinding).message.text = getString(R.string.no_servers)
            } else {

                menuItems.add(R.id.menu_refresh)
                (baseActivity as MainActivity?)?.getMenuItem(R.id.menu_refresh)?.isVisible = true

                serversAdapter.setItems(serversData.second)

                (binding as FragmentServersBinding).loading.hide() // Servers loading info
                (binding as FragmentServersBinding).serversList.show() // Server list
                (binding as FragmentServersBinding).message.show() // Message text
                (binding as FragmentServersBinding).message.text = getString(R.string.select_server)

                // The failure toast appears only alongside a non-empty list; a failed refresh with
                // no servers shows just the "no servers" message.
                if (!serversData.first) {
                    Toast.makeText(
                        requireContext(),
                        R.string.failed_to_refresh,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            Unit
        }

        // 21, the settings screen's renderer, now stands in SettingsFragment.uiUpdateOnStatus.

        22 -> androidx.core.view.s_2(2, self as i4.i_2, p1 as g4.j_2)

        23 -> {
            self as TypeReference
            val projection = p1 as KTypeProjection
            val variance = projection.variance
            val type = projection.type
            // A null variance is a star projection, so it renders as "*".
            if (variance == null) {
                "*"
            } else {
                // TypeReference types use `asString(true)` and any other type uses `toString()`;
                // with variance IN and a type printing as "T", the result is "in T".
                val typeName = (type as? TypeReference)?.asString(true) ?: type.toString()
                when (variance) {
                    KVariance.INVARIANT -> typeName
                    KVariance.IN -> "in $typeName"
                    KVariance.OUT -> "out $typeName"
                }
            }
        }

        24 -> (self as androidx.room.q1_2).invoke()
        25 -> with(self as kotlinx.serialization.json.internal.v_2) {
            // The last entry of `b` must be a String or the cast throws before `N` runs.
            N(p1 as JsonElement, b.last() as String)
            Unit
        }

        // Each call overwrites the reference, so after several calls only the last element
        // remains.
        26 -> {
            (self as Ref.ObjectRef<JsonElement>).element = p1 as JsonElement
            Unit
        }

        27 -> (self as ni.h_2).a(p1 as Int)
        // Keeps only usage sets that contain today's formatted date, trimming each to that single
        // date, and records how many survived; non-Set entries are untouched. Three Set keys, two
        // holding today, leave two keys of {today} and a count of 2.
        28 -> with(self as DailyUsageStore) {
            val prefs = p1 as MutablePreferences

            var res = 0L
            prefs
                .asMap()
                .forEach {
                    when (it.value) {
                        is Set<*> -> {
                            val key = it.key as Preferences.Key<Set<String>>
                            val value = it.value as Set<*>

                            // The date is recomputed for every entry rather than once for the
                            // whole loop.
                            val curDate = formatDate(System.currentTimeMillis())
                            if (value.contains(curDate)) {
                                prefs[key] = setOf(curDate)
                                res++
                            } else {
                                prefs.remove(key)
                            }
                        }
                    }
                }

            // With no surviving key the count entry is removed, not stored as 0.
            if (res == 0L) {
                prefs.remove(DailyUsageStore.countKey)
            } else {
                prefs[DailyUsageStore.countKey] = res
            }
            // The edit block yields null rather than Unit.
            null
        }

        else -> DiskLruCache.b(self as DiskLruCache, p1 as IOException)
    }
}
