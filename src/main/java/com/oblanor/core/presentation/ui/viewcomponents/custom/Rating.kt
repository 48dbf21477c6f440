/*
 * Draws a segmented rating bar in which each Element becomes an equally weighted, clickable cell
 * inside a bordered Row, with optional dividers between cells. Tapping a cell stores it in local
 * selection state and then reports its index and element through ratingSelected. The selected cell
 * gets a shadow and receives isSelected in both ItemRating and itemComposable, while
 * getCornerShape rounds only the bar's outer ends.
 */
package com.oblanor.core.presentation.ui.viewcomponents.custom

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblanor.domain.models.submodels.Element

@Composable
fun Rating(
    items: List<Element>,
    colorControl: Color?,
    hasDivider: Boolean = true,
    hasShadow: Boolean = true,
    isBarItem: Boolean = false,
    shadow: Dp = 3.dp,
    containerHeight: Dp = 58.dp,
    rowViewHeight: Dp = 42.dp,
    dividerColor: Color = Color.DarkGray,
    containerColor: Color = Color.DarkGray,
    backgroundColor: Color = Color.Magenta,
    containerCornerRadius: Dp = 3.dp,
    containerStrokeWidth: Dp = 1.dp,
    rowHorizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    itemComposable: @Composable (Element, Boolean) -> Unit,
    ratingSelected: (Int, Element) -> Unit
) {
    // Null means no cell is selected before the first tap. Because remember has no key, the choice
    // survives recomposition even when items changes. Cells are compared with ==, so equal
    // duplicate elements all show as selected.
    var selectedElement by remember { mutableStateOf<Element?>(null) }
    // The Row is aligned to the top of this Box, so with the defaults the bar takes 42dp and the
    // remaining 16dp lies below it.
    Box(
        modifier = Modifier.height(containerHeight)
    ) {
        Row(
            modifier = Modifier.height(rowViewHeight).fillMaxWidth()
                .border(containerStrokeWidth, containerColor, RoundedCornerShape(containerCornerRadius)),
            horizontalArrangement = rowHorizontalArrangement
        ) {
            // isSelected is computed for each item just before use, so each item's shadow and
            // itemComposable see whether that item equals selectedElement.
            items.forEachIndexed { index, item ->
                val isSelected = item == selectedElement
                // Dividers go only before cells after the first, so three items get two 1dp lines.
                if (hasDivider && index > 0) {
                    Divider(
                        color = dividerColor,
                        modifier = Modifier.height(rowViewHeight).width(1.dp)
                    )
                }
                // weight(1f) splits the width left after the dividers evenly among the cells.
                // clickable follows clip, so touch feedback stays inside the cell's shape.
                // selectedElement is set before ratingSelected runs.
                ItemRating(
                    modifier = Modifier.weight(1f)
                        .shadow(elevation = if (hasShadow && isSelected) shadow else 0.dp)
                        .clip(getCornerShape(index, items.size)).height(rowViewHeight)
                        .clickable(onClick = {
                            selectedElement = item
                            ratingSelected.invoke(index, item) // Pass index and item
                        }),
                    isBarItem = isBarItem,
                    isSelected = isSelected,
                    uncheckBackgroundColor = backgroundColor,
                    controlColor = colorControl,
                    barItemLabel = item.text ?: ""
                ) {
                    itemComposable(item, isSelected)
                }
            }
        }
    }
}

/**
 * The when branches are tried in order with a fixed 3dp radius. With one item, index 0 matches
 * first, so only the start corners are rounded. With four items, cell 0 rounds its start corners,
 * cell 3 rounds its end corners, and cells 1 and 2 stay square.
 */
private fun getCornerShape(index: Int, size: Int): RoundedCornerShape {
    return when (index) {
        0 -> { // Left-most corner
            RoundedCornerShape(topStart = 3.dp, bottomStart = 3.dp)
        }

        size - 1 -> { // Right-most corner
            RoundedCornerShape(topEnd = 3.dp, bottomEnd = 3.dp)
        }

        else -> { // Middle corners
            RoundedCornerShape(topStart = 0.dp, bottomStart = 0.dp, topEnd = 0.dp, bottomEnd = 0.dp)
        }
    }
}
