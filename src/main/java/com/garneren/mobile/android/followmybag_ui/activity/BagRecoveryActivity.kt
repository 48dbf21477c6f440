/*
 * Runs the bag recovery flow as an edge-to-edge Compose screen. At creation it asks the
 * Koin-provided view model to load the country and state lists, then renders the themed navigation
 * with that view model. While the activity is started, it opens each URL that the view model's
 * editUrlEvents emits in an external viewer. The navigation closes the flow by calling finish.
 */
package com.garneren.mobile.android.followmybag_ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garneren.mobile.android.followmybag_ui.navigation.BagRecoveryNavigation
import com.garneren.mobile.android.followmybag_ui.viewmodel.BagRecoveryViewModel
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class BagRecoveryActivity : AppCompatActivity() {

    private val viewModel: BagRecoveryViewModel by viewModel()

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, BagRecoveryActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is turned on before super.onCreate, so content draws behind the system
        // bars; the Box padding below then keeps it clear of them.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        initViewModel()
        lifecycleScope.launch {
            // Collection starts each time the activity reaches STARTED and is cancelled when it
            // stops, so URLs are opened only while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.editUrlEvents.collect { openUrl(it) }
            }
        }

        setContent {
            ThemedContent()
        }
    }

    private fun initViewModel() {
        // Passes the activity itself as the Context the view model needs for loading the lists.
        viewModel.loadCountryAndStateList(this)
    }

    @Composable
    private fun ThemedContent(){
        Theme {
            BagRecoveryContent()
        }

    }
    @Composable
    private fun BagRecoveryContent() {
        Box (
            modifier = Modifier
                .background(TrinityTheme.aeroColors.background.primary)
                .statusBarsPadding()
                .safeDrawingPadding()
        ) {
            // Passing ::finish lets the navigation close the whole activity when the flow ends.
            BagRecoveryNavigation(viewModel, ::finish)
        }
    }

    private fun openUrl(url: String) {
        try {
            // If no installed app can handle the VIEW intent, startActivity throws, and the catch
            // below swallows the exception.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(intent)
        } catch (e: Exception) {
            // Failures to open the link are ignored
        }
    }
}
