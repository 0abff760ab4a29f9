/*
 * Gives the same delegation as ServersBindingInflater: a function object that returns
 * FragmentServersBinding.inflate for the inflater.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.view.LayoutInflater
import com.velmevan.proxypass.databinding.FragmentServersBinding

object ServersLayoutInflater : (LayoutInflater) -> FragmentServersBinding {
	override fun invoke(p1: LayoutInflater): FragmentServersBinding {
		return FragmentServersBinding.inflate(p1)
	}
}
