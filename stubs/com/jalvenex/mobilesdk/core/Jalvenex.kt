// Stand-in for the card-payment SDK's entry object (the SDK's core is not in the tree and no
// registry serves it): setup, creating a payment with its 3-D Secure step, tokenizing, card details
// and the saved/alternative method calls of the drop-in checkout, all through ApiClient.
package com.jalvenex.mobilesdk.core

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalvenex.mobilesdk.core.model.APMsInput
import com.jalvenex.mobilesdk.core.model.APMsOutput
import com.jalvenex.mobilesdk.core.model.NVCardDetailsInput
import com.jalvenex.mobilesdk.core.model.NVCardDetailsOutput
import com.jalvenex.mobilesdk.core.model.NVCreatePaymentOutput
import com.jalvenex.mobilesdk.core.model.NVOutput
import com.jalvenex.mobilesdk.core.model.NVPayment
import com.jalvenex.mobilesdk.core.model.UPOCreatePaymentInput
import com.jalvenex.mobilesdk.core.model.UPODeleteInput
import com.jalvenex.mobilesdk.core.model.UPOsInput
import com.jalvenex.mobilesdk.core.model.UPOsOutput
import com.jalvenex.mobilesdk.core.network.ApiClient

object Jalvenex {
    enum class Environment { PROD, STAGING }

    class HostAppDetails(val simCountryCode: String?)

    var hostAppDetails: HostAppDetails? = null
    var debugInfo: StringBuilder? = null
    var isProcessing = false
    var sourceApplication = "NATIVE_SDK_ANDROID_DIRECT"
    var ccTempToken: String? = null

    private val gson = Gson()
    private var onPaymentResult: ((NVOutput) -> Unit)? = null

    fun setup(context: Context, environment: Environment) {
        val simCountry = context.getSystemService(TelephonyManager::class.java)?.simCountryIso
        hostAppDetails = HostAppDetails(simCountry?.uppercase()?.ifEmpty { null })
        // The app's base URL setting (totoro.baseUrl), which the start command and tests set to the
        // stand-in server, comes before the SDK's own setting.
        ApiClient.baseUrl = System.getProperty("totoro.baseUrl")?.let { it + "jalvenex/" } ?: context.getString(
            if (environment == Environment.PROD) R.string.jalvenex_api_base_url else R.string.jalvenex_api_base_url_staging
        )
    }

    fun <T> tryOrNull(block: () -> T): T? = try {
        block()
    } catch (e: Exception) {
        null
    }

    /** Creates a card payment (card, temp token or saved card) with its 3-D Secure step. */
    fun internalCreatePayment(
        activity: Activity,
        nvPayment: NVPayment,
        debugInfo: StringBuilder? = null,
        forceWebChallenge: Boolean = false,
        callback: Callback<NVCreatePaymentOutput>,
    ) {
        this.debugInfo = debugInfo
        authenticate3d(nvPayment, Authenticate3dOutputCallback(CreatePaymentOutputHandler(callback)))
    }

    private fun authenticate3d(payment: NVPayment, callback: Callback<NVOutput>) {
        isProcessing = true
        onPaymentResult = { callback.onComplete(it) }
        val body = gson.toJsonTree(payment).asJsonObject
        ApiClient.call("initPayment", body, InitPaymentCallback(payment, body, onPaymentResult!!, true))
    }

    /** The client payment after initPayment, carrying the init transaction and its 3-D Secure data. */
    internal fun startPayment(payment: NVPayment, requestBody: JsonObject, initResponse: JsonObject, callback: InternalCallback<JsonObject>) {
        val body = requestBody.deepCopy()
        body.addProperty("relatedTransactionId", initResponse["transactionId"]?.asString)
        val card = body.getAsJsonObject("paymentOption")?.getAsJsonObject("card")
        if (card != null && ccTempToken != null) card.addProperty("ccTempToken", ccTempToken)
        val threeD = initResponse.getAsJsonObject("paymentOption")?.getAsJsonObject("card")?.getAsJsonObject("threeD")
        if (card != null && threeD != null) card.add("threeD", threeD)
        ApiClient.call("payment", body, callback)
    }

