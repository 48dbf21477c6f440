/*
 * Renders a bag's details as a padded column of label/value pairs, one pair for each field that
 * has a value, followed by an optional edit button. The public composable reads
 * BagDetailsSectionUiData and skips null fields and an empty item list. It hands each remaining
 * field to BagDetailItem with a title resource, a value string and two tag suffixes. BagDetailItem
 * builds its automation tags from a shared prefix plus those suffixes. Taps on the edit button go
 * straight to the caller's onEditClick.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.capitalizeFirstLetter
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.model.BagDetailsSectionUiData
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * A section that displays the details of a bag
 */
@Composable
fun BaggageRecoveryDetailsBagDetailSection(
    uiData: BagDetailsSectionUiData,
    onEditClick: () -> Unit
) {
    Column(modifier = Modifier.padding(horizontal = AeroPaddings.padding16)) {
        // A null field adds nothing, so no orphan label appears. The weight is passed as an
        // argument to a format string resource rather than shown raw. The order of these blocks
        // fixes the on-screen order: weight, tag number, design, material, color, brand, contents.
        uiData.bagWeight?.let { weight ->
            BagDetailItem(
                "weight_title",
                "weight",
                R.string.fmb_bag_details_weight_title,
                stringResource(R.string.fmb_bag_details_weight_format, weight)
            )
        }
        uiData.bagNumber?.let { num ->
            BagDetailItem(
                "bag_tag_title",
                "bag_tag",
                R.string.fmb_bag_details_tag_number,
                num
            )
        }

        uiData.bagDesign?.let { design ->
            BagDetailItem(
                "design_title",
                "design",
                R.string.fmb_bag_details_design,
                design
            )
        }
        uiData.bagMaterial?.let { material ->
            BagDetailItem(
                "material_title",
                "material",
                R.string.fmb_bag_details_material,
                material
            )
        }
        uiData.bagColor?.let { color ->
            BagDetailItem(
                "color_title",
                "color",
                R.string.fmb_bag_details_color,
                color
            )
        }
        uiData.bagBrand?.let { brand ->
            BagDetailItem(
                "brand_title",
                "brand",
                R.string.fmb_bag_details_brand,
                brand
            )
        }
        // joinToString uses its default ", " separator, so items "shirt" and "shoes" become
        // "shirt, shoes". capitalizeFirstLetter then runs once on the joined text, not on each
        // item.
        if (uiData.bagItemList.isNotEmpty()) {
            BagDetailItem(
                "bag_items_title", "bag_items", R.string.fmb_bag_details_content, uiData.bagItemList.joinToString().capitalizeFirstLetter()
            )
        }
        // The button is shown unless the flag is set, and this section keeps no edit state of its
        // own.
        if (!uiData.shouldHideEditButton) {
            AppButton(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding16)
                    .automationTag("fmb_baggage_recovery_detail_screen_bag_details_section_edit_button"),
                text = stringResource(R.string.fmb_bag_details_edit),
                style = AppButtonStyle.SECONDARY,
                icon = R.drawable.ic_edit,
                iconPosition = AppButtonIconPosition.CENTERED_END,
                onClick = onEditClick
            )
        }
    }
}

/**
 * A label with its value below, each tagged for automation
 */
@Composable
private fun BagDetailItem(
    titleTag: String,
    valueTag: String,
    titleRes: Int,
    value: String
) {
    // Each suffix must differ between items, because every tag is the shared prefix plus its
    // suffix. The 4 bottom padding keeps the label close to its value.
    AppText(
        modifier = Modifier
            .automationTag("fmb_baggage_recovery_detail_screen_bag_details_section_$titleTag")
            .padding(bottom = AeroPaddings.padding4),
        textType = AeroTextType.Label.MD.Regular,
        text = stringResource(titleRes),
        color = TrinityTheme.aeroColors.text.secondary
    )
    // The 16 bottom padding separates this pair from the next. No color is passed here, while the
    // title above uses the secondary text color.
    AppText(
        modifier = Modifier
            .automationTag("fmb_baggage_recovery_detail_screen_bag_details_section_$valueTag")
            .padding(bottom = AeroPaddings.padding16),
        textType = AeroTextType.Body.SM.Medium,
        text = value
    )
}
