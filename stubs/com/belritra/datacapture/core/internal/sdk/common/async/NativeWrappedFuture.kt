// Stand-in for the data-capture SDK's native future of an asynchronous state change; the change
// is done by the time it is returned.
package com.belritra.datacapture.core.internal.sdk.common.async

class NativeWrappedFuture(val result: Boolean)
