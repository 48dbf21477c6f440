/*
 * Turns CheckinGroups and the caller's choices into an acceptance request. Each selected passenger
 * becomes a passenger entry, and an infant is converted recursively through the same function.
 * Connections are chosen according to the allConnections flag, with firstConnection able to take
 * the place of the group's first connection. Every terms-and-conditions entry is sent as
 * confirmed. The given prompt questions are copied across with only their codes and their answers'
 * codes.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.factory

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.PromptAnswerDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.PromptQuestionDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.CheckinAcceptanceRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.ConnectionRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.PassengerRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.TermsAndConditionsRequestDto

/**
 * Transformer to create CheckinAcceptanceRequestDto from CheckinGroups.
 * @param allConnections Boolean to check if all connections are selected.
 * @param firstConnection CheckinConnectionWithAlternative to get the first connection. (optionnal)
 * @return CheckinAcceptanceRequestDto
 */
fun CheckinGroups.createAcceptanceRequest(
    allConnections: Boolean,
    firstConnection: CheckinConnectionWithAlternative?,
    promptQuestionList: List<CheckinPromptQuestion>,
) = CheckinAcceptanceRequestDto(
    acceptanceStatus = CheckinAcceptanceRequestDto.AcceptanceStatusRequestDto(
        passengerList = selectedPassengerList.map { it.toPassengerRequestDto() },
        connectionList = if (allConnections) {
            // The group's connection order and count are kept, and only index 0 may be replaced by
            // firstConnection's id. For example, group connections [A, B] with firstConnection X
            // give [X, B].
            connectionList.mapIndexed { index, connection ->
                if (index == 0 && firstConnection != null) {
                    ConnectionRequestDto(firstConnection.id)
                } else {
                    // When firstConnection is null, every id is copied unchanged, so [A, B] stays
                    // [A, B].
                    ConnectionRequestDto(connection.id)
                }
            }
        } else {
            // Only one connection is sent here. Its id comes from firstConnection if present,
            // otherwise from the group's first connection, otherwise the empty string when the
            // group has no connections.
            val firstConnectionId = firstConnection?.id
                ?: connectionList.firstOrNull()?.id
                ?: ""
            // The list always holds exactly one entry, even when the fallback produced an empty
            // id.
            listOf(ConnectionRequestDto(firstConnectionId))
        },
        termsAndConditionsList = termsAndConditionsList.map {
            // Each entry is marked confirmed without checking any user input, and a null code is
            // sent as "".
            TermsAndConditionsRequestDto(
                code = it.code ?: "",
                confirmed = true,
            )
        },
        promptQuestionList = promptQuestionList.map { question ->
            PromptQuestionDto(
                code = question.code,
                promptAnswerList = question.promptAnswerList.map { answer ->
                    PromptAnswerDto(code = answer.code)
                },
            )
        },
    ),
)

/**
 * Create request dto from CheckinPassenger.
 * @return PassengerRequestDto
 */
fun CheckinPassenger.toPassengerRequestDto(): PassengerRequestDto =
    PassengerRequestDto(
        id = id,
        infant = infant?.toPassengerRequestDto(),
    )
