// Stand-in for the card-payment SDK's 3-D Secure device-info base (the SDK's core is not in the
// tree and no registry serves it): the key/value store its collectors fill.
package com.jalvenex.mobilesdk.core.threeds2sdk.device_info

internal abstract class BaseDeviceInfo {
    @JvmField
    protected val repository: MutableMap<String, String> = LinkedHashMap()

    protected fun putValue(key: String, value: String?) {
        if (value != null) repository[key] = value
    }

    protected fun putValue(key: String, value: Boolean) {
        repository[key] = value.toString()
    }
}