    /** A challenge answer is verified with the server before the result is reported. */
    internal fun processResponse(response: JsonObject) {
        if (response["transactionStatus"]?.asString == "REDIRECT") {
            debugInfo?.append("authenticate3d.challenge, ")
            val body = JsonObject()
            body.addProperty("sessionToken", response["sessionToken"]?.asString)
            body.addProperty("relatedTransactionId", response["transactionId"]?.asString)
            ApiClient.post("verify3d", body).enqueue(Verify3dCallback(object : InternalCallback<JsonObject> {
                override fun onSuccess(response: JsonObject) = finishPayment(paymentOutput(response))

                override fun onError(result: String, errorCode: Int?, errorMessage: String?, rawResult: Map<String, Any>?) =
                    finishPayment(NVOutput.create(true, result, errorCode, errorMessage, rawResult))
            }))
        } else {
            finishPayment(paymentOutput(response))
        }
    }

    private fun finishPayment(output: NVOutput) {
        val onResult = onPaymentResult
        onPaymentResult = null
        onResult?.invoke(output)
    }

    private fun paymentOutput(json: JsonObject) = NVCreatePaymentOutput(
        json["status"]?.asString ?: "ERROR",
        transactionStatus = json["transactionStatus"]?.asString,
        transactionId = json["transactionId"]?.asString,
        redirectUrl = json["redirectUrl"]?.asString,
        errorCode = json["errCode"]?.asInt,
        errorDescription = json["reason"]?.asString,
    )

    fun internalTokenize(activity: Activity, payment: NVPayment, callback: TokenizeCallback) {
        isProcessing = true
        ApiClient.call("cardTokenization", gson.toJsonTree(payment).asJsonObject,
            TokenizeInternalCallback { token, error, raw -> callback.onComplete(token, error, raw) })
    }

    fun getCardDetails(input: NVCardDetailsInput, callback: InternalCallback<NVCardDetailsOutput>) {
        ApiClient.call("getCardDetails", gson.toJsonTree(input).asJsonObject, object : InternalCallback<JsonObject> {
            override fun onSuccess(response: JsonObject) =
                callback.onSuccess(gson.fromJson(response, NVCardDetailsOutput::class.java))

            override fun onError(result: String, errorCode: Int?, errorMessage: String?, rawResult: Map<String, Any>?) =
                callback.onError(result, errorCode, errorMessage, rawResult)
        })
    }

    fun createUPOPayment(input: UPOCreatePaymentInput, onResult: (NVOutput?) -> Unit) =
        request("payment", input) { json, error -> onResult(json?.let(::paymentOutput) ?: error) }

    fun getPaymentStatus(sessionToken: String?, onResult: (NVCreatePaymentOutput?) -> Unit) =
        request("getPaymentStatus", mapOf("sessionToken" to sessionToken)) { json, error ->
            onResult(json?.let(::paymentOutput) ?: error as NVCreatePaymentOutput)
        }

    fun deleteUPO(input: UPODeleteInput, onResult: (NVOutput?) -> Unit) =
        request("deleteUPO", input) { json, error -> onResult(json?.let { NVOutput(it["status"].asString) } ?: error) }

    fun getUPOs(input: UPOsInput, onResult: (UPOsOutput?, NVOutput?) -> Unit) =
        request("getUserUPOs", input) { json, error -> onResult(json?.let { gson.fromJson(it, UPOsOutput::class.java) }, error) }

    fun getAPMs(input: APMsInput, onResult: (APMsOutput?, NVOutput?) -> Unit) =
        request("getMerchantPaymentMethods", input) { json, error -> onResult(json?.let { gson.fromJson(it, APMsOutput::class.java) }, error) }

    private fun request(endpoint: String, input: Any, onResult: (JsonObject?, NVOutput?) -> Unit) {
        ApiClient.call(endpoint, gson.toJsonTree(input).asJsonObject, object : InternalCallback<JsonObject> {
            override fun onSuccess(response: JsonObject) = onResult(response, null)

            override fun onError(result: String, errorCode: Int?, errorMessage: String?, rawResult: Map<String, Any>?) =
                onResult(null, NVOutput.create(true, result, errorCode, errorMessage, rawResult))
        })
    }
}
