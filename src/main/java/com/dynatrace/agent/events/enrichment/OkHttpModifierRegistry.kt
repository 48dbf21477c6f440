/*
 * Runs every registered OkHttpEventModifier for a finished OkHttp request, with either its
 * response or the thrown exception, and merges the JSON each returns into one WebContext.
 * Modifiers run in queue insertion order, and the concurrent queue lets iteration tolerate
 * additions from other threads. A modifier that returns null drops the whole event, while one that
 * throws is logged, skipped and flagged in the result.
 */
package com.dynatrace.agent.events.enrichment

import com.dynatrace.agent.api.OkHttpEventModifier
import com.dynatrace.android.agent.util.Utility
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

internal object OkHttpModifierRegistry {
    private val modifiers = ConcurrentLinkedQueue<OkHttpEventModifier>()

    private fun collectModifierEvents(
        callerActionWithinModifier: OkHttpEventModifier.() -> JSONObject?,
    ): WebContext {
        val combinedJson = JSONObject()
        var hasExceptions = false
        modifiers.forEach {
            try {
                val jsonWebContext =
                    it.callerActionWithinModifier() ?: run {
                        Utility.log(
                            "dtxEnrichment",
                            "Explicitly dropping the event in modifier ${it::class.java.name}",
                        )
                        // A null return ends the loop at once, skipping the remaining modifiers
                        // and yielding a WebContext with no JSON.
                        return WebContext(null, hasExceptions)
                    }
                combinedJson.merge(jsonWebContext)
            } catch (e: Exception) {
                Utility.log(
                    "dtxEnrichment",
                    "OkHttp callback listener ${it::class.java.name} threw an exception ${e::class.java.name}",
                )
                hasExceptions = true
            }
        }

        return WebContext(
            combinedJson,
            hasExceptions,
        )
    }

    fun buildExceptionContext(
        request: Request,
        exception: Throwable,
    ): WebContext? {
        // With nothing registered, null is returned rather than an empty context.
        if (modifiers.isEmpty()) return null

        return collectModifierEvents { invokeOnException(request, exception) }
    }

    fun buildResponseContext(
        request: Request,
        response: Response,
    ): WebContext? {
        if (modifiers.isEmpty()) return null

        return collectModifierEvents { invokeOnResponse(request, response) }
    }
}
