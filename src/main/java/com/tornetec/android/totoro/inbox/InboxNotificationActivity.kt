/*
 * Hosts the inbox notification screen. It inflates a view binding, pads the toolbar and root
 * layout for edge-to-edge drawing, and places the overview fragment in the container. The
 * toolbar's navigation button goes to the activity's back handling. The settings control opens the
 * settings screen on the notifications menu.
 */
package com.tornetec.android.totoro.inbox

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.commit
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.applyTopEdgeToEdge
import com.tornetec.android.totoro.common.activity.TotoroToolbarActivity
import com.tornetec.android.totoro.databinding.ActivityInboxNotificationBinding
import com.tornetec.android.totoro.inbox.overview.InboxNotificationOverviewFragment
import com.tornetec.android.totoro.settings.activity.SettingsActivity
import com.tornetec.android.totoro.settings.model.SettingMenu

class InboxNotificationActivity : TotoroToolbarActivity() {

    /**
     * The binding is inflated on first access with no locking, because it is only read on the main
     * thread; onCreate is its first reader, so setContentView and every view lookup below share
     * one instance.
     */
    private val binding: ActivityInboxNotificationBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityInboxNotificationBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before the content view is set, so the toolbar and root layout
        // sit under the system bars and need the inset padding applied below.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.apply {
            applyTopEdgeToEdge(inboxNotifToolbar)
            applyBottomEdgeToEdge(rootLayout)

            binding.inboxNotifToolbar.setNavigationOnClickListener {
                this@InboxNotificationActivity.onBackPressed()
            }
            // Only add the overview fragment on first creation; it is restored otherwise
            if (savedInstanceState == null) {
                supportFragmentManager.commit {
                    // Reordering lets the fragment manager optimise the add within this
                    // transaction.
                    setReorderingAllowed(true)
                    add(
                        inboxNotifFragmentContainer.id,
                        InboxNotificationOverviewFragment.newInstance()
                    )
                }
            }

            binding.inboxNotifSetting.setOnClickListener {
                // The menu id passed here selects the notifications menu when SettingsActivity
                // opens, rather than its default view.
                val intent = SettingsActivity.createIntent(
                    this@InboxNotificationActivity,
                    SettingMenu.NOTIFICATIONS_ID
                )
                startActivity(intent)
            }
        }
    }
}
