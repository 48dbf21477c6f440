/*
 * Handles a queued TTT alarm on a background worker. It loads the reservation named in the intent,
 * checks that it is still eligible with TTT available, removes the stored alarm, and stops if the
 * expiration time has passed. Otherwise it posts a notification. With no network, or when the
 * flight-status refresh fails or returns nothing, the notification is the "no data" one built from
 * the stored first journey. When the refresh succeeds and the refreshed reservation is still
 * eligible, the notification is the "with data" one, including the hours left before departure.
 * showNotification builds the tap target into MainActivity and derives the notification id and
 * PendingIntent request code from the reservation id.
 */
package com.tornetec.android.totoro.service

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.JobIntentService
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.homepage.activity.MainActivity
import eligibility.EligibilityHelper
import flightstatus.FlightStatusHelper
import interactor.AlarmInteractor
import kotlinx.coroutines.runBlocking
import model.Journey
import model.Reservation
import network.NetworkHelper
import notification.NotificationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.ReservationRepository
import request.FlightStatusRequest
import strings.StringHelper
import java.util.concurrent.TimeUnit

class AlarmTTTService: JobIntentService(), KoinComponent {

    /**
     * Resolved lazily through Koin on first use inside onHandleWork.
     */
    private val reservationRepository : ReservationRepository by inject()
    private val alarmInteractor: AlarmInteractor by inject()

