package com.tornetec.android.totoro.mytrips.invoice

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.form.AppFormComposable
import com.garneren.mobile.android.ui.base.compose.components.form.model.AppFormInputFieldState
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.mytrips.invoice.extension.areRequiredFieldsValid
import com.tornetec.android.totoro.mytrips.invoice.models.InvoiceRequestStatus
import com.tornetec.android.totoro.mytrips.invoice.state.RequestInvoiceUiState
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.RequestInvoiceViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Main Composable orchestrator to manage request invoice screen
 *
 * @param bookingCode booking code of the trip
 * @param selectedDropDownFieldData data from the selected dropDownField
 * @param onDropDownSelectionUpdated callback to notify the dropDownField selection has been updated
 * @param onBackPressed callback to notify the screen has been dismissed (true when the request has finished successfully)
 * @param onSelectItemFromList callback to open a DropDown
 */
@Composable
fun RequestInvoiceComposable(
    bookingCode: String,
    selectedDropDownFieldData: Pair<String, String>?,
    onDropDownSelectionUpdated: () -> Unit,
    onBackPressed: (Boolean) -> Unit,
    onSelectItemFromList: (AppFormInputFieldState.DropDownField) -> Unit,
) {
    // The view model is created once per owner, so bookingCode is only used at creation; a later
    // recomposition with another booking code reuses the existing instance.
    val viewModel: RequestInvoiceViewModel = koinViewModel {
        parametersOf(bookingCode)
    }
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val invoiceRequestStatus by viewModel.requestStatus.collectAsStateWithLifecycle()
    // The same scroll state drives the form and the top bar, so the app bar can react to the
    // form's scroll position.
    val scrollState = rememberScrollState()

    // Forward the selected drop-down value to the view model, then notify the selection has been consumed
    LaunchedEffect(selectedDropDownFieldData) {
        // The effect reruns only when the pair changes, and null does nothing. After forwarding,
        // the caller is told the selection was consumed so it can clear it; otherwise picking the
        // same value again would leave the key unchanged and never reach the view model.
        selectedDropDownFieldData?.let {
            viewModel.onDropDownFieldSelected(it)
            onDropDownSelectionUpdated()
        }
    }

    LoadingDialog(
        visible = isLoading,
        loadingText = stringResource(R.string.generic_loading)
    )

    // Keyed on the status, so this runs once per new status value. The status is cleared before
    // leaving so a Success still held by the view model is not acted on again.
    LaunchedEffect(key1 = invoiceRequestStatus) {
        if (invoiceRequestStatus is InvoiceRequestStatus.Success) {
            viewModel.clearRequestStatus()
            onBackPressed(true)
        }
    }

    // Dialog shown while the invoice request is in error; closing it clears the request status
    showDialog(
        title = stringResource(R.string.mytrip_request_invoice_entry_point_label),
        text = stringResource(R.string.mytrip_request_invoice_form_error_body),
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(R.string.generic_ok),
                onClick = { viewModel.clearRequestStatus() }
            )
        ),
        isShown = invoiceRequestStatus is InvoiceRequestStatus.Error
    )

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.mytrip_request_invoice_form_title),
                onNavigationClick = { onBackPressed(false) },
                scrollState = scrollState
            )
        },
        bottomBar = {
            AppBottomActionWrapperComposable(showDivider = false) {
                // The footer receives the raw ui state and decides on its own whether to show and
                // whether submitting is allowed.
                RequestInvoiceFooterComposable(
                    tag = "request_invoice_screen_footer",
                    state = uiState,
                    isLoading = isLoading,
                    onSubmit = { viewModel.sendInvoiceRequest() },
                    onCancel = { onBackPressed(false) },
                )
            }
        }
    ) {
        // Any state other than Error or Success leaves the content empty, while the footer still
        // shows with the request button disabled.
        when (val state = uiState) {
            is RequestInvoiceUiState.Error -> {
                AppErrorScreen(
                    tag = "request_invoice_screen_error",
                    iconRes = R.drawable.icon_refresh,
                    title = stringResource(R.string.mytrip_request_invoice_form_error_title),
                    description = stringResource(R.string.mytrip_request_invoice_form_error_body),
                    buttonLabel = stringResource(R.string.mytrip_request_invoice_form_error_refresh),
                    onButtonClick = { viewModel.loadInvoiceForm() }
                )
            }
            is RequestInvoiceUiState.Success -> {
                // Drop-down clicks go to the caller, which opens the picker. The chosen value
                // comes back through selectedDropDownFieldData rather than straight to the view
                // model.
                RequestInvoiceFormComposable(
                    tag = "request_invoice_screen_form",
                    scrollState = scrollState,
                    list = state.invoiceFormFields,
                    onTextChanged = { field, newValue -> viewModel.onTextFieldChanged(field, newValue) },
                    onDropDownChanged = { field -> onSelectItemFromList(field) }
                )
            }
            else -> Unit
        }
    }
}

