/*
 * Builds the sample cases for the read-more checkbox previews. Each case copies one default and
 * overrides a few fields. Each case is then mapped to a composable lambda that calls
 * AppCheckBoxReadMore with a no-op change handler and an empty content description.
 * SampleAppCheckBoxReadMorePreviewProvider reads the resulting list.
 */
package com.garneren.mobile.android.ui.base.compose.components.checkbox.previewprovider

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBoxLabelType
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBoxReadMore

/**
 * Seven cases: default, unchecked, with description, long label with and without description, a
 * label containing HTML tags, and the LINK label type. The list is private, so the same name in
 * the text-field file does not clash.
 */
private val providers = listOf(
    defaultProvider(),
    defaultProvider().copy(isChecked = false, labelText = "No description"),
    defaultProvider().copy(labelText = "With description", hasDescription = true, isChecked = true),
    defaultProvider().copy(
        labelText = "With overflow ipsum dolor sit amet, consectetur adipiscing elit. Phasellus a sem nec dolor sollicitudin euismod vel eu nulla. Nulla facilisi. Mauris bibendum mi ullamcorper libero commodo, at tincidunt metus suscipit. Nunc ut purus augue.",
        hasDescription = true
    ),
    defaultProvider().copy(
        labelText = "With overflow ipsum dolor sit amet, consectetur adipiscing elit. Phasellus a sem nec dolor sollicitudin euismod vel eu nulla. Nulla facilisi. Mauris bibendum mi ullamcorper libero commodo, at tincidunt metus suscipit. Nunc ut purus augue."
    ),
    defaultProvider().copy(labelText = "html text <br>here the link 1 <a href=\"http://www.google.com\" target=\"_blank\">Google</a><br>here the link 2 <a href=\"http://www.lemonde.fr\" target=\"_blank\">le monde</a><br>here a bold text <b>boldText</b><br> here an italic text <I> italic text </i>"),
    defaultProvider().copy(labelText = "Link description", labelType = AppCheckBoxLabelType.LINK),
)

/**
 * Checked, TEXT type and no description; each call returns a new instance for the cases to copy.
 */
private fun defaultProvider(): CheckBoxReadMoreDataPreviewProvider {
    return CheckBoxReadMoreDataPreviewProvider(
        isChecked = true,
        labelText = "Label default",
        hasDescription = false,
        labelType = AppCheckBoxLabelType.TEXT,
    )
}

/**
 * This is declared below providers, so that list is already initialized when this mapping runs at
 * file initialization.
 */
val appCheckBoxReadMorePreviews = providers.map {
    @Composable {
        AppCheckBoxReadMore(
            checked = it.isChecked,
            labelText = it.labelText,
            type = it.labelType,
            hasDescription = it.hasDescription,
            onCheckedChange = {},
            contentDescription = ""
        )
    }
}
