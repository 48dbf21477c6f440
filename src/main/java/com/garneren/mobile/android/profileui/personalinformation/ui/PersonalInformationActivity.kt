/*
 * Hosts the personal information screens in Compose: onCreate sets the content to the app theme
 * wrapping a navigation host, which receives the view model and a callback that closes this
 * activity.
 */
package com.garneren.mobile.android.profileui.personalinformation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.garneren.mobile.android.profileui.personalinformation.ui.composables.PersonalInformationNavHost
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The activity displaying the Personal Information Screen,
 * responsible of displaying all PersonalInformation use cases.
 *
 */
internal class PersonalInformationActivity : AppCompatActivity() {

    companion object {
        /**
         * Callers start the screen with this intent, which carries no extras.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, PersonalInformationActivity::class.java)
    }

    /**
     * Resolved lazily through Koin on first access and scoped to this activity, so it survives
     * configuration changes.
     */
    private val viewModel: PersonalInformationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                PersonalInformationNavHost(
                    viewModel = viewModel, finish = { finish() }
                )
            }
        }
    }
}
