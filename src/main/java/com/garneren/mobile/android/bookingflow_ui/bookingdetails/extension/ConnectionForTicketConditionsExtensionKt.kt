package com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension

import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.brandedfares.util.ConditionKey
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.isPositive
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Condition
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ConditionDescription
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.ConnectionForTicketConditions
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.PassengerTicketCondition
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.model.response.Product
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPassengerAndBaggageInfo
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionData

/**
 * Finds the first valid ticket condition text from the given connection conditions.
 *
 * Iterates through all [conditionPerPassenger] entries and returns the text of the first
 * baggage allowance condition that is not null or empty.
 *
 * @receiver The [ConnectionForTicketConditions] object containing passenger conditions.
 * @return The first non-empty text string found, or null if no valid condition text exists.
 */
fun ConnectionForTicketConditions.findFirstConditionText(): String? {
    // Map iteration order decides which passenger's text wins. A null or empty map, or no
    // non-empty text, yields null.
    return conditionPerPassenger?.values?.firstOrNull {
        it.baggageAllowance?.label.isNotNullOrEmpty()
    }?.baggageAllowance?.label
}

/**
 * Builds a list of [TicketConditionData] from this [ConnectionForTicketConditions].
 *
 * Combines the static conditions (e.g., Cancel, Change) with the dynamic Flying Blue condition
 * and converts them into a list of [TicketConditionData] objects, filtering out null entries
 * and empty descriptions.
 *
 * @return A list of [TicketConditionData] objects representing the ticket conditions.
 */
fun ConnectionForTicketConditions.buildTicketConditionData(): List<TicketConditionData> {
    // Flying Blue always follows the keyed conditions, and the keys are dropped. A condition whose
    // descriptions all end up empty produces no entry.
    return (conditions.orEmpty().map { it.second } + flyingBlue)
        .mapNotNull { condition -> condition?.let { nonNull -> buildConditionDescriptions(nonNull).takeIf { it.isNotEmpty() }?.let { d -> TicketConditionData(nonNull.name ?: nonNull.label, d) } } }
}

/**
 * Builds a list of [BookingPassengerAndBaggageInfo] objects from the provided ticket conditions and passenger data.
 *
 * This function iterates through the passengers, resolves their types, and checks for baggage allowance
 * and additional baggage quantities, finally returning a sorted list of [BookingPassengerAndBaggageInfo].
 *
 * @param passengers The list of [PassengerTicketCondition] to be mapped.
 * @param stringProvider The string provider used to obtain localized strings.
 * @param additionalBaggageProducts The list of [Product] containing additional baggage information for the order.
 * @param paxTypeAndLabels A list of pairs mapping passenger type IDs to their human-readable labels.
 * @return A sorted list of [BookingPassengerAndBaggageInfo] corresponding to the input passengers.
 */
fun ConnectionForTicketConditions.toPassengerAndBaggageInfo(
    passengers: List<PassengerTicketCondition>,
    stringProvider: StringProvider,
    additionalBaggageProducts: List<Product> = emptyList(),
    paxTypeAndLabels: List<Pair<String, String>>
): List<BookingPassengerAndBaggageInfo> {
    // Passengers without an id are skipped, and output is ordered by id whatever the input order.
    return passengers.mapNotNull { passengerItem ->
        val passengerId = passengerItem.id ?: return@mapNotNull null

        // The type matches the first label ignoring case. A null or unmatched type falls back to
        // R.string.J1.
        val paxType = passengerItem.type
            ?.let { type -> paxTypeAndLabels.firstOrNull { type.equals(it.first, ignoreCase = true) }?.second }
            ?: stringProvider.getString(R.string.J1)

        // Null when this connection has no condition for the passenger.
        val baggage = conditionPerPassenger?.get(passengerId)?.baggageAllowance?.name

        val additionalBaggage = additionalBaggageProducts.findAdditionalBaggageLabel(passengerId, stringProvider)

        BookingPassengerAndBaggageInfo(
            passengerId = passengerId,
            passengerTypeDescription = paxType,
            baggageInfoText = baggage,
            additionalBaggageInfoText = additionalBaggage
        )
    }.sortedBy { it.passengerId }
}

/**
 * Finds the appropriate additional baggage label for a specific passenger based on their booked products.
 *
 * The logic prioritizes:
 * 1. Both standard and extra baggage quantities if both are present.
 * 2. Only standard baggage quantity if extra baggage is zero or less.
 * 3. Only extra baggage quantity if standard baggage is zero or less.
 * 4. Returns null if no relevant extra baggage is found for the passenger.
 *
 * @param passengerId The unique identifier of the passenger.
 * @param stringProvider The provider used to retrieve localized strings.
 * @return The formatted label string for the additional baggage, or null if not applicable.
 */
private fun List<Product>.findAdditionalBaggageLabel(passengerId: Int, stringProvider: StringProvider): String? {
    // Only the first product for the passenger counts.
    val product = firstOrNull { it.passenger?.passengerId?.toInt() == passengerId } ?: return null

    // Non-positive counts are treated as absent. For example, quantity 1 and additionalQuantity 0
    // give R.string.s.
    return when {
        product.boughtAllowance.isPositive() && product.extraAllowance.isPositive() ->
            stringProvider.getString(R.string.t, product.boughtAllowance, product.extraAllowance)
        product.boughtAllowance.isPositive() ->
            stringProvider.getString(R.string.s, product.boughtAllowance)
        product.extraAllowance.isPositive() ->
            stringProvider.getString(R.string.u, product.extraAllowance)
        else -> null
    }
}

