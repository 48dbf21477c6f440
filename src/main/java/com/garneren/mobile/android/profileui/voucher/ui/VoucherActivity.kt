/*
 * Hosts the voucher screen in Compose inside the app Theme, backed by a Koin-provided
 * VoucherViewModel, and finishes itself when the screen calls back.
 */
package com.garneren.mobile.android.profileui.voucher.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.profileui.voucher.ui.composables.VoucherScreen
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class VoucherActivity : AppCompatActivity() {

    /**
     * Resolved lazily on first read, which happens when the content is first composed.
     */
    private val viewModel: VoucherViewModel by this@VoucherActivity.viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            VoucherActivityContent()
        }
    }

    @Composable
    private fun VoucherActivityContent() {
        Theme {
            VoucherScreenContent()
        }
    }

    @Composable
    private fun VoucherScreenContent() {
        // Whenever VoucherScreen invokes the trailing lambda, this activity finishes.
        VoucherScreen(viewModel) {
            closeScreen()
        }
    }

    private fun closeScreen() {
        finish()
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, since nothing in onCreate reads any.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(
                context,
                VoucherActivity::class.java,
            )

            return intent
        }
    }
}
