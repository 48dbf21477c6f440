/*
 * Provides one preview list of dangerous goods items that says whether each item may travel in
 * hand or checked luggage. Each entry is a copy of one of two private base items, given its own
 * shortDescription and, where needed, a title and luggage flags switched on. The bases differ only
 * in subcategoryTitle and share one image URL, so every entry shows the same image. All forbidden
 * copies come first, followed by all stored-properly copies, so each subcategory's items sit
 * together.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.DangerousGoodsItem

// Base items that the preview entries are copied from
private val forbiddenItem = DangerousGoodsItem(
    subcategoryTitle = "Forbidden for transportation",
    title = null,
    allowedHandLuggage = false,
    allowedCheckinLuggage = false,
    subcategoryImageUrl = "https://img.cdn.example/transform/b9b8f500-3524-4a57-b717-985d3d520164/"
)

/**
 * Like forbiddenItem, this base has both luggage flags false, so each copy of it must switch on at
 * least one flag itself. Every copy below does, and that is the only flag difference from the
 * forbidden entries.
 */
private val storedProperlyItem = DangerousGoodsItem(
    subcategoryTitle = "Authorized only if stored properly",
    title = null,
    allowedHandLuggage = false,
    allowedCheckinLuggage = false,
    subcategoryImageUrl = "https://img.cdn.example/transform/b9b8f500-3524-4a57-b717-985d3d520164/"
)

/**
 * The sequence holds a single element, so the preview renders once with the whole 27-item list
 * rather than once per item.
 */
internal class DangerousGoodsItemPreviewProvider : PreviewParameterProvider<List<DangerousGoodsItem>> {
    // The 16 forbidden copies keep both flags false. Of the 11 stored-properly copies, four allow
    // checked luggage only (for example sharp tools), two allow both kinds of luggage (small
    // liquids and electronic devices), and five allow hand luggage only (for example spare
    // batteries and power banks). The base constructors never pass shortDescription, so that
    // parameter has a default, and every copy sets it. Title stays null unless a copy sets one,
    // which six of them do, all among the stored-properly items.
    override val values: Sequence<List<DangerousGoodsItem>> = sequenceOf(
        listOf(
            forbiddenItem.copy(shortDescription = "Ammunition"),
            forbiddenItem.copy(shortDescription = "Explosives"),
            forbiddenItem.copy(shortDescription = "Fireworks"),
            forbiddenItem.copy(shortDescription = "Gases"),
            forbiddenItem.copy(shortDescription = "Flammable liquids"),
            forbiddenItem.copy(shortDescription = "Paint"),
            forbiddenItem.copy(shortDescription = "Corrosives"),
            forbiddenItem.copy(shortDescription = "Poison"),
            forbiddenItem.copy(shortDescription = "Protected wildlife and plants"),
            forbiddenItem.copy(shortDescription = "Perishables"),
            forbiddenItem.copy(shortDescription = "Disabling and incapacitating devices and sprays"),
            forbiddenItem.copy(shortDescription = "Electric bikes with installed batteries"),
            forbiddenItem.copy(shortDescription = "Motorized mobility devices"),
            forbiddenItem.copy(shortDescription = "Battery-powered baggage and smart baggage, with non removable battery"),
            forbiddenItem.copy(shortDescription = "Devices containing batteries with non removable heating element or battery"),
            forbiddenItem.copy(shortDescription = "Damaged batteries and electronic devices"),

            storedProperlyItem.copy(shortDescription = "Sharp instruments and tools", allowedCheckinLuggage = true),
            storedProperlyItem.copy(shortDescription = "Blunt instruments and tools", allowedCheckinLuggage = true),
            storedProperlyItem.copy(shortDescription = "Firearms, imitation arms and power tools", allowedCheckinLuggage = true),
            storedProperlyItem.copy(shortDescription = "Liquids, aerosols, gels and toiletries > 100ML - 2L maximum per passenger", allowedCheckinLuggage = true),
            storedProperlyItem.copy(shortDescription = "Liquids, aerosols, gels and toiletries < 100ML - 1L maximum per passenger in cabin, have to be in a transparent resealable bag", allowedCheckinLuggage = true, allowedHandLuggage = true),
            storedProperlyItem.copy(
                title = "< 160Wh - Accidental activation of the device must be prevented by any means including battery removal. The items authorized in baggage have to be completely switched-off.",
                shortDescription = "Electronic devices with battery",
                allowedCheckinLuggage = true,
                allowedHandLuggage = true
            ),
            storedProperlyItem.copy(
                title = "< 160Wh - Accidental activation of the device must be prevented by any means including battery removal. The items authorized in baggage have to be completely switched-off.",
                shortDescription = "Battery-powered baggage and smart baggage, with removable battery",
                allowedHandLuggage = true
            ),
            storedProperlyItem.copy(
                title = "< 160Wh - Accidental activation of the device must be prevented by any means including battery removal. The items authorized in baggage have to be completely switched-off.",
                shortDescription = "Spare batteries",
                allowedHandLuggage = true
            ),
            storedProperlyItem.copy(
                title = "< 160Wh - Item prohibited in overhead storage bins, kept under passenger supervision and quickly accessible at all times. Using or recharging prohibited on board.",
                shortDescription = "Power banks",
                allowedHandLuggage = true
            ),
            storedProperlyItem.copy(
                title = "On one's person, completely switched-off and individually protected",
                shortDescription = "E-cigarettes, personal vaporizers, and related items",
                allowedHandLuggage = true
            ),
            storedProperlyItem.copy(
                title = "On one's person, completely switched-off and individually protected",
                shortDescription = "1 small lighter or 1 small box of matches",
                allowedHandLuggage = true
            )
        )
    )
}
