/*
 * First-load screen: it starts a server load when its view is created and reacts to the view
 * model's events. A non-null event clears a flag on the IO dispatcher and, one second later, asks
 * IntroActivity to open the main screen. A null event shows the error and a retry button that
 * reloads.
 */
package com.velmevan.proxypass.ui.intro.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.viewModelScope
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentFirstLoadBinding
import com.velmevan.proxypass.ui.base.collectLast
import com.velmevan.proxypass.ui.intro.IntroActivity
import com.velmevan.proxypass.ui.intro.vms.IntroViewModel
import com.velmevan.proxypass.helpers.invisible
import com.velmevan.proxypass.helpers.visible as show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirstLoadFragment : Hilt_FirstLoadFragment<IntroActivity, FragmentFirstLoadBinding, IntroViewModel>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadServers()
        // A null list means the servers could not be loaded
        viewModel.eventFlow.collectLast(this) { event ->
            if (event == null) {
                binding.loading.visibility = View.INVISIBLE
                binding.retry.show()
                binding.retry.requestFocus()
                binding.log.text = getString(R.string.load_servers_error)
                return@collectLast
            }
            // Runs in the view model's scope, so it is not cancelled when this view goes away.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.clearFlag()
            }
            // The safe cast skips the call if the fragment is detached during the one-second
            // delay.
            Handler(Looper.getMainLooper()).postDelayed({
                (activity as? IntroActivity)?.openNextScreen()
            }, 1000L)
        }
        binding.retry.setOnClickListener {
            binding.retry.invisible()
            binding.loading.show()
            binding.log.text = ""
            viewModel.loadServers()
        }
    }
}
