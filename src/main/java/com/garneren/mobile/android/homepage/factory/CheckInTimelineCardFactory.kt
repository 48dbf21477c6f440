/*
 * Converts check-in timeline cards between their stored row form and their in-memory model form.
 * toActionCardPair reads a row, picks the action card subtype from its cardType string and returns
 * it together with the row's active flag; toEntity goes the other way, writing only the fields
 * each subtype carries and leaving the rest at the entity defaults. For a card to read back as the
 * same subtype, the cardType its model reports must be one of the strings matched in
 * toActionCardPair, since any other string reads back as an impossible check-in card.
 */
package com.garneren.mobile.android.homepage.factory

import com.garneren.mobile.android.homepage.database.entity.checkin.CheckInTimelineCardEntity
import com.garneren.mobile.android.homepage.model.CheckInTimelineActionCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard

/**
 * Rebuilds the model card from a stored row, each branch copying just the columns its subtype uses
 * and pairing the result with isCardActive. The third-party branch turns a null airline, flight
 * number or link into an empty string but passes message through unchanged. Example: a row with
 * cardType "CHECKIN_TIMER", checkInStartTime 5000 and isCardActive true gives a timer card with
 * start time 5000 paired with true.
 */
internal fun CheckInTimelineCardEntity.toActionCardPair(): Pair<CheckInTimelineActionCard, Boolean> {
    // FAILED_CHECKIN and any string not listed build the same impossible check-in card, so an
    // unknown or renamed type never throws but shows up as impossible.
    return when (this.cardType) {
        "CHECK_IN_TIMELINE_CARD" ->
            Pair(
                CheckInTimelineActionCard.CheckInActionHomeCard(
                    bookingCode = this.bookingCode,
                    passengerCheckedInCount = this.passengerCheckedInCount,
                    passengerCount = this.passengerCount,
                    isStandBy = this.isSBY,
                ),
                this.isCardActive
            )
        "CHECKIN_TIMER" ->
            Pair(CheckInTimelineActionCard.CheckInTimerActionHomeCard(
                bookingCode = this.bookingCode,
                checkInStartTime = this.checkInStartTime,
                isStandBy = this.isSBY,
                isKidsSolo = this.isKidsSolo
            ),
                this.isCardActive)

        "KID_SOLO_CHECK_IN_TIMELINE_CARD" ->
            Pair(CheckInTimelineActionCard.CheckInKidsSoloActionHomeCard(
                bookingCode = this.bookingCode,
                passengerCheckedInCount = this.passengerCheckedInCount,
                passengerCount = this.passengerCount,
                isStandBy = this.isSBY,
                boardedStatus = this.boardedStatus
            ),
                this.isCardActive)

        "CHECK_IN_THIRD_PARTY" ->
            Pair(CheckInTimelineActionCard.CheckInThirdPartyActionHomeCard(
                bookingCode = this.bookingCode,
                marketingAirline = this.marketingAirline ?: "",
                marketingFlightNumber = this.marketingFlightNumber ?: "",
                link = this.link ?: "",
                message = this.message,
                isStandBy = this.isSBY
            ),
                this.isCardActive)

        "FAILED_CHECKIN" -> Pair(CheckInTimelineActionCard.CheckInImpossibleActionHomeCard(
            bookingCode = this.bookingCode,
            isStandBy = this.isSBY
        ),
            this.isCardActive)

        else ->
            Pair(CheckInTimelineActionCard.CheckInImpossibleActionHomeCard(
                bookingCode = this.bookingCode,
                isStandBy = this.isSBY
            ),
                this.isCardActive)
    }
}

/**
 * Builds the row to store for a model card, with the active flag passed in by the caller. The row
 * id is the card's cardType, and because id is the primary key, the table can hold at most one row
 * per card type; two bookings with cards of the same type share one id. Columns a subtype lacks
 * keep the entity defaults: zero counts, false flags, 0L start time and null strings.
 */
internal fun CheckInTimelineCard.toEntity(isCardActive : Boolean): CheckInTimelineCardEntity {
    // The when has no else branch, so it must cover every action card type; a new type needs a
    // branch here and a matching string in toActionCardPair. In the kids solo branch, comparing
    // boardedStatus with true stores false for any value but true.
    return when (this.checkInTimelineActionCard) {
        is CheckInTimelineActionCard.CheckInThirdPartyActionHomeCard ->
            CheckInTimelineCardEntity(
                id = this.checkInTimelineActionCard.cardType,
                cardType = this.checkInTimelineActionCard.cardType,
                bookingCode = this.checkInTimelineActionCard.bookingCode,
                isCardActive = isCardActive,
                isSBY = this.checkInTimelineActionCard.isStandBy,
                marketingAirline = this.checkInTimelineActionCard.marketingAirline,
                marketingFlightNumber = this.checkInTimelineActionCard.marketingFlightNumber,
                link = this.checkInTimelineActionCard.link,
                message = this.checkInTimelineActionCard.message
            )
        is CheckInTimelineActionCard.CheckInKidsSoloActionHomeCard ->
            CheckInTimelineCardEntity(
                id = this.checkInTimelineActionCard.cardType,
                cardType = this.checkInTimelineActionCard.cardType,
                bookingCode = this.checkInTimelineActionCard.bookingCode,
                isCardActive = isCardActive,
                isSBY = this.checkInTimelineActionCard.isStandBy,
                passengerCheckedInCount = this.checkInTimelineActionCard.passengerCheckedInCount,
                passengerCount = this.checkInTimelineActionCard.passengerCount,
                boardedStatus = this.checkInTimelineActionCard.boardedStatus == true
            )
        is CheckInTimelineActionCard.CheckInActionHomeCard ->
            CheckInTimelineCardEntity(
                id = this.checkInTimelineActionCard.cardType,
                cardType = this.checkInTimelineActionCard.cardType,
                bookingCode = this.checkInTimelineActionCard.bookingCode,
                isSBY = this.checkInTimelineActionCard.isStandBy,
                passengerCheckedInCount = this.checkInTimelineActionCard.passengerCheckedInCount,
                passengerCount = this.checkInTimelineActionCard.passengerCount,
                isCardActive = isCardActive
            )
        is CheckInTimelineActionCard.CheckInImpossibleActionHomeCard ->
            CheckInTimelineCardEntity(
                id = this.checkInTimelineActionCard.cardType,
                cardType = this.checkInTimelineActionCard.cardType,
                bookingCode = this.checkInTimelineActionCard.bookingCode,
                isCardActive = isCardActive,
                isSBY = this.checkInTimelineActionCard.isStandBy
            )
        is CheckInTimelineActionCard.CheckInTimerActionHomeCard ->
            CheckInTimelineCardEntity(
                id = this.checkInTimelineActionCard.cardType,
                cardType = this.checkInTimelineActionCard.cardType,
                bookingCode = this.checkInTimelineActionCard.bookingCode,
                isSBY = this.checkInTimelineActionCard.isStandBy,
                isCardActive = isCardActive,
                checkInStartTime = this.checkInTimelineActionCard.checkInStartTime,
                isKidsSolo = this.checkInTimelineActionCard.isKidsSolo
            )
    }

}
