/*
 * Pairs a connection's ticket condition intro with its list of conditions.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

data class ConnectionTicketCondition(val intro: TicketCondition.Intro, val conditions: List<TicketCondition>)
