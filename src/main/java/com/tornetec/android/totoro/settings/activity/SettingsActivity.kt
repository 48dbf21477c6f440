/*
 * Opens the Compose settings navigation at an optional starting menu. The menu travels as the enum
 * constant's name in an intent extra and is mapped back to a SettingMenu on creation, and the
 * privacy menu is redirected to a separate GDPR activity.
 */
package com.tornetec.android.totoro.settings.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.gdpr.activity.GDPRActivity
import com.tornetec.android.totoro.settings.composables.SettingsNavHost
import com.tornetec.android.totoro.settings.model.SettingMenu
import com.tornetec.android.totoro.settings.viewmodels.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsActivity : TotoroActivity() {

    private val viewModel: SettingsViewModel by viewModel()

    companion object {
        // A null menu adds no extra, which onCreate reads as NONE.
        fun createIntent(context: Context, menu: SettingMenu? = null): Intent {
            return Intent(context, SettingsActivity::class.java).apply {
                menu?.let {
                    putExtra("EXTRA_SELECTED_ITEM", it.name)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Both a missing extra and a name matching no entry yield NONE, so an unknown name falls
        // back instead of throwing as valueOf would.
        val menu = intent.getStringExtra("EXTRA_SELECTED_ITEM")
            ?.let { name -> SettingMenu.entries.find { it.name == name } ?: SettingMenu.NONE }
            ?: SettingMenu.NONE

        // Privacy settings are shown by the GDPR screen instead
        if (menu == SettingMenu.PRIVACY_SETTINGS) {
            startActivity(GDPRActivity.createIntent(this))
            finish()
        }
        setContent {
            Theme {
                SettingsNavHost(menu)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first, so the exit event is sent each time the
        // screen returns to the foreground.
        viewModel.trackScreenExit()
    }
}
