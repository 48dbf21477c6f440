/*
 * Builds a Parcelable inbox notification from an Airship PushMessage. Missing title and alert
 * become empty strings. The receive time comes from the device clock, and the link and image URL
 * are taken from the message's actions and style payload.
 */
package com.garneren.mobile.android.cul.inbox.model

import android.os.Parcelable
import com.urbanairship.actions.DeepLinkAction
import com.urbanairship.actions.OpenExternalUrlAction
import com.urbanairship.json.JsonException
import com.urbanairship.json.JsonValue
import com.urbanairship.push.PushMessage
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.parcelize.Parcelize

@Parcelize
data class PushNotification(
    val id: Int = 0,
    val title: String? = null,
    val content: String? = null,
    val receiveTime: String? = null,
    val richPushUrl: String? = null,
    val imageUrl: String? = null,
    val buttonActionStr: String? = null,
    val isRead: Boolean = false
): Parcelable {

    companion object {
        fun fromPushMessage(message: PushMessage): PushNotification {
            val title = message.getTitle() ?: ""
            val content = message.getAlert() ?: ""
            // This pattern must match the one in parseReceiveTime. Otherwise every stored
            // notification would be grouped as NO_DATE and shown with no formatted time.
            val receiveTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm dd/MM/yyyy"))

            val buttonActions = message.getActions()

            // A deep-link action wins over an open-external-URL action. If neither action is
            // present, or its value is not a string, richPushUrl is null.
            val richPushUrl = buttonActions[DeepLinkAction.names.first()]?.getString()
                ?: buttonActions[OpenExternalUrlAction.names.first()]?.getString()

            val imageUrl = extractBigPictureUrl(message)

            // id, buttonActionStr and isRead keep their defaults (0, null, false), so every new
            // notification starts unread with id 0.
            return PushNotification(
                id = 0,
                title = title,
                content = content,
                receiveTime = receiveTime,
                richPushUrl = richPushUrl,
                imageUrl = imageUrl
            )
        }
    }
}

// Reads the "big_picture" image URL from the push message's JSON payload, if any.
private fun extractBigPictureUrl(pushMessage: PushMessage): String? {
    // Returns null when there is no style payload, no "big_picture" key or no string value. A
    // malformed payload throws JsonException, which is caught and also yields null.
    return try {
        val rawJs = pushMessage.getStylePayload()
        val rawJson = rawJs?.let { JsonValue.parseString(it).optMap() }
        val bigPictureUrl = rawJson?.opt("big_picture")
        bigPictureUrl?.getString()
    } catch (e: JsonException) {
        null
    }
}
