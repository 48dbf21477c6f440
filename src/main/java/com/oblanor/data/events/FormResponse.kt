package com.oblanor.data.events

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.oblanor.data.models.form.FormModel
import java.lang.reflect.Type

/**
 * Body of a form request: the form, no form, or the server's error.
 */
sealed class FormResponse {
    data class FormExists(val form: FormModel) : FormResponse()
    data object FormDoesNotExist : FormResponse()
    data class Error(val error: Exception) : FormResponse()

    /**
     * A body with a surveyKey is a form, one with an "error" text is an error, anything else
     * (e.g. {}) means the form does not exist.
     */
    class Deserializer : JsonDeserializer<FormResponse> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FormResponse {
            val body = if (json.isJsonObject) json.asJsonObject else return FormDoesNotExist
            return when {
                body.has("surveyKey") -> FormExists(context.deserialize(body, FormModel::class.java))
                body.has("error") -> Error(Exception(body.get("error").asString))
                else -> FormDoesNotExist
            }
        }
    }
}
