/*
 * Shows the travel companion screens in their own activity. onCreate turns on edge-to-edge drawing
 * and then sets Compose content. That content wraps TravelCompanionNavHost in the app Theme and
 * passes it the activity's view model and a callback that closes the activity.
 */
package com.garneren.mobile.android.profileui.travelcompanion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garneren.mobile.android.profileui.travelcompanion.composables.TravelCompanionNavHost
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class TravelCompanionActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, TravelCompanionActivity::class.java)
    }

    /**
     * Resolved lazily through Koin and scoped to this activity, so the composables reuse one
     * instance across recompositions and configuration changes.
     */
    private val viewModel: TravelCompanionViewModel by viewModel()

    @Composable
    private fun TravelCompanionScreen(activity: TravelCompanionActivity) {
        Theme {
            TravelCompanionContent(activity)
        }
    }

    @Composable
    private fun TravelCompanionContent(activity: TravelCompanionActivity) {
        val viewModel = activity.viewModel
        // Remembered with the activity as key, so recomposition hands the nav host the same lambda
        // instead of a new one each time.
        val onFinish =
            remember(activity) {
                {
                    activity.finish()
                }
            }
        TravelCompanionNavHost(
            viewModel = viewModel,
            finish = onFinish
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val activity = this
        setContent {
            activity.TravelCompanionScreen(activity)
        }
    }
}
