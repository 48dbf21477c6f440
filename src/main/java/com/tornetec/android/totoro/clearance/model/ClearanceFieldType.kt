/*
 * Maps each clearance form field to the code it has in the API field list and to the label shown
 * on screen. findFieldValue matches fieldName against ClearanceField codes ignoring case, while
 * fromFieldName maps a name back to an entry by exact match and falls back to Unknown. isPicker
 * marks the fields whose value is chosen from a list instead of typed. getLocalizedName reads one
 * string resource per entry and returns an empty string for entries it does not list.
 */
package com.tornetec.android.totoro.clearance.model

import android.content.Context
import com.garneren.mobile.android.clearance_ui.R

/**
 * This class represents the different field type
 */
enum class ClearanceFieldType(
    val fieldName: String,
    val isPicker: Boolean = false
) {

    /**
     * fromFieldName compares these codes case-sensitively, so "Surname" maps to Unknown even
     * though findFieldValue would match it.
     */
    FirstNames(fieldName = "givenNames"),
    LastName(fieldName = "surname"),
    /**
     * isPicker is true here and on ExpiryDate, the three country fields and State; every other
     * entry keeps the default of false.
     */
    Gender(fieldName = "gender", isPicker = true),
    DateOfBirth(fieldName = "dateOfBirth"),
    DocumentNumber(fieldName = "number"),
    ExpiryDate(fieldName = "expiryDate", isPicker = true),
    IssuingCountry(fieldName = "countryOfIssue", isPicker = true),
    CountryOfResidence(fieldName = "country", isPicker = true),
    Nationality(fieldName = "nationality", isPicker = true),
    SaveToProfile(fieldName = "saveToProfile"),
    SwipeIndicator(fieldName = "swipeIndicator"),
    /**
     * HouseNumber uses the code addressDetails, so that API field resolves to this entry.
     */
    HouseNumber(fieldName = "addressDetails"),
    City(fieldName = "city"),
    State(fieldName = "stateOrProvince", isPicker = true),
    PostalCode(fieldName = "zipCode"),
    PrimaryPhoneNumber(fieldName = "primaryPhoneNumber"),
    Email(fieldName = "email"),
    /**
     * This entry has no case in getLocalizedName, so it falls to the else branch and gets an empty
     * label.
     */
    SaveDestAddressToOtherPax(fieldName = "saveDestAddrToOtherPax"),
    /**
     * Unknown is the fallback for unmatched names, and its label is also empty.
     */
    Unknown(fieldName = "unknown");

    /**
     * Localized name of the field (i.e. in the screens)
     */
    fun getLocalizedName(context: Context): String = when (this) {
        // Each listed case reads its own string resource for the context's locale.
        FirstNames -> context.getString(R.string.B)
        LastName -> context.getString(R.string.H)
        Gender -> context.getString(R.string.D)
        DateOfBirth -> context.getString(R.string.x)
        DocumentNumber -> context.getString(R.string.y)
        ExpiryDate -> context.getString(R.string.A)
        IssuingCountry -> context.getString(R.string.E)
        Nationality -> context.getString(R.string.K)
        CountryOfResidence -> context.getString(R.string.C0)
        SaveToProfile -> context.getString(R.string.N)
        SwipeIndicator -> context.getString(R.string.o0)
        HouseNumber -> context.getString(R.string.u)
        City -> context.getString(R.string.q)
        State -> context.getString(R.string.t)
        PostalCode -> context.getString(R.string.s)
        PrimaryPhoneNumber -> context.getString(R.string.b0)
        Email -> context.getString(R.string.a0)
        else -> ""
    }
}
