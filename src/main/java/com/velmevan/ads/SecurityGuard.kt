/*
 * Detects a rooted device, an emulator, an attached debugger and an unexpected signing
 * certificate, and ends the process when any of them is found. check runs the work on the IO
 * dispatcher and gathers threat labels through getSecurityThreats. It stores whether that list was
 * empty in a volatile flag, which isEnvironmentVerified reads. It then switches to the main
 * dispatcher to log the result and, when threats exist, shows a non-cancelable dialog whose button
 * calls forceCloseApp. Until a check finishes, the flag reads false.
 */
package com.velmevan.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Debug
import android.util.Log

import androidx.appcompat.app.AlertDialog

import com.scottyab.rootbeer.RootBeer
import com.scottyab.rootbeer.RootBeerConst
import com.scottyab.rootbeer.RootBeerNative
import com.scottyab.rootbeer.util.QLog

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.NoSuchElementException
import java.util.Scanner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.system.exitProcess

object SecurityGuard {

    private const val TAG = "SecurityGuard"

    /** What the last check found: true only when it ran and found no threat. */
    @Volatile
    private var environmentVerified = false

    /**
     * Returns false before any check has completed, and also after a check that found threats.
     */
    fun isEnvironmentVerified(): Boolean = environmentVerified

    /**
     * Memeriksa berbagai ancaman keamanan di lingkungan eksekusi aplikasi.
     * Operasi ini berjalan di luar Main Thread untuk menghindari pemblokiran UI.
     */
    fun check(context: Context) {
        // Each call builds a new scope and keeps no job, so two calls run two independent checks,
        // and whichever finishes last sets the flag.
        CoroutineScope(Dispatchers.IO).launch {
            val threats = getSecurityThreats(context)
            // This is set before switching to Main, so the flag is already updated when the dialog
            // appears.
            environmentVerified = threats.isEmpty()

            withContext(Dispatchers.Main) {
                if (threats.isEmpty()) {
                    Log.i(TAG, "Environment is secure. App can continue.")
                } else {
                    val reason = threats.joinToString(separator = ", ")
                    Log.e(TAG, "Security threat detected! Reason: $reason. Terminating app.")
                    // For example, a rooted emulator gives the reason "Rooted Device, Emulator".
                    showTerminationDialog(AdsManager.getCurrentActivity(), reason)
                }
            }
        }
    }

    /**
     * Mengumpulkan daftar ancaman keamanan yang terdeteksi.
     */
    private fun getSecurityThreats(context: Context): List<String> {
        // Every check runs even after an earlier one found a threat, so the reason lists all
        // findings in this fixed order.
        val threats = mutableListOf<String>()
        if (isDeviceRooted(context)) threats.add("Rooted Device")
        if (isEmulator()) threats.add("Emulator")
        if (isDebuggerAttached()) threats.add("Debugger Attached")
        if (!isSignatureValid(context)) threats.add("App Tampering / Modified")
        return threats
    }

    /**
     * Mendeteksi apakah debugger terhubung ke aplikasi.
     */
    private fun isDebuggerAttached(): Boolean {
        return Debug.isDebuggerConnected()
    }

