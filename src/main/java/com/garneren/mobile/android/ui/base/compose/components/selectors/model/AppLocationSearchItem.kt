package com.garneren.mobile.android.ui.base.compose.components.selectors.model

import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppLocationDataTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType

/**
 * <p>
 * Class to manage the instance of the list of each element from the AppLocationSearchItem
 *
 * @property title          each title that is linked to each choice
 * @property subTitle       each subTitle that describe each choice
 * @property endTitle       each endTitle that describe each choice
 * @property isSelected     indicates if this item is currently selected or not
 * @property isFavourite    indicates if this item is favourite or not
 * <p>
 */
data class AppLocationSearchItem(
    val isLoading: Boolean = false,
    val title: String = "",
    val endTitle: String = "",
    val subTitle: String = "",
    val itemCode: String? = null,
    val itemType: String? = null,
    val automationTagPrefix: String? = null,
    val labelTypeIcon: Int? = null,
    val isLastItem: Boolean = false,
    val isSelected: Boolean = false,
    private var isFavourite: Boolean = false,
    val labelType: LocationPickerLabelType = LocationPickerLabelType.CITY,
    val dataTypeEnum: AppLocationDataTypeEnum = AppLocationDataTypeEnum.Regular,
) : Comparable<AppLocationSearchItem> {
    /**
     * Orders by title, and by subTitle only when titles are equal; other fields are ignored, so 0
     * does not imply equals().
     */
    override fun compareTo(other: AppLocationSearchItem): Int {
        val currentTextToCompare = if (this.title == other.title) {
            this.subTitle
        } else {
            this.title
        }

        val otherTextToCompare = if (this.title == other.title) {
            other.subTitle
        } else {
            other.title
        }

        // Case-sensitive comparison of UTF-16 code units: "Paris"/"France" sorts before
        // "Paris"/"Texas", and "Zurich" before "amsterdam".
        return currentTextToCompare.compareTo(otherTextToCompare)
    }
}
