/*
 * Host hooks that decide, for each venue and POI, whether an extra button is shown, which Drawable
 * icon and label it uses, and what a click does.
 */
package com.dorvomex.sdk.llpublic

import android.graphics.drawable.Drawable

interface LLPOIExtraButtonHandler {
    fun doShowExtraButtonForPOI(venue: LLVenue, poi: LLPOI): Boolean
    fun getExtraButtonIconForPOI(venue: LLVenue, poi: LLPOI): Drawable
    fun getExtraButtonLabelForPOI(venue: LLVenue, poi: LLPOI): String
    fun onExtraButtonClickedListener(venue: LLVenue, poi: LLPOI): Unit
}
