/*
 * Hosts the emergency contact screens. On creation it sets Compose content that wraps
 * EmergencyContactNavHost in AppTheme, passing the view model and a callback that finishes this
 * activity when the navigation flow is done. Callers build the launch intent through createIntent.
 */
package com.garneren.mobile.android.profileui.emergencycontact.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.garneren.mobile.android.profileui.emergencycontact.ui.composables.EmergencyContactNavHost
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmergencyContactActivity: AppCompatActivity() {

    /**
     * Resolved lazily by Koin's viewModel delegate, so the instance is scoped to this activity and
     * survives configuration changes.
     */
    private val viewModel : EmergencyContactViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                EmergencyContactNavHost(
                    viewModel,
                    finish = {
                        this.finish()
                    }
                )
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EmergencyContactActivity::class.java)
        }
    }
}
