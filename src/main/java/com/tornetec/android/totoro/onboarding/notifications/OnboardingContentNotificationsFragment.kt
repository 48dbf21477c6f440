/*
 * Shows the notifications step of onboarding and, when the user presses continue, settles whether
 * commercial notifications are on before handing control back to the host. On Android 13 and later
 * a missing POST_NOTIFICATIONS grant opens the system prompt, and the prompt's result sets the
 * choice. Otherwise the choice is set to true. Both paths end in finishOnboarding, which always
 * syncs and tracks through the view model before telling the listener.
 */
package com.tornetec.android.totoro.onboarding.notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentOnboardingContentNotificationsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingContentNotificationsFragment : TotoroFragment() {

    private var listener: OnboardingContentNotificationListener? = null

    private val viewModel: OnboardingContentNotificationsViewModel by viewModel()

    private var binding: FragmentOnboardingContentNotificationsBinding by viewBinding()

    /**
     * Registered as a property initializer because the Activity Result API needs registration
     * before the fragment starts; a denied prompt gives false, which turns commercial
     * notifications off.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        onPermissionResult(granted)
    }

    fun interface OnboardingContentNotificationListener {
        fun onNotificationsContinue()
    }

    companion object {
        fun newInstance() = OnboardingContentNotificationsFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is the listener only if it implements the interface; otherwise listener stays
        // null and finishing skips the navigation callback.
        listener = context as? OnboardingContentNotificationListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnboardingContentNotificationsBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen sends another screen view.
        viewModel.trackScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyBottomEdgeToEdge(binding.root)
        binding.nextButton.setOnClickListener { onContinueClick(it) }
        // Requesting focus and sending a focused event moves accessibility services to the title
        // when the view appears.
        binding.title.requestFocus()
        binding.title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    private fun onContinueClick(view: View) {
        // Android 13+ needs the runtime permission to post notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionStatus = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            )
            // Without the grant, the prompt is launched and this method returns early;
            // onPermissionResult then records the outcome and finishes onboarding.
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                return
            }
            viewModel.setCommercialNotifications(true)
        } else {
            viewModel.setCommercialNotifications(true)
        }
        finishOnboarding()
    }

    private fun finishOnboarding() {
        // The choice must already be set here, because completeOnboarding reads it from the UI
        // state.
        viewModel.completeOnboarding(requireContext())
        listener?.onNotificationsContinue()
    }

    private fun onPermissionResult(granted: Boolean) {
        viewModel.setCommercialNotifications(granted)
        finishOnboarding()
    }
}
