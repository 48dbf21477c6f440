/*
 * Maps each document kind to a short string code and marks which kinds allow scanning; allowScan
 * defaults to false.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

enum class CheckinDocumentCode(val code: String, val allowScan: Boolean = false){
    PASSPORT("PA",allowScan = true),
    IDENTITY_CARD("ID",allowScan = true),
    VISA("VI",allowScan = false),
    PERMANENT_RESIDENT_CARD("PR",allowScan = false)
}
