/*
 * Rewrites the stored modules JSON of one campaign's default events so that targeting modules
 * carry a new dice percentage, and then emits a count downstream. Each incoming value is treated
 * as a Cursor over that campaign's rows. Only the first row is read, and its modules are parsed
 * through ModuleFactory. Each module is then rebuilt as a JSON object, and the whole array is
 * written back to every row with the same campaign id. An empty cursor emits 0; otherwise the
 * value returned by the update call is emitted.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.content.ContentValues
import android.database.Cursor
import com.lorrovia.sdk.ubform.eventengine.defaultevents.modules.common.ModuleType
import com.lorrovia.sdk.ubform.eventengine.defaultevents.modules.factory.ModuleFactory
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import org.json.JSONObject

internal class DefaultEventDaoImplUpdatePercentageCollector<T>(
    private val collector: FlowCollector<Int>,
    private val impl: DefaultEventDaoImpl,
    private val campaignId: String,
    private val dicePercentage: Int
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // The unchecked cast fails at runtime unless the upstream emits Cursors, and `use` closes
        // the cursor even if parsing throws.
        val result = (value as Cursor).use { cursor ->
            if (cursor.count == 0) 0 else {
                // A cursor starts before its first row, so this move is needed before any
                // getString call.
                cursor.moveToFirst()
                val modulesColumnIndex = cursor.getColumnIndex(DefaultEventTable.MODULES)
                val modulesJson = cursor.getString(modulesColumnIndex)
                // A malformed modules string makes the JSONArray constructor throw, and nothing
                // here catches it.
                val modules = ModuleFactory.fromJson(JSONArray(modulesJson))
                val updatedValue = JSONArray().also { jsonArray ->
                    modules.forEach { module ->
                        val jsonObject = JSONObject().apply {
                            put("type", module.type.serializedName)
                            // The value is always stored as text via toString, whatever its
                            // original JSON type.
                            put("value", module.value.toString())
                            put("comparison", module.comparison.serializedName)
                            put("rule", module.rule.serializedName)
                            // Additional handling for targeting the criteria
                            if (module.type == ModuleType.TARGETING) {
                                // Only TARGETING modules receive dicePercentage; other module
                                // types are written without it.
                                put("dicePercentage", dicePercentage)
                            }
                            // copy the module's extra keys
                            module.extras.forEach { put(it.key, it.value) }
                        }
                        jsonArray.put(jsonObject)
                    }
                }.toString()

                val updateValue = ContentValues().apply {
                    put(DefaultEventTable.MODULES, updatedValue)
                }
                // The filter matches every row with this campaign id, so all of them get the
                // modules array built from the first row.
                val query = "${DefaultEventTable.CAMPAIGN_ID} = ? "
                impl.database().update(
                    DefaultEventTable.TABLE_NAME, updateValue,
                    query, arrayOf(campaignId)
                )
            }
        }
        // Emits exactly once per cursor received, after the update has run.
        collector.emit(result)
    }
}
