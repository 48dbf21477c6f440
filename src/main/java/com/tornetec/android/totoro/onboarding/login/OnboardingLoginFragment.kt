/*
 * Hosts a Compose login screen inside a view-binding layout. The host context, when it implements
 * OnboardingLoginListener, is captured on attach and handed to the screen along with a
 * Koin-provided HomepageViewModel. The host is notified once the view exists, and the reference is
 * dropped on detach.
 */
package com.tornetec.android.totoro.onboarding.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentOnboardingLoginBinding
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.onboarding.composable.OnBoardingLoginScreen

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment Login
 */
class OnboardingLoginFragment : TotoroFragment() {

    private var binding: FragmentOnboardingLoginBinding by viewBinding(this)
    private val viewModel: HomepageViewModel by viewModel()
    private var listener: OnboardingLoginListener? = null

    companion object {
        fun newInstance() = OnboardingLoginFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast leaves listener null when the context does not implement the interface, so
        // later callbacks are skipped rather than crashing.
        listener = context as? OnboardingLoginListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnboardingLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        // Cleared before super so the fragment keeps no reference to its host after detaching.
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.loginView.setContent {
            AppTheme {
                OnBoardingLoginScreen(
                    listener = listener,
                    homePageViewModel = viewModel
                )
            }
        }

        // Runs after setContent, so the host hears about the view only once its Compose content is
        // set.
        listener?.onLoginViewCreated()
    }
}
