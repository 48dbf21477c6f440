package com.tornetec.android.totoro.test

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.tornetec.android.totoro.deeplink.DeepLinkActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Opens [link] as the host hands a link to the app (DeepLinkActivity, as the manifest picks it) and
 * gives the activities it starts, in the order they start, once the first has come (a link is
 * resolved in the background).
 */
fun openLink(app: Application, link: String): List<Intent> {
    Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
    await({ "nothing started for $link" }) { shadowOf(app).peekNextStartedActivity() != null }
    shadowOf(Looper.getMainLooper()).idle()
    return generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
}
