/*
 * Intent action and extra keys shared by the alarm scheduler, the broadcast receiver and the
 * notification service.
 */
package com.tornetec.android.totoro.alarm

const val EXTRA_ALARM_TYPE = "ALARM_TYPE"

const val EXTRA_START_DATE = "START_DATE"

const val EXTRA_EXPIRATION_DATE = "EXPIRATION_DATE"

const val KEY_TRINITY_ALARM = "TRINITY_ALARM_ACTION"

const val EXTRA_LINKED_OBJECT = "LINKED_OBJECT"
