/*
 * Shows the check-in terms as a padded, scrolling list of HTML texts and, once per entry into the
 * composition, reports that the user landed on the screen; the composable owns the layout and the
 * callback, and a private extension builds the rows in the caller's order.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndCondition
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.text.AppHtmlClickableText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
fun DangerousGoodsBottomSheet(
    termsAndConditionsList: List<CheckinTermAndCondition>,
    userLandOnScreen: () -> Unit
) {
    // Runs once when this function enters the composition, not on later recompositions.
    LaunchedEffect(Unit) {
        userLandOnScreen()
    }
    LazyColumn(
        modifier = Modifier
            .then(DTFunctionNameModifier("DangerousGoodsBottomSheet"))
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
    ) {
        addTermsItems(termsAndConditionsList)
    }
}

private fun LazyListScope.addTermsItems(list: List<CheckinTermAndCondition>) {
    // Rows are identified by position only, so each index maps to list[it]; a term whose text
    // fails the check still gets a slot but composes nothing.
    items(list.size) {
        val term = list[it]
        if (term.text.isNotNullOrEmpty()) {
            AppHtmlClickableText(
                modifier = Modifier.automationTag(
                    "checkin_dangerous_goods_screen_items_${term.code}"
                ),
                htmlText = term.text.orEmpty()
            )
        }
    }
}
