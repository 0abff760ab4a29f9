package com.velmevan.proxypass.ui.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.velmevan.proxypass.helpers.gone
import com.velmevan.proxypass.helpers.visible
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel
import prefs.isPremium
import timber.log.Timber

/**
 * Base fragment: its view is the lazily created binding root. The layout container is shown or
 * hidden from the main view model's flag state, and it contributes menu items while resumed.
 */
abstract class BaseFragment<A : BaseActivity<*, *>, VB : ViewBinding, VM : ViewModel>(
	private val bindingFactory: (LayoutInflater) -> VB,
	private val viewModelClass: Class<VM>
) : Fragment(), MenuProvider {
	
	final override fun onDetach() {
		super.onDetach()
		// Cleared on detach so the fragment holds no reference to its former activity.
		baseActivity = null
	}
	
	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The host must be a BaseActivity; any other host throws ClassCastException here.
		baseActivity = context as BaseActivity<*, *>
	}
	
	/**
	 * Override this to return the [FrameLayout] whose visibility and content are
	 * managed automatically from the main view model's flag state.
	 *
	 * - Returning null means no automatic handling will be applied.
	 */
	open fun getLayoutContainer(): FrameLayout? = null
	
	/**
	 * viewModel is scoped to this fragment, while mainViewModel is shared with the host activity.
	 */
	val viewModel: VM by lazy { ViewModelProvider(this)[viewModelClass] }
	val mainViewModel: MainViewModel by activityViewModels()
	/**
	 * Inflated once per fragment instance; onCreateView returns this same root every time.
	 */
	val binding: VB by lazy { bindingFactory(layoutInflater) }
	private val connectivityManager: ConnectivityManager by lazy {
		requireContext().getSystemService(ConnectivityManager::class.java)!!
	}
	var baseActivity: BaseActivity<*, *>? = null
	private val menuItemIds = arrayListOf<Int>()
	
	/**
	 * Override [onContentReady] to perform actions after the view is set up.
	 * Called from [onViewCreated] only when the layout container is kept.
	 */
	open fun onContentReady() {}
	
	/**
	 * Shows the layout container unless the current flag state requires it to be removed.
	 */
	fun refreshLayoutVisibility() {
		// When the premium state is not premium, the container is shown; otherwise it is
		// left as is.
		if (!isPremium(mainViewModel.vpnAvailabilityFlow.value)) {
			getLayoutContainer()?.visible()
		}
	}
	
	override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
		menuItem.itemId
		// Returning false leaves the item unconsumed, so other menu providers still get it.
		return false
	}
	
	override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
		for (id in getMenuItemIds()) {
			// Every id must exist in the menu; findItem returns null for an unknown id and this
			// line then throws.
			menu.findItem(id).isVisible = true
		}
	}
	
	override fun onResume() {
		super.onResume()
		// When w_2.L is true, the container is emptied and hidden on each resume.
		if (isPremium(mainViewModel.vpnAvailabilityFlow.value)) {
			Timber.d("showLayout called when network IS NOT approved")
			getLayoutContainer()?.also { layoutContainer ->
				layoutContainer.removeAllViews()
				layoutContainer.gone()
			}
		}
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// onContentReady runs only when w_2.L is false for the current flag state.
		if (!isPremium(mainViewModel.vpnAvailabilityFlow.value)) {
			onContentReady()
		}
		// make the menu available for this fragment
		activity?.addMenuProvider(
			this,
			viewLifecycleOwner,
			Lifecycle.State.RESUMED
		)
	}
	
	final override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View = binding.root
	
	/**
	 * Returns only the simple class name, with no instance details.
	 */
	final override fun toString(): String {
		return this::class.java.simpleName
	}
	
	open fun getMenuItemIds(): ArrayList<Int> = menuItemIds
}
