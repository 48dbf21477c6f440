package com.tornetec.android.totoro.test

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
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
