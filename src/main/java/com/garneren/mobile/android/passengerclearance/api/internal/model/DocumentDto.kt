/*
 * Describes one document with its id, number, DocumentTypeDto and attribute list, plus LinkDto
 * entries named add, update and delete and two scan flags.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and keys missing from
 * the JSON keep their defaults, leaving scanEnabled and scanOnly false.
 */
internal class DocumentDto(

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("number")
    var number: String? = null,

    @SerializedName("add")
    var add: LinkDto? = null,

    @SerializedName("update")
    var update: LinkDto? = null,

    @SerializedName("delete")
    var delete: LinkDto? = null,

    @SerializedName("documentType")
    var documentType: DocumentTypeDto? = null,

    @SerializedName("attributes")
    var attributes: List<AttributeDto>? = null,

    @SerializedName("scanEnabled")
    var scanEnabled: Boolean = false,

    @SerializedName("scanOnly")
    var scanOnly: Boolean = false
)
