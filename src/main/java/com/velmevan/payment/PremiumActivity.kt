/*
 * Screen that sells premium access through VelmevanBilling: it loads product prices, writes them
 * onto one button per plan and shows or hides those buttons according to the user's purchase
 * state. On creation it shows loading labels, then fetches prices, retrying while the billing
 * price map comes back empty. Once prices arrive, each button is labelled, with a savings
 * percentage derived from the monthly price, and checkPremiumStatusAndUI picks which buttons
 * remain visible. Billing callbacks, onResume, onNewIntent and onActivityResult all reach that
 * same method through runOnUiThread, so the screen is redrawn from the stored premium and lifetime
 * flags after every change.
 */
package com.velmevan.payment

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.ActivityPremiumBinding

class PremiumActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPremiumBinding
    /**
     * Set by handlePurchase to ignore further purchase taps, and cleared 3000 ms later by a
     * delayed post on the root view rather than by any billing result.
     */
    private var isProcessing = false

    // Flags enabling each purchase option
    private val ENABLE_LIFETIME = false
    private val ENABLE_1_YEAR = true
    private val ENABLE_6_MONTHS = true
    private val ENABLE_3_MONTHS = true
    private val ENABLE_1_MONTH = true
    private val ENABLE_1_WEEK = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        binding = ActivityPremiumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val appName = getString(R.string.app_name)
        binding.txtTitle.text = getString(R.string.premium_title, appName)

        // Billing is initialized before the price fetch and the click handlers below, all of which
        // call into VelmevanBilling.
        VelmevanBilling.initialize(this)

        // Edge-to-edge drawing puts content behind the system bars, so the root view is padded by
        // the bar insets; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.premium_activity)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Buttons show the loading text until a fetch fills the price map; if every retry comes
        // back empty, they keep it.
        setLoadingState()
        fetchWithRetry(3)

        binding.btnLifetime.setOnClickListener { handlePurchase("ui_lifetime") }
        binding.btn1year.setOnClickListener { handlePurchase("ui_12months") }
        binding.btn6month.setOnClickListener { handlePurchase("ui_6months") }
        binding.btn3month.setOnClickListener { handlePurchase("ui_3months") }
        binding.btn1month.setOnClickListener { handlePurchase("ui_1month") }
        binding.btn1week.setOnClickListener { handlePurchase("ui_1week") }

        binding.btnRestore.setOnClickListener {
            Toast.makeText(this, getString(R.string.toast_restore_in_progress), Toast.LENGTH_SHORT).show()
            VelmevanBilling.queryActivePurchases(this) {
                runOnUiThread { checkPremiumStatusAndUI() }
            }
        }

        binding.btnManageSub.setOnClickListener {
            VelmevanBilling.openManageSubscription(this)
        }

        // The launching intent is handed to billing only on a fresh creation, so recreating the
        // activity does not process it again; later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            VelmevanBilling.proceedIntent(intent)
        }

        binding.btnClose.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Purchases are queried on every resume so the visible buttons match the current
        // entitlement whenever the screen returns to the foreground.
        VelmevanBilling.queryActivePurchases(this) {
            runOnUiThread { checkPremiumStatusAndUI() }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        VelmevanBilling.proceedIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Billing receives the request code and data; the UI is refreshed only through the
        // callback, which is switched to the main thread because views may not be touched from a
        // background thread.
        VelmevanBilling.handleActivityResult(this, requestCode, data) {
            runOnUiThread { checkPremiumStatusAndUI() }
        }
    }

    /**
     * With retries = 3 from onCreate there are at most four fetches, each 3000 ms after the
     * previous empty result; the attempt at zero retries that still finds an empty map stops
     * silently.
     */
    private fun fetchWithRetry(retries: Int) {
        val subIds = mutableListOf<String>()
        if (ENABLE_1_WEEK) subIds.add("ui_1week")
        if (ENABLE_1_MONTH) subIds.add("ui_1month")
        if (ENABLE_3_MONTHS) subIds.add("ui_3months")
        if (ENABLE_6_MONTHS) subIds.add("ui_6months")
        if (ENABLE_1_YEAR) subIds.add("ui_12months")

        // Lifetime is a one-time in-app product fetched separately from subscriptions; with
        // ENABLE_LIFETIME false this list is empty.
        val iapIds = mutableListOf<String>()
        if (ENABLE_LIFETIME) iapIds.add("ui_lifetime")

        VelmevanBilling.fetchProductPrices(subIds, iapIds) {
            runOnUiThread {
                // Any entry in the map counts as success, even if some requested ids are missing;
                // missing prices are shown as "..." later.
                if (VelmevanBilling.productDetailsMap.isNotEmpty()) {
                    updateButtonsWithPrices()
                    checkPremiumStatusAndUI()
                    Log.d("PremiumActivity", "Dynamic price fetch successful")
                } else if (retries > 0) {
                    Log.w("PremiumActivity", "Map empty, retrying in 3s... Attempts left: $retries")
                    binding.root.postDelayed({ fetchWithRetry(retries - 1) }, 3000)
                }
            }
        }
    }

    private fun handlePurchase(id: String) {
        // Taps within the 3000 ms window after a launch return at once, so a double tap does not
        // start two purchase flows.
        if (isProcessing) return
        isProcessing = true

        val hasAnyPremium = VelmevanBilling.isPremium(this)
        val hasLifetime = VelmevanBilling.isLifetime(this)

        // Buying lifetime while another premium plan is active only shows a warning; the purchase
        // is still launched.
        if (id == "ui_lifetime" && hasAnyPremium && !hasLifetime) {
            Toast.makeText(this, getString(R.string.toast_upgrade_warning_must_cancel), Toast.LENGTH_LONG).show()
        }

        VelmevanBilling.launchPurchase(this, id)
        binding.root.postDelayed({ isProcessing = false }, 3000)
    }


    private fun checkPremiumStatusAndUI() {
        val isPremium = VelmevanBilling.isPremium(this)
        val isLifetime = VelmevanBilling.isLifetime(this)
        val prices = VelmevanBilling.productDetailsMap

        when {
            // Lifetime is tested before isPremium, so it wins when both flags are true and every
            // buy button is hidden.
            isLifetime -> {
                setBuyButtonsVisibility(showLifetime = false, showOthers = false)
                binding.btnManageSub.visibility = View.VISIBLE
                binding.txtDesc.text = getString(R.string.premium_desc_active_plan)
            }
            isPremium -> {
                if (ENABLE_LIFETIME) {
                    setBuyButtonsVisibility(showLifetime = true, showOthers = false)
                    val lifeStr = prices["ui_lifetime"] ?: "..."
                    applyHtmlText(binding.btnLifetime, getString(R.string.btn_upgrade_to_lifetime, lifeStr))
                    binding.txtDesc.text = getString(R.string.premium_desc_upgrade_plan)
                } else {
                    setBuyButtonsVisibility(showLifetime = false, showOthers = false)
                    binding.txtDesc.text = getString(R.string.premium_desc_active_plan)
                }
                binding.btnManageSub.visibility = View.VISIBLE
            }
            else -> {
                setBuyButtonsVisibility(showLifetime = ENABLE_LIFETIME, showOthers = true)
                binding.btnManageSub.visibility = View.GONE
                binding.txtDesc.text = getString(R.string.premium_desc)
            }
        }
    }

    private fun setBuyButtonsVisibility(showLifetime: Boolean, showOthers: Boolean) {
        // The show arguments are combined with the feature flags, so callers cannot reveal a
        // disabled option.
        val lifetimeEnabled = showLifetime && ENABLE_LIFETIME
        val othersEnabled = showOthers && ENABLE_1_YEAR

        binding.btnLifetime.visibility = if (lifetimeEnabled) View.VISIBLE else View.GONE

        // Each subscription button is shown only when showOthers is set and its flag is enabled
        binding.btn1year.visibility = if (othersEnabled) View.VISIBLE else View.GONE
        binding.btn6month.visibility = if (showOthers && ENABLE_6_MONTHS) View.VISIBLE else View.GONE
        binding.btn3month.visibility = if (showOthers && ENABLE_3_MONTHS) View.VISIBLE else View.GONE
        binding.btn1month.visibility = if (showOthers && ENABLE_1_MONTH) View.VISIBLE else View.GONE
        binding.btn1week.visibility = if (showOthers && ENABLE_1_WEEK) View.VISIBLE else View.GONE

        // Smaller top margin for the yearly button when the lifetime button is shown above it
        val params = binding.btn1year.layoutParams as LinearLayout.LayoutParams
        // Margins are converted from dp to pixels; at a density of 2.0 this gives 24 px when
        // lifetime sits above the yearly button and 48 px otherwise.
        params.topMargin = if (lifetimeEnabled && othersEnabled) (12 * resources.displayMetrics.density).toInt() else (24 * resources.displayMetrics.density).toInt()
        binding.btn1year.layoutParams = params

        // True when subscriptions are shown and at least one of them is enabled
        val isRestoreVisible = showOthers && (ENABLE_1_YEAR || ENABLE_6_MONTHS || ENABLE_3_MONTHS || ENABLE_1_MONTH || ENABLE_1_WEEK)

        // Restore options are shown alongside any visible purchase option
        val shouldBeVisible = lifetimeEnabled || isRestoreVisible

        binding.tvRestoreInfo.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
        binding.btnRestore.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
    }

    private fun setLoadingState() {
        val loading = getString(R.string.loading_price)
        binding.btnLifetime.text = loading
        binding.btn1year.text = loading
        binding.btn6month.text = loading
        binding.btn3month.text = loading
        binding.btn1month.text = loading
        binding.btn1week.text = loading
    }

    private fun updateButtonsWithPrices() {
        val prices = VelmevanBilling.productDetailsMap
        // The monthly price is the baseline for all discount percentages; when it is missing or
        // unparsable this is 0.0 and no discounts are shown.
        val monthlyPriceNum = extractPrice(prices["ui_1month"])

        if (ENABLE_LIFETIME) setBasicText(binding.btnLifetime, R.string.btn_lifetime, prices["ui_lifetime"])
        if (ENABLE_1_YEAR) setDiscountText(monthlyPriceNum, binding.btn1year, R.string.btn_1year, prices["ui_12months"], 12)
        if (ENABLE_6_MONTHS) setDiscountText(monthlyPriceNum, binding.btn6month, R.string.btn_6month, prices["ui_6months"], 6)
        if (ENABLE_3_MONTHS) setDiscountText(monthlyPriceNum, binding.btn3month, R.string.btn_3month, prices["ui_3months"], 3)
        if (ENABLE_1_MONTH) setBasicText(binding.btn1month, R.string.btn_1month, prices["ui_1month"])
        if (ENABLE_1_WEEK) setBasicText(binding.btn1week, R.string.btn_1week, prices["ui_1week"])

        // Visibility is recomputed after the labels change, so owned plans stay hidden.
        checkPremiumStatusAndUI()
    }

    private fun setBasicText(button: MaterialButton, resId: Int, price: String?) {
        try {
            // A null price is shown as "..."; a formatting failure is only logged, and the button
            // keeps its previous text.
            val template = getString(resId, price ?: "...")
            applyHtmlText(button, template)
        } catch (e: Exception) {
            Log.e("PremiumActivity", "Error", e)
        }
    }

    private fun applyHtmlText(button: MaterialButton, text: String) {
        // Multi-line strings become a bold first line with the remaining lines in small text
        // joined by line breaks; single-line text is set as-is without HTML.
        val parts = text.split("\n")
        if (parts.size >= 2) {
            val title = parts[0]
            val desc = parts.drop(1).joinToString("<br/>")
            button.text = Html.fromHtml("<b>$title</b><br/><small>$desc</small>", Html.FROM_HTML_MODE_LEGACY)
        } else {
            button.text = text
        }
    }

    private fun setDiscountText(monthlyCost: Double, button: MaterialButton, resId: Int, price: String?, months: Int) {
        try {
            val safePrice = price ?: "..."
            // A non-positive monthly baseline skips the calculation and forces a discount of 0.
            val discountPercent = if (monthlyCost > 0) {
                getDiscountPercent(price, months, monthlyCost)
            } else {
                0
            }

            val template = try {
                // If formatting with the percent argument throws, the string is formatted again
                // with 0 as the percent.
                getString(resId, safePrice, discountPercent)
            } catch (_: Exception) {
                val fallbackTemplate = getString(resId, safePrice, 0)
                fallbackTemplate
            }

            val finalText = if (discountPercent > 0) {
                template
            } else {
                // The pattern is an alternation that strips either "• Save 0% " or "Save 0% 🔥"
                // plus its newline, so a zero saving is not advertised.
                template.replace("• Save 0% |Save 0% 🔥\n".toRegex(), "")
            }

            applyHtmlText(button, finalText)
        } catch (e: Exception) {
            Log.e("PremiumActivity", "Error", e)
        }
    }

    private fun extractPrice(priceString: String?): Double {
        if (priceString.isNullOrEmpty()) return 0.0
        // Everything except digits, dots and commas is dropped, so currency symbols and spaces
        // vanish before parsing.
        var cleanValue = priceString.replace(Regex("[^\\d.,]"), "")
        val lastComma = cleanValue.indexOf(',')
        val lastDot = cleanValue.indexOf('.')
        return try {
            when {
                // The first comma and first dot are compared: "1.234,56" has its comma after the
                // dot, so dots are removed and the comma becomes the decimal point, giving
                // 1234.56; "$1,234.56" takes the other branch, which drops commas and gives
                // 1234.56. With neither character, both indexes are -1 and "12" parses as 12.0.
                lastComma > lastDot -> cleanValue.replace(".", "").replace(",", ".").toDouble()
                else -> cleanValue.replace(",", "").toDouble()
            }
        } catch (e: Exception) { 0.0 }
    }

    /**
     * The plan total is divided by its months and compared with the monthly price: 60.00 for 12
     * months averages 5.00 against a 10.00 monthly price, giving 50; any fraction is truncated
     * toward zero.
     */
    private fun getDiscountPercent(totalPriceString: String?, months: Int, baseMonthlyPrice: Double): Int {
        val totalCost = extractPrice(totalPriceString)
        if (totalCost <= 0.0 || baseMonthlyPrice <= 0.0 || months <= 0) return 0
        val avgMonthlyCost = totalCost / months

        // A plan that costs the same as monthly, or more, reports 0 rather than a negative
        // discount.
        if (avgMonthlyCost >= baseMonthlyPrice) return 0
        val discount = ((baseMonthlyPrice - avgMonthlyCost) / baseMonthlyPrice) * 100
        return discount.toInt()
    }
}
