package com.tornetec.android.totoro.alarm

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.JobIntentService
import com.garneren.mobile.android.common.util.extension.isNetworkAvailable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.alarm.IAlarmRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantFirstName
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.util.helpers.TotoroNotificationHelper
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * A [JobIntentService] that handles the background work for the TTT alarm.
 *
 * This service is triggered by the [AlarmReceiver]. It checks if the alarm has expired,
 * verifies the check-in status of the associated reservation, and fetches fresh data if available.
 * Finally, it displays a system notification to the user to inform them about the check-in status
 * or to remind them to perform the check-in with the appropriate destination information.
 */
class AlarmTTTService : JobIntentService(), KoinComponent {
    private val reservationRepository: IReservationRepository by inject()
    private val alarmRepository: IAlarmRepository by inject()

    /**
     * Builds and displays a notification for the TTT alarm.
     *
     * @param title The ticker text of the notification.
     * @param text The short notification text displayed in the status bar/list.
     * @param bigText The detailed text displayed when the notification is expanded.
     * @param departure The [Reservation] object mapped to this notification.
     * @param type The alarm type.
     * @param connection An optional [ResConnection] whose arrival stopover is passed to the opened screen.
     */
    private fun showNotification(
        title: String,
        text: String,
        bigText: String,
        departure: Reservation,
        type: String,
        connection: ResConnection?
    ) {
        val notificationTitle = resources.getString(R.string.fttt_notification_title)
        // The same value serves as the PendingIntent request code and is passed to the helper as
        // the notification ID.
        val reservationId = departure.reservationId.hashCode()
        
        val pendingIntent = PendingIntent.getActivity(
            this,
            reservationId,
            MainActivity.newTimeToThinkIntent(
                this,
                type,
                departure.reservationId,
                connection?.arrivalStopover?.name ?: ""
            ),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )

        TotoroNotificationHelper.showNotification(
            this@AlarmTTTService,
            reservationId,
            notificationTitle,
            title,
            text,
            bigText,
            pendingIntent
        )
    }

