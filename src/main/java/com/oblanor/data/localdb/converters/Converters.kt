/*
 * Pairs a to-JSON and a from-JSON function for each structured column type, all through one shared
 * Gson instance. Every pair maps null to null in both directions, so nullable columns stay
 * nullable. The from-JSON side uses a reified TypeToken so that generic lists come back with their
 * element type.
 */
package com.oblanor.data.localdb.converters

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oblanor.data.models.form.submodels.ThemeModel
import com.oblanor.data.models.form.submodels.ThemeVariantModel
import com.oblanor.domain.models.deployment.responses.submodels.Clock
import com.oblanor.domain.models.deployment.responses.submodels.Date
import com.oblanor.domain.models.deployment.responses.submodels.Target
import com.oblanor.domain.models.form.submodels.StreamProperties
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.submodels.SendOptions

/**
 * Stores the structured columns of the deployment database as JSON text.
 */
class Converters {
    private val gson = Gson()

    /**
     * Null stays null instead of becoming the JSON text "null".
     */
    private fun json(value: Any?): String? = value?.let { gson.toJson(it) }
    /**
     * The anonymous TypeToken, built inside an inline function with a reified T, captures the full
     * generic type. So List<Target> is parsed into Target elements rather than untyped maps.
     */
    private inline fun <reified T> parse(value: String?): T? =
        value?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    fun fromTargets(value: List<Target>?): String? = json(value)
    fun toTargets(value: String?): List<Target>? = parse(value)
    fun fromDate(value: Date?): String? = json(value)
    fun toDate(value: String?): Date? = parse(value)
    fun fromClock(value: Clock?): String? = json(value)
    fun toClock(value: String?): Clock? = parse(value)
    fun fromFeedback(value: Feedback?): String? = json(value)
    fun toFeedback(value: String?): Feedback? = parse(value)
    fun fromIntList(value: List<Int>?): String? = json(value)
    /**
     * The captured List<Int> type makes Gson build Int elements, so stored [1, 2] comes back as
     * Ints.
     */
    fun toIntList(value: String?): List<Int>? = parse(value)
    fun fromJsonObject(value: JsonObject?): String? = json(value)
    fun toJsonObject(value: String?): JsonObject? = parse(value)
    fun fromObjectList(value: List<Any>?): String? = json(value)
    /**
     * With Any as the element type, Gson falls back to its default types: objects become maps and
     * numbers become Double, so a stored 3 returns as 3.0.
     */
    fun toObjectList(value: String?): List<Any>? = parse(value)
    fun fromSendOptions(value: SendOptions?): String? = json(value)
    fun toSendOptions(value: String?): SendOptions? = parse(value)
    fun fromStreamProperties(value: StreamProperties?): String? = json(value)
    fun toStreamProperties(value: String?): StreamProperties? = parse(value)
    fun fromStringList(value: List<String>?): String? = json(value)
    fun toStringList(value: String?): List<String>? = parse(value)
    fun fromThemeModel(value: ThemeModel?): String? = json(value)
    fun toThemeModel(value: String?): ThemeModel? = parse(value)
    fun fromThemeVariants(value: List<ThemeVariantModel>?): String? = json(value)
    fun toThemeVariants(value: String?): List<ThemeVariantModel>? = parse(value)
}
