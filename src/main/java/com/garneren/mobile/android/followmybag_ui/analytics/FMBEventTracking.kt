/*
 * Sends Follow My Bag analytics events, all under the event name "fmb_action", through the
 * Firebase repository. Each method builds its full parameter map inline from the shared
 * application and flowName values plus fixed strings. Only the milestone-based methods consult
 * FMBEventParamUseCase, which turns one MilestoneCode, or a list of them, into the string stored
 * in the event. Calls keep no state between them and may come in any order.
 */
package com.garneren.mobile.android.followmybag_ui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.followmybag_ui.analytics.usecase.FMBEventParamUseCase
import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode

class FMBEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val fmbEventParamUseCase: FMBEventParamUseCase
) {
    /**
     * Unlike BaggageIssuesEventTracking, which sends "trip" as z_application, these events report
     * "fmb"; flowName stays "trip".
     */
    private val application: String = "fmb"
    private val flowName: String = "trip"

    fun trackTagNumberCopy() {
        val params = mapOf(
            "z_support" to "fmb_status_baggage_tag_number_copy",
            "ti" to "follow_my_bag_status",
            "dl" to "button",
            "z_application" to application,
            "z_flow_name" to flowName,
            "z_eventplace" to "baggage_status",
            "z_eventtype" to "baggage_tag_number",
            "z_eventvalue" to "copy"
        )

        firebaseRepository.sendEvent("fmb_action", params)
    }

    fun trackReportAnIssue() {
        val params = mapOf(
            "z_support" to "fmb_track_my_bag_report_an_issue",
            "ti" to "follow_my_bag_track_my_bag",
            "dl" to "button",
            "z_application" to application,
            "z_flow_name" to flowName,
            "z_eventplace" to "baggage_status",
            "z_eventtype" to "baggage_details",
            "z_eventvalue" to "report_an_issue"
        )

        firebaseRepository.sendEvent("fmb_action", params)
    }

    /**
     * The use case is called twice with the same code, once for z_eventvalue and once for
     * z_impression, so both keys carry the value it derives from mileStoneCode, along with
     * impression status "S".
     */
    fun trackMilestoneDetails(mileStoneCode: MilestoneCode) {
        val params = mapOf(
            "z_support" to "fmb_track_my_bag_details",
            "ti" to "follow_my_bag_track_my_bag",
            "dl" to "button",
            "z_application" to application,
            "z_flow_name" to flowName,
            "z_eventplace" to "baggage_status",
            "z_eventtype" to "baggage_details",
            "z_eventvalue" to fmbEventParamUseCase.getMilestoneValue(mileStoneCode),
            "z_impr_status" to "S",
            "z_impression" to fmbEventParamUseCase.getMilestoneValue(mileStoneCode)
        )

        firebaseRepository.sendEvent("fmb_action", params)
    }

    /**
     * The status screen view carries no place, type or value keys; the milestone goes only into
     * z_impression, with status "O".
     */
    fun trackStatusScreenView(mileStoneCode: MilestoneCode) {
        val params = mapOf(
            "z_support" to "fmb_status",
            "ti" to "follow_my_bag_status",
            "dl" to "screenview",
            "z_application" to application,
            "z_flow_name" to flowName,
            "z_impr_status" to "O",
            "z_impression" to fmbEventParamUseCase.getMilestoneValue(mileStoneCode)
        )

        firebaseRepository.sendEvent("fmb_action", params)
    }

    /**
     * Unlike the single-milestone methods, this one hands the whole list to joinMilestones and
     * stores its one result as z_impression; what an empty list yields depends on the use case.
     */
    fun trackMyBagScreenView(mileStoneCodeList: List<MilestoneCode>) {
        val params = mapOf(
            "z_support" to "fmb_track_my_bag",
            "ti" to "follow_my_bag_track_my_bag",
            "dl" to "screenview",
            "z_application" to application,
            "z_flow_name" to flowName,
            "z_impr_status" to "O",
            "z_impression" to fmbEventParamUseCase.joinMilestones(mileStoneCodeList)
        )

        firebaseRepository.sendEvent("fmb_action", params)
    }
}
