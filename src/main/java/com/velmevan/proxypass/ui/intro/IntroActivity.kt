package com.velmevan.proxypass.ui.intro

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.NavHostFragment
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.ActivityIntroBinding
import com.velmevan.proxypass.helpers.visible as show
import com.velmevan.proxypass.ui.intro.fragments.FirstLoadFragment
import com.velmevan.proxypass.ui.main.MainActivity

class IntroActivity : Hilt_IntroActivity<ActivityIntroBinding, ViewModel>() {
    override val contentView: View get() {
        // Assumes the binding is an ActivityIntroBinding; any other type throws
        // ClassCastException.
        return (binding as ActivityIntroBinding).root
    }

    /**
     * From the intro, continue opens the first load. Once the first load has the servers, it shows
     * that they are loaded and the main screen opens in place of the intro.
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
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("from_into_activity", true)
        startActivity(intent)
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return to it.
        finish()
    }
}
