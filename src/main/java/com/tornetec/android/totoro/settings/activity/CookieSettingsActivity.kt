/*
 * Hosts a privacy settings fragment inside a plain layout and handles the system back action
 * itself, so nested fragment screens are unwound one at a time before the activity closes.
 */
package com.tornetec.android.totoro.settings.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.settings.fragment.PrivacySettingsFragment

class CookieSettingsActivity : TotoroActivity() {

    /**
     * Enabled from creation, it pops one back-stack entry per press: with two entries pushed, the
     * third press finishes the activity.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, CookieSettingsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cookie_settings)
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.setting_container, PrivacySettingsFragment.newInstance())
                .commit()
        }

    }

}
