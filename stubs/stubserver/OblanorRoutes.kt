// Stand-in backend: the feedback-form server (com.oblanor SDK). Deployment rules and form
// definitions come from data/oblanor_forms.json; posted feedback and metrics are kept in memory
// (data.store("oblanor_feedback"), data.store("oblanor_metrics")) in the order they arrive.
package stubserver

import com.google.gson.JsonObject

internal fun StubServer.oblanorRoutes() {
    val forms = { data.table("oblanor_forms").map { it.asJsonObject } }

    // The rules of every deployed form, for any deployment key.
    route("GET", "config/mobile/{key}") { _ ->
        ok(mapOf("code" to 200, "serverSide" to false, "deployment" to forms().map { it.getAsJsonObject("rule") }))
    }

    // A form's definition by its key; an unknown key gets an empty object (no such form).
    route("GET", "survey/public/json-stream") { request ->
        val form = forms().map { it.getAsJsonObject("form") }.firstOrNull { it.get("surveyKey")?.asString == request.query["key"] }
        StubResponse(200, gson.toJson(form ?: JsonObject()))
    }

    // Posted answers (a page or the whole form), kept in arrival order.
    route("POST", "api/1/data") { request ->
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: return@route error(400, "No feedback")
        val store = data.store("oblanor_feedback")
        store[store.size.toString()] = body
        StubResponse(200)
    }

    route("POST", "datapoints") { request ->
        val store = data.store("oblanor_metrics")
        store[store.size.toString()] = request.json()
        StubResponse(200)
    }

    route("POST", "survey/public/notify-user") { _ -> StubResponse(200) }
}
