/*
 * Shows the checkout payment step as Compose content inside a view-binding layout, and picks
 * either the payment screen or a technical error screen from the fragment arguments. Callers build
 * it through one of two factories: one stores the payment data as a Parcelable, the other stores
 * only an error flag. Both values are read lazily from the arguments. The payment screen and both
 * error callbacks talk to the activity-scoped CheckoutViewModel, whose DCP state is cleared when
 * the fragment is destroyed.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.checkout.composable.DCPComposable
import com.tornetec.android.totoro.checkout.composable.DCPErrorScreenComposable
import com.tornetec.android.totoro.checkout.data.dcp.DCPAmadeusData
import com.tornetec.android.totoro.checkout.data.dcp.DCPErrorDetails
import com.tornetec.android.totoro.checkout.enums.DcpActionTypeEnum
import com.tornetec.android.totoro.checkout.enums.DcpErrorTypeEnum
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentDcpCheckoutBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CheckoutDCPFragment : TotoroFragment() {

    companion object {
        private const val DCP_AMADEUS_DATA = "DCP_AMADEUS_DATA"
        private const val DCP_ERROR_FLAG: String = "DCP_ERROR_FLAG"
        @JvmStatic
        fun newInstance(amadeusData: DCPAmadeusData) = CheckoutDCPFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DCP_AMADEUS_DATA, amadeusData)
            }
        }
        @JvmStatic
        fun newInstance(error: Boolean) = CheckoutDCPFragment().apply {
            arguments = Bundle().apply {
                putBoolean(DCP_ERROR_FLAG, error)
            }
        }
    }

    /**
     * API 33 and up uses the typed lookup, while older versions use the untyped call with a safe
     * cast. In both cases a missing or wrongly typed value gives null instead of throwing.
     */
    private val amadeusData: DCPAmadeusData? by lazy {
        requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(DCP_AMADEUS_DATA, DCPAmadeusData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(DCP_AMADEUS_DATA) as? DCPAmadeusData
            }
        }
    }

    /**
     * Defaults to false when the key is absent.
     */
    private val showErrorScreen: Boolean by lazy {
        requireArguments().getBoolean(DCP_ERROR_FLAG, false)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDcpCheckoutBinding.inflate(inflater, container, false)
        return binding.root
    }
    private var binding: FragmentDcpCheckoutBinding by viewBinding()

    override fun onDestroy() {
        // The view model is shared with the activity and outlives this fragment, so its DCP state
        // is reset here.
        checkoutViewModel.clearDCPSate()
        super.onDestroy()
    }

    private val checkoutViewModel: CheckoutViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copying into a local val lets the null check below smart-cast it for DCPComposable; the
        // delegated property itself cannot be smart-cast.
        val amadeusData = this.amadeusData
        binding.ccDcpView.apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends with this
            // fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // Either an explicit error request or missing data leads to a fixed
                    // TECHNICAL/RETRY error.
                    if (showErrorScreen || amadeusData == null) {
                        DCPErrorScreenComposable(
                            dcpErrorDetails =
                                DCPErrorDetails(
                                    dcpErrorType = DcpErrorTypeEnum.TECHNICAL,
                                    dcpAction = DcpActionTypeEnum.RETRY
                                ),
                            onRetryClick = { errorDetails ->
                                checkoutViewModel.onDCPPaymentSDKError(errorDetails)
                            },
                            onBackClick = {
                                requireActivity().onBackPressedDispatcher.onBackPressed()
                            })
                    } else {
                        DCPComposable(
                            modifier = Modifier.background(color = TrinityTheme.colors.backgroundTinted),
                            amadeusData,
                            checkoutViewModel,
                            onAbort = { shouldAbort ->
                                requireActivity().onBackPressedDispatcher.onBackPressed()
                                if (shouldAbort)
                                    checkoutViewModel.abortDCPPayment()
                            }
                        )
                    }
                }

            }
        }
    }
}
