/*
 * Names nine document fields as plain constants that carry no data; $ENTRIES keeps them in
 * declaration order through Kotlin enumEntries.
 */
package com.garneren.mobile.android.checkin_ui.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocumentFields {
    NUMBER,
    GIVEN_NAME,
    LAST_NAME,
    DATE_OF_BIRTH,
    DATE_OF_EXPIRY,
    NATIONALITY,
    COUNTRY_OF_ISSUE,
    APPLICABLE_COUNTRY,
    GENDER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
