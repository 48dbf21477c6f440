package com.garneren.mobile.android.cul.analytics.model

import com.garneren.mobile.android.cul.analytics.enums.GDPRCookieMoreInfoContentTypeEnum

/**
 * Item of the GDPR privacy settings list.
 *
 * @param titleName : Section name corresponding to section's cookie data
 * @param isToggleSelected : Boolean to know if associated cookie section is selected or not
 * @param isToggleEditable : Boolean to know if associated toggle is editable or not
 * @param cookieMoreInfoContentType : Cookie information type for this section
 *
 */
data class GDPRPrivacySettingsItem (
    var titleName: String,
    var isToggleSelected: Boolean,
    var isToggleEditable: Boolean,
    var cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum
)
