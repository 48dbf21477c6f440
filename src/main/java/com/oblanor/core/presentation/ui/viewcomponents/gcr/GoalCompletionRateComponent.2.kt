package com.oblanor.core.presentation.ui.viewcomponents.gcr

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.compose.iconFontFamily
import com.oblanor.core.presentation.ui.compose.textFontFamily
import com.oblanor.domain.models.submodels.Element

@Composable
private fun renderOptions(
    list: List<Element>,
    selectedColor: Color,
    provider: FontAwesomeProvider,
    onClick: (String, String) -> Unit,
) {
    // remember keeps this state across recompositions, so the list held here is the one from first
    // composition.
    val optionList = remember { mutableStateOf(list) }
    // Selection starts empty and is set only by tapping an option.
    val selectedElement = remember { mutableStateOf<Element?>(null) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.a.k(),
    ) {
        getOptionList(optionList).forEachIndexed { index, element ->
            val text = element.label ?: ""
            val icon = element.icon ?: ""
            renderSelectableItem(
                text,
                // An option counts as selected when its label matches the selected element's label
                getSelectedElement(selectedElement)?.label == element.label,
                selectedColor,
                modifier = Modifier.clickable(onClick = {
                    setSelectedElement(selectedElement, element)
                    onClick(element.value ?: "", (index + 1).toString())
                }),
                icon = icon,
                provider = provider
            )
        }
    }
}

@Composable
private fun renderSelectableItem(
    text: String,
    isSelected: Boolean,
    selectedColor: Color,
    modifier: Modifier = Modifier,
    icon: String,
    provider: FontAwesomeProvider,
) {
    // Both branches use the same 4dp corner radius. Clipping lets the selected fill follow the
    // rounded corners, and unselected items get only an outline.
    val backgroundModifier =
        if (isSelected) modifier.clip(RoundedCornerShape(4.dp)).background(selectedColor)
        else modifier.border(
            width = 1.dp,
            color = Color.b.d(),
            shape = RoundedCornerShape(4.dp)
        )
    val textColor = if (isSelected) Color.b.h() else Color.b.c()
    // Padding comes after the background or border, so the 6dp inset is inside the coloured area.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = backgroundModifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(6.dp),
        verticalAlignment = Alignment.a.i()
    ) {
        // The 24dp slot is always laid out, so icon and label stay aligned whether or not the
        // check is shown.
        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.a.o()) {
            if (isSelected) {
                Icon(Icons.Filled.Check, contentDescription = "Check icon", tint = textColor)
            }
        }
        // The icon is drawn as text in the icon font, using the code the provider returns for the
        // icon name.
        Text(
            text = provider.getIconCode(icon),
            modifier = Modifier,
            color = textColor,
            fontSize = (14).sp,
            fontWeight = FontWeight.b.d(),
            fontFamily = iconFontFamily()
        )
        Text(
            text = text,
            modifier = Modifier,
            color = textColor,
            fontSize = (14).sp,
            fontWeight = FontWeight.b.a(),
            fontFamily = textFontFamily()
        )
    }
}

private fun getSelectedElement(state: MutableState<Element?>): Element? = state.value

private fun setSelectedElement(state: MutableState<Element?>, newElement: Element?) {
    state.value = newElement
}

private fun getOptionList(optionList: MutableState<List<Element>>): List<Element> {
    return optionList.value
}