    /**
     * Processes the background job of the service.
     *
     * Steps performed:
     * 1. Extracts the `LINKED_OBJECT` (reservation ID) from the [intent].
     * 2. Retrieves the [Reservation] from the cache.
     * 3. Stops if no reservation is found, if it is fully checked in or if it is not eligible;
     *    otherwise marks the alarm as triggered.
     * 4. Stops if the alarm has expired based on the `EXPIRATION_DATE`.
     * 5. Without network, shows a notification without fresh data.
     * 6. Otherwise it attempts to fetch fresh data from the API and shows a notification with the
     *    remaining hours, or a notification without fresh data if the fetch fails.
     *
     * @param intent The intent containing the alarm data payload.
     */
    @SuppressLint("StringFormatMatches")
    override fun onHandleWork(intent: Intent) {
        val pnrLinkedToAlarm = intent.getStringExtra(EXTRA_LINKED_OBJECT)
        val reservation = pnrLinkedToAlarm?.let {
            reservationRepository.getCachedReservation(it)
        }
        // A missing type falls back to the first alarm type.
        val alarmType = intent.getStringExtra(EXTRA_ALARM_TYPE) ?: "TTT_ALARM_FIRST"

        // These exits happen before markAsTriggered, so a missing, fully checked-in or ineligible
        // reservation leaves the alarm unmarked.
        if (reservation == null || reservation.isFullyCheckedIn() || !reservation.eligible) {
            return
        } else {
            // The first connection feeds the no-data notifications. The with-data branch uses the
            // last one instead.
            val connection =
                reservation.connections.firstOrNull()
            // JobIntentService runs onHandleWork on a background thread, so blocking here does not
            // stall the main thread.
            runBlocking {
                alarmRepository.markAsTriggered(alarmType, reservation.reservationId)
            }

            val now = System.currentTimeMillis()
            // Without an expiration extra this is 0, so the check below fails and nothing is
            // shown.
            val expirationDate = intent.getLongExtra(EXTRA_EXPIRATION_DATE, 0L)

            // An expired alarm is still marked triggered but shows no notification.
            if (now <= expirationDate) {
                if (!isNetworkAvailable(this@AlarmTTTService)) {
                    val title = resources.getString(R.string.fttt_notification_no_data_ticker)
                    val text = resources.getString(R.string.fttt_notification_no_data_text)

                    // This holds the arrival stopover's city code of the first connection, which
                    // is null if any link is missing.
                    val departureAirport = connection?.arrivalStopover?.city?.cityCode
                    val bigText =
                        if (departureAirport != null) {
                            resources.getString(
                                R.string.fttt_notification_no_data_big_text_with_dest,
                                departureAirport
                            )
                        } else {
                            resources.getString(R.string.fttt_notification_no_data_big_text)
                        }
                    showNotification(title, text, bigText, reservation, alarmType, connection)
                    return
                }
                // Any exception, or the lack of a non-infant last name, yields null and falls
                // through to the no-data notification.
                val updatedReservation = try {
                    val lastName = reservation.getFirstNonInfantLastName()
                    if (lastName != null) {
                        runBlocking {
                            reservationRepository.findReservation(
                                reservation.externalId,
                                ReservationIdentifier(
                                    reservation.reservationId,
                                    lastName,
                                    reservation.getFirstNonInfantFirstName()
                                ),
                                true
                            )
                        }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
                if (updatedReservation == null) {
                    val title = resources.getString(R.string.fttt_notification_no_data_ticker)
                    val text = resources.getString(R.string.fttt_notification_no_data_text)

                    val departureAirport = connection?.arrivalStopover?.city?.cityCode
                    val bigText =
                        if (departureAirport.isNotNullOrEmpty()) {
                            resources.getString(
                                R.string.fttt_notification_no_data_big_text_with_dest,
                                departureAirport
                            )
                        } else {
                            resources.getString(R.string.fttt_notification_no_data_big_text)
                        }
                    showNotification(title, text, bigText, reservation, alarmType, connection)
                } else {
                    if (updatedReservation.isFullyCheckedIn() || !updatedReservation.eligible) {
                        return
                    }

                    // last() needs at least one connection and throws on an empty list.
                    val connection = updatedReservation.connections.last()
                    val title = resources.getString(R.string.fttt_notification_with_data_ticker)
                    val text = resources.getString(R.string.fttt_notification_with_data_text)
                    val departureAirport = connection.arrivalStopover.city?.cityCode

                    // Stays 0 when createdAt is null, which selects the single-hour text.
                    var hours = 0L
                    val createdAt = updatedReservation.createdAt
                    if (createdAt != null) {
                        // For example, a createdAt 5h30m ahead gives 19,800,000 ms, which toHours
                        // truncates to 5. A past createdAt gives a negative value.
                        val triggerTime = createdAt - System.currentTimeMillis()
                        hours = TimeUnit.MILLISECONDS.toHours(triggerTime)
                    }

                    // Zero, one and negative hour counts all use the single-hour string.
                    val hoursText = if (hours <= 1) {
                        resources.getString(R.string.fttt_notification_hour_remaining)
                    } else {
                        resources.getString(
                            R.string.fttt_notification_hours_remaining,
                            hours.toString()
                        )
                    }

                    val bigText =
                        if (departureAirport.isNotNullOrEmpty()) {
                            resources.getString(
                                R.string.fttt_notification_with_data_big_text_with_dest,
                                departureAirport,
                                hoursText
                            )
                        } else {
                            resources.getString(
                                R.string.fttt_notification_with_data_big_text,
                                hoursText
                            )
                        }
                    showNotification(title, text, bigText, updatedReservation, alarmType, connection)
                }
            }
        }
    }
}
