package com.garneren.mobile.android.checkin_ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class SetupDeliveryOptionCollector(
    private val setupDeliveryOption: Ref.BooleanRef,
    private val useCurrentCheckinGroup: Boolean,
    private val model: CheckinConfirmationViewModel,
    private val email: String
) {
    suspend fun run(it: ManageMyBookingResultStep) {
        // The flag is cleared before the first suspending call, so later steps sharing the same
        // ref skip this block.
        if (setupDeliveryOption.element) {
            setupDeliveryOption.element = false
            if (!useCurrentCheckinGroup) {
                // A null result clears the state, and the update below is then skipped.
                model.getCheckinGroupsState().value = model.getCheckinFeatureRepository().getCheckinGroups(model.getBookingCode())
            }
            model.getCheckinGroupsState().value?.let { checkinGroups ->
                model.updateCheckinStateAccessor(checkinGroups)
            }
            model.fetchDeliveryOptionsAccessor(model.getBookingCode(), email)
            if (model.getAutoRedirectEnabled().value) {
                // The compensation check runs in viewModelScope on the io dispatcher and is not
                // awaited here.
                model.getCheckinFeatureRepository().getCheckinGroups(model.getBookingCode())?.links?.getCheckinLink()?.href?.let { url ->
                    model.viewModelScope.launch(model.getDispatcherProvider().io) {
                        model.checkEligibleCompensation(url)
                    }
                }
            }
        }
    }
}
