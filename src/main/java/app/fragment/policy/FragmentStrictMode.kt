/*
 * Walks up the fragment's parent chain and then returns the same default policy, built with no
 * options, for any fragment or for null. Violations are logged at debug level only when the
 * fragment manager's logging allows it.
 */
package app.fragment.policy

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.strictmode.FragmentStrictMode.Policy
import androidx.fragment.app.strictmode.Violation

object FragmentStrictMode {
    val defaultPolicy: Policy = Policy.Builder().build()

    fun findPolicy(fragment: Fragment?): Policy {
        var current = fragment
        while (current != null) {
            if (current.isAdded) {
                // The manager is only read; no policy is taken from it.
                current.parentFragmentManager
            }
            current = current.parentFragment
        }
        return defaultPolicy
    }

    fun logViolation(violation: Violation) {
        if (FragmentManager.isLoggingEnabled(Log.DEBUG)) {
            // The violation is passed as the throwable, so its stack trace is logged with the
            // message.
            Log.d("FragmentManager", "StrictMode violation in " + violation.fragment.javaClass.name, violation)
        }
    }
}
