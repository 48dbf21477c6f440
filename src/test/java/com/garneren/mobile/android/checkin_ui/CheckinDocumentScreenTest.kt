/*
 * Renders CheckinSaveDocumentToProfile inside AppTheme and taps its switch. The compose rule runs
 * as the inner rule of a RuleChain. The chain's outer rule first registers ComponentActivity with
 * Robolectric's package manager, so the activity the compose rule launches can resolve.
 */
package com.garneren.mobile.android.checkin_ui

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.compose.adc.CheckinSaveDocumentToProfile
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The travel-document step's "save this document to my profile" switch. */
@RunWith(RobolectricTestRunner::class)
class CheckinDocumentScreenTest {

    /**
     * Not annotated as a rule itself; it only runs through the chain below.
     */
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // Runs before the compose rule starts its activity, since RuleChain starts the outer rule
        // first; addActivityIfNotPresent leaves an entry that is already registered alone.
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager)
                .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

    @Test
    fun tappingTheSwitchAsksToSaveTheDocument() {
        // Counts calls to onToggleSwitch.
        var toggles = 0
        compose.setContent {
            AppTheme {
                CheckinSaveDocumentToProfile(checked = false, tag = "passport", onToggleSwitch = { toggles++ })
            }
        }
        val switch = compose.onNode(isToggleable())
        switch.assertIsOff()
        switch.performClick()
        // checked stays false, yet the test expects the switch on after the tap, so the shown
        // state follows the tap and not only the parameter.
        switch.assertIsOn()
        // One tap must give exactly one callback.
        assertEquals(1, toggles)
    }
}
