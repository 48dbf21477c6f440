/*
 * Runs delivery-option setup once, on the first result step that arrives while the shared flag is
 * set. Clearing the flag makes later steps do nothing. It loads or reuses check-in groups, updates
 * check-in state and requests delivery options. With auto-redirect on, it also starts a
 * compensation check on the IO dispatcher.
 */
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
        if (setupDeliveryOption.element) {
            setupDeliveryOption.element = false
            if (!useCurrentCheckinGroup) {
                // Stores freshly fetched groups in the shared state before the state is read
                // below.
                model.checkinGroupsState.value = model.checkinFeatureRepository.getCheckinGroups(model.bookingCode)
            }
            model.checkinGroupsState.value?.let { checkinGroups ->
                model.updateCheckinState(checkinGroups)
            }
            model.getDeliveryOptions(model.bookingCode, email)
            if (model.autoRedirectEnabled.value) {
                // The check starts only if the fetched groups carry a compensation link with an
                // href.
                model.checkinFeatureRepository.getCheckinGroups(model.bookingCode)?.links?.compensationsLink?.href?.let { url ->
                    model.viewModelScope.launch(model.dispatcher.ioDispatcher) {
                        model.checkEligibleCompensation(url)
                    }
                }
            }
        }
    }
}
