/*
 * Holds a companion of unrelated static helpers and an abstract contract that subclasses
 * implement. Most identifier lookups (subscriber id, IMEI, Android id, installer) depend on the
 * application context stored by init, so init must run first or requireAppContext throws.
 * Identifiers are read through TelephonyManager, Settings or reflective system calls, hashed with
 * Hashing.hash, and returned as an empty string when unavailable. The Android id hash and system
 * version are cached in companion fields. Other helpers cover time-unit math, stream copying, MD5
 * file digests, Material icon tinting, edge-effect pulls, Room transaction dispatch and nullable
 * serialization.
 */
package com.google.common.util.concurrent

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EdgeEffect
import android.widget.ImageView
import android.widget.TextView

import androidx.room.RoomDatabase
import androidx.room.m1_2
import androidx.room.v0_2
import androidx.room.w0_2

import checks.CheckUtils
import component.GeneratedComponent
import edge.EdgeEffectCompat
import edge.EdgeEffectCompatApi31
import encoding.Decoder
import encoding.Encoder
import enums.EnumEntriesImpl
import errors.ErrorThrower
import fragment.DisableFragmentGetContextFix
import hashing.Hashing
import holder.ContextHolder
import app.support.TrackLog
import paths.PathUtils
import app.prefs.AutoSelectFlagKey
import serial.PolymorphicDescriptor
import serial.SerializationStrategy
import time.TimeUnitWrapper
import toggle.ToggleState
import views.EdgeHolder

import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.google.common.collect.l0_2
import com.google.common.collect.q1_2
import com.google.common.collect.x0_2

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.security.MessageDigest
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.RejectedExecutionException

import kotlin.coroutines.coroutineContext
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

abstract class w_2 {

