/*
 * Names the two claim miles flow steps, each tied to a route string.
 */
package com.tornetec.android.totoro.dashboard.screens.claimmiles.composables

enum class ClaimMilesFlowStep(val route: String) {
    ClaimMilesInput("request_input"),
    ClaimMilesResult("request_result")
}
