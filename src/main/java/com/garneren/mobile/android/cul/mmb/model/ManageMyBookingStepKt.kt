/*
 * Factory functions that build each manage-my-booking step with a fresh random job id, so two
 * calls give distinct steps. Their dependency lists form an acyclic graph rooted at RESERVATION.
 * Check-in groups need the reservation. Ancillaries, bag tracking and DELIVERY_OPTIONS_BP also
 * need check-in groups, and NBA additionally needs ancillaries.
 */
@file:JvmName("ManageMyBookingStepKt")

package com.garneren.mobile.android.cul.mmb.model

import java.util.UUID

/**
 * The root step: no dependencies and gdfFlow left false.
 */
fun createReservationStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.RESERVATION,
        jobUUID = UUID.randomUUID(),
    )
}

/**
 * Uses the CHECKINGROUPS topic, not CHECKINGROUPS_GDF; only gdfFlow = true separates it from
 * createCheckinGroupsStep, so dependents listing CHECKINGROUPS name either variant alike.
 */
fun createCheckinGroupsGdfStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.CHECKINGROUPS,
        jobUUID = UUID.randomUUID(),
        dependencies = listOf(ManageMyBookingTopics.RESERVATION),
        gdfFlow = true,
    )
}

fun createCheckinGroupsStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.CHECKINGROUPS,
        jobUUID = UUID.randomUUID(),
        dependencies = listOf(ManageMyBookingTopics.RESERVATION),
    )
}

/**
 * Depends on both RESERVATION and CHECKINGROUPS, so it sits two levels below the root.
 */
fun createAncillariesStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.ANCILLARIES,
        jobUUID = UUID.randomUUID(),
        dependencies = listOf(ManageMyBookingTopics.RESERVATION, ManageMyBookingTopics.CHECKINGROUPS),
    )
}

/**
 * Has the deepest chain: it lists RESERVATION, CHECKINGROUPS and ANCILLARIES explicitly, including
 * the transitive ones.
 */
fun createNbaStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.NBA,
        jobUUID = UUID.randomUUID(),
        dependencies = listOf(
            ManageMyBookingTopics.RESERVATION,
            ManageMyBookingTopics.CHECKINGROUPS,
            ManageMyBookingTopics.ANCILLARIES,
        ),
    )
}

fun createBagTrackingStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.BAG_TRACKING,
        jobUUID = UUID.randomUUID(),
        dependencies = listOf(ManageMyBookingTopics.RESERVATION, ManageMyBookingTopics.CHECKINGROUPS),
    )
}

/**
 * Alarm, notification, calendar and flight-status steps each depend on RESERVATION alone.
 */
fun createReservationAlarmStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.RESERVATION_ALARM,
        jobUUID = UUID.randomUUID(),
        dependencies = listOf(ManageMyBookingTopics.RESERVATION),
    )
}

fun createReservationNotificationsStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.RESERVATION_NOTIFICATIONS,
        jobUUID = UUID.randomUUID(),
        dependencies = listOf(ManageMyBookingTopics.RESERVATION),
    )
}

fun createReservationCalendarStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.RESERVATION_CALENDAR,
        jobUUID = UUID.randomUUID(),
        dependencies = listOf(ManageMyBookingTopics.RESERVATION),
    )
}

fun createFlightStatusStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.FLIGHT_STATUS,
        jobUUID = UUID.randomUUID(),
        dependencies = listOf(ManageMyBookingTopics.RESERVATION),
    )
}

/**
 * Needs check-in groups, like bag tracking.
 */
fun createDeliveryOptionsBpStep(): ManageMyBookingStep {
    return ManageMyBookingStep(
        topic = ManageMyBookingTopics.DELIVERY_OPTIONS_BP,
        jobUUID = UUID.randomUUID(),
        dependencies = listOf(ManageMyBookingTopics.RESERVATION, ManageMyBookingTopics.CHECKINGROUPS),
    )
}