/**
 * Determines the appropriate ticket condition message ID based on the provided ticket conditions.
 *
 * This method examines the conditions for a specific connection/product to determine if changing
 * or canceling a ticket is allowed and if any associated costs (fees) are applicable.
 * It returns the string resource ID corresponding to the first matching rule.
 *
 * @receiver The response containing the list of ticket conditions.
 * @param connectionIndex The index of the connection (product) to evaluate.
 * @return The string resource ID for the relevant condition message.
 */
fun TicketConditionsResponse.getConditionsMessageId(
    connectionIndex: Int,
): Int {
    // An out-of-range index or missing conditions leaves every flag false, giving R.string.S1.
    val conditionList = connections
        ?.getOrNull(connectionIndex)
        ?.conditions

    // Only the first entry per key is read, and later duplicates are ignored.
    val cancelCondition = conditionList?.firstOrNull { it.first == ConditionKey.CANCEL.getKey() }?.second
    val changeCondition = conditionList?.firstOrNull { it.first == ConditionKey.CHANGE.getKey() }?.second

    val canReschedule = changeCondition?.applicable == true
    val liableChangeFees = changeCondition?.upperAmount != null
    val canCancel = cancelCondition?.applicable == true
    val liableCancelFees = cancelCondition?.upperAmount != null

    // Order decides the result. With change allowed and chargeable, and cancel allowed but not
    // chargeable, K1 matches before N1, so N1 is only reached when a chargeable change is not
    // allowed.
    return when {
        liableChangeFees && liableCancelFees -> R.string.O1
        canReschedule && canCancel -> R.string.K1
        canReschedule && liableCancelFees -> R.string.L1
        liableChangeFees && canCancel -> R.string.N1
        liableChangeFees -> R.string.P1
        canReschedule -> R.string.M1
        liableCancelFees -> R.string.R1
        canCancel -> R.string.Q1
        else -> R.string.S1
    }
}

/**
 * Runs of two or more space characters are deleted, not collapsed, so "a  b" becomes "ab".
 */
private val spacesRegex = Regex("\\p{javaSpaceChar}{2,}")
private val dashRunRegex = Regex("[-]{2,}")
/**
 * A slash run also swallows the slashes and spaces after it, so "a// b" becomes a, newline, b.
 */
private val slashRunRegex = Regex("[/]{2,}[/ ]*")

/**
 * Concatenates all textual fields from a Condition into a list of descriptions.
 */
private fun buildConditionDescriptions(condition: Condition): List<TicketConditionData.ConditionsDescription> {
    // Bullet numbers count every non-null field in display order. Entries later dropped for empty
    // text still use a number, which leaves gaps.
    var i = 0

    val main = condition.label?.let {
        // Spaces go first, so "a//  b" becomes "a//b" and then a, newline, b.
        val cleaned = it.replace(spacesRegex, "")
            .replace(dashRunRegex, "\n")
            .replace(slashRunRegex, "\n")
        TicketConditionData.ConditionsDescription(text = cleaned, displayOrder = i++)
    }
    val second = condition.secondaryText?.let {
        TicketConditionData.ConditionsDescription(text = it.text, displayOrder = i++)
    }
    val name = condition.name?.let {
        TicketConditionData.ConditionsDescription(text = it, displayOrder = i++)
    }
    val third = condition.tertiaryText?.text?.let {
        // The number is taken even when the text is blanked for equalling the name ignoring case.
        // That blank entry is then filtered out.
        i++
        TicketConditionData.ConditionsDescription(text = it.takeIf { t -> !t.equals(condition.name, ignoreCase = true) }, displayOrder = i - 1)
    }

    val firstDesc = condition.quaternaryText?.let {
        TicketConditionData.ConditionsDescription(
            subtitle = it.code,
            text = it.text,
            displayOrder = i++
        )
    }
    val secondDesc = condition.quinaryText?.let {
        TicketConditionData.ConditionsDescription(
            subtitle = it.code,
            text = it.text,
            displayOrder = i++
        )
    }
    val thirdDesc = condition.additionalNote?.let { ConditionDescription(text = it) }?.let {
        TicketConditionData.ConditionsDescription(
            subtitle = it.code,
            text = it.text,
            displayOrder = i++
        )
    }

    val fourthDesc = condition.note?.let { ConditionDescription(text = it) }?.let {
        TicketConditionData.ConditionsDescription(
            subtitle = it.code,
            text = it.text,
            displayOrder = i++
        )
    }
    val fifth = condition.validity?.let {
        TicketConditionData.ConditionsDescription(text = it, displayOrder = i++)
    }
    val sixth = condition.remarks?.joinToString("\n")?.let {
        TicketConditionData.ConditionsDescription(text = it, displayOrder = i++)
    }
    val last = condition.changeableStayDuration?.let { listOfNotNull(it.duration, it.stayUnit).joinToString(" ") }?.let {
        // No increment, since nothing is numbered after this.
        TicketConditionData.ConditionsDescription(text = it, displayOrder = i)
    }

    // This list order is the display order, with the name between the second and third texts.
    return listOf(
        main,
        second,
        name,
        third,
        firstDesc,
        secondDesc,
        thirdDesc,
        fourthDesc,
        fifth,
        sixth,
        last
    ).filterNotNull().filter { it.text.isNotNullOrEmpty() }
}
