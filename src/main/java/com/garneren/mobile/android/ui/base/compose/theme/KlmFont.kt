package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import com.garneren.mobile.android.ui.base.compose.R

/** Universal Sans Display Medium font family. */
val klmUniversalSansDisplayMedium = FontFamily(
    Font(R.font.universal_sans_display_medium)
)

/** Universal Sans Text Medium font family. */
val klmUniversalSansTextMedium = FontFamily(
    Font(R.font.universal_sans_text_medium)
)

/** Universal Sans Text Bold font family. */
val klmUniversalSansTextBold = FontFamily(
    Font(R.font.universal_sans_text_bold)
)

/** Universal Sans Text Regular font family. */
val klmUniversalSansTextRegular = FontFamily(
    Font(R.font.universal_sans_text_regular)
)
