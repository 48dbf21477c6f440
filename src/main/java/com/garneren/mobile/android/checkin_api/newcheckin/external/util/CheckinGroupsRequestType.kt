package com.garneren.mobile.android.checkin_api.newcheckin.external.util

/**
 * Marks a String holding the type identifier of a check-in groups request, as it appears in the
 * output paths of an API error.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class CheckinGroupsRequestType
