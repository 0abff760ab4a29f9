/*
 * Runs the ad privacy flow and keeps its answers both in memory and in SharedPreferences, using -1
 * for unknown. initialize loads stored answers at startup. handleUserConsentFlow shows an age
 * gate, then a GDPR or CCPA dialog chosen by device country, and each path that ends the flow
 * stores answers through saveConsent and calls AdsManager.launchBackgroundWork.
 * applyPrivacySettings and canStartDataCollectingSdks read the same fields.
 */
package com.velmevan.ads

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.velmevan.proxypass.R
import com.torvolia.core.api.TUSDK
import java.util.HashMap
import java.util.Locale

internal object AdsConsentManager {

    private const val PREFS_NAME = "ads_manager_prefs"
    /**
     * Set by showDialog; each button handler nulls it before dismissing.
     */
    internal var currentDialog: AlertDialog? = null
    /**
     * Matched against the upper-cased country from getUserCountry; a match gets the GDPR dialog.
     */
    internal val gdprCountryCodes = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "UK", "IS", "LI", "NO"
    )

    /**
     * For GDPR, 1 means accepted and 0 declined; COPPA 1 means underage; CCPA 1 means opted out.
     */
    var gdprConsentStatus: Int = -1
    var coppaStatus: Int = -1
    var ccpaStatus: Int = -1
    var consentStatus: Int = -1
    var consentErrorCode: Int = -1

    /**
     * The age tag is "12" only when COPPA is 1, so an unknown COPPA tags "18". GDPR maps accept to
     * upload level 0 and any other known answer to 1, and is skipped while unknown. CCPA is only
     * logged.
     */
    fun applyPrivacySettings(context: Context) {
        val isUserUnderAge = coppaStatus == 1
        val customTagMap = HashMap<String, Any>()
        customTagMap["age"] = if (isUserUnderAge) "12" else "18"
        TUSDK.initCustomMap(customTagMap)

        if (gdprConsentStatus != -1) {
            TUSDK.setGDPRUploadDataLevel(context, if (gdprConsentStatus == 1) 0 else 1)
        }

        if (ccpaStatus != -1) {
            val doNotSellConsent = ccpaStatus == 1
            Log.d("AdsConsentManager", "[CCPA] doNotSell=$doNotSellConsent (handled by TU dashboard)")
        }

        logDebug("Privacy Applied to TopOn → COPPA=$isUserUnderAge, GDPR=$gdprConsentStatus, CCPA=$ccpaStatus")
    }
    /**
     * Unknown answers never block. Example: COPPA 0, GDPR -1, CCPA 0 returns true.
     */
    fun canStartDataCollectingSdks(): Boolean {
        if (coppaStatus == 1) return false
        if (gdprConsentStatus == 0) return false
        if (ccpaStatus == 1) return false
        return true
    }

    fun handleUserConsentFlow(activity: Activity) {
        // The age gate is the first step and every path through it stores COPPA; a finished flow
        // also stores GDPR or CCPA, so an adult with neither still gets the privacy dialog.
        if (coppaStatus != -1 && (gdprConsentStatus != -1 || ccpaStatus != -1)) {
            AdsManager.launchBackgroundWork()
            return
        }
        logDebug("Starting consent flow for a new user.")
        val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A known adult without a privacy answer skips the age gate; any other COPPA value reaches
        // it.
        if (coppaStatus == 0) {
            requestPrivacyConsentIfNeeded(activity, prefs)
            return
        }
        showAgeGateDialog(activity, prefs)
    }

    private fun requestPrivacyConsentIfNeeded(activity: Activity, prefs: SharedPreferences) {
        // Example: SIM country "de" becomes "DE" and shows GDPR; "us" shows CCPA; "br" stores GDPR
        // 1 and CCPA 0 with no dialog.
        val userCountry = getUserCountry(activity)
        val isInEuOrUk = userCountry.uppercase(Locale.ROOT) in gdprCountryCodes
        val isInUs = userCountry.uppercase(Locale.ROOT) == "US"

        if (isInEuOrUk) {
            showGdprConsentDialog(activity, prefs)
        } else if (isInUs) {
            showCcpaConsentDialog(activity, prefs)
        } else {
            saveConsent(prefs, gdprStatus = 1, coppaStatus = this.coppaStatus, ccpaStatus = 0)
            AdsManager.launchBackgroundWork()
        }
    }

    private fun showAgeGateDialog(activity: Activity, prefs: SharedPreferences) {
        // Not cancelable, so leaving needs a button, and each button stores an answer; the privacy
        // dialogs below work the same way.
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.age_gate_title))
            .setMessage(activity.getString(R.string.age_gate_message))
            .setPositiveButton(activity.getString(R.string.age_gate_positive)) { dialog, _ ->
                onAgeGateAdultConfirmed(prefs, activity, dialog)
            }
            .setNegativeButton(activity.getString(R.string.age_gate_negative)) { dialog, _ ->
                onAgeGateUnderageSelected(prefs, dialog)
            }
            .setCancelable(false)
        showDialog(builder, activity)
    }
    internal fun showGdprConsentDialog(activity: Activity, prefs: SharedPreferences) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.gdpr_title))
            .setMessage(activity.getString(R.string.gdpr_message))
            .setPositiveButton(activity.getString(R.string.gdpr_accept)) { dialog, _ ->
                onGdprAcceptClicked(prefs, dialog)
            }
            .setNegativeButton(activity.getString(R.string.gdpr_decline)) { dialog, _ ->
                onGdprDeclineClicked(prefs, dialog)
            }
            .setCancelable(false)
        showDialog(builder, activity)
    }

    internal fun showCcpaConsentDialog(activity: Activity, prefs: SharedPreferences) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.ccpa_title))
            .setMessage(activity.getString(R.string.ccpa_message))
            .setPositiveButton(activity.getString(R.string.ccpa_allow)) { dialog, _ ->
                onCcpaAllowClicked(prefs, dialog)
            }
            .setNegativeButton(activity.getString(R.string.ccpa_opt_out)) { dialog, _ ->
                onCcpaOptOutClicked(prefs, dialog)
            }
            .setCancelable(false)
        showDialog(builder, activity)
    }

    /**
     * Stores COPPA 0 and keeps the other values, then continues to the region check rather than
     * starting background work.
     */
    private fun onAgeGateAdultConfirmed(prefs: SharedPreferences, activity: Activity, dialog: DialogInterface) {
        currentDialog = null
        saveConsent(prefs, gdprConsentStatus, 0, ccpaStatus)
        dialog.dismiss()
        requestPrivacyConsentIfNeeded(activity, prefs)
    }

    private fun onAgeGateUnderageSelected(prefs: SharedPreferences, dialog: DialogInterface) {
        currentDialog = null
        // Every value here blocks, so canStartDataCollectingSdks returns false and later launches
        // skip all dialogs.
        saveConsent(prefs, gdprStatus = 0, coppaStatus = 1, ccpaStatus = 1)
        dialog.dismiss()
        AdsManager.launchBackgroundWork()
    }
    private fun onGdprAcceptClicked(prefs: SharedPreferences, dialog: DialogInterface) {
        currentDialog = null
        saveConsent(prefs, 1, coppaStatus, ccpaStatus)
        AdsManager.launchBackgroundWork()
        dialog.dismiss()
    }
    private fun onGdprDeclineClicked(prefs: SharedPreferences, dialog: DialogInterface) {
        currentDialog = null
        saveConsent(prefs, 0, coppaStatus, ccpaStatus)
        AdsManager.launchBackgroundWork()
        dialog.dismiss()
    }
    private fun onCcpaAllowClicked(prefs: SharedPreferences, dialog: DialogInterface) {
        currentDialog = null
        saveConsent(prefs, gdprConsentStatus, coppaStatus, 0)
        AdsManager.launchBackgroundWork()
        dialog.dismiss()
    }
    private fun onCcpaOptOutClicked(prefs: SharedPreferences, dialog: DialogInterface) {
        currentDialog = null
        saveConsent(prefs, gdprConsentStatus, coppaStatus, 1)
        AdsManager.launchBackgroundWork()
        dialog.dismiss()
    }

    /**
     * An existing dialog is dismissed only while its owner is alive; otherwise it is simply
     * replaced. The owner is recorded so the dialog can later be matched against a destroyed
     * activity.
     */
    private fun showDialog(builder: AlertDialog.Builder, owner: Activity? = null) {
        if (owner == null || owner.isFinishing || owner.isDestroyed) {
            return
        }
        currentDialog?.let { existingDialog ->
            val existingDialogOwner = existingDialog.ownerActivity
            if (existingDialogOwner != null && (!existingDialogOwner.isFinishing && !existingDialogOwner.isDestroyed)) {
                try {
                    existingDialog.dismiss()
                } catch (e: Exception) {
                    Log.w("AdsConsentManager", "Safe dismiss failed: ${e.message}")
                }
            }
        }

        owner.let { activity ->
            if (!activity.isFinishing && !activity.isDestroyed) {
                currentDialog = builder.show().also { it.setOwnerActivity(activity) }
            }
        }
    }

    fun initialize(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The COPPA key marks a finished age gate, since every gate answer writes it. Missing GDPR
        // or CCPA keys load as -1.
        if (prefs.contains("coppa_status")) {
            gdprConsentStatus = prefs.getInt("gdpr_status", -1)
            ccpaStatus = prefs.getInt("ccpa_status", -1)
            coppaStatus = prefs.getInt("coppa_status", -1)
            logDebug("Consent status loaded from SharedPreferences.")
        } else {
            logDebug("Consent not found. Waiting for an Activity to become available.")
        }
    }

    /**
     * Memory takes all three values, but -1 is never written, so a stored key stays as it was.
     * Example: (-1, 0, -1) writes only coppa_status. The coppaStatus parameter hides the property,
     * hence the qualified names.
     */
    internal fun saveConsent(prefs: SharedPreferences, gdprStatus: Int, coppaStatus: Int, ccpaStatus: Int) {
        gdprConsentStatus = gdprStatus
        AdsConsentManager.coppaStatus = coppaStatus
        AdsConsentManager.ccpaStatus = ccpaStatus
        prefs.edit {
            if (gdprStatus != -1) putInt("gdpr_status", gdprStatus)
            if (coppaStatus != -1) putInt("coppa_status", coppaStatus)
            if (ccpaStatus != -1) putInt("ccpa_status", ccpaStatus)
        }
        logDebug("Consent updated: GDPR=$gdprStatus, COPPA=$coppaStatus, CCPA=$ccpaStatus")
    }


    /**
     * Takes the SIM country, then the network country, each only if two characters long. Any error
     * falls back to the locale, and a blank locale gives "us", which leads to the CCPA dialog.
     */
    private fun getUserCountry(context: Context): String {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.simCountryIso?.takeIf { it.length == 2 }?.let { return it }
            tm.networkCountryIso?.takeIf { it.length == 2 }?.let { return it }
        } catch (e: Exception) {
            logDebug("Cannot get country from TelephonyManager: ${e.message}")
        }
        val currentCountry = Locale.getDefault().country
        return currentCountry.takeUnless { it.isNullOrBlank() } ?: "us"
    }

    private fun logDebug(message: String) {}
}
