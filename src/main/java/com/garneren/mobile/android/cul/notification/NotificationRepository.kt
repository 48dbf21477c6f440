package com.garneren.mobile.android.cul.notification

import android.os.Build
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.exception.NetworkException
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.notification.model.PushSubscriptionLinkInfo
import com.garneren.mobile.android.cul.notification.model.PushSubscriptionUserInfo
import com.garneren.mobile.android.cul.notification.source.NotificationDataSource
import com.garneren.mobile.android.cul.notification.source.NotificationSharedPreferences
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.reservation.ReservationComponent
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.urbanairship.Airship
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the device's push subscription links in step with the signed-in customer and their
 * reservations. Every call outcome is saved in the data source so that failed calls can be
 * replayed later.
 */
class NotificationRepository internal constructor(
    sessionRepository: ISessionRepository,
    private val reservationComponent: ReservationComponent,
    private val customerComponent: CustomerComponent,
    private val preferences: NotificationSharedPreferences,
    private val dataSource: NotificationDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): INotificationRepository {
    private var sessionId: String? = null
    private var userId: String? = null
    /**
     * SupervisorJob keeps the two coroutines started in init independent, so a failure in one does
     * not cancel the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)

    init {
        // Collect session changes and sync the device subscription with the connected client
        scope.launch {
            sessionRepository.sessionState.collect { api ->
                api?.let {
                    // An empty customerId is handled the same as no customer, which means the user
                    // is treated as not connected.
                    val clientId = it.customerId?.takeIf { id -> id.isNotEmpty() }
                    sessionId = sessionRepository.sessionId
                    userId = clientId

                    Log.logInfo(this@NotificationRepository, "[UBC] PUSH NOTIFICATION [ON SESSION CHANGE]")

                    // Sync userInfo (used to link device to user)
                    val infos = dataSource.getUserInfo()
                    // If the same user is connected and the stored row has callSuccess true, no
                    // branch matches and nothing is sent.
                    when {
                        // User is not connected -> unsubscribe user
                        clientId == null ->
                            unsubscribeUserForNotifications()

                        // User is connected and table is empty or not same user -> associate device to user
                        infos == null || infos.customerId != clientId -> {
                            // Removing the previous user's row first means
                            // subscribeUserForNotifications finds no matching row, so it always
                            // calls associate for the new user.
                            dataSource.deleteUserInfos()
                            subscribeUserForNotifications()
                        }

                        // User is connected and row is not synced -> retry the saved call
                        !infos.callSuccess -> if (infos.subscriptionEnabled) {
                            subscribeUserForNotifications()
                        } else {
                            unsubscribeUserForNotifications()
                        }
                    }
                }
            }
        }

        // Launch coroutine to sync local pushSubscriptionInfos
        scope.launch {
            try {
                // Without a channel id the whole sync is abandoned, and the catch below swallows
                // the error.
                val channelId = readChannelId() ?: throw NullPointerException()

                // Sync enabled subscriptions
                val infosEnabled = dataSource.getLinkInfos(true)
                linkDeviceToRes(channelId, infosEnabled, true)

                // Sync disabled subscriptions
                val infosDisabled = dataSource.getLinkInfos(false)
                linkDeviceToRes(channelId, infosDisabled, false)
            } catch (ignored: Exception) {
                // Do nothing
            }
        }
    }

    // Retrieve channelId from Airship
    private fun readChannelId(): String? = Airship.shared().channel.id

    // Link device to each item of subscription and save associations result in "infos" table
    private suspend fun linkDeviceToRes(
        pnmId: String,
        pushSubscriptionLinks: List<PushSubscriptionLinkInfo>,
        optIn: Boolean
    ) = withContext(ioDispatcher){

        // This is formatted once per batch, so every link in the batch sends the same timestamp.
        // ZZZZZ writes the offset with a colon, for example "+02:00".
        val date = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
            Locale.US
        ).format(Date())

        // Each link runs in its own child coroutine. withContext returns only after all of them
        // finish. Errors are caught inside each one, so a failure does not stop the others.
        pushSubscriptionLinks.forEach { linkModel ->
            launch {
                // Do not execute link (to re-enable another call) if it failed before that we need to disable it
                // If it's a link to "opt-in", we need to execute it
                if(!optIn && linkModel.optIn && !linkModel.callSuccess){
                    dataSource.deleteLinkInfo(linkModel.link)
                    return@launch
                }

                try {
                    val lang = Locale.getDefault().language

                    // Execute link
                    reservationComponent.linkDeviceToReservation(
                        externalId = pnmId,
                        reservationReference = linkModel.link,
                        isFlyingBlueMember = optIn,
                        lastName = lang,
                        firstName = date
                    )
                    if(optIn) {
                        // Success : save "optIn" value & callSuccess to true
                        dataSource.insertLinkInfo(
                            linkModel.copy(
                                optIn = true,
                                callCount = 0,
                                callSuccess = true,
                            )
                        )
                    } else {
                        // Success : remove link model
                        dataSource.deleteLinkInfo(linkModel.link)
                    }
                } catch (e: Exception) {
                    // Failure : save new value for callCount and callSuccess field
                    if(e is NetworkException && e.httpCode == 404){
                        // A 404 is saved with callSuccess at true
                        dataSource.insertLinkInfo(
                            linkModel.copy(
                                optIn = optIn,
                                callCount = 0,
                                callSuccess = true,
                            )
                        )
                    } else {
                        // Any other failure keeps the row with callSuccess false and raises
                        // callCount by one. For example, two failures in a row leave callCount at
                        // 2, and a later success resets it to 0.
                        dataSource.insertLinkInfo(
                            linkModel.copy(
                                optIn = optIn,
                                callCount = linkModel.callCount + 1,
                                callSuccess = false,
                            )
                        )
                    }
                }
            }
        }
    }

    // Add a single reservation to notifications
    override suspend fun addReservation(reservation: Reservation) {
        subscribeAllReservationsForNotifications(listOf(reservation))
    }

    // Set user's opt-in preference
    override fun setOptIn(optIn: Boolean) {
        preferences.setCommercialNotificationsEnabled(optIn)
    }

    // Add a list of reservations to notifications
    override suspend fun subscribeAllReservationsForNotifications(reservations: List<Reservation>) {
        try {
            // Filter reservations not full checked-in and not already linked
            // to create a list of PushSubscription to give to reservation component
            val pushSubscriptionInfos = mutableListOf<PushSubscriptionLinkInfo>()

            // Fully checked-in reservations are never linked.
            reservations
                .filterNot { it.isFullyCheckedIn() }
                .forEach { r ->
                    val id = r.links?.booking?.takeIf { it.isNotNullOrEmpty() } ?: return@forEach
                    // Any existing row counts as linked, whatever its optIn or callSuccess values
                    // are.
                    val alreadyLinked = dataSource.getLinkInfo(id) != null

                    if (!alreadyLinked) {
                        // Add infos row as "enabled"
                        pushSubscriptionInfos.add(
                            PushSubscriptionLinkInfo(
                                link = id,
                                optIn = true,
                            )
                        )
                    }
                }

            // Link device to reservation list
            if (pushSubscriptionInfos.isNotEmpty()) {
                // readChannelId may return null
                val channelId = readChannelId()
                // With no channel id, nothing is linked and no row is saved, so no retry can
                // happen later.
                channelId?.let {
                    linkDeviceToRes(
                        it,
                        pushSubscriptionInfos,
                        true
                    )
                }
            }
        } catch (_: Exception) {
            // Do nothing because silent exception
        }
    }

    // Remove a single reservation to notifications
    override suspend fun removeReservation(reservation: Reservation) {
        unsubscribeAllReservationsForNotifications(listOf(reservation))
    }

    // Getter to current user's opt-in preference
    override fun isOptedIn(): Boolean = preferences.isCommercialNotificationsEnabled()

    // Unsubscribe all reservations of the session and dissociate the user from the device
    override suspend fun unsubscribeUserForNotifications() {
        try {
            // Fetch existing bookings and unsubscribe reservation ids
            sessionId?.let {
                // An empty sessionId skips fetching reservations, but the user dissociation below
                // still runs.
                if (it.isNotNullOrEmpty()) {
                    val reservations = reservationComponent.getUserReservationList(false, it, false)
                    unsubscribeAllReservationsForNotifications(reservations)
                }
            }

            // Unsubscribe user
            val clientId = userId
            if (clientId != null) {
                val userInfo = dataSource.getUserInfo()
                val userInfoCustomer = userInfo?.takeIf { it.customerId == clientId }

                // This proceeds on (enabled, success) = (true, true), which is associated and
                // synced, or (false, false), which is an earlier dissociate that failed. It skips
                // (false, true), which is already dissociated, and (true, false), where the
                // associate never succeeded.
                if (userInfoCustomer == null ||
                    // Proceed when subscriptionEnabled and callSuccess are equal
                    userInfoCustomer.subscriptionEnabled == userInfoCustomer.callSuccess
                ) {

                    // Unsubscribe user and save result in "infos" table
                    var callSuccess = true
                    try {
                        // A missing channel id is recorded as a failed call, the same as a network
                        // error.
                        val channelId = readChannelId() ?: throw NullPointerException()
                        customerComponent.dissociateDeviceFromNotifications(channelId)
                    } catch (exception: Exception) {
                        callSuccess = false
                    }
                    // The row is saved even on failure. The session collector in init retries it
                    // on the next session change because callSuccess is false.
                    dataSource.insertUserInfo(
                        PushSubscriptionUserInfo(
                            customerId = clientId,
                            subscriptionEnabled = false,
                            callSuccess = callSuccess
                        )
                    )
                }
            } else {
                // Clear all session infos
                dataSource.deleteUserInfos()
            }
        } catch (e: Exception) {
            // Do nothing because silent exception
        }
    }

    // Associate the user and its device
    suspend fun subscribeUserForNotifications() {
        try {
            // Do nothing if session customerId is null
            val clientId = userId ?: return

            val userInfo = dataSource.getUserInfo()
            val userInfoCustomer = userInfo?.takeIf { it.customerId == clientId }

            // This proceeds on (enabled, success) = (false, true), which is dissociated and should
            // be associated again, or (true, false), which is an earlier associate that failed. It
            // skips (true, true) and (false, false).
            if (userInfoCustomer == null ||
                // Proceed when subscriptionEnabled and callSuccess differ
                userInfoCustomer.subscriptionEnabled != userInfoCustomer.callSuccess
            ) {
                // Subscribe user and save result in "infos" table
                var callSuccess = true
                try {
                    // A missing channel id is recorded as callSuccess false, the same as a failed
                    // associate call.
                    val channelId = readChannelId() ?: throw NullPointerException()
                    val lang = Locale.getDefault().language
                    val model = Build.MODEL

                    customerComponent.associateDeviceForNotifications(
                        pnmId = channelId,
                        lang = lang,
                        model = model
                    )
                } catch (exception: Exception) {
                    callSuccess = false
                }
                dataSource.insertUserInfo(
                    PushSubscriptionUserInfo(
                        customerId = clientId,
                        subscriptionEnabled = true,
                        callSuccess = callSuccess
                    )
                )
            }
        } catch (exception: Exception) {
            // Do nothing because silent exception
        }
    }

    suspend fun unsubscribeAllReservationsForNotifications(reservations: List<Reservation>) {
        try {
            // Collect saved link infos of the reservations to unsubscribe
            val unsubscribeInfos = mutableListOf<PushSubscriptionLinkInfo>()
            // The same filter as subscribing applies: fully checked-in reservations and
            // reservations without a booking link are ignored.
            reservations
                .filterNot { it.isFullyCheckedIn() }
                .forEach { r ->
                    val link = r.links?.booking?.takeIf { it.isNotNullOrEmpty() } ?: return@forEach
                    // Unlink device to reservation with "optIn" at false to disable this notification
                    dataSource.getLinkInfo(link)?.let {
                        // Only reservations that already have a saved row are unlinked. Unknown
                        // links send nothing.
                        unsubscribeInfos.add(it)
                    }
                }
            if (unsubscribeInfos.isNotEmpty()) {
                // readChannelId may return null
                val channelId = readChannelId()
                channelId?.let {
                    linkDeviceToRes(
                        it,
                        unsubscribeInfos,
                        false
                    )
                }
            }
        } catch (e: Exception) {
            // Do nothing because silent exception
        }
    }

    protected fun finalize() {
        // This cancels both init coroutines, including the session collector that would otherwise
        // run forever. It runs only when the object is collected.
        scope.cancel()
    }
}
