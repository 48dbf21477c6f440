package com.tornetec.android.totoro.mytrips.tripdetail.helper

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.reservation.extension.getFullName
import com.garneren.mobile.android.travelapi.order.model.response.ConditionDescription
import com.garneren.mobile.android.travelapi.order.model.response.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResRefreshStatus
import com.tornetec.android.totoro.checkout.viewmodel.data.ConditionType
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionTicketCondition
import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger
import com.tornetec.android.totoro.mytrips.tripdetail.data.TicketCondition

/**
 * Builds the data of the trip detail screens from a reservation (header, connections, timeline,
 * passengers, ticket conditions, next best actions). The trip list and the trip detail view models
 * are handed one; its members come with the trip detail files that call them.
 */
class TripDetailDataHelper {

    /**
     * The passengers of [reservation] as the passenger screens show them: name and initials, the
     * frequent flyer memberships (a membership with a status code can be updated), the special
     * service requests booked for them and the link a membership is added through. Until the
     * reservation has been refreshed in detail ([refreshStatus] DETAIL) the passengers show as
     * loading.
     */
    fun buildReservationPassengers(reservation: Reservation, refreshStatus: ResRefreshStatus): List<ReservationPassenger> =
        reservation.passengers.map { passenger ->
            ReservationPassenger(
                id = passenger.passengerNumber,
                name = passenger.getFullName(),
                initials = listOfNotNull(passenger.firstName?.firstOrNull(), passenger.lastName?.firstOrNull()).joinToString(""),
                frequentTravelerMembership = passenger.memberships.map { membership ->
                    ReservationPassenger.Membership(
                        code = membership.programCode,
                        title = membership.displayName,
                        number = membership.membershipNumber.orEmpty(),
                        miles = membership.earnQuote?.pointsTotal,
                        xp = null,
                        uXp = null,
                        tierLevel = membership.tierLevel,
                        canUpdate = membership.statusCode.isNotNullOrEmpty()
                    )
                },
                specialAssistances = passenger.ancillaryProducts
                    .flatMap { listOfNotNull(it.ssr1, it.ssr2, it.ssr3, it.ssr4, it.ssr5, it.ssr6) }
                    .map { request ->
                        ReservationPassenger.SpecialAssistance(
                            code = request.nameType?.toString().orEmpty(),
                            name = request.text.orEmpty(),
                            origin = null,
                            destination = null,
                            statusName = request.status?.toString(),
                            statusType = request.status
                        )
                    },
                addMemberShipUrl = passenger.passengerLinks?.cancelLink,
                isLoading = refreshStatus != ResRefreshStatus.DETAIL,
                miles = passenger.earnQuote?.pointsTotal
            )
        }

    /**
     * The ticket conditions of each connection, as the ticket detail shows them: an intro with the
     * trip, one entry per condition the fare states (change, cancel, ...) with its before/after
     * departure, initial fare refund and extra cost details, and an outro with the travel class.
     * A null [response] gives no connections.
     */
    fun buildTicketConditions(response: TicketConditionsResponse?): List<ConnectionTicketCondition> {
        val connections = response?.connections.orEmpty()
        return connections.map { connection ->
            ConnectionTicketCondition(
                intro = TicketCondition.Intro(tripText = connection.tripText, connectionSize = connections.size),
                conditions = connection.conditions.map { (name, condition) ->
                    TicketCondition.Conditions(
                        type = ConditionType.fromValue(name),
                        title = condition.title,
                        commercialText = condition.commercialText?.text,
                        taxChangeText = condition.taxChangeText,
                        phoneAdminFeeText = condition.phoneAdminFeeText,
                        initialFareRefundDetails = condition.initialFareRefundDescription?.toDetails(),
                        afterDepartureDetails = condition.afterDepartureDescription?.toDetails(),
                        beforeDepartureDetails = condition.beforeDepartureDescription?.toDetails(),
                        extraCostsDetails = condition.extraCostsDescription?.toDetails(),
                    )
                } + TicketCondition.Outro(travelClassText = connection.travelClassText)
            )
        }
    }

    private fun ConditionDescription.toDetails() = TicketCondition.Conditions.Details(title = titleLabel, text = detailsText)
}
