package com.tornetec.android.totoro

import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.garneren.mobile.android.cul.inbox.model.PushNotification
import com.urbanairship.push.PushMessage

/**
 * Saver in charge of verifying if the [PushMessage] is a silent push or not.
 * Only a [PushMessage] that is not a silent push is handed to the [IInboxRepository].
 * @param message the data of the [PushMessage] received
 * @param inboxRepository an [IInboxRepository] instance the non-silent [PushMessage] is handed to.
 */
internal class SilentPushSaver (
    private val message: PushMessage,
    private val inboxRepository: IInboxRepository
){
    /**
     * Hand the [PushMessage] received to the [IInboxRepository] if it is not a silent push;
     * do nothing otherwise.
     */
    suspend fun save() {
        // A push without the key gets the default "false" and is treated as not silent.
        val isSilent = message.getPushBundle().getString("silent_push", "false")
        // Only the exact string "false" passes; any other value, such as "False" or "0", is
        // treated as silent.
        if (isSilent == "false") {
            val pushNotification = PushNotification.fromPushMessage(message)
            inboxRepository.saveNotification(pushNotification)
        }
    }
}

/**
 * Hands a received [PushMessage] to this inbox unless it is a silent push (see [SilentPushSaver]).
 */
internal suspend fun IInboxRepository.handlePushMessage(message: PushMessage) {
    SilentPushSaver(message, this).save()
}
