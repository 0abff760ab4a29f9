/*
 * Shows a long toast with the persistent_notif_disabled string from the given context.
 */
package com.velmevan.proxypass.services

import android.content.Context
import android.widget.Toast
import com.velmevan.proxypass.R

suspend fun persistentNotifDisabled(context: Context) {
    Toast.makeText(context, context.getString(R.string.persistent_notif_disabled), Toast.LENGTH_LONG).show()
}
