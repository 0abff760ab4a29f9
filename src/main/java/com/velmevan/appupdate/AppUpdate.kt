/*
 * Checks a remote JSON file for a newer build of the installed app and, if one exists, shows a
 * localized dialog that links to the installing store or to a direct URL. check fetches the map on
 * the IO dispatcher inside the activity's lifecycle scope. It looks up this app's entry and
 * compares its versionCode with the installed one. It then switches to Main and calls
 * showUpdateDialog. The volatile isDialogShowing flag is shared by check, showUpdateDialog and the
 * dialog callbacks; it stops a second dialog from stacking on the first. getStoreUrl turns the
 * installer package into a store deep link, and the entry's updateUrl is used when it returns
 * null.
 */
package com.velmevan.appupdate

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AppUpdate {

    private const val BASE_URL = "https://raw.githubusercontent.com/example-dev/"
    /**
     * Written with the wall-clock time each time an optional (non-forced) dialog is built; nothing
     * in this object reads it back.
     */
    private const val KEY_LAST_UPDATE_CHECK = "last_update_check_time"
    private const val PREFS_NAME = "app_update_prefs"
    /**
     * The key looked up in the fetched map; other entries in the file are ignored.
     */
    private const val APP_KEY = "ProxyPass"

    /**
     * This is built for each check, off the main thread, against the update host's root: the
     * system property proxypass.update.url, by default [BASE_URL].
     */
    internal val apiService: AppUpdateApi get() =
        Retrofit.Builder()
            .baseUrl(System.getProperty("proxypass.update.url", BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AppUpdateApi::class.java)
    /**
     * Volatile because check reads it on the caller's thread and again on Main, while the dialog
     * callbacks write it on the main thread.
     */
    @Volatile
    private var isDialogShowing = false

    /**
     * On API 33+ the PackageInfoFlags overload is used, and the int-flag call on older releases.
     * From API 28 the long version code is returned, otherwise the int versionCode widened.
     */
    internal fun getCurrentVersionCode(activity: AppCompatActivity): Long {
        return try {
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                activity.packageManager.getPackageInfo(activity.packageName, PackageManager.PackageInfoFlags.of(0))
            else activity.packageManager.getPackageInfo(activity.packageName, 0)
        } catch (e: Exception) {
            // This return leaves the whole function with 0, skipping the run block, so any
            // positive remote code then counts as newer.
            return 0
        }.run { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) longVersionCode else this.versionCode.toLong() }
    }

    /**
     * API 30+ reads the installing package from getInstallSourceInfo and older releases use the
     * deprecated call; any exception becomes a null installer.
     */
    private fun getStoreUrl(activity: AppCompatActivity): String? {
        val packageName = activity.packageName
        val installer: String? = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                activity.packageManager.getInstallSourceInfo(packageName).installingPackageName
            else @Suppress("DEPRECATION") activity.packageManager.getInstallerPackageName(packageName)
        } catch (_: Exception) { null }

        return when (installer) {
            "com.android.vending", "com.google.android.feedback", "com.uptodown", "com.aurora.store",
            "com.apkpure.aegon", "cm.aptoide.pt", "com.tencent.android.qqdownloader", "com.meizu.mstore",
            "com.indus.appstore", "com.phonepe.appstore", "com.transsnet.store", "com.hihonor.appmarket",
            "ru.nashstore.nashstoreapp", "com.nashstore", "com.vk.store", "ru.vk.store" ->
                "market://details?id=$packageName"
            "com.huawei.appmarket" -> "appmarket://details?id=$packageName"
            "com.xiaomi.market", "com.xiaomi.mipicks" -> "mimarket://details?id=$packageName"
            "com.sec.android.app.samsungapps" -> "samsungapps://ProductDetail/$packageName"
            "com.amazon.venezia" -> "amzn://apps/android?p=$packageName"
            "com.bbk.appstore", "com.vivo.appstore" -> "vivomarket://details?id=$packageName"
            "com.oppo.market", "com.heytap.market" -> "oppomarket://details?id=$packageName"
            "com.onestorecorp.gaa.storeapp", "com.skt.skaf.A000Z00040", "com.dti.folderlauncher" ->
                "onestore://common/product/$packageName"
            "com.farsitel.bazaar" -> "bazaar://details?id=$packageName"
            "ir.mservices.market" -> "myket://details?id=$packageName"
            "org.fdroid.fdroid" -> "fdroid.app://details?id=$packageName"
            else -> null
        }
    }

    fun check(activity: AppCompatActivity) {
        // An early exit that skips the network fetch while a dialog is up; the flag is checked
        // again on Main because a dialog may appear during the fetch.
        if (isDialogShowing) return
        // The fetch runs on the IO dispatcher, and the coroutine is cancelled when the activity's
        // lifecycle is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val appKey = APP_KEY
                val response = apiService.getAppUpdates()

                // Nothing is shown or queried if the activity began finishing while the request
                // was in flight.
                if (activity.isFinishing || activity.isDestroyed) return@launch

                // A non-2xx response fails into the catch; a file without the app key is treated
                // like no update.
                val responseBody = response[appKey]
                if (responseBody != null) {
                    val latestCode = responseBody.versionCode
                    // This only queries PackageManager, so it is fine on the IO thread.
                    val currentCode = getCurrentVersionCode(activity)

                    // Strictly greater: remote 42 against installed 41 shows the dialog, while 42
                    // against 42 shows nothing.
                    if (latestCode > currentCode) {
                        withContext(Dispatchers.Main) {
                            // All three conditions are read again on the main thread, because the
                            // activity or the flag may have changed during the dispatcher switch.
                            if (!activity.isFinishing && !activity.isDestroyed && !isDialogShowing) {
                                showUpdateDialog(activity, responseBody)
                            }
                        }
                    }
                }
            } catch (_: Exception) {
                // A failed update check is silently ignored
            }
        }
    }

    /** The Later button: the dialog closes and a later check may show one again. */
    @JvmStatic
    fun onLaterClicked(dialog: DialogInterface, which: Int) {
        // The parameters go unused; the signature only matches DialogInterface.OnClickListener, so
        // it can be passed as a method reference at the Later button.
        isDialogShowing = false
    }

    /** The dialog was dismissed, whichever way. */
    @JvmStatic
    fun onDialogCancelled(dialog: DialogInterface) {
        // Runs on every dismissal, including after either button, so the flag is reset even on
        // paths that don't clear it themselves.
        isDialogShowing = false
    }

    internal fun showUpdateDialog(activity: AppCompatActivity, info: AppUpdateInfo) {
        // Set first so a check that reads it now stops early; the catch at the end clears it again
        // if the dialog can't be built or shown.
        isDialogShowing = true
        // Only the language code picks the texts, except for Chinese, where the country also
        // selects the notes.
        val deviceLanguage = Locale.getDefault().language
        val storeUrl = getStoreUrl(activity)

        // English is the default fallback
        var updateNotes = info.notesEn ?: "New version available."

        // Default text (English)
        var title = "New Update Available"
        var btnStore = "Update from Store"
        var btnDirect = "Visit Website"
        var btnLater = "Later"

        // An unlisted language keeps every English string. A listed language always replaces the
        // title and buttons but replaces the notes only when its notes field is non-null, so
        // missing translations fall back to English notes.
        when (deviceLanguage) {
            // 1. Russian
            "ru" -> {
                title = "Доступно обновление"
                btnStore = "В магазине"
                btnDirect = "Скачать APK"
                btnLater = "Позже"
                info.notesRu?.let { updateNotes = it }
            }

            // 2. German
            "de" -> {
                title = "Update Verfügbar"
                btnStore = "Vom Store"
                btnDirect = "Direkter Download"
                btnLater = "Später"
                info.notesDe?.let { updateNotes = it }
            }

            // 3. Spanish
            "es" -> {
                title = "Actualización disponible"
                btnStore = "Desde la tienda"
                btnDirect = "Descarga directa"
                btnLater = "Más tarde"
                info.notesEs?.let { updateNotes = it }
            }

            // 4. Portuguese
            "pt" -> {
                title = "Atualização Disponível"
                btnStore = "Na Loja"
                btnDirect = "Baixar Direto"
                btnLater = "Mais tarde"
                info.notesPtBr?.let { updateNotes = it }
            }

            // 5. French
            "fr" -> {
                title = "Mise à jour disponible"
                btnStore = "Via Store"
                btnDirect = "Téléchargement direct"
                btnLater = "Plus tard"
                info.notesFr?.let { updateNotes = it }
            }

            // 6. Japanese
            "ja" -> {
                title = "新しい更新"
                btnStore = "ストアで更新"
                btnDirect = "直接ダウンロード"
                btnLater = "後で"
                info.notesJa?.let { updateNotes = it }
            }

            // 7. Korean
            "ko" -> {
                title = "새로운 업데이트"
                btnStore = "스토어에서 업데이트"
                btnDirect = "직접 다운로드"
                btnLater = "나중에"
                info.notesKo?.let { updateNotes = it }
            }

            // 8. Italian
            "it" -> {
                title = "Aggiornamento disponibile"
                btnStore = "Dallo Store"
                btnDirect = "Download diretto"
                btnLater = "Dopo"
                info.notesIt?.let { updateNotes = it }
            }

            // 9. Hindi
            "hi" -> {
                title = "अपडेट उपलब्ध"
                btnStore = "स्टोर से"
                btnDirect = "सीधा डाउनलोड"
                btnLater = "बाद में"
                info.notesHi?.let { updateNotes = it }
            }

            // 10. Arabic
            "ar" -> {
                title = "تحديث متاح"
                btnStore = "تحديث من المتجر"
                btnDirect = "تحميل مباشر"
                btnLater = "لاحقاً"
                info.notesAr?.let { updateNotes = it }
            }

            // 11. Chinese (zh-CN, zh-TW & zh-HK)
            "zh" -> {
                // Example: zh-HK with no Hong Kong notes but Taiwan notes set shows the Taiwan
                // notes, while zh-SG falls to the Simplified notes or English.
                val country = Locale.getDefault().country
                title = "新版本提示"
                btnStore = "商店更新"
                btnDirect = "直接下載"
                btnLater = "稍後"

                // Notes are picked by region: Hong Kong falls back to Taiwan, all others use Simplified

                when (country) {
                    "HK" -> {
                        // If User is in Hong Kong
                        // 1. Try Hong Kong
                        info.notesZhHk?.let { updateNotes = it }
                            // 2. Try Tw
                            ?: info.notesZhTw?.let { updateNotes = it }
                    }
                    "TW" -> {
                        // If User is in Taiwan
                        // 1. Try Tw
                        info.notesZhTw?.let { updateNotes = it }
                    }
                    else -> {
                        // If User is in CN
                        // 1. Try CN (Simplified)
                        info.notesZhCn?.let { updateNotes = it }
                        // 2. Traditional (TW/HK) notes are not used here
                    }
                }
            }

            // 12. Persian (fa)
            "fa" -> {
                title = "بروزرسانی در دسترس"
                btnStore = "از فروشگاه"
                btnDirect = "دانلود مستقیم"
                btnLater = "بعداً"
                info.notesFa?.let { updateNotes = it }
            }

            // 13. Ukrainian
            "uk" -> {
                title = "Доступне оновлення"
                btnStore = "Оновити з магазину"
                btnDirect = "Пряме завантаження"
                btnLater = "Пізніше"
                info.notesUk?.let { updateNotes = it }
            }

            // 14. Indonesian
            "in" -> {
                // Java's Locale reports Indonesian under the legacy language code "in", which is
                // why that code is matched here.
                title = "Pembaruan Tersedia"
                btnStore = "Perbarui dari Toko"
                btnDirect = "Unduh Langsung"
                btnLater = "Nanti"
                info.notesIn?.let { updateNotes = it }
            }

            // 15. Turkish
            "tr" -> {
                title = "Güncelleme Mevcut"
                btnStore = "Mağazadan"
                btnDirect = "Doğrudan İndir"
                btnLater = "Sonra"
                info.notesTr?.let { updateNotes = it }
            }

            // 16. Polish
            "pl" -> {
                title = "Dostępna aktualizacja"
                btnStore = "Aktualizuj ze sklepu"
                btnDirect = "Pobierz bezpośrednio"
                btnLater = "Później"
                info.notesPl?.let { updateNotes = it }
            }

            // 17. Vietnamese
            "vi" -> {
                title = "Có bản cập nhật mới"
                btnStore = "Cập nhật từ cửa hàng"
                btnDirect = "Tải về trực tiếp"
                btnLater = "Để sau"
                info.notesVi?.let { updateNotes = it }
            }

            // 18. Bengali
            "bn" -> {
                title = "নতুন আপডেট"
                btnStore = "স্টোর থেকে আপডেট"
                btnDirect = "সরাসরি ডাউনলোড"
                btnLater = "পরে"
                info.notesBn?.let { updateNotes = it }
            }

            // 19. Thai
            "th" -> {
                title = "มีการอัปเดตใหม่"
                btnStore = "อัปเดตจากสโตร์"
                btnDirect = "ดาวน์โหลดโดยตรง"
                btnLater = "ภายหลัง"
                info.notesTh?.let { updateNotes = it }
            }
        }

        try {
            // A store link takes priority, and the positive button label follows the same choice.
            val urlOpen = storeUrl ?: info.updateUrl
            // For a forced update the dialog can't be dismissed by back or an outside touch, and
            // it has no Later button.
            val builder = MaterialAlertDialogBuilder(activity)
                .setTitle("$title (v${info.versionName})") // Version is shown in the title
                .setMessage(updateNotes)
                .setCancelable(!info.forceUpdate)
                .setOnDismissListener(::onDialogCancelled)
                .setPositiveButton(if (storeUrl != null) btnStore else btnDirect) { _, _ ->
                    isDialogShowing = false
                    // The flag is cleared before the intent starts; the dismiss listener clears it
                    // again when the dialog closes.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, urlOpen.toUri()))
                }

            // Only optional updates get the Later button and the stored timestamp.
            if (!info.forceUpdate) {
                builder.setNegativeButton(btnLater, ::onLaterClicked)
                activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit {
                    putLong(KEY_LAST_UPDATE_CHECK, System.currentTimeMillis())
                }
            }
            // If show throws, for example because the activity's window is gone, the catch resets
            // the flag so a later check can still show a dialog.
            builder.show()
        } catch (_: Exception) {
            isDialogShowing = false
        }
    }
}
