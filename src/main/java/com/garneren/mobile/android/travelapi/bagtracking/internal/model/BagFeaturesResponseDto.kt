/*
 * Gson reads the bag feature payload into this class. It groups the color, type and material
 * option lists, and any list is null when its key is missing.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

internal data class BagFeaturesResponseDto(
    @SerializedName("bagFeatureColors")
    val bagFeatureColorList: List<BagFeatureColorDto>? = null,

    @SerializedName("bagFeatureTypes")
    val bagFeatureTypeList: List<BagFeatureTypeDto>? = null,

    @SerializedName("bagFeatureMaterials")
    val bagFeatureMaterialList: List<BagFeatureMaterialDto>? = null
)