    companion object {

        const val INITIAL_VALUE = 0
        const val DEFAULT_VALUE = 0

        /**
         * Set once by init from the context's applicationContext; every later init call is a no-op
         * because of the null check.
         */
        var appContext: Context? = null
        var fallbackContext: Context? = null
        /**
         * Cached hash of the Android id; an empty value is treated as not cached, so getAndroidId
         * queries again.
         */
        var androidIdHash: String? = null
        /**
         * Starts as an empty string so the first getSystemVersion call performs the reflective
         * lookup.
         */
        var systemVersion: String? = ""
        var cachedFlag: Boolean? = null

        fun init(context: Context) {
            // Only the first call takes effect, so later contexts passed here are ignored.
            if (appContext != null) return

            appContext = context.applicationContext

            // When the field read here is null or empty, work is handed to a new background thread
            // instead of running on the caller's thread.
            if (v0_2.d.isNullOrEmpty()) {
                Thread(d0_2(1)).start()
            }

            // Runs after appContext is assigned, so requireAppContext cannot throw here.
            ContextHolder.context = requireAppContext()
        }

        fun requireAppContext(): Context {
            // Every helper that needs a context goes through this, so calling them before init
            // fails with this NullPointerException.
            return appContext ?: throw NullPointerException("u should init first")
        }

        fun requireFallbackContext(): Context {
            return fallbackContext ?: throw NullPointerException("u should init first")
        }
        fun checkNonNegative(value: Long, name: String?) {
            if (value < 0) {
                throw IllegalArgumentException("$name ($value) must be >= 0")
            }
        }

        fun ensureNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        fun convertTime(sourceTime: Long, sourceUnit: TimeUnitWrapper, targetUnit: TimeUnitWrapper): Long {
            // The conversion delegates to java.util.concurrent.TimeUnit, which truncates toward
            // zero, so 1500 milliseconds becomes 1 second.
            return targetUnit.toJavaUnit().convert(sourceTime, sourceUnit.toJavaUnit())
        }
        fun convertDuration(duration: Long, sourceUnit: TimeUnitWrapper, targetUnit: TimeUnitWrapper): Long {
            return targetUnit.toJavaUnit().convert(duration, sourceUnit.toJavaUnit())
        }

        // Multiplies the value by the unit's length in milliseconds, saturating at Long.MAX_VALUE / 2.
        fun toMillisSaturated(value: Long, unit: TimeUnitWrapper): Long {
            // Only ordinals 2 through 6 have a multiplier; any other unit throws before the value
            // is examined.
            val multiplier: Long = when (unit.ordinal) {
                2 -> 1L
                3 -> 1000L
                4 -> 60000L
                5 -> 3600000L
                6 -> 86400000L
                else -> throw IllegalStateException("Wrong unit for millisMultiplier: $unit".toString())
            }
            // A zero value returns 0 for any supported unit, so no overflow check is needed.
            if (value == 0L) {
                return 0L
            }
            // The value-of-1 and multiplier-of-1 branches return the other operand directly when
            // it is within the cap, avoiding the bit-length test.
            if (value == 1L) {
                if (multiplier <= 4611686018427387903L) {
                    return multiplier
                }
            } else if (multiplier == 1L) {
                if (value <= 4611686018427387903L) {
                    return value
                }
            } else {
                // Adds the bit lengths of both operands; a product needs at most that many bits.
                // Example: value 5 (3 bits) with multiplier 60000 (16 bits) gives 128 - 61 - 48 =
                // 19, so 300000 is returned unchecked.
                val bits = 128 - java.lang.Long.numberOfLeadingZeros(value) - java.lang.Long.numberOfLeadingZeros(multiplier)
                if (bits < 63) {
                    return value * multiplier
                }
                // At exactly 63 bits the product still fits in a signed Long but may exceed the
                // cap, so it is compared before returning; 64 or more bits, which includes any
                // negative value here, falls through to the cap.
                if (bits <= 63) {
                    val product = value * multiplier
                    if (product <= 4611686018427387903L) {
                        return product
                    }
                }
            }
            return 4611686018427387903L
        }

        fun getSystemVersion(): String? {
            // Caching only holds for a non-empty result; when both properties are empty, each call
            // repeats the reflection.
            if (TextUtils.isEmpty(systemVersion)) {
                try {
                    val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                    val getMethod = systemPropertiesClass.getMethod("get", String::class.java, String::class.java)
                    // Reads the first system property key and, only if it is empty, the second one
                    // below; a missing SystemProperties class or method is logged and leaves the
                    // cached value unchanged.
                    systemVersion = getMethod.invoke(null, "ro.tranos.version", "") as String?
                    if (TextUtils.isEmpty(systemVersion)) {
                        systemVersion = getMethod.invoke(null, "ro.os_product.version", "") as String?
                    }
                } catch (e: Exception) {
                    TrackLog.log(e.message)
                }
            }
            return systemVersion
        }
        fun getEmojiConsistencySet(): Set<*> {
            try {
                // Looked up reflectively so the call does not fail to link on platforms that lack
                // this class; any failure yields an empty set.
                val method = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", *arrayOfNulls(0))
                val result = method.invoke(null, *arrayOfNulls(0)) ?: return Collections.emptySet<Any>()
                val set = result as MutableSet<*>
                // The whole set is rejected as empty if even one element is not an IntArray, so
                // callers only ever receive int arrays.
                for (item in set) {
                    if (item !is IntArray) {
                        return Collections.emptySet<Any>()
                    }
                }
                return set
            } catch (ignored: Throwable) {
                return Collections.emptySet<Any>()
            }
        }
        fun getSubscriberId(slotId: Int): String? {
            try {
                val phoneMgr = requireAppContext().getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Resolved by reflection to pass a slot index; a permission denial surfaces as an
                // exception, which is logged and produces the empty-string result.
                val getSubscriberIdMethod: Method = phoneMgr.javaClass.getMethod(
                    "getSubscriberId",
                    Integer.TYPE
                )
                val imsi = getSubscriberIdMethod.invoke(phoneMgr, slotId) as String?
                if (!TextUtils.isEmpty(imsi)) {
                    // Only the hash of the subscriber id leaves this method, never the raw value.
                    return Hashing.hash(imsi)
                }
            } catch (e: Exception) {
                TrackLog.log(e.message)
            }

            return ""
        }
        fun getImei(slotId: Int): String? {
            try {
                val phoneMgr = requireAppContext().getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val getImeiMethod: Method = phoneMgr.javaClass.getMethod(
                    "getImei",
                    Integer.TYPE
                )
                var imei = getImeiMethod.invoke(phoneMgr, slotId) as String?
                if (TextUtils.isEmpty(imei)) {
                    imei = phoneMgr.javaClass.getMethod(
                        "getDeviceId",
                        Integer.TYPE
                    ).invoke(phoneMgr, slotId) as String?
                }
                return if (!TextUtils.isEmpty(imei)) Hashing.hash(imei) else ""
            } catch (e: Exception) {
                return ""
            }
        }
        fun getOperatorPrefix(): String {
            val operator = v0_2.e0()
            // Returns the first three characters of the operator value, e.g. "46001" gives "460";
            // values shorter than three characters give an empty string.
            return if (TextUtils.isEmpty(operator) || operator.length < 3) "" else operator.substring(0, 3)
        }
        fun getAndroidId(): String? {
            if (!TextUtils.isEmpty(androidIdHash)) {
                return androidIdHash
            }

            try {
                val androidId = Settings.Secure.getString(requireAppContext().getContentResolver(), "android_id")
                if (!TextUtils.isEmpty(androidId)) {
                    // Trimming removes every character up to and including space, so an id made
                    // only of whitespace or control characters is stored as an empty hash and is
                    // queried again next time.
                    androidIdHash = if (TextUtils.isEmpty(androidId.trim { it <= ' ' })) {
                        ""
                    } else {
                        Hashing.hash(androidId.trim { it <= ' ' })
                    }
                    return androidIdHash
                }
            } catch (e: Exception) {
                TrackLog.log(e.message)
            }
            return ""
        }
        fun getSerialNumber(): String {
            var serial: String? = ""
            try {
                // Any exception, such as a denied permission, is ignored and leaves serial empty
                // so the property fallback runs.
                serial = Build.getSerial()
            } catch (ignored: Exception) {
            }
            try {
                // Both an empty result and the literal "unknown" trigger the ro.serialno lookup.
                if (TextUtils.isEmpty(serial) || "unknown" == serial) {
                    val clazz = Class.forName("android.os.SystemProperties")
                    // The receiver passed to invoke is ignored because SystemProperties.get is
                    // static.
                    serial = clazz.getMethod("get", String::class.java).invoke(clazz, "ro.serialno") as String?
                }
            } catch (e: Exception) {
                TrackLog.log(e.message)
            }

            return if (!TextUtils.isEmpty(serial)) Hashing.hash(serial) else ""
        }
        fun applyEdgeEffectDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            // On API 31 and later the returned value is the distance actually consumed by the
            // effect; older versions apply onPull and report the full delta as consumed.
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectCompatApi31.pullDistance(edgeEffect, deltaDistance, displacement)
            } else {
                EdgeEffectCompat.onPull(edgeEffect, deltaDistance, displacement)
                deltaDistance
            }
        }
        fun getEdgeDistance(edgeEffect: EdgeEffect): Float {
            // Before API 31 there is no stretch distance to read, so the effect always reports
            // zero.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                EdgeEffectCompatApi31.getDistance(edgeEffect)
            } else {
                (0 ).toFloat()
            }
        }
        fun getSysIdFilePath(): String {
            // Builds the path from the external storage root, a separator, the Documents directory
            // name and the hidden file name, which PathUtils.joinPath combines.
            return PathUtils.joinPath(
                StringBuilder().append(Environment.getExternalStorageDirectory().absolutePath).append("/"),
                Environment.DIRECTORY_DOCUMENTS,
                "/.sys_id.dat"
            )
        }
        fun getFileMd5(file: File): String {
            // Directories and missing files give an empty string instead of a digest.
            if (!file.isFile) {
                return ""
            }

            val buffer = ByteArray(1024)
            var len: Int
            try {
                val digest = MessageDigest.getInstance("MD5")
                val input = BufferedInputStream(FileInputStream(file))
                try {
                    while ((input.read(buffer, 0, 1024)).also { len = it } != -1) {
                        digest.update(buffer, 0, len)
                    }
                } finally {
                    // Closed in finally so the stream is released even when a read fails; the
                    // exception is then caught below and an empty string is returned.
                    input.close()
                }
                val bytes = digest.digest()
                if (bytes != null && bytes.isNotEmpty()) {
                    val hexDigits = charArrayOf(
                        '0',
                        '1',
                        '2',
                        '3',
                        '4',
                        '5',
                        '6',
                        '7',
                        '8',
                        '9',
                        'a',
                        'b',
                        'c',
                        'd',
                        'e',
                        'f'
                    )
                    // Two hex characters per digest byte, so an MD5 digest of 16 bytes yields a
                    // 32-character lowercase string.
                    val charArray = CharArray(2 * bytes.size)
                    var i = 0
                    for (b in bytes) {
                        // toInt sign-extends the byte, so the shift is masked with 15 to keep only
                        // the high nibble. Example: byte 0xAB becomes 'a' here and 'b' on the next
                        // line.
                        charArray[i++] = hexDigits[b.toInt() ushr 4 and 15]
                        charArray[i++] = hexDigits[b.toInt() and 15]
                    }
                    return String(charArray)
                }
            } catch (ignored: Exception) {
            }

            return ""
        }
        fun isFragmentGetContextFixDisabled(context: Context): Boolean {
            // The cast makes this fail with ClassCastException when the entry point is not a
            // GeneratedComponent.
            CheckUtils.getEntryPoint(context, DisableFragmentGetContextFix::class.java) as GeneratedComponent
            // reading the field makes sure the class is initialized
            x0_2.d
            val flags = q1_2.k
            // More than one bound value is treated as a configuration error and fails the state
            // check.
            CheckUtils.checkState(flags.i <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
            // With no bound value the method returns true; otherwise the single bound value is
            // read from the iterator and cast to Boolean.
            if (flags.isEmpty()) {
                return true
            }
            return (flags.D_2() as l0_2).next() as Boolean
        }
        fun getProcessName(context: Context): String? {
            // Tries three sources in order: the public API on 28 and later, the hidden
            // ActivityThread method, then a pid match over running processes; null only when all
            // three fail.
            if (Build.VERSION.SDK_INT >= 28) {
                val name = Application.getProcessName()
                if (!TextUtils.isEmpty(name)) {
                    return name
                }
            }
            try {
                val clazz = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application::class.java.getClassLoader()
                )
                val methodName = "currentProcessName"
                val getProcessName = clazz.getDeclaredMethod(methodName)
                // The hidden method is made accessible before invoking; reflection failures are
                // logged and fall through to the next source.
                getProcessName.setAccessible(true)
                val returnVal = getProcessName.invoke(null) as String?
                if (!TextUtils.isEmpty(returnVal)) {
                    return returnVal
                }
            } catch (e: Throwable) {
                TrackLog.log(e.message)
            }

            try {
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val info = am.getRunningAppProcesses()
                if (info != null) {
                    for (aInfo in info) {
                        // Matches on this process's pid, since the list can contain other
                        // processes of the same app.
                        if (aInfo.pid == Process.myPid()) {
                            return aInfo.processName
                        }
                    }
                }
            } catch (e: Exception) {
                TrackLog.log(e.message)
            }

            return null
        }
        fun getInstallerPackageName2(): String? {
            try {
                val packageManager = requireAppContext().getPackageManager()
                // Exceptions are logged and turned into an empty string, but the package manager
                // itself may still return null.
                return packageManager.getInstallerPackageName(requireAppContext().getPackageName())
            } catch (e: Exception) {
                TrackLog.log(e.message)
            }
            return ""
        }
        fun isAtLeastFull(autoSelectFlagKey: AutoSelectFlagKey?): Boolean {
            // A null key is never at least FULL; otherwise levels are compared numerically, so
            // FULL itself passes.
            return if (autoSelectFlagKey != null && autoSelectFlagKey.level() >= AutoSelectFlagKey.FULL.level()) true else false
        }
        fun invariantProjection(type: kotlin.jvm.internal.e0_2): KTypeProjection {
            return KTypeProjection(KVariance.INVARIANT, type)
        }
        /**
         * This helper and the two below build the key the same way, so keys with equal names are
         * interchangeable whichever helper created them.
         */
        fun preferenceKey(name: String): androidx.datastore.preferences.core.d_2 {
            return androidx.datastore.preferences.core.d_2(name)
        }
        fun preferenceKeyOf(name: String): androidx.datastore.preferences.core.d_2 {
            return androidx.datastore.preferences.core.d_2(name)
        }
        fun newPreferenceKey(name: String): androidx.datastore.preferences.core.d_2 {
            return androidx.datastore.preferences.core.d_2(name)
        }
        fun scanParentsForHint(info: EditorInfo, connection: InputConnection?, view: TextView) {
            if (connection != null && info.hintText == null) {
                var parent: ViewParent? = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }
        fun refreshIconDrawableState(layout: TextInputLayout, button: CheckableImageButton, list: ColorStateList?) {
            val drawable = button.drawable
            // Only a stateful color list needs resolving against the current states; otherwise the
            // existing tint is left alone.
            if (button.drawable != null && list != null && list.isStateful) {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                val length = layoutState.size
                // The merged state array holds the layout's states followed by the button's.
                // Example: layout [focused] and button [pressed] give [focused, pressed], so a
                // color keyed on either state can match.
                val mergedState = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, mergedState, length, buttonState.size)
                val colorForState = list.getColorForState(mergedState, list.defaultColor)
                val mutated = drawable.mutate()
                // The drawable is mutated first so the single resolved color does not leak into
                // other users of the same drawable resource.
                mutated.setTintList(ColorStateList.valueOf(colorForState))
                button.setImageDrawable(mutated)
            }
        }
        fun setIconClickable(button: CheckableImageButton, listener: View.OnLongClickListener?) {
            val hasOnClickListeners = button.hasOnClickListeners()
            val hasLongClickListener = listener != null
            // The button is focusable when it has either a click or a long-click listener, but
            // clickable and pressable only with click listeners, and accessibility importance
            // follows focusability.
            val focusable = hasOnClickListeners || hasLongClickListener
            button.setFocusable(focusable)
            button.setClickable(hasOnClickListeners)
            button.setPressable(hasOnClickListeners)
            button.setLongClickable(hasLongClickListener)
            button.setImportantForAccessibility(
                if (focusable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
            )
        }
        fun applyIconTint(
            layout: TextInputLayout,
            button: CheckableImageButton,
            list: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            var drawable: Drawable? = button.drawable
            if (drawable != null) {
                val mutated = drawable.mutate()
                drawable = mutated
                // A stateful list is collapsed to one color for the current merged state, while a
                // plain or null list is set directly, and null clears the tint.
                if (list != null && list.isStateful) {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    val length = layoutState.size
                    val mergedState = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, mergedState, length, buttonState.size)
                    mutated.setTintList(ColorStateList.valueOf(list.getColorForState(mergedState, list.defaultColor)))
                } else {
                    mutated.setTintList(list)
                }
                // The tint mode is only touched when one is given, so a null mode keeps the
                // drawable's existing mode.
                if (mode != null) {
                    mutated.setTintMode(mode)
                }
            }
            // The image is reset only when mutate returned a different instance, avoiding a
            // needless reassignment when the drawable was already mutable.
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }
        fun toScaleType(value: Int): ImageView.ScaleType {
            // Value 4 and any value outside 0 to 6 fall through to CENTER.
            return when (value) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }
        @Throws(IOException::class)
        fun copyStream(input: InputStream, output: OutputStream): Long {
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            var total = 0L
            // Reads continue until read returns -1; a zero-length read is written and counted as
            // zero. Neither stream is closed here, which stays the caller's job.
            while (read >= 0) {
                output.write(buffer, 0, read)
                total += read.toLong()
                read = input.read(buffer)
            }
            return total
        }
        fun readAllBytes(input: InputStream): ByteArray {
            // The buffer starts at the larger of 8 KB and the stream's available estimate, which
            // is only a hint and may be zero.
            val output = ByteArrayOutputStream(Math.max(8192, input.available()))
            copyStream(input, output)
            return output.toByteArray()
        }
        fun enumEntriesOf(entries: Array<Enum<*>>): EnumEntriesImpl {
            return EnumEntriesImpl(entries)
        }
        suspend fun <R> performInTransaction(database: RoomDatabase, block: suspend () -> R): R {
            // When the database is open in compatibility mode and already inside a transaction,
            // the block runs inline on the current coroutine.
            if (database.inCompatibilityMode() && database.isOpenInternal && database.inTransaction()) {
                return block()
            }
            // Without this context element, the block also runs directly with no dispatch.
            if (coroutineContext[w0_2.b] == null) {
                return block()
            }
            val transactionBlock: suspend CoroutineScope.() -> R = { block() }
            // Reuses the dispatcher carried by an existing element of this key when present, so
            // nested calls stay on the same transaction thread.
            val transactionContext = (coroutineContext[m1_2.c] as m1_2?)?.b
            if (transactionContext != null) {
                return withContext(transactionContext, transactionBlock)
            }
            return suspendCancellableCoroutine { continuation ->
                try {
                    // Otherwise a transaction executor thread is borrowed; runBlocking holds that
                    // thread until the block finishes and then resumes the caller with its result
                    // or failure.
                    database.transactionExecutor.execute {
                        runBlocking {
                            continuation.resumeWith(runCatching { transactionBlock() })
                        }
                    }
                } catch (e: RejectedExecutionException) {
                    continuation.cancel(
                        IllegalStateException("Unable to acquire a thread to perform the database transaction.", e)
                    )
                }
            }
        }
        fun encodeNullableValue(encoder: Encoder, serializer: SerializationStrategy, value: Any?) {
            // A nullable descriptor lets the serializer handle null itself; for non-null
            // descriptors, null is written as an explicit encodeNull.
            if (serializer.descriptor.isNullable()) {
                encoder.encodeSerializableValue(serializer, value)
                return
            }
            if (value == null) {
                encoder.encodeNull()
                return
            }
            encoder.encodeSerializableValue(serializer, value)
        }
        fun throwInvalidSubtype(baseClass: PolymorphicDescriptor, serializer: Encoder, value: Any) {
            serializer.serializersModule
            val polymorphicClass = baseClass.baseClass

            val actualClass = value::class
            // simpleName is null for anonymous and local classes, so the full class description is
            // used as the name in that case.
            val message = actualClass.simpleName ?: actualClass.toString()

            ErrorThrower.throwSubtypeError(message, polymorphicClass)
        }
        fun throwMissingSubtype(baseClass: PolymorphicDescriptor, deserializer: Decoder, subtype: String?) {
            deserializer.serializersModule
            ErrorThrower.throwSubtypeError(subtype, baseClass.baseClass)
        }
    }

    /**
     * Subclasses implement the operations below; isEnabled is the only member with a default, and
     * that default accepts every candidate.
     */
    abstract fun valuesEqual(dataType: o_2, value1: Any?, value2: Any?): Boolean
    open fun isEnabled(candidate: ToggleState): Boolean {
        return true
    }

    abstract fun isSameNode(dataType: o_2, node1: n_2?, node2: n_2?): Boolean
    abstract fun compareDescriptors(dataType: o_2, descriptor1: d_2?, descriptor2: d_2?): Boolean
    abstract fun assignThread(descriptor: n_2?, listener: Thread?)

    abstract fun createDescriptorFor(dataType: o_2): d_2
    abstract fun createNamedDescriptor(dataType: o_2): n_2

    abstract fun linkNodes(previousNode: n_2?, nextNode: n_2?)
    abstract fun setDefaultName(boundListener: String?)
    abstract fun findAccessorMethod(field: Field?, fieldType: Class<*>?): Method?
    abstract fun findConstructor(type: Class<*>?): Constructor<*>?
    abstract fun isAnnotated(dataType: Class<*>?): Boolean
    abstract fun getFieldNames(dataType: Class<*>?): Array<String?>?
    abstract fun setEdgeEffectSize(edgeEffect: EdgeHolder, deltaDistance: Float, displacement: Float)
}