    /**
     * Suppresses the lint check that compares format arguments against the string resources used
     * below.
     */
    @SuppressLint("StringFormatMatches")
    override fun onHandleWork(intent: Intent) {
        // retrieve reservation
        val reservation =intent.getStringExtra("LINKED_OBJECT")?.let { referenceObject ->
            reservationRepository.getReservation(referenceObject)
        }

        // retrieve type
        val alarmType = intent.getStringExtra("ALARM_TYPE") ?: "TTT_ALARM_FIRST"

        // A missing LINKED_OBJECT or unknown reservation ends the work with nothing done, and the
        // alarm is not removed.
        if(reservation != null) {

            // only for reservations eligible to ttt
            if (!EligibilityHelper.isNotEligibleForTtt(reservation)  && reservation.isTttAvailable ) {

                // get journey
                val journey = reservation.journeys.firstOrNull()

                // remove the alarm
                runBlocking {
                    // The alarm is removed before the expiration check, so an expired alarm is
                    // still cleared. runBlocking is acceptable here because onHandleWork already
                    // runs off the main thread.
                    alarmInteractor.removeAlarm(alarmType,reservation.id )
                }


                // stop if expired
                if (System.currentTimeMillis() > intent.getLongExtra("EXPIRATION_DATE", 0)) {
                    // A missing EXPIRATION_DATE reads as 0, and any current time is later than
                    // that, so such an alarm never produces a notification.
                    return
                }

                // When offline, there is no attempt to refresh the flight status, and the stored
                // reservation's data is used as it stands.
                if(!NetworkHelper.isConnected(this)){
                    val ticker = resources.getString(R.string.fttt_notification_no_data_ticker)
                    val message = resources.getString(R.string.fttt_notification_no_data_text)
                    // journey is null when the reservation has no journeys, which selects the text
                    // without a destination.
                    val destinationCityName = journey?.destination?.city?.name
                    val bigMessage = if(destinationCityName!=null){
                        resources.getString(R.string.fttt_notification_no_data_big_text_with_dest,destinationCityName)
                    }else{
                        resources.getString(R.string.fttt_notification_no_data_big_text)
                    }
                    showNotification(
                        ticker,
                        message,
                        bigMessage,
                        reservation,
                        alarmType,
                        journey
                    )

                }else{
                // get reservation flight status
                val reservationAnswer: Reservation? = try {
                    // A null status skips the update and yields a null answer, which leads to the
                    // "no data" notification below.
                    val status = FlightStatusHelper.getStatus(reservation)
                    if (status != null) {
                        runBlocking {
                            reservationRepository.updateReservation(
                                reservation.bookingCode,
                                FlightStatusRequest(reservation.id, status, FlightStatusHelper.getStatusParameters(reservation)),
                                true
                            )
                        }
                    } else null
                } catch (e: Exception) {
                    // Any failure while fetching the status or updating the reservation also falls
                    // back to the "no data" notification.
                    null
                }

                // if the reservation was updated
                if (reservationAnswer != null) {

                        // Eligibility is checked again on the refreshed reservation. If it is no
                        // longer eligible, nothing is shown, even though the alarm was already
                        // removed.
                        if (!EligibilityHelper.isNotEligibleForTtt(reservationAnswer) && reservationAnswer.isTttAvailable) {
                            val journeyAnswer = reservationAnswer.journeys.first()
                            val ticker = resources.getString(R.string.fttt_notification_with_data_ticker)
                            val message = resources.getString(R.string.fttt_notification_with_data_text)
                            val destinationCityName = journeyAnswer.destination?.city?.name
                            // toHours truncates toward zero. A departure 5 h 40 min away gives 5,
                            // and one 90 min away gives 1. A departure in the past gives a
                            // negative value, and a missing departure date gives 0.
                            val nbHoursDelta = reservationAnswer.departureDate?.let { departureDate ->
                                TimeUnit.MILLISECONDS.toHours(departureDate - System.currentTimeMillis())
                            } ?: 0

                            // Values of 1 or less, including 0 and negatives, all use the
                            // single-hour text.
                            val hoursTimerString = if (nbHoursDelta <= 1) {
                                resources.getString(R.string.fttt_notification_hour_remaining)
                            } else {
                                resources.getString(
                                    R.string.fttt_notification_hours_remaining,
                                    nbHoursDelta.toString()
                                )
                            }
                            // Unlike the offline branch, this check also treats an empty or blank
                            // city name as absent.
                            val bigMessage = if (StringHelper.hasText(destinationCityName)) {
                                resources.getString(
                                    R.string.fttt_notification_with_data_big_text_with_dest,
                                    destinationCityName,
                                    hoursTimerString
                                )
                            } else {
                            resources.getString(
                                R.string.fttt_notification_with_data_big_text,
                                hoursTimerString)
                        }
                        showNotification(
                            ticker = ticker,
                            message = message,
                            bigMessage = bigMessage,
                            reservation = reservation,
                            type = alarmType,
                            journey = journeyAnswer
                        )
                    }

                } else {
                    // notify with no data
                    val ticker = resources.getString(R.string.fttt_notification_no_data_ticker)
                    // Same texts as the offline branch, used here when the refresh produced no
                    // reservation.
                    val message = resources.getString(R.string.fttt_notification_no_data_text)
                    val destinationCityName = journey?.destination?.city?.name
                    // A blank city name falls back to the text without a destination.
                    val bigMessage = if (StringHelper.hasText(destinationCityName)) {
                        resources.getString(
                            R.string.fttt_notification_no_data_big_text_with_dest,
                            destinationCityName
                        )
                    } else {
                        resources.getString(R.string.fttt_notification_no_data_big_text)
                    }
                    showNotification(
                        ticker = ticker,
                        message = message,
                        bigMessage = bigMessage,
                        reservation = reservation,
                        type = alarmType,
                        journey = journey
                    )


                }

                }


            }

        }
    }

    private fun showNotification(
        ticker:String,
        message:String,
        bigMessage:String,
        reservation: Reservation,
        type:String,
        journey: Journey?){

        val title = resources.getString(R.string.fttt_notification_title)
        // The same reservation always yields the same id, so later alarms for it reuse this
        // notification id and PendingIntent request code.
        val notificationId = reservation.id.hashCode()

        val tttId = reservation.id
        // An empty code is passed when there is no journey or destination.
        val destinationCode = journey?.destination?.code ?: ""

        val intent = MainActivity.newFttt(this, type, tttId, destinationCode)
        // Together with NEW_TASK, this starts MainActivity as a new task and clears any existing
        // task for it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // From Android 12 (S), a PendingIntent must declare its mutability, so FLAG_MUTABLE is
        // added there. All versions use FLAG_UPDATE_CURRENT so a reused request code picks up
        // the new extras.
        NotificationHelper.show(
            this,
            notificationId,
            title,
            ticker,
            message,
            bigMessage,
            PendingIntent.getActivity(
                this,
                notificationId,
                intent,
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

}
