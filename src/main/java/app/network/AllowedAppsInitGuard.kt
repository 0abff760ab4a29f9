/*
 * Gathers static helpers for theme colour lookup, set arithmetic, file cleanup, gzip and MD5, FLAC
 * frame-header checks and coroutine step creation, plus three HTTP POST routines that encrypt a
 * payload, send it with HttpURLConnection and turn the reply into a RequestResult. The three
 * network routines share the sslSocketFactory field, which the first HTTPS call fills in. They
 * rely on gzip, gunzip, readStream and md5Hex from the same companion. The instance part drives a
 * row insert: insert calls createQuery, then bind, then step. It then closes the statement through
 * closeFinally, passing any failure so that errors raised while closing are attached to it as
 * suppressed exceptions.
 */
package app.network

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.f_2
import androidx.room.v0_2
import checksum.Crc8
import collections.ArrayUtils
import collections.Capacity
import collections.CollectionUtils
import collections.EmptySets
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.x_2
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import config.UploadConfig
import continuations.EmptyStepContext
import continuations.Step
import core.Contract
import coroutines.CreatableStep
import coroutines.InterceptableStep
import errors.ThrowableUtils
import flac.SampleNumber
import flac.StreamInfo
import functions.OneArgFunction
import functions.TwoArgFunction
import graphics.ColorMath
import loading.FallbackCounts
import org.json.JSONObject
import parsing.ByteReader
import prefs.PreferenceStore
import radix.RadixCheck
import reporting.AesCipher
import reporting.AppVersion
import reporting.RequestResult
import reporting.ResponseInfo
import reporting.SdkLog
import reporting.SslSupport
import res.ColorResources
import sql.DbConnection
import sql.DbStatement
import strings.StringBuilders
import styles.TextStyle
import text.Strings
import theme.ThemeAttrs
import tracks.TrackSelectionState
import util.AppUtils
import widget.TintedAttributes
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.spec.X509EncodedKeySpec
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

/**
 * Subclasses supply the SQL text and the parameter binding used by insert, along with the state
 * and listener operations declared at the end; everything else lives in the companion as static
 * helpers.
 */
