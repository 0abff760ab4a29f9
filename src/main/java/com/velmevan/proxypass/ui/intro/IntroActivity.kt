package com.velmevan.proxypass.ui.intro

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.NavHostFragment
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.ActivityIntroBinding
import com.velmevan.proxypass.helpers.visible as show
import com.velmevan.proxypass.ui.intro.fragments.FirstLoadFragment

class IntroActivity : Hilt_IntroActivity<ActivityIntroBinding, ViewModel>() {
    override val contentView: View get() {
        // Assumes the binding is an ActivityIntroBinding; any other type throws
        // ClassCastException.
        return (binding as ActivityIntroBinding).root
    }

    /**
     * From the intro, continue opens the first load. Once the first load has the servers, it shows
     * that they are loaded.
     */
    fun openNextScreen() {
        val navHost = supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val firstLoadFragment = navHost.childFragmentManager.primaryNavigationFragment
        if (firstLoadFragment !is FirstLoadFragment) {
            navHost.navController.navigate(R.id.action_first_load)
            return
        }
        firstLoadFragment.binding.loading.visibility = View.INVISIBLE
        firstLoadFragment.binding.log.show()
        firstLoadFragment.binding.log.text = getString(R.string.first_time_load_success)
    }
}
