/*
 * Names a document type by its name and code, both nullable strings that Gson reads.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class DocumentTypeDto(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("code")
    var code: String? = null
)
