/*
 * HomeFragment shows tenant details from HomeVM and reacts to two buttons. Tapping the settings
 * icon collects tenantStates and loadTenant in nested coroutines. The loaded tenant then decides
 * whether RegisterDeviceFragment is added over the navHostFragment through the child fragment
 * manager, or the nav graph moves to the member card screen. Tapping scan registers a one-off
 * result launcher on the activity's registry, opens ScanActivity and passes the scanned text to
 * viewModel.handleScanResult. initObserver separately binds each successfully loaded TenantInfo to
 * the layout.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.navigation.fragment.findNavController
import app.delegate.ValueDelegate
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.databinding.FragmentHomeBinding
import com.brivelix.wuyouzd.vm.HomeVM
import com.king.camera.scan.CameraScan
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.resource.UiState

internal class HomeFragment : BaseFragment<FragmentHomeBinding, HomeVM>() {

    override val binding: FragmentHomeBinding by ValueDelegate(FragmentHomeBinding::inflate)
    /**
     * Assigned from childFragmentManager in initView, before any click can run the transactions
     * that use it.
     */
    private lateinit var fragmentManager: FragmentManager
    /**
     * Both jobs are kept so that a later click can cancel the earlier collectors.
     */
    private var settingJob: Job? = null
    private var tenantJob: Job? = null

    override fun initView(view: View) {
        fragmentManager = childFragmentManager
        binding.ivActionSetting.onClick {
            // Cancelling both before relaunching keeps at most one settings collector and one
            // tenant collector alive, so one state is not handled twice by collectors from earlier
            // clicks.
            settingJob?.cancel()
            tenantJob?.cancel()
            settingJob = lifecycleScope.launch {
                // whenStateAtLeast suspends the block while the lifecycle is below STARTED, so
                // toasts, transactions and navigation happen only while the fragment is started.
                lifecycle.whenStateAtLeast(Lifecycle.State.STARTED) {
                    // The emitted value is not read; each emission only restarts the loadTenant
                    // collector below.
                    viewModel.tenantStates.collect {
                        tenantJob?.cancel()
                        tenantJob = lifecycleScope.launch {
                            lifecycle.whenStateAtLeast(Lifecycle.State.STARTED) {
                                // loadTenant is also collected in initObserver. Here only Failure
                                // and Success act, and Loading does nothing.
                                viewModel.loadTenant.collect { status ->
                                    when (status) {
                                        is UiState.Loading -> {
                                        }

                                        is UiState.Failure -> {
                                            toastFactory.showToast(status.msg)
                                        }

                                        is UiState.Success -> {
                                            // A null payload, or one that is not a TenantInfo, is
                                            // handled the same as an unregistered device.
                                            val info = status.data as? TenantInfo
                                            if (info == null) {
                                                binding.appbar.setSelected(true)
                                                val transaction = fragmentManager.beginTransaction()
                                                transaction.setCustomAnimations(
                                                    R.anim.nav_default_enter_anim,
                                                    R.anim.nav_default_exit_anim,
                                                    R.anim.nav_default_pop_enter_anim,
                                                    R.anim.nav_default_pop_exit_anim
                                                )
                                                // Using add rather than replace leaves this
                                                // fragment's view under the registration screen,
                                                // tagged with the class's simple name.
                                                transaction.add(
                                                    R.id.navHostFragment,
                                                    RegisterDeviceFragment(),
                                                    RegisterDeviceFragment::class.java.simpleName
                                                )
                                                // With a back-stack entry, Back pops the
                                                // registration fragment using the pop animations.
                                                transaction.addToBackStack(null)
                                                transaction.commit()
                                            } else {
                                                // Status 0 or 4 opens registration and 1 opens the
                                                // member card. Any other value does nothing.
                                                when (info.status) {
                                                    0, 4 -> {
                                                        binding.appbar.setSelected(true)
                                                        val transaction = fragmentManager.beginTransaction()
                                                        transaction.setCustomAnimations(
                                                            R.anim.nav_default_enter_anim,
                                                            R.anim.nav_default_exit_anim,
                                                            R.anim.nav_default_pop_enter_anim,
                                                            R.anim.nav_default_pop_exit_anim
                                                        )
                                                        transaction.add(
                                                            R.id.navHostFragment,
                                                            RegisterDeviceFragment(),
                                                            RegisterDeviceFragment::class.java.simpleName
                                                        )
                                                        transaction.addToBackStack(null)
                                                        transaction.commit()
                                                    }

                                                    1 -> {
                                                        // This uses the fragment's NavController, not the
                                                        // child fragment manager that the other branches
                                                        // use.
                                                        findNavController().navigate(R.id.action_HomeFragment_to_memberCardFragment)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        jump2ScanQrCode()
    }

    private fun jump2ScanQrCode() {
        binding.tvActionScan.setPreventDoubleClickListener {
            val activity = requireActivity()
            // Declaring both as lateinit lets the observer and the result callback refer to each
            // other before both exist.
            lateinit var lifecycleObserver: LifecycleEventObserver
            lateinit var launcher: ActivityResultLauncher<Intent>
            // If the activity is destroyed before a result arrives, this releases the launcher and
            // removes the observer itself.
            lifecycleObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    launcher.unregister()
                    activity.lifecycle.removeObserver(lifecycleObserver)
                }
            }
            activity.lifecycle.addObserver(lifecycleObserver)
            // The launcher is registered on the activity's registry without a lifecycle owner, so
            // it stays registered until unregister is called. Every click reuses the key
            // "scan_qr_code".
            launcher = activity.activityResultRegistry.register(
                "scan_qr_code",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                // The launcher and the observer are released whatever the result
                try {
                    // Results other than RESULT_OK are ignored. A missing SCAN_RESULT extra
                    // reaches handleScanResult as an empty string.
                    if (result!!.resultCode == Activity.RESULT_OK) {
                        viewModel.handleScanResult(result.data?.getStringExtra(CameraScan.SCAN_RESULT) ?: "")
                    }
                } finally {
                    launcher.unregister()
                    activity.lifecycle.removeObserver(lifecycleObserver)
                }
            }
            // The outcome arrives in the callback above, which then releases the launcher and the
            // observer.
            launcher.launch(Intent(activity, ScanActivity::class.java))
        }
    }

    override fun layoutResource(): Int {
        return R.layout.fragment_home
    }

    /**
     * Binds each successfully loaded tenant to the layout. Loading and Failure leave the current
     * binding unchanged.
     */
    override fun initObserver() {
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.STARTED) {
                viewModel.loadTenant.collect { status ->
                    when (status) {
                        is UiState.Loading -> {
                        }

                        is UiState.Failure -> {
                        }

                        is UiState.Success -> {
                            val info = status.data as? TenantInfo
                            // A null or non-TenantInfo payload skips the assignment, so the last
                            // bound model stays on screen.
                            info?.run {
                                binding.model = this
                            }
                        }
                    }
                }
            }
        }
    }
}