    /**
     * Memeriksa apakah perangkat sudah di-root dengan beberapa metode.
     */
    private fun isDeviceRooted(context: Context): Boolean {
        // The method returns at the first positive signal, so later steps, including the spawned
        // processes, run only when everything before them found nothing.
        val rootDetector = RootBeer(context)

        // Installed packages from the library's package lists
        if (rootDetector.detectRootManagementApps()) return true
        if (rootDetector.detectPotentiallyDangerousApps()) return true
        if (rootDetector.checkForBinary("su")) return true

        // System properties with values that indicate an insecure build
        val dangerousProps = hashMapOf("ro.debuggable" to "1", "ro.secure" to "0")
        var propsProcess: Process? = null
        val props: Array<String>? = try {
            propsProcess = Runtime.getRuntime().exec("getprop")
            propsProcess.inputStream?.let {
                // The "\\A" delimiter makes next() return the whole output as one token, which is
                // then split into lines with trailing empty lines dropped. On empty output, next()
                // throws NoSuchElementException, which is caught below and treated as no data.
                Scanner(it).use { scanner -> scanner.useDelimiter("\\A").next().split("\n").dropLastWhile { line -> line.isEmpty() }.toTypedArray() }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
            null
        } finally {
            // Running in finally ends the child process on both success and failure.
            propsProcess?.destroy()
        }
        var dangerousPropFound = false
        if (props != null) {
            for (line in props) {
                for (key in dangerousProps.keys) {
                    // getprop prints lines such as "[ro.secure]: [0]". A line counts only when it
                    // contains both the key and the bracketed bad value, for example
                    // "[ro.debuggable]: [1]".
                    if (line.contains(key)) {
                        val badValue = "[" + dangerousProps[key] + "]"
                        if (line.contains(badValue)) {
                            QLog.v("$key = $badValue detected!")
                            dangerousPropFound = true
                        }
                    }
                }
            }
        }
        if (dangerousPropFound) return true

        // System paths that are mounted read-write
        var mountProcess: Process? = null
        val mounts: Array<String>? = try {
            mountProcess = Runtime.getRuntime().exec("mount")
            mountProcess.inputStream?.let {
                Scanner(it).use { scanner -> scanner.useDelimiter("\\A").next().split("\n").dropLastWhile { line -> line.isEmpty() }.toTypedArray() }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
            null
        } finally {
            mountProcess?.destroy()
        }
        var rwPathFound = false
        if (mounts != null) {
            for (line in mounts) {
                // The line is split on single spaces, with field 2 taken as the mount point and
                // field 5 as the options. For example, "dev on /system type ext4 (rw,seclabel)"
                // gives "/system" and "(rw,seclabel)", which becomes "rw" and "seclabel" once the
                // parentheses are stripped.
                val parts = line.split(" ").dropLastWhile { it.isEmpty() }
                if (parts.size < 6) {
                    QLog.e("Error formatting mount line: $line")
                } else {
                    val mountPoint = parts[2]
                    var mountOptions = parts[5]
                    for (path in RootBeerConst.pathsThatShouldNotBeWritable) {
                        if (mountPoint.equals(path, ignoreCase = true)) {
                            mountOptions = mountOptions.replace("(", "").replace(")", "")
                            for (option in mountOptions.split(",")) {
                                if (option.equals("rw", ignoreCase = true)) {
                                    QLog.v("$path path is mounted with rw permissions! $line")
                                    rwPathFound = true
                                    // This break leaves only the option loop, so the remaining
                                    // listed paths are still compared.
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
        if (rwPathFound) return true

        // Build.TAGS can be null, and the comparison with true treats null as no match.
        if (Build.TAGS?.contains("test-keys") == true) return true

        // "which su" prints a path when the su binary is on the PATH
        var process: Process? = null
        val suExists = try {
            process = Runtime.getRuntime().exec(arrayOf("which", "su"))
            // Any output line from which means su was found, while empty output reads as null.
            // Because Throwable is caught, any failure to run the command counts as not found.
            BufferedReader(InputStreamReader(process.inputStream)).readLine() != null
        } catch (t: Throwable) {
            false
        } finally {
            process?.destroy()
        }
        if (suExists) return true

        // If the native library did not load, the native step counts as no root instead of failing
        // the check.
        val nativeRootFound = if (!RootBeerNative().wasNativeLibraryLoaded()) {
            QLog.e("We could not load the native library to test for root")
            false
        } else {
            val paths = RootBeerConst.getPaths()
            // This holds one entry per path from getPaths, each with "su" appended. A count above
            // zero from checkForRoot means root.
            val suPaths = Array(paths.size) { paths[it] + "su" }
            val rootBeerNative = RootBeerNative()
            try {
                rootBeerNative.setLogDebugMessages(true)
                rootBeerNative.checkForRoot(suPaths) > 0
            } catch (e: UnsatisfiedLinkError) {
                false
            }
        }

        // Because || short-circuits, the magisk binary is looked up only when the native step
        // found nothing.
        return nativeRootFound || rootDetector.checkForBinary("magisk")
    }

    /**
     * Mendeteksi apakah aplikasi berjalan di emulator.
     */
    private fun isEmulator(): Boolean {
        // A single match marks an emulator, except that BRAND and DEVICE must both start with
        // "generic" to count.
        return Build.FINGERPRINT.startsWith("generic") ||
               Build.FINGERPRINT.startsWith("unknown") ||
               Build.MODEL.contains("google_sdk") ||
               Build.MODEL.contains("Emulator") ||
               Build.MODEL.contains("Android SDK built for x86") ||
               Build.MANUFACTURER.contains("Genymotion") ||
               (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
               "google_sdk" == Build.PRODUCT
    }

    /**
     * Memvalidasi signature APK terhadap signature yang diharapkan.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private fun isSignatureValid(context: Context): Boolean {
        // When VALID_SIGNATURES holds exactly one entry containing "YOUR_", no package lookup
        // happens and the result is false, so check reports tampering.
        if (AdsConfig.VALID_SIGNATURES.size == 1 && AdsConfig.VALID_SIGNATURES.last().contains("YOUR_")) {
            Log.e(TAG, "SECURITY ALERT: AdsConfig.VALID_SIGNATURES set is not configured. App signature check will fail.")
            return false
        }

        try {
            // From API 28 (P) the code requests GET_SIGNING_CERTIFICATES and reads signingInfo.
            // Older releases use GET_SIGNATURES and the signatures array.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            }

            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                packageInfo.signatures
            }

            // Only the first signer is hashed. A null or empty array gives null, and the method
            // then returns false.
            val currentSignature = signatures?.firstOrNull()
            val currentSignatureSha256 = currentSignature?.let {
                val md = MessageDigest.getInstance("SHA-256")
                md.update(it.toByteArray())
                // Each byte becomes two uppercase hex digits, giving 64 characters with no
                // separators. VALID_SIGNATURES entries therefore have to be in that exact form to
                // pass the contains test.
                md.digest().joinToString("") { byte -> "%02X".format(byte) }
            }

            if (currentSignatureSha256 != null) {
                Log.d(TAG, "Current App Signature SHA-256: $currentSignatureSha256")
                return AdsConfig.VALID_SIGNATURES.contains(currentSignatureSha256)
            }
            return false
        } catch (e: Exception) {
            Log.e(TAG, "Could not verify app signature. This could be a sign of tampering.", e)
            return false
        }
    }

    /**
     * Menampilkan dialog yang tidak dapat dibatalkan sebelum aplikasi ditutup paksa.
     */
    private fun showTerminationDialog(activity: Activity?, reason: String) {
        // With no usable Activity, the process exits at once and no dialog is shown.
        if (activity == null || activity.isFinishing) {
            Log.e(TAG, "Cannot show dialog without an Activity context. Forcing app to close immediately.")
            forceCloseApp(null)
            return
        }

        // Because setCancelable is false, neither back nor an outside touch can dismiss the
        // dialog, and only Exit leads on to closing.
        AlertDialog.Builder(activity)
            .setTitle("Security Alert")
            .setMessage("For security reasons, you cannot Used our App on your device.\n\nReason: $reason")
            .setCancelable(false)
            .setNeutralButton("Exit") { dialog, _ ->
                dialog.dismiss()
                forceCloseApp(activity)
            }
            .show()
    }

    /**
     * Menutup aplikasi secara paksa.
     */
    private fun forceCloseApp(activity: Activity?) {
        activity?.finishAffinity() // Close the activity stack if provided.
        // exitProcess ends the process with status 0 after the activity stack is finished, and no
        // code after it runs.
        exitProcess(0)
    }
}
