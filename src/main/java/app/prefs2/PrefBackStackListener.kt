/*
 * Each back-stack change enables the fragment's back callback b when the list in the child
 * manager's field d is null or empty, and disables it otherwise.
 */
package app.prefs2

import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceHeaderFragmentCompat

class PrefBackStackListener(
    val fragment: PreferenceHeaderFragmentCompat
) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        val fragment = fragment
        val onBackPressedCallback = fragment.b!!
        val fragmentManager = fragment.childFragmentManager
        val backStackList = fragmentManager.d
        val isEmpty = (backStackList?.size ?: 0) == 0
        onBackPressedCallback.setEnabled(isEmpty)
    }

}