/**
 * Compose function to show the Footer, to display buttons and handle its state
 *
 * @param tag the tag to set for the views
 * @param state the state of the screen, to show the footer and enable buttons depending on its state
 * @param isLoading whether a loading is in progress, to shimmer and disable the buttons
 * @param onSubmit callback to notify the user has finished the form
 * @param onCancel callback to notify the user wants to cancel the form
 */
@Composable
private fun RequestInvoiceFooterComposable(
    modifier: Modifier = Modifier,
    tag: String,
    state: RequestInvoiceUiState?,
    isLoading: Boolean,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
) {
    // Keyed on the state instance, so it is recomputed whenever a new state is emitted. It is true
    // only for a Success whose required fields are all valid; every other state disables
    // submission.
    val isFormComplete = remember(state) {
        derivedStateOf { (state as? RequestInvoiceUiState.Success)?.invoiceFormFields?.areRequiredFieldsValid() == true }
    }

    // Hidden in Error because the error screen offers its own refresh button, and submitting a
    // form that failed to load makes no sense.
    val shouldShowFooter = remember(state) {
        derivedStateOf { state !is RequestInvoiceUiState.Error }
    }

    if (shouldShowFooter.value) {
        Column(
            modifier = modifier.automationTag("${tag}_wrapper")
                .fillMaxWidth()
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
            horizontalAlignment = Alignment.Start
        ) {
            AppButton(
                modifier = Modifier.automationTag("${tag}_request_button").shimmer(isLoading),
                text = stringResource(R.string.mytrip_request_invoice_form_request_cta),
                enabled = isFormComplete.value && !isLoading,
                onClick = onSubmit
            )
            AppButton(
                modifier = Modifier.automationTag("${tag}_cancel_button").shimmer(isLoading),
                text = stringResource(R.string.mytrip_request_invoice_form_cancel_cta),
                style = AppButtonStyle.TERTIARY,
                onClick = onCancel
            )
        }
    }
}

/**
 * Compose function to show the form and handles its state
 *
 * @param tag the tag to set for the views
 * @param scrollState the scroll state of the form content
 * @param list the list of fields to display in the form
 * @param onTextChanged callback to notify a text field value has been updated
 * @param onDropDownChanged callback to notify a new item from a dropDown field has been selected
 */
@Composable
internal fun RequestInvoiceFormComposable(
    modifier: Modifier = Modifier,
    tag: String,
    scrollState: ScrollState,
    list: List<AppFormInputFieldState> = listOf(),
    onTextChanged: (AppFormInputFieldState.TextField, String) -> Unit,
    onDropDownChanged: (AppFormInputFieldState.DropDownField) -> Unit,
) {
    // Scrolling is applied before the padding, so the padding scrolls with the content instead of
    // staying fixed around the viewport.
    Column(
        modifier = modifier.automationTag("${tag}_wrapper")
            .verticalScroll(scrollState)
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier.automationTag("${tag}_title"),
            text = stringResource(id = R.string.mytrip_request_invoice_form_subtitle)
        )
        Spacer(modifier = Modifier.height(AeroSpacings.spacing16))
        AppFormComposable(
            automationTagPrefix = tag,
            inputFields = list,
            onTextInputEvent = onTextChanged,
            onDropDownSelect = onDropDownChanged
        )
    }
}
