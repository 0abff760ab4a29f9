/*
 * Shows a bundled HTML asset, chosen by the fileName navigation argument, in a WebView after
 * filling in the app and developer placeholders. A back button appears only when the host is
 * IntroActivity.
 */
package com.velmevan.proxypass.ui.common.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentDisplayBinding
import com.velmevan.proxypass.ui.base.BaseActivity
import com.velmevan.proxypass.ui.base.BaseFragment
import com.velmevan.proxypass.ui.intro.IntroActivity
import com.velmevan.proxypass.helpers.visible as show
import navargs.DisplayFragmentArgs

class DisplayFragment<A : BaseActivity<*, *>> :
    BaseFragment<A, FragmentDisplayBinding, Void>(FragmentDisplayBinding::inflate, Void::class.java) {
    private val args by navArgs<DisplayFragmentArgs>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hostActivity is IntroActivity) {
            binding.back.show()
            binding.back.setOnClickListener { findNavController().navigateUp() }
        }
        // Reads assets/html/<fileName>.html whole; a missing asset makes open throw, and each
        // replace swaps every occurrence of its placeholder.
        val webContent = requireActivity().assets.open("html/${args.fileName}.html")
            .bufferedReader()
            .use { it.readText() }
            .replace("{app_name}", getString(R.string.app_name))
            .replace("{developer_name}", getString(R.string.developer_name))
            .replace("{developer_email}", getString(R.string.developer_email))
        // With a null base URL, WebView uses about:blank, so relative links in the page have no
        // real origin to resolve against.
        binding.webView.loadDataWithBaseURL(null, webContent, "text/html; charset=utf-8", "UTF-8", null)
    }
}
