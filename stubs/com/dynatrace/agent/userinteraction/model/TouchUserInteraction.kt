// Stand-in for the monitoring SDK's TouchUserInteraction: a recorded tap on a UI element, and its event JSON.
package com.dynatrace.agent.userinteraction.model

import org.json.JSONObject

data class TouchUserInteraction(
    val x: Float,
    val y: Float,
    val elementName: String,
    val elementId: String?,
    val elementLabel: String?,
)

fun TouchUserInteraction.toJson(): JSONObject =
    JSONObject().apply {
        put("characteristics.has_user_interaction", true)
        put("interaction.name", "touch")
        put("ui_element.detected_name", elementName)
        elementId?.let { put("ui_element.id", it) }
        elementLabel?.let { put("ui_element.name", it) }
        put("positions", "${x.toInt()},${y.toInt()}")
    }
