/*
 * Shows a bold, link-coloured edit label in a row, but only while a caller-owned editable flag is
 * false; tapping the label asks the view model to switch the document to its edit state. Because
 * the flag is a MutableState read during composition, a change to it recomposes this action, and
 * the label appears or disappears with it.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

class ClearanceEditDocumentEditAction(
    private val viewModel: ClearanceViewModel,
    private val isDocumentFieldEditable: MutableState<Boolean>
) {
    /**
     * The operator form lets a caller write action(rowScope) inside a Row's content.
     */
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        // The edit action is only offered while the document fields are still locked.
        if (!isDocumentFieldEditable.value) {
            with(rowScope) {
                // The tap handler only calls the view model; it never writes the flag itself.
                AppText(
                    modifier = Modifier
                        .clickableDebounce(showRipple = false) { viewModel.setDocumentStateToEdit() }
                        .padding(AeroSpacings.aero_space_md),
                    text = stringResource(R.string.scanner_flow_preview_screen_edit),
                    textType = TextType.Body.Body1Bold,
                    color = TrinityTheme.colors.linkText
                )
            }
        }
    }

}
