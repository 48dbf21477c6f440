package com.dorvomex.sdk.llprivate

import com.google.gson.JsonObject

/**
 * The POI's image file names or URLs ("images"); none when absent.
 */
internal fun extractPOIImages(poiJsonObject: JsonObject): List<String> =
    if (poiJsonObject.has("images")) {
        poiJsonObject.get("images").asJsonArray.map { it.asString }
    } else {
        emptyList()
    }

/**
 * A POI image as a URL: full URLs stay as they are, a bare file name is taken from the asset
 * server.
 */
fun getImageURL(image: String): String =
    if (image.startsWith("http://") || image.startsWith("https://")) image else "${llBaseURL()}$image"
