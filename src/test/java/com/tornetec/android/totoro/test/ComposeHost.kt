package com.tornetec.android.totoro.test

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

/** [compose] after making the activity it starts, which the app's manifest does not declare, known to [app]. */
fun hostingComposeIn(app: Context, compose: TestRule): RuleChain = RuleChain.outerRule(object : ExternalResource() {
    override fun before() {
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }
}).around(compose)

/**
 * The compose rule for screens the app starts, whose effects (the screens' flow collectors) run on the test's
 * main thread as a device's main thread runs them, each frame the test advances. The first rule (its unconfined
 * dispatcher) resumed a collector on the thread that emitted: a view model's answer coming on the IO thread while
 * the screen was first composed was written there and never recomposed (time to think's hold stayed loading).
 */
fun composeHost(): ComposeTestRule = createEmptyComposeRule()
