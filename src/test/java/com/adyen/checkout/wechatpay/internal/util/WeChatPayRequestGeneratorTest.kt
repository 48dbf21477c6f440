/*
 * Checks that WeChatPayRequestGenerator copies every field of the server's WeChatPaySdkData into
 * the pay request under the request's own names, for example noncestr to nonceStr and timestamp to
 * timeStamp. It also checks that the given class name becomes the callback class, and that the
 * request passes its own checkArgs validation. Robolectric supplies the Android classes.
 */
package com.adyen.checkout.wechatpay.internal.util

import com.adyen.checkout.components.core.action.WeChatPaySdkData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeChatPayRequestGeneratorTest {
    @Test
    fun payRequestCarriesTheServerDataAndTheCallbackActivity() {
        val data = WeChatPaySdkData(
            appid = "wx-app", noncestr = "nonce", packageValue = "Sign=WXPay", partnerid = "partner",
            prepayid = "prepay", sign = "signature", timestamp = "1700000000",
        )

        // The second argument is the activity class name that the request carries as its callback.
        val request = WeChatPayRequestGenerator().generate(data, "com.example.ResultActivity")

        assertEquals("wx-app", request.appId)
        assertEquals("partner", request.partnerId)
        assertEquals("prepay", request.prepayId)
        assertEquals("Sign=WXPay", request.packageValue)
        assertEquals("nonce", request.nonceStr)
        assertEquals("1700000000", request.timeStamp)
        assertEquals("signature", request.sign)
        assertEquals("com.example.ResultActivity", request.options.callbackClassName)
        assertTrue(request.checkArgs())
    }
}
