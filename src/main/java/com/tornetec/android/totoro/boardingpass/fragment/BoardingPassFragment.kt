/*
 * Shows one boarding pass from a list held by a view model shared with the host activity, chosen
 * by the identifier that newInstance stores in the fragment arguments. onViewCreated reads that
 * identifier back and subscribes to three view model streams: the boarding passes, the Google Pay
 * save result and the supported airports. When a matching pass arrives, its image is loaded,
 * tapping the image opens a full-screen zoom activity, and wallet buttons are drawn with Compose
 * inside a classic view. A wallet button tap asks the view model to save the pass, and for Google
 * Pay the returned URL comes back through the save-result stream.
 */
package com.tornetec.android.totoro.boardingpass.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import com.garneren.android.trinity.ui.base.compose.theme.AppTheme
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.util.debouncedClickable
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.checkin.entity.boardingpass.BoardingPass
import com.garneren.mobile.android.travelapi.checkin.entity.boardingpass.BoardingPassIdentifier
import com.tornetec.android.airtport_maps.AirportMapComponent
import com.tornetec.android.totoro.boardingpass.activity.FullBoardingPassZoomActivity
import com.tornetec.android.totoro.boardingpass.extensions.walletTitleRes
import com.tornetec.android.totoro.boardingpass.viewmodel.BoardingPassViewModel
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.databinding.FragmentBoardingPassBinding
import com.synofen.android.trinity.ui.base.util.extensions.observe
import com.synofen.android.trinity.ui.base.util.extensions.viewBinding
import com.synofen.android.trinity.ui.base.util.image.GlideApp
import com.synofen.android.trinity.ui.base.util.image.loadImage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Boarding pass fragment is made to show a boarding pass with the capability to show it in full screen mode.
 * This is composed of an image that switches into the full screen mode when clicked, wallet options and an airport map button.
 */

class BoardingPassFragment : TotoroFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments in the same
     * activity see the same instance and its data.
     */
    private val viewModel: BoardingPassViewModel by sharedViewModel()
    /**
     * Assigned in onCreateView; every other use here runs from onViewCreated or later.
     */
    private var binding by viewBinding<FragmentBoardingPassBinding>()

    /**
     * Replaces the Compose content of walletOptionsView, so each matching boarding-pass emission
     * redraws the buttons for that pass.
     */
    private fun showWalletOptionsView(pass: BoardingPass) {
        val iconSize = 40.dp
        binding.walletOptionsView.setContent {
            AppTheme {
                // Compose recomputes these only when snapshot state read inside the calls changes;
                // if the calls read none, the first value stays for the composition's lifetime.
                val isGPayEnabled by remember { derivedStateOf { viewModel.isSaveBpToGPayEnabled() } }
                val isSamsungEnabled by remember { derivedStateOf { viewModel.isSamsungWalletEnabled() } }
                val context = LocalContext.current

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Dimens.contentPadding),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                    ) {
                        if(isGPayEnabled) {
                            Image(
                                painter = painterResource(
                                    id = when {
                                        // Both wallets enabled gives the condensed Google Wallet
                                        // artwork; Google Pay alone gives the primary button
                                        // artwork.
                                        isSamsungEnabled -> R.drawable.add_to_google_wallet_condensed_button
                                        else -> R.drawable.add_to_google_wallet_primary_button
                                    }
                                ),
                                contentDescription = stringResource(id = R.string.passbook_flyingblue_pass_add_to_wallet_accesibility_label),
                                modifier = Modifier
                                    .size(iconSize)
                                    .debouncedClickable {
                                        // Nothing is opened here; the outcome arrives through
                                        // saveToGPayResult, observed in onViewCreated.
                                        viewModel.saveBoardingPassToGPay(pass.getData())
                                    }
                            )
                        }
                        if(isSamsungEnabled) {
                            Image(
                                painter = painterResource(id = R.drawable.add_to_samsung_wallet_condensed_button),
                                contentDescription = stringResource(id = R.string.passbook_flyingblue_pass_add_to_samsung_wallet_accesibility_label),
                                modifier = Modifier
                                    .size(iconSize)
                                    .debouncedClickable {
                                        // The wallet title is resolved from the pass's resource id
                                        // using the context captured from LocalContext.
                                        viewModel.saveBoardingPassToSamsungWallet(
                                            pass.getData(),
                                            false,
                                            context.getString(pass.walletTitleRes())
                                        )
                                    }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentBoardingPassBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the fragment has no arguments or the key is absent.
        val identifier: BoardingPassIdentifier? = arguments?.let {
            // API 33 and newer use the typed getParcelable; older versions use the deprecated
            // untyped call, and the safe cast yields null if the stored object has another type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARGS_BOARDING_PASS_IDENTIFIER, BoardingPassIdentifier::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(ARGS_BOARDING_PASS_IDENTIFIER) as? BoardingPassIdentifier
            }
        }

        // Takes the first pass whose image identifier equals the argument; if none matches, the
        // view is left unchanged for that emission.
        observe(this, viewModel.boardingPasses()) { data ->
            data.firstOrNull { it.getImage().getIdentifier() == identifier }?.also { pass ->
                showWalletOptionsView(pass)
                // The same eBP content feeds both the inline image and the zoom intent.
                pass.getImage().getEBPContent().also { bpData ->
                    binding.boardingPassImage.apply {
                        loadImage(bpData, GlideApp.with(this@BoardingPassFragment))
                        setOnClickListener {
                            // fullScreenConfig is read at tap time, not when the listener is set.
                            startActivity(FullBoardingPassZoomActivity.newIntent(context, bpData, viewModel.fullScreenConfig()))
                        }
                    }

                }
            }
        }
        // getOrThrow rethrows a failed result, and startActivity can throw if no app handles the
        // URL; both cases land in the catch block.
        observe(this, viewModel.saveToGPayResult()) { operationResult ->
            try {
                val url = operationResult.getOrThrow()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                // Records the real cause first, then a fixed marker exception so this failure is
                // easy to group.
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("Cannot save BP in GPay"))
            }
        }
        observe(this, viewModel.supportedAirports()) { list ->
            binding.airportMapButton.apply {
                // The button is hidden when the list is null or empty.
                isVisible = list.isNotNullOrEmpty()
                setOnClickListener {
                    // The click is reported to the view model even when no map screen is started.
                    viewModel.onAirportMapClicked()
                    // createIntent can return null, in which case no activity is started.
                    val intent = AirportMapComponent.createIntent(requireActivity(), list)
                    intent?.let { requireContext().startActivity(it) }
                }
            }
        }
    }

    companion object {
        /**
         * Bundle key written by newInstance and read in onViewCreated.
         */
        private const val ARGS_BOARDING_PASS_IDENTIFIER = "ARGS_BOARDING_PASS_IDENTIFIER"

        /**
         * The identifier is passed through arguments rather than a constructor, so it is restored
         * when the system recreates the fragment.
         */
        fun newInstance(boardingPassIdentifier: BoardingPassIdentifier): BoardingPassFragment {
            val fragment = BoardingPassFragment()
            val args = Bundle()
            args.putParcelable(ARGS_BOARDING_PASS_IDENTIFIER, boardingPassIdentifier)
            fragment.arguments = args
            return fragment
        }
    }
}
