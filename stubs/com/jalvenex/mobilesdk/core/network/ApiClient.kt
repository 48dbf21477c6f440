// Stand-in for the card-payment SDK's API client (the SDK's core is not in the tree and no registry
// serves it). It posts JSON to the payment server at [baseUrl], a setting that Jalvenex.setup reads
// (the server itself can't be had; the setting points at a stand-in on this machine).
package com.jalvenex.mobilesdk.core.network

import com.google.gson.JsonObject
import com.jalvenex.mobilesdk.core.InternalCallback
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

internal object ApiClient {
    private interface Service {
        @POST
        fun post(@Url endpoint: String, @Body body: JsonObject): Call<JsonObject>
    }

    var baseUrl: String = ""
        set(value) {
            field = value
            service = null
        }

    private var sourceApplication: String = ""
    private var service: Service? = null

    fun setSourceApplication(value: String) {
        sourceApplication = value
    }

    fun post(endpoint: String, body: JsonObject): Call<JsonObject> {
        val api = service ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Service::class.java)
            .also { service = it }
        body.addProperty("sourceApplication", sourceApplication)
        return api.post(endpoint, body)
    }

    /** Posts and reports a body whose status is not "ERROR" as success, anything else as an error. */
    fun call(endpoint: String, body: JsonObject, callback: InternalCallback<JsonObject>) {
        post(endpoint, body).enqueue(object : retrofit2.Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val json = response.body()
                if (json == null) {
                    callback.onError("ERROR", response.code(), response.message(), null)
                } else if (json["status"]?.asString == "ERROR") {
                    callback.onError("ERROR", json["errCode"]?.asInt, json["reason"]?.asString, null)
                } else {
                    callback.onSuccess(json)
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                callback.onError("ERROR", null, t.localizedMessage, null)
            }
        })
    }
}
