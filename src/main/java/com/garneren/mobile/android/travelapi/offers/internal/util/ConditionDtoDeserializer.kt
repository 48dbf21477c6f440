package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.ConditionDto
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Deserializes a [ConditionDto] only when the element is a JSON object;
 * any other element maps to null.
 */
internal class ConditionDtoDeserializer : JsonDeserializer<ConditionDto> {
    /**
     * This separate Gson has no adapters registered. Converting through it cannot re-enter this
     * deserializer, whereas context.deserialize for ConditionDto would.
     */
    private val gson = Gson()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ConditionDto? {
        // JSON arrays, primitives and JsonNull all yield null instead of throwing.
        if (json == null || !json.isJsonObject) return null
        return gson.fromJson(json, ConditionDto::class.java)
    }
}
