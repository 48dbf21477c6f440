/*
 * Hosts the delete-my-account screen. onCreate sets Compose content built from
 * DeleteMyAccountContent and the Koin-provided view model, wrapped in a light AppTheme. Actions in
 * the content come back as callbacks: completion starts the deletion intent and records a button
 * click, the contact-us callback goes to the error path, and back finishes the activity. onCreate
 * also observes the view model's learn-more URL and opens each emitted value with an ACTION_VIEW
 * intent. Intents for the following screens come from the injected IDeleteMyAccountIntents.
 */
package com.garneren.mobile.android.profileui.deletemyaccount.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.profileui.deletemyaccount.interfaces.IDeleteMyAccountIntents
import com.garneren.mobile.android.profileui.deletemyaccount.model.DeleteMyAccountError
import com.garneren.mobile.android.profileui.deletemyaccount.ui.composables.DeleteMyAccountContent
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteMyAccountActivity : AppCompatActivity() {

    private val intents: IDeleteMyAccountIntents by inject()
    val viewModel: DeleteMyAccountViewModel by viewModel()
    companion object {
        // Static so callers, including Java ones, can launch this screen with a plain intent that
        // carries no extras.
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, DeleteMyAccountActivity::class.java)
        }
    }

    private fun launchAccountErrorScreen() {
        startActivity(intents.createDeleteAccountSuccessIntent(this))
    }

    private fun launchDeletionFlow() {
        startActivity(intents.createDeleteAccountIntent(this))
    }


    @Composable
    private fun ActivityContent() {
        AppTheme(darkTheme = false) {
            screenContent()
        }
    }

    @Composable
    private fun screenContent() {
        DeleteMyAccountContent(
            viewModel = viewModel,
            onDeletionComplete = {
                launchDeletionFlow()
                viewModel.trackButtonClick()
            },
            onBackPressed = { finish() },
            onContactUs = { error ->
                onDeleteError(error)
            }
        )
    }


    /**
     * Starts the screen from createDeleteAccountSuccessIntent, then passes the possibly null error
     * on for tracking.
     */
    private fun onDeleteError(error: DeleteMyAccountError?) {
        launchAccountErrorScreen()
        viewModel.trackDeleteErrorDetails(error)
    }

    private fun openUrl(url: String) {
        // Any exception while starting the viewer, such as no app handling the URL, is caught and
        // ignored.
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(intent)
        } catch (_: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ActivityContent() }

        observe(viewModel.learnMoreUrl) { url -> openUrl(url!!) }
    }
}
