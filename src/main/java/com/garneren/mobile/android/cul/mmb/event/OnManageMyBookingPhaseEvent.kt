/*
 * Event with a task id; timestamp defaults to creation time, epoch milliseconds.
 */
package com.garneren.mobile.android.cul.mmb.event

import java.util.UUID

class OnManageMyBookingPhaseEvent(val taskId: UUID, val timestamp: Long = System.currentTimeMillis())