abstract class AllowedAppsInitGuard : Contract {
    companion object {
        const val CONST_B: Int = 0
        const val CONST_C: Int = 0

        /**
         * Created lazily by the first HTTPS request in requestConfig, requestByPost or
         * requestBatch and reused by later ones. It stays null while SslSupport.createSslContext
         * returns null, so each later HTTPS call tries again, and the connection keeps its default
         * factory and verifier.
         */
        @JvmField
        var sslSocketFactory: SSLSocketFactory? = null

        /**
         * Prefers the colour state list that ColorResources resolves from the attribute's resource
         * id. It falls back to the TypedArray's own lookup when the index has no value, when the
         * id is 0 (an inline colour rather than a reference), or when ColorResources returns null.
         */
        @JvmStatic
        fun getColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val list = ColorResources.getColorStateList(context, resourceId)
                    if (list != null) {
                        return list
                    }
                }
            }
            return array.getColorStateList(index)
        }

        /**
         * Tries the resource-id route through v0_2.b0 first. It falls back to the TypedArray's
         * getDrawable when the index is unset, the id is 0 or that lookup yields null.
         */
        @JvmStatic
        fun getDrawable(context: Context, array: TypedArray, index: Int): Drawable? {
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val drawable = v0_2.b0(context, resourceId)
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return array.getDrawable(index)
        }

        /**
         * Returns the last element of the progression from [start] to [end] with the given [step].
         */
        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
            if (step > 0) {
                if (start < end) {
                    // Uses floor-style modulo, adding step when % is negative, so the result
                    // always lands on start + k·step. For example, start 0, end 10, step 3 gives
                    // endMod 1, startMod 0, diff 1 and a result of 9, the last of 0, 3, 6, 9. With
                    // start 1 instead, diff is 0 and 10 itself is returned.
                    val endRem = end % step
                    val endMod = if (endRem < 0) endRem + step else endRem
                    val startRem = start % step
                    val diff = (endMod - (if (startRem < 0) startRem + step else startRem)) % step
                    return end - (if (diff < 0) diff + step else diff)
                }
            } else {
                // Reached only for step ≤ 0: zero is rejected here, and negative steps walk
                // downward from start.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                // Mirror of the ascending case. For start 10, end 0, step -3: absStep is 3,
                // startMod is 1, endMod is 0 and diff is 1, so the result is 1, the last of 10, 7,
                // 4, 1.
                if (start > end) {
                    val absStep = -step
                    val startRem = start % absStep
                    val startMod = if (startRem < 0) startRem + absStep else startRem
                    val endRem = end % absStep
                    val diff = (startMod - (if (endRem < 0) endRem + absStep else endRem)) % absStep
                    return (if (diff < 0) diff + absStep else diff) + end
                }
            }
            // When start already lies past end in the step's direction, or equals it, end is
            // returned unchanged.
            return end
        }

        @JvmStatic
        fun initProxyNotification(context: Context) {
            // The whole setup is skipped once the stored preference flag is true.
            if (!PreferenceStore.getPreferences(context).getBoolean("proxy_notification_initialized", false)) {
                var delegationEnabled: Boolean
                try {
                    val applicationContext = context.applicationContext
                    val packageManager: PackageManager? = applicationContext.packageManager
                    if (packageManager != null) {
                        val applicationInfo: ApplicationInfo? =
                            packageManager.getApplicationInfo(applicationContext.packageName, 128)
                        if (applicationInfo != null) {
                            val metaData: BaseBundle? = applicationInfo.metaData
                            // Delegation counts as enabled unless the manifest meta-data holds the
                            // key. A missing package manager, missing application info or
                            // NameNotFoundException all leave it true as well.
                            if (metaData != null
                                && metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                            ) {
                                delegationEnabled = applicationInfo.metaData
                                    .getBoolean("firebase_messaging_notification_delegation_enabled")
                            } else {
                                delegationEnabled = true
                            }
                        } else {
                            delegationEnabled = true
                        }
                    } else {
                        delegationEnabled = true
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    delegationEnabled = true
                }
                // Below Android Q nothing runs, and the completed task is discarded. From Q on,
                // f_2 is built with the context, the flag and a completion source and run on the
                // calling thread; its task is not returned either.
                if (!PlatformVersion.isAtLeastQ()) {
                    Tasks.forResult<Any?>(null)
                } else {
                    val source = TaskCompletionSource<Any?>()
                    f_2(context, delegationEnabled, source).run()
                    source.task
                }
            }
        }

        @JvmStatic
        fun intercepted(step: Step<*>): Step<*> {
            // The step's intercepted form is used only when the step is an InterceptableStep and
            // intercepted() returns non-null; in every other case the step comes back as given.
            val interceptable = step as? InterceptableStep
            if (interceptable != null) {
                val interceptedStep = interceptable.intercepted()
                if (interceptedStep != null) {
                    return interceptedStep
                }
            }
            return step
        }

        /**
         * Computes the CIE XYZ values of [color] and tells whether its luminance is above one half.
         */
        @JvmStatic
        fun isColorLight(color: Int): Boolean {
            // A colour of 0 returns false without computing anything.
            if (color != 0) {
                // Reuses the scratch array held in ColorMath.TEMP_XYZ, creating and storing a
                // three-element array the first time none is present.
                val tempXyz = ColorMath.TEMP_XYZ
                var xyz = tempXyz.get() as DoubleArray?
                if (xyz == null) {
                    xyz = DoubleArray(3)
                    tempXyz.set(xyz)
                }
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                if (xyz.size != 3) {
                    throw IllegalArgumentException("outXyz must have a length of 3.")
                }
                // Each sRGB channel is linearised: values below 0.04045 are divided by 12.92, and
                // larger ones go through the ((c + 0.055) / 1.055)^2.4 curve.
                val r = red / 255.0
                val rLinear = if (r < 0.04045) r / 12.92 else Math.pow((r + 0.055) / 1.055, 2.4)
                val g = green / 255.0
                val gLinear = if (g < 0.04045) g / 12.92 else Math.pow((g + 0.055) / 1.055, 2.4)
                val b = blue / 255.0
                val bLinear = if (b < 0.04045) b / 12.92 else Math.pow((b + 0.055) / 1.055, 2.4)
                xyz[0] = (0.1805 * bLinear + (0.3576 * gLinear + 0.4124 * rLinear)) * 100.0
                val y = (0.0722 * bLinear + (0.7152 * gLinear + 0.2126 * rLinear)) * 100.0
                xyz[1] = y
                xyz[2] = (bLinear * 0.9505 + (gLinear * 0.1192 + rLinear * 0.0193)) * 100.0
                // Only Y decides, and alpha is ignored. Pure white gives Y = 100, so 1.0 > 0.5
                // counts as light. Pure blue gives Y of about 7.22 and counts as dark. The X and Z
                // values are written into the scratch array but not returned.
                if (y / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isFontScaleLarge(context: Context): Boolean {
            // A font scale of 1.3 or above counts as large, compared with the default scale of
            // 1.0.
            return context.resources.configuration.fontScale >= 1.3f
        }

        @JvmStatic
        fun compositeWithAlpha(fraction: Float, background: Int, color: Int): Int {
            // The colour's own alpha is scaled by fraction and rounded before compositing over
            // background. For example, alpha 200 with fraction 0.5 becomes 100.
            return ColorMath.composite(ColorMath.withAlpha(color, Math.round(Color.alpha(color) * fraction)), background)
        }

        /**
         * Replaces each %s, in order, with the string form of the next argument. Arguments left
         * over are appended in square brackets, and surplus placeholders stay as literal %s.
         */
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            var argIndex = 0
            for (index in values.indices) {
                var value = values[index]
                if (value == null) {
                    value = "null"
                } else {
                    // When an argument's toString throws, a warning is logged and the argument is
                    // replaced by a marker naming its class, identity hash and exception type, so
                    // a bad argument never makes formatting fail.
                    try {
                        value = value.toString()
                    } catch (e: Exception) {
                        val objectName = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectName", e)
                        value = StringBuilders.of("<", objectName, " threw ").append(e.javaClass.name).append(">").toString()
                    }
                }
                values[index] = value
            }
            // Presized for roughly 16 characters per argument plus the template length.
            val builder = StringBuilder(values.size * 16 + template.length)
            var templateStart = 0
            while (argIndex < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[argIndex])
                templateStart = placeholderStart + 2
                argIndex++
            }
            builder.append(template, templateStart, template.length)
            // For example, lenientFormat("a %s b", 1, 2) consumes one placeholder, appends " b"
            // and then the unused argument, giving "a 1 b [2]".
            if (argIndex < values.size) {
                builder.append(" [")
                builder.append(values[argIndex])
                for (rest in argIndex + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[rest])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun logVerbose(message: String) {
            // 2 and 5 are Log.VERBOSE and Log.WARN; a message is written only when the
            // InstallReferrerClient tag is loggable at that level.
            if (Log.isLoggable("InstallReferrerClient", 2)) {
                Log.v("InstallReferrerClient", message)
            }
        }

        @JvmStatic
        fun logWarn(message: String) {
            if (Log.isLoggable("InstallReferrerClient", 5)) {
                Log.w("InstallReferrerClient", message)
            }
        }

        @JvmStatic
        fun <T> minus(set: Set<T>, element: T): LinkedHashSet<T> {
            // Copies set in iteration order and skips only the first item equal to element.
            // Because a set holds no duplicates, at most one item is dropped, and a missing
            // element yields an equal copy.
            val result = LinkedHashSet<T>(Capacity.mapCapacity(set.size))
            var removed = false
            for (item in set) {
                var keep = true
                if (!removed && item == element) {
                    removed = true
                    keep = false
                }
                if (keep) {
                    result.add(item)
                }
            }
            return result
        }

        @JvmStatic
        fun <T> minus(set: Set<T>, elements: Set<T>): Set<T> {
            // An empty collection from CollectionUtils.asCollection returns
            // CollectionUtils.toSet(set). A Set is tested item by item with contains, which keeps
            // set's order. Any other collection goes through removeAll on a LinkedHashSet copy.
            val other = CollectionUtils.asCollection(elements)
            if (other.isEmpty()) {
                return CollectionUtils.toSet(set)
            }
            if (other is Set<*>) {
                val result = LinkedHashSet<T>()
                for (item in set) {
                    if (!other.contains(item)) {
                        result.add(item)
                    }
                }
                return result
            }
            val result = LinkedHashSet<T>(set)
            result.removeAll(other)
            return result
        }

        @JvmStatic
        fun <T> linkedSetOf(vararg elements: T): LinkedHashSet<T> {
            // Presized through Capacity.mapCapacity; duplicate varargs collapse, and the position
            // of the first occurrence is kept.
            val set = LinkedHashSet<T>(Capacity.mapCapacity(elements.size))
            ArrayUtils.toCollection(elements, set)
            return set
        }

        @JvmStatic
        fun getTempFile(dirPath: String, name: String): File {
            val file = File(dirPath)
            // A regular file sitting at dirPath is deleted so the directory can be created in its
            // place. The returned file, named name plus ".temp", is only a path and is not
            // created.
            if (file.isFile) {
                file.delete()
            }
            if (!file.exists()) {
                file.mkdirs()
            }
            return File(file, Strings.concat(name, ".temp"))
        }

        @JvmStatic
        fun <T> plus(set: Set<T>, element: T): LinkedHashSet<T> {
            // Adding an element that is already present leaves it at its original position,
            // because LinkedHashSet keeps the first insertion order.
            val result = LinkedHashSet<T>(Capacity.mapCapacity(set.size + 1))
            result.addAll(set)
            result.add(element)
            return result
        }

        @JvmStatic
        fun <T> plus(set: Set<T>, elements: Set<T>): LinkedHashSet<T> {
            // Items of set come first in their order, followed by any new items from elements.
            val result = LinkedHashSet<T>(Capacity.mapCapacity(set.size + elements.size))
            result.addAll(set)
            CollectionUtils.addAll(elements, result)
            return result
        }

        @JvmStatic
        fun putNullString(bundle: Bundle, key: String) {
            // Stores an explicit null, so containsKey(key) reports true while getString(key)
            // returns null.
            bundle.putString(key, null)
        }

        @JvmStatic
        fun putBundle(bundle: Bundle, key: String, value: Bundle) {
            bundle.putBundle(key, value)
        }

        @JvmStatic
        fun putStringList(bundle: Bundle, key: String, list: List<String>) {
            val collection: Collection<String> = list
            // putStringArrayList needs an ArrayList, so other list types are copied into one; an
            // ArrayList is passed through as is.
            bundle.putStringArrayList(key, if (collection is ArrayList<String>) collection else ArrayList(collection))
        }

        @JvmStatic
        fun computeBlockSize(octave: Int, sampleLayout: ByteReader): Int {
            // Maps the 4-bit block-size code to samples per block. Code 1 gives 192. Codes 2–5
            // give 576 << (code − 2), that is 576, 1152, 2304 or 4608. Codes 8–15 give 256 <<
            // (code − 8), from 256 up to 32768. Code 0 and anything outside 1–15 give -1.
            return when (octave) {
                1 -> 192

                2, 3, 4, 5 -> 576 shl (octave - 2)

                // Codes 6 and 7 read the stored value, which holds the block size minus one, from
                // the reader, advancing it by one or two bytes. All other codes read nothing.
                6 -> sampleLayout.readUnsignedByte() + 1

                7 -> sampleLayout.readUnsignedShort() + 1

                8, 9, 10, 11, 12, 13, 14, 15 -> 256 shl (octave - 8)

                else -> -1
            }
        }

        @JvmStatic
        fun resolveStyle(style: TextStyle?, ids: Array<String>?, map: Map<String, *>): TextStyle? {
            // With no own style: null ids give null; one id returns the map's entry itself, not a
            // copy; several ids are merged into a fresh TextStyle by inheriting each entry in
            // order. An empty ids array falls through to the final return and also gives null.
            if (style == null) {
                if (ids == null) {
                    return null
                }
                if (ids.size == 1) {
                    return map[ids[0]] as TextStyle?
                }
                if (ids.size > 1) {
                    val merged = TextStyle()
                    for (id in ids) {
                        merged.inherit(map[id] as TextStyle?)
                    }
                    return merged
                }
            } else {
                // With an own style, the referenced styles are inherited into that same object,
                // which is then returned. Null or empty ids leave it untouched.
                if (ids != null && ids.size == 1) {
                    style.inherit(map[ids[0]] as TextStyle?)
                    return style
                }
                if (ids != null && ids.size > 1) {
                    for (id in ids) {
                        style.inherit(map[id] as TextStyle?)
                    }
                }
            }
            return style
        }

        @JvmStatic
        fun requestConfig(gameId: Int, portal: String, ver: Long, params: String): RequestResult {
            // Result codes: -1 for any failure, non-200 status or empty body; 1 when the body is
            // exactly "{}"; 0 with the decoded text otherwise.
            var result = RequestResult(-1, null)
            var conn: HttpURLConnection? = null
            try {
                // A new 128-bit AES key is generated on every call. Its bytes go through x_2.d,
                // and the resulting string serves both to build AesCipher and, as UTF-8 bytes, as
                // the value that is RSA-encrypted for the server.
                val aescryptkey = KeyGenerator.getInstance("AES")
                aescryptkey.init(128)
                val sk = aescryptkey.generateKey().encoded
                val cipherd = x_2.d(sk)

                val cipherRsa = AesCipher(cipherd.toByteArray())
                val cipher = cipherRsa.first as Cipher?
                var sparams: ByteArray? = null
                // If AesCipher yields no cipher or encryption throws, sparams stays null; the
                // error is logged instead of ending the call here.
                if (cipher != null) {
                    try {
                        sparams = cipher.doFinal(params.toByteArray())
                    } catch (e: Exception) {
                        SdkLog.error(Log.getStackTraceString(e))
                    }
                }

                // The embedded constant is decoded with NO_WRAP and then read by
                // X509EncodedKeySpec as an RSA public key; it is used only to encrypt the
                // per-request key string.
                val base64 = Base64.decode(
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArNrm4jErOdstd1P5L1X/\nCGSS6NKf4glPrFbTM97aE9ZKGUiMALIV8W7FClAgLZdtTZkL5XEQdbX4RB/C6edc\nnN2ifla6sVu23y78FMiL6smp9ayE7Y3gSEfB3md4nvEUpyRUu4wYLIf9nVR36okK\nGCerxYdLtDbJ69Rux4lgE5C9a6qLfV6BzjJYONk/vQhGQYT6qes+TFtXV0hvF8UM\nDG+0GfA3MiQue/Ny8uIPBykDPS1dcIADzVos2fXs/o2aFTrkdVjiX8irwYBze69K\nzFx18H12iZ9gG1VztMbHetvImBoXeCOwjTc5RnGIz+Hya96pxJLK2DcSlAaHEs1H\nOQIDAQAB",
                    Base64.NO_WRAP
                )
                val aesInputStr = cipherd.toByteArray(Charset.forName("UTF-8"))
                val ks = X509EncodedKeySpec(base64)
                val kf = KeyFactory.getInstance("RSA")
                val pk = kf.generatePublic(ks)
                val c = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                c.init(Cipher.ENCRYPT_MODE, pk)
                val aesCypterKey = c.doFinal(aesInputStr)
                val aesKeyString = Base64.encodeToString(aesCypterKey, Base64.NO_WRAP)
                // The body is two NO_WRAP base64 fields separated by a comma: the encrypted params
                // first, then the RSA-encrypted key.
                val paramsString = "${Base64.encodeToString(sparams, Base64.NO_WRAP)},$aesKeyString"

                val url: URL
                url = URL(AppUtils.resolveUrl(portal, true))
                conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                // Only HTTPS connections get the shared socket factory and SslSupport's hostname
                // verifier, and only when a factory could be built.
                if (conn is HttpsURLConnection) {
                    if (sslSocketFactory == null) {
                        val sslContext = SslSupport.createSslContext()
                        if (sslContext != null) {
                            sslSocketFactory = sslContext.socketFactory
                        }
                    }
                    val factory = sslSocketFactory
                    if (factory != null) {
                        conn.sslSocketFactory = factory
                        conn.hostnameVerifier = SslSupport.hostnameVerifier
                    }
                }
                conn.setRequestProperty("accept", "*/*")
                // The length is a character count. Base64 text and a comma are ASCII, so it
                // matches the number of bytes written.
                conn.setRequestProperty("Content-Length", paramsString.length.toString())
                conn.setRequestProperty("encrypt-level", "2")
                conn.setRequestProperty("ver", ver.toString())
                conn.setRequestProperty("vn", "1")
                // The app and model headers are sent only for a positive gameId.
                if (gameId > 0) {
                    conn.setRequestProperty("app", gameId.toString())
                    conn.setRequestProperty("model", Build.MODEL)
                }

                conn.requestMethod = "POST"
                // Times are in milliseconds: 20 s to read and 30 s to connect.
                conn.readTimeout = 20 * 1000
                conn.connectTimeout = 30 * 1000
                conn.doInput = true
                conn.doOutput = true

                val print = PrintWriter(conn.outputStream)
                print.write(paramsString)
                print.flush()
                print.close()

                // Reading responseCode completes the request and waits for the status. The log
                // line afterwards strips backslashes because JSONObject escapes the slashes in the
                // URL.
                val responseCode = conn.responseCode
                try {
                    val jo = JSONObject()
                    jo.put("url", url)
                    jo.put("params", params)
                    jo.put("version", ver)
                    jo.put("code", responseCode)
                    SdkLog.infoFormat("--> request config:%s", jo.toString().replace("\\", ""))
                } catch (e: Exception) {
                    SdkLog.warnFormat("print request config exception:%s", e.message)
                }
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    val reader = BufferedReader(
                        InputStreamReader(
                            inputStream,
                            StandardCharsets.UTF_8
                        )
                    )
                    val sb = StringBuilder()
                    var line: String? = null
                    while (reader.readLine().also { line = it } != null) {
                        sb.append(line)
                    }

                    val response = sb.toString()
                    // An exact "{}" body means success with nothing to decode (code 1); an empty
                    // body maps back to -1.
                    if (TextUtils.equals("{}", response)) {
                        result = RequestResult(1, null)
                    } else if (TextUtils.isEmpty(response)) {
                        result = RequestResult(-1, null)
                    } else {
                        // When portal contains "secret", the decrypted bytes are used directly;
                        // otherwise they are also gunzipped. Both paths decode the base64 body
                        // with the same AesCipher instance that encrypted the params.
                        val data = if (portal.contains("secret")) {
                            cipherRsa.doFinal(Base64.decode(response, Base64.NO_WRAP))
                        } else {
                            gunzip(cipherRsa.doFinal(Base64.decode(response, Base64.NO_WRAP)))
                        }
                        // If decryption or gunzip returned null, data!! throws; the catch below
                        // logs it, and result is still the initial -1.
                        result = RequestResult(0, String(data!!, StandardCharsets.UTF_8))
                    }

                    reader.close()
                    inputStream.close()
                }
            } catch (e: Exception) {
                SdkLog.error(e.message)
            } finally {
                conn?.disconnect()
            }
            return result
        }

        @JvmStatic
        fun formatDuration(seconds: Int): String {
            // For example, 3725 seconds gives 01:02:05. Hours are not capped at 24, so 90000 gives
            // 25:00:00.
            val total = seconds.toLong()
            val minutes = total / 60
            val hours = minutes / 60
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes % 60, total % 60)
        }

        @JvmStatic
        fun requestByPost(
            tid: Long,
            data: ByteArray,
            score: Int,
            config: UploadConfig
        ): RequestResult {
            // The starting result is code 2 sharing this ResponseInfo. The early returns below
            // only set its path ("tid not found", "encrypt error", "base64 error"), so callers see
            // code 2 together with the reason.
            val code = ResponseInfo("sdk_error")
            var result = RequestResult(2, code)
            var conn: HttpURLConnection? = null
            try {
                val url: URL
                // Unlike requestBatch, the upload URL goes through AppUtils.resolveUrl first.
                url = URL(AppUtils.resolveUrl(config.url, true))
                conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                if (conn is HttpsURLConnection) {
                    if (sslSocketFactory == null) {
                        val sslContext = SslSupport.createSslContext()
                        if (sslContext != null) {
                            sslSocketFactory = sslContext.socketFactory
                        }
                    }
                    val factory = sslSocketFactory
                    if (factory != null) {
                        conn.sslSocketFactory = factory
                        conn.hostnameVerifier = SslSupport.hostnameVerifier
                    }
                }

                conn.readTimeout = 20 * 1000
                conn.connectTimeout = 30 * 1000
                conn.doOutput = true
                conn.useCaches = false
                conn.requestMethod = "POST"
                conn.instanceFollowRedirects = true
                var realData: ByteArray? = data
                // Compression starts at zipThresholdKb kilobytes. With a threshold of 4, data of
                // 4096 bytes or more is gzipped and flagged with zip 1. Multiplying as Long keeps
                // a large threshold from overflowing Int.
                if (config.zipThresholdKb * 1024L <= data.size) {
                    conn.setRequestProperty("Accept-Encoding", "gzip, deflate")
                    conn.setRequestProperty("zip", "1")
                    realData = gzip(data)
                } else {
                    conn.setRequestProperty("Accept-Encoding", "text/example")
                    conn.setRequestProperty("zip", "0")
                }
                conn.setRequestProperty("fixed", "1")
                // tid and score are sent as decimal strings in the record-id and count headers.
                conn.setRequestProperty("record-id", tid.toString() + "")
                conn.setRequestProperty("count", score.toString() + "")
                conn.setRequestProperty("ver", "3.0.0.5")
                // The record must still be found by v0_2.G().findTidConfig. Otherwise the call
                // stops with "tid not found" before connect or any body is written.
                val tidBean = v0_2.G().findTidConfig(tid)
                if (tidBean == null) {
                    SdkLog.warn("requestByPost TidConfigBean $tid is missing, maybe cancelled")
                    code.path = "tid not found"
                    return result
                }
                // cipherInfo is read as a Pair whose first value is an Int index and whose second
                // is the key bytes. A null key ends the call with "encrypt error".
                val cipherRsa = config.cipherInfo as Pair<*, *>
                val key = cipherRsa.second as ByteArray?
                val cipherBase64 = if (key == null) null else AesCipher(key)
                if (cipherBase64 == null) {
                    code.path = "encrypt error"
                    return result
                }
                val cipher = cipherBase64.first as Cipher?
                var realPostData: ByteArray? = null
                // If AesCipher yields no cipher or doFinal throws, realPostData stays null and the
                // error is only logged.
                if (cipher != null) {
                    try {
                        realPostData = cipher.doFinal(realData)
                    } catch (e: Exception) {
                        SdkLog.error(Log.getStackTraceString(e))
                    }
                }
                val base64 = Base64.encodeToString(realPostData, Base64.NO_WRAP)
                val buffer = base64.toByteArray()
                if (buffer == null) {
                    SdkLog.error("requestByPost buffer is null")
                    code.path = "base64 error"
                    return result
                }
                // The md5 header is the lowercase hex MD5 of the base64 text actually sent. It
                // becomes "error" when md5Hex returns an empty string because MD5 is unavailable.
                val fixmd5 = md5Hex(buffer)
                if (TextUtils.isEmpty(fixmd5)) {
                    conn.setRequestProperty("md5", "error")
                } else {
                    conn.setRequestProperty("md5", fixmd5)
                }
                conn.setRequestProperty("encrypt-level", "3")
                // The index is sent one higher than stored: a cipher index of 0 goes out as
                // encrypt-index 1.
                conn.setRequestProperty("encrypt-index", ((cipherRsa.first as Int) + 1).toString())
                SdkLog.info("$url tid = $tid count = $score")
                conn.connect()
                val dos = DataOutputStream(conn.outputStream)
                dos.write(buffer)
                dos.flush()
                dos.close()
                val responseCode = conn.responseCode
                // A 200 reply whose JSON code is 0 counts as success. Any other JSON code gives -1
                // with path "rc_<code>", an empty body gives path "rc_<score>", and a non-200
                // status gives -1 with a default ResponseInfo. A body that is not valid JSON
                // throws and is handled by the catch.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val jsonString = readStream(conn.inputStream)
                    SdkLog.info("post tid: $tid response: $jsonString")
                    result = if (!TextUtils.isEmpty(jsonString)) {
                        val jo = JSONObject(jsonString!!)
                        val rc = jo.optInt("code")
                        if (rc == 0) {
                            RequestResult(0, ResponseInfo())
                        } else {
                            RequestResult(-1, ResponseInfo("rc_$rc"))
                        }
                    } else {
                        RequestResult(-1, ResponseInfo("rc_$score"))
                    }
                } else {
                    SdkLog.info("tid: $tid response code: $responseCode")
                    result = RequestResult(-1, ResponseInfo())
                }
            } catch (e: Exception) {
                // An UnknownHostException logs only its message, while other failures log a full
                // stack trace; both end as -1.
                if (e is UnknownHostException) {
                    SdkLog.error(e.message)
                } else {
                    SdkLog.error(Log.getStackTraceString(e))
                }
                result = RequestResult(-1, ResponseInfo())
            } finally {
                conn?.disconnect()
            }
            return result
        }

        @JvmStatic
        fun requestBatch(
            reportBaseUrl: String,
            data: ByteArray,
            score: Int,
            gameIds: List<Int>,
            mConf: String,
            mEventId: String
        ): RequestResult {
            val code = ResponseInfo("sdk_error")
            var result = RequestResult(2, code)
            var conn: HttpURLConnection? = null
            try {
                // The URL is used exactly as given, without AppUtils.resolveUrl.
                val url = URL(reportBaseUrl)
                conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                if (conn is HttpsURLConnection) {
                    if (sslSocketFactory == null) {
                        val sslContext = SslSupport.createSslContext()
                        if (sslContext != null) {
                            sslSocketFactory = sslContext.socketFactory
                        }
                    }
                    val factory = sslSocketFactory
                    if (factory != null) {
                        conn.sslSocketFactory = factory
                        conn.hostnameVerifier = SslSupport.hostnameVerifier
                    }
                }

                conn.readTimeout = 20 * 1000
                conn.connectTimeout = 30 * 1000
                conn.doOutput = true
                conn.useCaches = false
                conn.requestMethod = "POST"
                conn.instanceFollowRedirects = true
                var realData: ByteArray? = null

                // A fixed threshold here: only data longer than 2048 bytes is gzipped, so exactly
                // 2048 bytes is sent raw.
                if (data.size > 2048) {
                    conn.setRequestProperty("Accept-Encoding", "gzip, deflate")
                    conn.setRequestProperty("zip", "1")
                    realData = gzip(data)
                } else {
                    conn.setRequestProperty("Accept-Encoding", "text/example")
                    conn.setRequestProperty("zip", "0")
                    realData = data
                }
                conn.setRequestProperty("fixed", "1")
                // count is the number of gameIds, not the score argument; appids is built by x_2.c
                // from gameIds and "_".
                conn.setRequestProperty("count", gameIds.size.toString())
                conn.setRequestProperty("appids", x_2.c(gameIds, "_"))
                conn.setRequestProperty("ver", "3.0.0.5")
                // mConf and mEventId are passed through unchanged as the uuid and dupid headers.
                conn.setRequestProperty("uuid", mConf)
                conn.setRequestProperty("dupid", mEventId)
                // The cipher comes from the current entry of v0_2.G().cipherStore rather than from
                // a per-upload config, using the same Pair layout as requestByPost: an Int index
                // first, key bytes second.
                val cipherRsa = v0_2.G().cipherStore.currentCipherInfo() as Pair<*, *>
                val key = cipherRsa.second as ByteArray?
                val cipherBase64 = if (key == null) null else AesCipher(key)
                if (cipherBase64 == null) {
                    code.path = "encrypt error"
                    return result
                }
                val cipher = cipherBase64.first as Cipher?
                var realPostData: ByteArray? = null
                if (cipher != null) {
                    try {
                        realPostData = cipher.doFinal(realData)
                    } catch (e: Exception) {
                        SdkLog.error(Log.getStackTraceString(e))
                    }
                }

                val base64 = Base64.encodeToString(realPostData, Base64.NO_WRAP)
                val buffer = base64.toByteArray()
                if (buffer == null) {
                    SdkLog.error("requestByPost buffer is null")
                    code.path = "base64 error"
                    return result
                }
                conn.setRequestProperty("encrypt-level", "3")
                conn.setRequestProperty("encrypt-index", ((cipherRsa.first as Int) + 1).toString())
                conn.connect()
                val dos = DataOutputStream(conn.outputStream)
                dos.write(buffer)
                dos.flush()
                dos.close()
                val responseCode = conn.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val jsonString = readStream(conn.inputStream)
                    result = if (!TextUtils.isEmpty(jsonString)) {
                        val jo = JSONObject(jsonString!!)
                        val rc = jo.optInt("code")
                        val message = jo.optString("message", "")

                        // The server's code and message are copied into the ResponseInfo for both
                        // success and failure.
                        val info = ResponseInfo()
                        info.code = rc
                        info.label = message
                        // On code 0, each entry of the "app" object with a non-zero type becomes
                        // an AppVersion. Keys must parse as Int and each entry needs "ver" and
                        // "type"; otherwise the exception fails the whole call with -1.
                        if (rc == 0) {
                            val apps = jo.optJSONObject("app")
                            if (apps != null) {
                                val keys: Iterator<String> = apps.keys()
                                while (keys.hasNext()) {
                                    val id = keys.next()
                                    val version = apps.getJSONObject(id).getLong("ver")
                                    val type = apps.getJSONObject(id).getInt("type")
                                    if (type != 0) {
                                        val appId = id.toInt()
                                        val item = AppVersion()
                                        item.appId = appId
                                        item.type = type
                                        item.version = version
                                        // items is created on first use, so it stays null when no
                                        // entry qualifies or "app" is absent.
                                        if (info.items == null) {
                                            info.items = arrayListOf()
                                        }
                                        info.items.add(item)
                                    }
                                }
                            }
                            RequestResult(0, info)
                        } else {
                            info.path = "rc_$rc"
                            RequestResult(-1, info)
                        }
                    } else {
                        RequestResult(-1, ResponseInfo("rc_$score"))
                    }
                } else {
                    SdkLog.warnFormat("--> post failed code : %d", responseCode)
                    result = RequestResult(-1, ResponseInfo())
                }
            } catch (e: Exception) {
                SdkLog.error(e.message)
                result = RequestResult(-1, ResponseInfo())
            } finally {
                conn?.disconnect()
            }
            return result
        }

        /**
         * Joins lines without their line breaks, decoding with the platform default charset. After
         * a full read it closes both the reader and the stream. It returns null on IOException.
         */
        @JvmStatic
        fun readStream(inputStream: InputStream): String? {
            try {
                val result = StringBuilder()
                val reader = BufferedReader(
                    InputStreamReader(
                        inputStream
                    )
                )
                var line: String? = null
                while (reader.readLine().also { line = it } != null) {
                    result.append(line)
                }
                reader.close()
                inputStream.close()
                return result.toString()
            } catch (ioe: IOException) {
                SdkLog.error(Log.getStackTraceString(ioe))
            }
            return null
        }

        @JvmStatic
        fun <T> singletonSet(element: T): Set<T> {
            // Collections.singleton gives an immutable one-element set.
            val set = Collections.singleton(element)
            return set
        }

        /**
         * Deletes every file below [file], leaving the directories in place.
         */
        @JvmStatic
        fun clearDir(file: File) {
            // Recurses into subdirectories, and each regular file goes through deleteFile, so
            // every file is renamed before removal.
            if (file.exists() && file.isDirectory && file.listFiles() != null) {
                for (child in file.listFiles()) {
                    if (child.isFile) {
                        deleteFile(child)
                    } else if (child.isDirectory) {
                        clearDir(child)
                    }
                }
            }
        }

        @JvmStatic
        fun <T> setOf(vararg elements: T): Set<T> {
            // Chooses by size: no elements give the shared EmptySets.INSTANCE, one gives an
            // immutable singleton, and more give an insertion-ordered LinkedHashSet in which
            // duplicates collapse.
            val length = elements.size
            if (length != 0) {
                if (length != 1) {
                    val set = LinkedHashSet<T>(Capacity.mapCapacity(elements.size))
                    ArrayUtils.toCollection(elements, set)
                    return set
                }
                return singletonSet(elements[0])
            }
            return EmptySets.INSTANCE
        }

        @JvmStatic
        fun deleteDir(path: String) {
            val file = File(path)
            clearDir(file)
            // Because clearDir keeps directories, a top directory that had subdirectories is not
            // empty afterwards and is left in place. Only a directory with no entries left is
            // deleted, and the outcome is logged.
            if (file.isDirectory && (file.listFiles() == null || file.listFiles().isEmpty())) {
                val delete = file.delete()
                Log.d("Athena", "deleteDir " + file.name + " " + delete)
            }
        }

        @JvmStatic
        fun collectFiles(path: String?, filter: String?, list: ArrayList<File>) {
            // Walks the tree depth first, adding every non-directory entry whose name contains
            // filter, or every entry when filter is null. A null path, a path that is not a
            // directory, or a listing that returns null adds nothing.
            if (path != null) {
                val file = File(path)
                if (file.isDirectory) {
                    val files = file.listFiles()
                    if (files != null) {
                        for (child in files) {
                            if (child.isDirectory) {
                                collectFiles(child.absolutePath, filter, list)
                            } else if (filter == null) {
                                list.add(child)
                            } else if (child.name.contains(filter)) {
                                list.add(child)
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun getFile(dirPath: String, name: String): File {
            val file = File(dirPath)
            // Same preparation as getTempFile, but the returned child keeps name without the
            // ".temp" suffix and is likewise not created.
            if (file.isFile) {
                file.delete()
            }
            if (!file.exists()) {
                file.mkdirs()
            }
            return File(file, name)
        }

        @JvmStatic
        fun gzip(bytes: ByteArray): ByteArray? {
            val baos = ByteArrayOutputStream()
            try {
                // The GZIPOutputStream must be closed before reading baos so that the gzip trailer
                // is written. Any failure is logged and gives null.
                val os = GZIPOutputStream(baos)
                os.write(bytes)
                os.close()
                val b = baos.toByteArray()
                baos.close()
                baos.reset()
                return b
            } catch (e: Exception) {
                SdkLog.error(Log.getStackTraceString(e))
            }
            return null
        }

        /**
         * Formats [value] as an unsigned number in the given [radix].
         */
        @JvmStatic
        fun unsignedToString(radix: Int, value: Long): String {
            if (value >= 0L) {
                RadixCheck.check(radix)
                return java.lang.Long.toString(value, radix)
            }
            // Negative inputs are values above Long.MAX_VALUE when read as unsigned. They are
            // divided by radix through halve, divide and double, and then the remainder is
            // corrected by at most one step. For -1 in radix 10, the first quotient is
            // 1844674407370955160 and the wrapped remainder is 15, which is corrected to 5 with
            // quotient …161, giving 18446744073709551615.
            val divisor = radix.toLong()
            var quotient = (value ushr 1) / divisor shl 1
            var rem = value - quotient * divisor
            if (rem >= divisor) {
                rem -= divisor
                quotient += 1L
            }
            RadixCheck.check(radix)
            val high = java.lang.Long.toString(quotient, radix)
            RadixCheck.check(radix)
            val low = java.lang.Long.toString(rem, radix)
            // rem is always below radix, so low is exactly one digit and plain concatenation
            // yields the full number.
            return high + low
        }

        /**
         * Sets [span] on the range, first removing an identical exclusive span there.
         */
        @JvmStatic
        fun setSpanReplacing(builder: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Only spans of the same class with that exact
            // start, end and flag are removed, so nested or differently flagged spans stay.
            for (existing in builder.getSpans(start, end, span.javaClass)) {
                if (builder.getSpanStart(existing) == start && builder.getSpanEnd(existing) == end
                    && builder.getSpanFlags(existing) == 33
                ) {
                    builder.removeSpan(existing)
                }
            }
            builder.setSpan(span, start, end, 33)
        }

        /**
         * Invokes [block] with [receiver] and a wrapper around [completion].
         */
        @JvmStatic
        fun startCoroutine(
            block: TwoArgFunction<Any?, Any?, Any?>,
            receiver: Any?,
            completion: Step<*>
        ): Any? {
            val context = completion.context
            // The identity check means only the EmptyStepContext singleton itself takes the first
            // wrapper. The block's own return value is passed back unchanged.
            val wrapped: CreatableStep = if (context === EmptyStepContext.INSTANCE) {
                kotlin.coroutines.intrinsics.d_2(completion)
            } else {
                kotlin.coroutines.intrinsics.e_2(completion, context)
            }
            return block.invoke(receiver, wrapped)
        }

        @JvmStatic
        fun md5Hex(bytes: ByteArray): String {
            try {
                // Each digest byte becomes two lowercase hex digits, and single-digit values are
                // padded with a leading 0, so 0x0a becomes "0a". The result is always 32
                // characters unless MD5 is unavailable, in which case it is an empty string.
                val digest = MessageDigest.getInstance("MD5")
                digest.update(bytes)
                val hash = digest.digest()
                val builder = StringBuilder()
                for (i in hash.indices) {
                    if (Integer.toHexString(hash[i].toInt() and 0xff).length == 1) {
                        builder.append("0")
                        builder.append(Integer.toHexString(hash[i].toInt() and 0xff))
                    } else {
                        builder.append(Integer.toHexString(hash[i].toInt() and 0xff))
                    }
                }
                return builder.toString()
            } catch (e: NoSuchAlgorithmException) {
                return ""
            }
        }

        /**
         * Renames [file] and deletes it; outside the app's files dir this is done under a file lock.
         */
        @JvmStatic
        fun deleteFile(file: File): Boolean {
            // The test is a substring match of the parent path against filesDir.path from w_2.F().
            // Matching files are renamed to a timestamp name in the same directory and deleted
            // without taking a lock.
            if (file.parent.contains(com.google.common.util.concurrent.w_2.F().filesDir.path)) {
                val path = file.parent + File.separator + System.currentTimeMillis()
                val renamed = File(path)
                if (file.renameTo(renamed)) {
                    SdkLog.info("rename to " + file.name + " success")
                }
                return renamed.delete()
            }
            var lock: FileLock? = null
            var channel: FileChannel? = null
            var randomAccessFile: RandomAccessFile? = null
            try {
                // Opening with "rw" needs write access and creates the file if it does not exist.
                // channel.lock() blocks until an exclusive lock on the whole file is held.
                randomAccessFile = RandomAccessFile(file.path, "rw")
                channel = randomAccessFile.channel
                lock = channel.lock()
                val path = file.parent + File.separator + System.currentTimeMillis()
                val renamed = File(path)
                if (file.renameTo(renamed)) {
                    SdkLog.info("rename to " + file.name + " success")
                }
                return renamed.delete()
            } catch (e: Exception) {
                SdkLog.info("\u590d\u5236\u5355\u4e2a\u6587\u4ef6\u64cd\u4f5c\u51fa\u9519")
                SdkLog.error(Log.getStackTraceString(e))
                return false
            } finally {
                // The lock, the channel and the file are released in reverse order of acquisition.
                // Each release failure is only logged, so the later ones still run.
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (e: IOException) {
                        SdkLog.info("File to release file lock")
                    }
                }
                if (channel != null) {
                    try {
                        channel.close()
                    } catch (e: IOException) {
                        SdkLog.info("File to release file channel")
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close()
                    } catch (e: IOException) {
                        SdkLog.info("File to release file RandomAccessFile")
                    }
                }
            }
        }

        @JvmStatic
        fun gunzip(decryptedData: ByteArray?): ByteArray? {
            // Null or empty input returns null without trying to decompress. A corrupt stream is
            // logged and also returns null.
            if (decryptedData == null || decryptedData.isEmpty()) {
                return null
            }
            var gzipInputStream: GZIPInputStream? = null
            val byteOutputStream = ByteArrayOutputStream()
            try {
                gzipInputStream =
                    GZIPInputStream(ByteArrayInputStream(decryptedData))
                val buffer = ByteArray(1024)
                var len: Int
                // Reads in 1 KiB chunks until read returns -1.
                while (gzipInputStream.read(buffer).also { len = it } >= 0) {
                    byteOutputStream.write(buffer, 0, len)
                }
                return byteOutputStream.toByteArray()
            } catch (e: Exception) {
                SdkLog.error(Log.getStackTraceString(e))
            } finally {
                try {
                    byteOutputStream.close()
                    gzipInputStream?.close()
                } catch (e: Exception) {
                    SdkLog.error(Log.getStackTraceString(e))
                }
            }
            return null
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // Compares the calling thread with the main Looper's thread.
            return Thread.currentThread() == Looper.getMainLooper().thread
        }

        /**
         * Validates a FLAC frame header against [streamInfo], checking its CRC-8,
         * and stores the frame's first sample number in [sampleNumber].
         */
        @JvmStatic
        fun checkFrameHeader(
            reader: ByteReader,
            streamInfo: StreamInfo,
            frameStartMarker: Int,
            sampleNumber: SampleNumber
        ): Boolean {
            // position keeps the frame start so that the CRC can cover every header byte read,
            // including any extra block-size and sample-rate bytes.
            var position = reader.position
            // Takes the first 32 bits: the marker in the top 16, then the block-size, sample-rate,
            // channel and sample-size codes, and finally a reserved bit.
            val header = reader.readUnsignedInt()
            val marker = header ushr 16
            if (marker == frameStartMarker.toLong()) {
                // The marker's low bit marks variable block sizes. Since the marker must equal
                // frameStartMarker, the caller fixes which kind is expected.
                val isVariableBlockSize = (marker and 1L) == 1L
                // Example header 0xFFF8C902: marker 0xFFF8 (fixed block size), block-size code
                // 0xC, sample-rate code 9, channel code 0, sample-size code 1 and reserved bit 0.
                val blockSizeKey = (header shr 12 and 0xfL).toInt()
                val sampleRateKey = (header shr 8 and 0xfL).toInt()
                val channelAssignment = (header shr 4 and 0xfL).toInt()
                val sampleSizeKey = (header shr 1 and 7L).toInt()
                val reservedBit = (header and 1L) == 1L
                // Channel codes 0–7 must equal channels − 1, and codes 8–10 are accepted only for
                // a 2-channel stream; 11 and above fail. Sample-size code 0 skips the check, and
                // any other code must match streamInfo.sampleSizeCode. The reserved bit must be
                // clear.
                if ((if (channelAssignment <= 7) channelAssignment == streamInfo.channels - 1
                    else channelAssignment <= 10 && streamInfo.channels == 2)
                    && (sampleSizeKey == 0 || sampleSizeKey == streamInfo.sampleSizeCode) && !reservedBit
                ) {
                    val codedNumber: Long
                    try {
                        // A NumberFormatException from readUtf8Long on a malformed coded number
                        // rejects the frame.
                        codedNumber = reader.readUtf8Long()
                    } catch (e: NumberFormatException) {
                        return false
                    }
                    // A fixed-size stream codes a frame index, which is scaled by maxBlockSize:
                    // frame 10 with a maximum of 4096 starts at sample 40960. Variable-size
                    // streams code the sample number directly. The value is stored before the
                    // remaining checks, so it is set even when the frame is later rejected.
                    sampleNumber.value = if (!isVariableBlockSize) codedNumber * streamInfo.maxBlockSize else codedNumber
                    val blockSize = computeBlockSize(blockSizeKey, reader)
                    // Rejects invalid block-size codes and blocks larger than the stream's
                    // maximum.
                    if (blockSize != -1 && blockSize <= streamInfo.maxBlockSize) {
                        val sampleRate = streamInfo.sampleRate
                        // Sample-rate code 0 skips the check, and 1–11 must equal the stream's own
                        // code. Code 12 reads kHz from one byte, 13 reads Hz from 16 bits and 14
                        // reads tens of Hz from 16 bits; each result must equal sampleRate. Code
                        // 15 rejects the frame.
                        if (sampleRateKey != 0) {
                            if (sampleRateKey <= 11) {
                                if (sampleRateKey != streamInfo.sampleRateCode) {
                                    return false
                                }
                            } else if (sampleRateKey == 12) {
                                if (reader.readUnsignedByte() * 1000 != sampleRate) {
                                    return false
                                }
                            } else {
                                if (sampleRateKey > 14) {
                                    return false
                                }
                                val rateValue = reader.readUnsignedShort()
                                if ((if (sampleRateKey == 14) rateValue * 10 else rateValue) != sampleRate) {
                                    return false
                                }
                            }
                        }
                        // The CRC-8 byte comes last. The loop runs a table-driven CRC, starting
                        // from 0, over every byte from the frame start up to but not including
                        // that byte, and the frame passes only when the two match.
                        val expectedCrc = reader.readUnsignedByte()
                        val end = reader.position
                        val data = reader.data as ByteArray
                        val last = end - 1
                        var crc = 0
                        while (position < last) {
                            crc = Crc8.TABLE[crc xor (data[position].toInt() and 0xff)]
                            position++
                        }
                        @Suppress("UNUSED_VARIABLE")
                        val initialCrc = Crc8.initial
                        if (expectedCrc == crc) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun closeFinally(statement: DbStatement?, cause: Throwable?) {
            if (statement != null) {
                // With a pending cause, the statement is handed to c_2.A, and any failure from it
                // is added to cause as suppressed, so the original error stays the primary one.
                if (cause != null) {
                    try {
                        com.mbridge.msdk.advanced.signal.c_2.A(statement)
                        return
                    } catch (closeException: Throwable) {
                        ThrowableUtils.addSuppressed(cause, closeException)
                        return
                    }
                }
                val target: Any = statement
                // Without a cause, the statement is closed according to its runtime type. An
                // AutoCloseable is closed, an ExecutorService other than the common ForkJoinPool
                // is shut down and awaited, a TypedArray is recycled, and a MediaMetadataRetriever
                // or MediaDrm is released. Anything else throws IllegalArgumentException.
                if (target is AutoCloseable) {
                    statement.close()
                } else if (target is ExecutorService) {
                    if (target !== ForkJoinPool.commonPool()) {
                        var terminated = target.isTerminated
                        if (!terminated) {
                            target.shutdown()
                            var interrupted = false
                            // Waits in one-day slices until the executor terminates. The first
                            // interrupt escalates to shutdownNow, and the thread's interrupt flag
                            // is restored once waiting ends.
                            while (!terminated) {
                                try {
                                    terminated = target.awaitTermination(1L, TimeUnit.DAYS)
                                } catch (e: InterruptedException) {
                                    if (!interrupted) {
                                        target.shutdownNow()
                                        interrupted = true
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt()
                            }
                        }
                    }
                } else if (target is TypedArray) {
                    target.recycle()
                } else if (target is MediaMetadataRetriever) {
                    target.release()
                } else {
                    if (target !is MediaDrm) {
                        throw IllegalArgumentException()
                    }
                    target.release()
                }
            }
        }

        /**
         * Creates a step for [block] with [receiver] that reports to [completion].
         */
        @JvmStatic
        fun createCoroutineUnintercepted(
            block: TwoArgFunction<Any?, Any?, Any?>,
            receiver: Step<*>?,
            completion: Step<*>
        ): Step<*> {
            // A block that is already a CreatableStep builds its own step. Otherwise the wrapper
            // is chosen by whether completion's context is exactly the EmptyStepContext instance,
            // as in startCoroutine.
            if (block is CreatableStep) {
                return block.create(receiver, completion)
            }
            val context = completion.context
            if (context === EmptyStepContext.INSTANCE) {
                return kotlin.coroutines.intrinsics.b_2(block, completion, receiver)
            }
            return kotlin.coroutines.intrinsics.c_2(completion, context, block, receiver)
        }

        @JvmStatic
        fun getFallbackCounts(selection: TrackSelectionState): FallbackCounts {
            // One elapsed-realtime timestamp is taken and used for every exclusion check, so all
            // tracks are judged at the same instant. With 4 tracks of which one is excluded, the
            // result is FallbackCounts(1, 0, 4, 1).
            val nowMs = SystemClock.elapsedRealtime()
            val length = selection.length()
            var excluded = 0
            for (index in 0 until length) {
                if (selection.isExcluded(index, nowMs)) {
                    excluded++
                }
            }
            return FallbackCounts(1, 0, length, excluded)
        }

        @JvmStatic
        fun describeValue(value: Any, label: String): String {
            return "$label value: $value"
        }

        /**
         * Doubles a 16-byte block in GF(2^128).
         */
        @JvmStatic
        fun gfDouble(value: ByteArray): ByteArray {
            // Treats the block as a 128-bit big-endian number. It shifts left by one, carrying
            // each byte's top bit into the byte before it.
            require(value.size == 16) { "value must be a block." }
            val outputValue = ByteArray(16)
            for (i in 0..15) {
                outputValue[i] = ((value[i].toInt() shl 1) and 0xFE).toByte()
                if (i < 15) {
                    outputValue[i] = (outputValue[i].toInt() or (value[i + 1].toInt().ushr(7) and 1)).toByte()
                }
            }
            // value[0] is sign-extended by shr 7, giving all ones when its top bit was set, so
            // 0x87 is XORed into the last byte only in that case. For example, 0x80 followed by
            // fifteen zero bytes becomes fifteen zero bytes followed by 0x87.
            outputValue[15] = (outputValue[15].toInt() xor (value[0].toInt() shr 7 and 0x87)).toByte()

            return outputValue
        }

        @JvmStatic
        fun getColor(attr: Int, view: View): Int {
            val context = view.context
            // resolveOrThrow receives the view's class name for its error. When the attribute
            // refers to a resource, context.getColor loads it; otherwise the attribute's inline
            // data is the colour.
            val value = ThemeAttrs.resolveOrThrow(view.context, attr, view.javaClass.canonicalName)
            val resourceId = value.resourceId
            if (resourceId != 0) {
                return context.getColor(resourceId)
            }
            return value.data
        }

        @JvmStatic
        fun getColorOrDefault(context: Context, attr: Int, defaultColor: Int): Int {
            val value: TypedValue? = ThemeAttrs.resolve(context, attr)
            val color: Int?
            if (value != null) {
                val resourceId = value.resourceId
                // Same resolution as getColor. defaultColor is returned only when
                // ThemeAttrs.resolve finds nothing.
                color = if (resourceId != 0) context.getColor(resourceId) else value.data
            } else {
                color = null
            }
            if (color != null) {
                return color
            }
            return defaultColor
        }

        @JvmStatic
        fun getColor(context: Context, attr: Int, name: String): Int {
            // Same as the view overload, with the caller-supplied name passed to resolveOrThrow.
            val value = ThemeAttrs.resolveOrThrow(context, attr, name)
            val resourceId = value.resourceId
            if (resourceId != 0) {
                return context.getColor(resourceId)
            }
            return value.data
        }

        @JvmStatic
        fun getTintColorStateList(context: Context, attributes: TintedAttributes, index: Int): ColorStateList? {
            // Same preference order as getColorStateList. The fallback goes through
            // TintedAttributes.getColorStateList rather than the raw TypedArray.
            val typedArray = attributes.typedArray as TypedArray
            if (typedArray.hasValue(index)) {
                val resourceId = typedArray.getResourceId(index, 0)
                if (resourceId != 0) {
                    val list = ColorResources.getColorStateList(context, resourceId)
                    if (list != null) {
                        return list
                    }
                }
            }
            return attributes.getColorStateList(index)
        }
    }

    fun insert(connection: DbConnection, entity: Any?) {
        // A null entity is ignored silently, and no statement is prepared.
        if (entity == null) {
            return
        }
        // The statement is prepared from createQuery, bound through the subclass's bind, and
        // stepped once.
        val statement = connection.prepare(createQuery())
        try {
            bind(statement, entity)
            statement.step()
        } catch (e: Throwable) {
            // Rethrows the original failure after closeFinally has closed the statement, with any
            // close error attached to it as suppressed.
            try {
                throw e
            } finally {
                closeFinally(statement, e)
            }
        }
        // On success the statement is closed without a cause, and then a_2.k is called with the
        // connection. A failed step skips that call.
        closeFinally(statement, null)
        androidx.room.util.a_2.k(connection)
    }

    abstract fun update(value: Int)

    abstract fun isReady(): Boolean

    abstract fun on(name: String, callback: OneArgFunction<Any?, Any?>): AllowedAppsInitGuard

    abstract fun setEnabled(enabled: Boolean)

    abstract fun setVisible(visible: Boolean)

    abstract fun reset()

    /**
     * Called by insert after prepare and before step, with a non-null entity; it must fill the
     * parameters of the SQL returned by createQuery.
     */
    abstract fun bind(statement: DbStatement, entity: Any)

    abstract fun getValue(): Any?

    abstract fun createQuery(): String
}
