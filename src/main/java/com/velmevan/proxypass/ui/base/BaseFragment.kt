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
import androidx.viewbinding.ViewBinding
import com.velmevan.proxypass.helpers.gone
import com.velmevan.proxypass.helpers.visible
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel
import com.velmevan.proxypass.utils.ConfirmDialogFactory
import prefs.isPremium
import timber.log.Timber

/**
 * Base fragment: its view is the lazily created binding root. The layout container is shown or
 * hidden from the main view model's flag state, and it contributes menu items while resumed.
 */
abstract class BaseFragment<A : BaseActivity<*, *>, VB : ViewBinding, VM : Any>(
	val bindingFactory: (LayoutInflater) -> VB,
	val viewModelClass: Class<VM>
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
	open val layoutContainer: FrameLayout?
		get() = null
	
	/**
	 * viewModel is scoped to this fragment, while mainViewModel is shared with the host activity.
	 */
	@Suppress("UNCHECKED_CAST")
	val viewModel: VM by lazy { BaseFragmentLazyProvider(this, 0)() as VM }
	val mainViewModel: MainViewModel by activityViewModels()
	/**
	 * Inflated once per fragment instance; onCreateView returns this same root every time.
	 */
	@Suppress("UNCHECKED_CAST")
	val binding: VB by lazy { BaseFragmentLazyProvider(this, 1)() as VB }

	/** The navigation controller of the view, found on first use. */
	@JvmField
	val navController = lazy(BaseFragmentLazyProvider(this, 2))
	private val connectivityManager: ConnectivityManager by lazy {
		requireContext().getSystemService(ConnectivityManager::class.java)!!
	}
	var baseActivity: BaseActivity<*, *>? = null

	/** The host activity under its own type; the same object as [baseActivity]. */
	@Suppress("UNCHECKED_CAST")
	val hostActivity: A?
		get() = baseActivity as A?
	val parentActivity: A?
		get() = hostActivity

	/** The host activity's dialog factory. */
	val settings: ConfirmDialogFactory?
		get() = baseActivity?.settings

	open val menuItemIds: ArrayList<Int> = arrayListOf()
	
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
			layoutContainer?.visible()
		}
	}
	
	override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
		// The fragment's own handler decides; false leaves the item to other menu providers.
		return onOptionsItemSelected(menuItem)
	}
	
	override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
		for (id in menuItemIds) {
			// Every id must exist in the menu; findItem returns null for an unknown id and this
			// line then throws.
			menu.findItem(id).isVisible = true
		}
		onCreateOptionsMenu(menu, menuInflater)
	}
	
	override fun onResume() {
		super.onResume()
		// When isPremium is true, the container is emptied and hidden on each resume.
		if (isPremium(mainViewModel.vpnAvailabilityFlow.value)) {
			Timber.d("showLayout called when network IS NOT approved")
			layoutContainer?.also { layoutContainer ->
				layoutContainer.removeAllViews()
				layoutContainer.gone()
			}
		}
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// onContentReady runs only when isPremium is false for the current flag state.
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
}
