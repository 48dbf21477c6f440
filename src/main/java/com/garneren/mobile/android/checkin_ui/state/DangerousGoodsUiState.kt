/*
 * Screen state for the dangerous goods step: items, location texts, terms and prompt questions
 * split into incoming and outgoing, all starting empty.
 */
package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndCondition
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.DangerousGoodsItem

/**
 * Every field but shouldNavigate is a val. shouldNavigate is a var, so it can be set in place on
 * an existing instance rather than only through copy.
 */
data class DangerousGoodsUiState(
    val dangerousGoodsDataState: CheckinDataState = CheckinDataState.Empty,
    val locationSpecificTexts: List<CheckinNotification> = emptyList(),
    val dangerousGoodsList: List<DangerousGoodsItem> = emptyList(),
    val termsAndConditionsList: List<CheckinTermAndCondition> = emptyList(),
    val incomingPromptQuestionList: List<CheckinPromptQuestion> = emptyList(),
    val outgoingPromptQuestionList: List<CheckinPromptQuestion> = emptyList(),
    var shouldNavigate: Boolean = false
)
