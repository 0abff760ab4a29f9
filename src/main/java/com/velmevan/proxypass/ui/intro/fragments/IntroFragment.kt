/*
 * Intro screen with links to the privacy and terms pages and a continue button that hands control
 * to IntroActivity.openNextScreen, which from here navigates to the first-load screen.
 */
package com.velmevan.proxypass.ui.intro.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentIntroBinding
import com.velmevan.proxypass.ui.base.BaseFragment
import com.velmevan.proxypass.ui.intro.IntroActivity

class IntroFragment : BaseFragment<IntroActivity, FragmentIntroBinding, Void>(IntroBindingInflater, Void::class.java) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.privacyInnerLayout.setOnClickListener { openPrivacy() }
        binding.termsInnerLayout.setOnClickListener { openTerms() }
        binding.continueToApp.setOnClickListener { acceptTerms() }
        // Posted so focus is requested after the current layout pass rather than during view
        // creation.
        binding.root.post { binding.continueToApp.requestFocus() }
    }

    private fun openPrivacy() {
        findNavController().navigate(R.id.action_intro_to_privacy)
    }

    private fun openTerms() {
        findNavController().navigate(R.id.action_intro_to_terms)
    }

    /**
     * Does nothing when the host is not an IntroActivity, for instance once detached.
     */
    private fun acceptTerms() {
        if (activity is IntroActivity) {
            (activity as IntroActivity).openNextScreen()
        }
    }
}
