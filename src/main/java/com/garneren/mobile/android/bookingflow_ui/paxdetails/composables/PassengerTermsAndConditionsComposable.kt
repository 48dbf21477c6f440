/*
 * Builds a full-width, left-aligned column of read-more checkboxes from a nullable
 * ConditionFormState. Each form field whose getCheckBoxLabelRes returns a resource becomes one
 * checkbox, and fields that return null are skipped. The composable keeps no state of its own.
 * Each toggle and each label click is sent upward through onClickEvent as an OnChecked or
 * OnOpenURL event. The caller must then update formState for the change to appear. All checkboxes
 * share the caller's automationTagPrefix, and each one's tag is made unique by its field code.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ConditionFormState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents.OnChecked
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents.OnOpenURL
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getCheckBoxLabelRes
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBoxLabelType
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBoxReadMore
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/*
 *  Displays a checkbox for each condition of the form
 *  that has a label. Nothing is displayed when the
 *  form has no conditions.
 */
@Composable
fun PassengerTermsAndConditionsComposable(
    modifier: Modifier = Modifier,
    formState: ConditionFormState?,
    automationTagPrefix: String,
    onClickEvent: (PassengerDetailsPageEvents) -> Unit
) =
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The takeIf drops both a null formState and a null or empty formFields list, so the chain
        // yields null and the column renders nothing. The index comes from the full field list,
        // including fields that have no label and are skipped below. For example, fields
        // [labelled, unlabelled, labelled] produce two checkboxes, at indexes 0 and 2.
        formState
            .takeIf { it?.formFields.isNotEmptyCollection() }
            ?.formFields
            ?.forEachIndexed { index, box ->
                box.getCheckBoxLabelRes()?.let { checkBoxLabel ->
                    if (index == 0) {
                        // The spacer is drawn only inside the branch for index 0, so it is added
                        // only when the first field in the list has a label resource. If field 0
                        // has no label, no spacer is drawn above any checkbox.
                        Spacer(modifier = Modifier.height(AeroPaddings.instance.padding24))
                    }
                    // The checked mark follows box.checked from the state, so a toggle only
                    // shows once the state is updated from OnChecked. The wrapper tag joins the
                    // prefix and field code, so prefix "pax" and code "tc" give "pax_tc_wrapper".
                    // A null or empty url sends no OnOpenURL event.
                    AppCheckBoxReadMore(
                        labelText = stringResource(id = checkBoxLabel),
                        checked = box.checked,
                        type = AppCheckBoxLabelType.LINK,
                        automationTagPrefix = "${automationTagPrefix}_${box.fieldCode}_wrapper",
                        labelClick = {
                            box
                                .url
                                ?.takeIf { it.isNotNullOrEmpty() }
                                ?.let { url ->
                                    onClickEvent.invoke(OnOpenURL(url)) }
                        },
                        onChecked = { checkboxIsChecked ->
                            onClickEvent.invoke(
                                OnChecked(
                                    FieldIdentification(formFieldCode = box.fieldCode),
                                    checkboxIsChecked,
                                )
                            )
                        }
                    )
                }
            }
    }
