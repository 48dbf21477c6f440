package com.adyen.checkout.wechatpay.internal.util

import com.adyen.checkout.components.core.action.WeChatPaySdkData
import com.tencent.mm.opensdk.modelbase.BaseReq

/**
 * T is bounded by BaseReq so each implementation can return a concrete request type, such as
 * PayReq.
 */
internal interface WeChatRequestGenerator<T : BaseReq> {

    /**
     * Generates the request object.
     *
     * @param weChatPaySdkData The data which should be added to the request.
     * @param callbackActivityName fully qualified class name of the activity which is called after weChat.
     * @return the [BaseReq] object.
     */
    fun generate(weChatPaySdkData: WeChatPaySdkData, callbackActivityName: String): T
}
