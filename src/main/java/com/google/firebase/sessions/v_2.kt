/*
 * Lists the app's running processes through ActivityManager and finds the one for the calling
 * process. a keeps only processes sharing the app's uid and maps each to an i0_2 of name, pid,
 * importance and a default-process flag. b scans that list for the current pid. If the pid is
 * absent, b builds a record from the best process name the platform offers.
 */
package com.google.firebase.sessions

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.android.gms.common.util.ProcessUtils

object v_2 {
    @JvmField
    val a: w_2 = w_2(0)
    @JvmField
    val b: w_2 = w_2(1)

    @JvmStatic
    fun b(context: Context): i0_2 {
        val myPid: Int = Process.myPid()
        var current: i0_2? = null

        for (info in a(context)) {
            if (info.b == myPid) {
                current = info
                break
            }
        }

        if (current == null) {
            // Above API 33 Process.myProcessName is used. On 28 and later
            // Application.getProcessName is tried first, then ProcessUtils. An empty string is the
            // last resort.
            val processName: String = if (Build.VERSION.SDK_INT > 33) {
                Process.myProcessName()
            } else {
                (if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else null)
                    ?: (ProcessUtils.getMyProcessName() ?: "")
            }
            // A synthesized record uses importance 0 and false for the default-process flag.
            return i0_2(processName, myPid, 0, false)
        }

        return current
    }

    @JvmStatic
    fun a(context: Context): ArrayList<i0_2> {
        val uid: Int = context.applicationInfo.uid
        val processName: String = context.applicationInfo.processName
        // A missing or non-ActivityManager service yields an empty list, so b then takes the
        // fallback path.
        val manager: ActivityManager? = context.getSystemService("activity") as? ActivityManager
        val runningAppProcesses = manager?.runningAppProcesses ?: emptyList()

        val processes = th.l.n0(runningAppProcesses)
        val sameUid = ArrayList<ActivityManager.RunningAppProcessInfo>()

        for (process in processes) {
            val info = process as ActivityManager.RunningAppProcessInfo
            if (info.uid == uid) {
                sameUid.add(info)
            }
        }

        val result = ArrayList<i0_2>(sameUid.size)

        for (info in sameUid) {
            result.add(
                i0_2(
                    info.processName,
                    info.pid,
                    info.importance,
                    info.processName == processName
                )
            )
        }

        return result
    }
}
