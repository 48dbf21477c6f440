// Stand-in for the push SDK's received message: the title, alert text, button actions and style
// payload and the extras bundle the app reads from it.
package com.urbanairship.push

import android.os.Bundle
import com.urbanairship.actions.ActionValue

class PushMessage(
    private val title: String? = null,
    private val alert: String? = null,
    private val actions: Map<String, ActionValue> = emptyMap(),
    private val stylePayload: String? = null,
    private val extras: Bundle = Bundle(),
) {
    fun getTitle(): String? = title

    fun getAlert(): String? = alert

    fun getActions(): Map<String, ActionValue> = actions

    /** The notification style as a JSON string, e.g. {"type":"big_picture","big_picture":"https://..."}. */
    fun getStylePayload(): String? = stylePayload

    /** The message's extras, the key-value data sent with the push. */
    fun getPushBundle(): Bundle = extras
}
