/*
 * Shows the seat map screen with Compose. It reads an AncillariesInput from its launching intent
 * and passes it to a Koin-built SeatMapSkinViewModel, then renders SeatmapNavHost inside AppTheme.
 * Each output the view model emits goes to handleOutput. newIntent stores the input under the same
 * extra key the activity reads.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable.SeatmapNavHost
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivity
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SeatMapSkinActivity : AncillaryActivity() {

    private val ancillariesInput: AncillariesInput? by lazy {
        intent?.let {
            // The typed getParcelableExtra exists from API 33; older versions use a safe cast, so
            // an extra of the wrong type yields null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("EXTRA_SEAT_MAP_INPUT", AncillariesInput::class.java)
            } else {
                it.getParcelableExtra<Parcelable>("EXTRA_SEAT_MAP_INPUT") as? AncillariesInput
            }
        }
    }

    private val viewModel: SeatMapSkinViewModel by viewModel { parametersOf(ancillariesInput) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                SeatmapNavHost(viewModel = viewModel)
            }
        }

        observe(viewModel.output) { output -> handleOutput(output!!) }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, input: AncillariesInput): Intent {
            val intent = Intent(context, SeatMapSkinActivity::class.java)
            intent.putExtra("EXTRA_SEAT_MAP_INPUT", input)
            return intent
        }
    }

}
