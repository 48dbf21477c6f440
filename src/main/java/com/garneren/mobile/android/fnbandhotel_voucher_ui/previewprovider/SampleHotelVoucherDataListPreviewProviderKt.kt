/*
 * Builds fixed hotel voucher sample data for previews and exposes it through a single getter. An
 * embedded Base64 string is decoded into the image bytes. Those bytes go into one fully filled
 * HotelVoucherData, which is then copied to make a second, hotel-specific variant. All values are
 * top-level vals, so they are created once when the file's class first loads and are shared by
 * every caller.
 */
@file:JvmName("SampleHotelVoucherDataListPreviewProviderKt")

package com.garneren.mobile.android.fnbandhotel_voucher_ui.previewprovider

import android.util.Base64
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.HotelVoucherData

/**
 * Decoded with Base64.DEFAULT when the file's class initializes; the bytes are passed through
 * unread, so a malformed string would fail at that moment rather than when a preview is drawn.
 */
private val previewImageBytes: ByteArray = Base64.decode(
    "iVBORw0KGgoAAAANSUhEUgAAAM4AAACgAQAAAABsmm5DAAABDklEQVR4Xt3WMQpEMQgEUME24FUCtgGvLqQVvMpAWiGb7f4VkvpVMokjEUVOxUYOq6G5KdycMkDXk7MygjAKskhNXqFwXmIYpJKs9AxpMGASW2sr4RkKEdjQGm7SfH+f6NWklOiLhg0wBb9Cc4jr1qwdazf0T5RXU7gACmvi/+l1P0JzdFo2vTUJbnB+hKKEUZahTXYre4U8WdYkG5RnpcC+v/JmiirGSXEMmqLrWwFXk2c5NKTU3bQMr5AuO43tQSuMMvMVSrCeq/EU21yn2NortBpDu9UWsbM06RGK4jM0elDMfWavRyh7JwS4tPMe/q22q8mnzdUbnyhnUs9vyjfTNO9o53A0OQdW0byffhJHOtlEbhiyAAAAAElFTkSuQmCC",
    Base64.DEFAULT
)

/**
 * Every optional text field is filled, so a preview shows each section of the voucher layout at
 * once; the guest list holds four entries so that list rendering gets exercised.
 */
private val sampleHotelVoucher = HotelVoucherData(
    imageBytes = previewImageBytes,
    amenities = "WiFi Network: HotelGuest | Password: welcome123",
    contactInfo = "Schiphol Plaza, Main Entrance",
    shuttleInfo = "Free shuttle service available every 30 minutes",
    eligibleServices = "Meal services",
    voucherInstructions = "This voucher entitles you to an overnight stay. Show this voucher at the hotel reception desk upon arrival at the hotel.",
    bathroomAmenities = "Complimentary toiletry kit available at check-in",
    hotelAddress = "123 Airport Boulevard, 1118 Schiphol, Netherlands",
    compensationId = "COMP-2025-001234",
    hotelName = "Airport Comfort Hotel",
    accessCode = "ABC123XYZ",
    guestNames = listOf(
        "Jean Dupont", // Short everyday first + last name
        "Maria Rodriguez Santos", // Traveler with second last name
        "UserFirstName UserLastName", // Placeholder first + last name
        "Alexandre Dubois-Martin" // Hyphenated last name
    ),
    checkInInstructions = "Present this voucher at the hotel reception desk for check-in",
    mealInfo = "Breakfast and dinner included in your stay",
    hotelContact = "+31 20 123 4567",
    idKeyCommunication = "Please communicate this ID key, and show the barcode during check-in at the hotel.",
    hospitalityOffer = "For hotel staff: Validate voucher and process check-in",
    roomDescription = "Standard room with double bed, valid for one night",
    roomPolicy = "Valid only for the date specified. Non-transferable.",
    flightNumber = "KL1234",
    hotelFaqUrl = "https://example.com/hotel-info"
)

/**
 * The copy changes only hotelName, hotelAddress and compensationId; data class copy is shallow, so
 * both entries share the same imageBytes array and guestNames list.
 */
private val sampleHotelVouchers = listOf(
    sampleHotelVoucher,
    sampleHotelVoucher.copy(
        hotelName = "Premium Airport Inn",
        hotelAddress = "456 Terminal Road, 1119 Schiphol, Netherlands",
        compensationId = "COMP-2025-005678"
    )
)

/**
 * Returns the same prebuilt list instance on every call instead of building a new one.
 */
fun getSampleHotelVouchers(): List<HotelVoucherData> = sampleHotelVouchers
