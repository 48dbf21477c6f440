/*
 * Shows a modal dialog that lists string choices under a titled header and passes the tapped
 * choice to the caller. ItemListDialog builds the surface, the header row and a LazyColumn,
 * emitting one ListDialogItem per string. Each row compares its text with the remembered current
 * item to decide whether to draw the selection icon. Taps go straight to the caller's onClick with
 * the row's string, and closing the dialog is left to the caller.
 */
package com.garneren.mobile.android.ui.base.compose.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog

import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Composable Dialog used to display available choices inside a [LazyColumn]
 */
@Composable
internal fun ItemListDialog(
    dialogTitle: String,
    listItems: List<String>,
    onClick: (String) -> Unit,
    selectedItem: String? = null,
    onDismiss: (() -> Unit)? = null
) {
    // Holds the value passed as selectedItem when the dialog first enters composition; remember
    // has no key, so a later selectedItem argument does not replace it.
    val currentItem = remember { mutableStateOf(selectedItem) }

    // Back presses and outside taps call onDismiss only when it is set; tapping an item never
    // closes the dialog by itself.
    Dialog(onDismissRequest = { onDismiss?.invoke() }) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AeroPaddings.padding16,
                    vertical = AeroPaddings.padding32
                ),
            shape = RoundedCornerShape(AeroRadius.radius4),
            color = TrinityTheme.aeroColors.background.dialog
        ) {
            Box(contentAlignment = Alignment.CenterEnd) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .background(TrinityTheme.aeroColors.background.dialogHeader)
                            .padding(AeroPaddings.padding16),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AppText(
                            text = dialogTitle,
                            type = AeroTextType.Body.MD.Regular,
                            color = TrinityTheme.aeroColors.content.title
                        )
                    }
                    LazyColumn {
                        // Each string becomes its own lazy item in list order, so an empty list
                        // shows only the header. For listItems ["A", "B"] and selectedItem "B",
                        // only the second row gets the icon, and duplicate equal strings would all
                        // be marked.
                        listItems.forEach { current ->
                            item {
                                ListDialogItem(
                                    listItem = current,
                                    isSelected = currentItem.value == current,
                                    onClick = onClick
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ListDialogItem(
    listItem: String,
    isSelected: Boolean,
    onClick: (String) -> Unit
) {
    // Background and clickable come before padding, so the tint and the touch area also cover the
    // row's padded edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(TrinityTheme.aeroColors.background.listItem)
            .clickable {
                onClick.invoke(listItem)
            }
            .padding(AeroPaddings.padding16),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1f gives the text the leftover width, which pushes the selection icon to the
        // end of the row.
        AppText(modifier = Modifier.weight(weight = 1f), text = listItem)

        // Unselected rows draw no icon, so their text spans the full width.
        if (isSelected) {
            AppIconSquare(
                resId = R.drawable.ic_selected,
                modifier = Modifier.automationTag(tag = "selected_icon"),
                color = TrinityTheme.aeroColors.content.selectedIcon
            )
        }
    }
}
