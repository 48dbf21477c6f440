package com.microblink.blinkid.core.settings

import android.os.Parcelable
import com.microblink.blinkid.core.result.classinfo.Country
import com.microblink.blinkid.core.result.classinfo.Region
import com.microblink.blinkid.core.result.classinfo.Type
import kotlinx.parcelize.Parcelize

/**
 * Filter for specifying details of document.
 */
@Parcelize
data class DocumentFilter(
    var country: Country? = null,
    var region: Region? = null,
    var type: Type? = null,
) : Parcelable
