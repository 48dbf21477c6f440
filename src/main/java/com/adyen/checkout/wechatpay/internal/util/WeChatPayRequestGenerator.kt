/*
 * Copies each WeChatPaySdkData field into a WeChat SDK PayReq and attaches the callback activity
 * name, building the payment request that WeChatRequestGenerator describes.
 */
package com.adyen.checkout.wechatpay.internal.util

import com.adyen.checkout.components.core.action.WeChatPaySdkData
import com.tencent.mm.opensdk.modelpay.PayReq

internal class WeChatPayRequestGenerator : WeChatRequestGenerator<PayReq> {

    override fun generate(
        weChatPaySdkData: WeChatPaySdkData,
        callbackActivityName: String
    ): PayReq {
        val request = PayReq()
        request.appId = weChatPaySdkData.appid
        request.partnerId = weChatPaySdkData.partnerid
        request.prepayId = weChatPaySdkData.prepayid
        request.packageValue = weChatPaySdkData.packageValue
        request.nonceStr = weChatPaySdkData.noncestr
        request.timeStamp = weChatPaySdkData.timestamp
        request.sign = weChatPaySdkData.sign
        // Every call creates a new Options and gives it the callback class name; no other option
        // is set on it.
        request.options = PayReq.Options()
        request.options.callbackClassName = callbackActivityName
        return request
    }
}
