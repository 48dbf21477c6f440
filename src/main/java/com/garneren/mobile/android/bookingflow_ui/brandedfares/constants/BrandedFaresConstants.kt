package com.garneren.mobile.android.bookingflow_ui.brandedfares.constants

/**
 * Branded fare codes
 */
val brandedFareCodes = setOf(
    "BUSSTANDLH",
    "BUSSTANDMH",
    "BUSSTANDNA",
    "BUSSTANDSH",
    "BSTANDLHUM",
    "BSTANDNAUM",
    "BUSINESSUM",
    "STANDARD",
    "STANDARDNA",
    "STANDARDSH",
    "STANDARDUM",
    "STANDLH",
    "STANDLHUM",
    "STANDNA",
    "STANDSHUM",
    "PESTANDLH",
    "PESTANDNA",
    "PSTANDLHUM",
    "PSTANDNAUM",
    "BSFLEXNAUM",
    "FIRSTSTAND",
    "FSTANDUM",
)
