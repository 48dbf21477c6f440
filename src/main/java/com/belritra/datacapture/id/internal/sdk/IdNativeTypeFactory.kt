/*
 * Converts a native captured ID into the public CapturedId type by handing the native object to
 * CapturedId.create, with no other processing.
 */
package com.belritra.datacapture.id.internal.sdk

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.tools.internal.sdk.ProxyConverter
import com.belritra.datacapture.tools.internal.sdk.ProxyConverterFactory

@ProxyConverterFactory
internal object IdNativeTypeFactory {

    @ProxyConverter
    fun createCapturedId(source: NativeCapturedId): CapturedId {
        return CapturedId.create(source)
    }
}
