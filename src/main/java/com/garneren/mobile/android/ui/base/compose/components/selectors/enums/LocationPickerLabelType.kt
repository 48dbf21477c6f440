/*
 * Labels a location picker entry; AppLocationSearchItem.labelType defaults to CITY.
 */
package com.garneren.mobile.android.ui.base.compose.components.selectors.enums

enum class LocationPickerLabelType {
    CITY, COUNTRY, REGION
}
