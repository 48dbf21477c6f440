/*
 * Builds the partner offer screen for a booking. buildIntent stores a booking code and a numeric
 * entry point code as extras. readEntryPoint turns that code back into an EntryPoint, and Koin
 * passes it to PartnersViewModel. PartnerScreen receives back, refresh and card callbacks from
 * this activity. A card click first tracks the selection and then opens its link in a custom tab
 * when the card has one.
 */
package com.tornetec.android.totoro.partners.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.partners.composable.PartnerScreen
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.tornetec.android.totoro.partners.viewmodel.PartnersViewModel
import com.tornetec.android.totoro.util.helpers.openCustomTab
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Partner offers (car, hotel, transfer, parking, activities) for a booking, opened from the
 * checkout confirmation. A card opens the partner's page.
 */
class PartnersActivity : TotoroActivity() {

    /**
     * The view model is created lazily on first use, so the entry point is read from the intent
     * that started the activity; a missing or unknown code reaches the view model as a null
     * parameter.
     */
    private val partnersViewModel: PartnersViewModel by viewModel(
        parameters = { parametersOf(readEntryPoint(intent)) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // Refresh goes through recreate(), which keeps the same intent and, as with a
                // configuration change, the same retained view model instance.
                PartnerScreen(
                    partnersViewModel = partnersViewModel,
                    onBackNavigationClicked = { finish() },
                    onRefreshClicked = { recreate() },
                    cardClick = { _, redirectionUrl, eventValue ->
                        partnersViewModel.trackPartnerSelection(eventValue)
                        // A card without a link only reports the selection.
                        if (!redirectionUrl.isNullOrEmpty()) {
                            openCustomTab(Uri.parse(redirectionUrl))
                        }
                    }
                )
            }
        }
    }

    /**
     * The extra keys are private, so callers can only fill them through buildIntent, which keeps
     * the writer and readEntryPoint in agreement on keys and types.
     */
    companion object {
        private const val EXTRA_BOOKING_CODE = "EXTRA_BOOKING_CODE"
        private const val EXTRA_ENTRY_POINT = "EXTRA_ENTRY_POINT"

        fun buildIntent(context: Context, bookingCode: String, entryPointCode: Int): Intent =
            Intent(context, PartnersActivity::class.java).apply {
                putExtra(EXTRA_BOOKING_CODE, bookingCode)
                // readEntryPoint subtracts one from this value: 1 selects the first EntryPoint
                // entry, while 0 (also the default when the extra is absent) gives index -1 and so
                // null.
                putExtra(EXTRA_ENTRY_POINT, entryPointCode)
            }

        /**
         * Entry point codes count from 1 in declaration order; an unknown code gives null.
         */
        private fun readEntryPoint(intent: Intent): EntryPoint? =
            EntryPoint.entries.getOrNull(intent.getIntExtra(EXTRA_ENTRY_POINT, 0) - 1)
    }
}
