package com.tornetec.android.totoro.deeplink

import android.net.Uri
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Resolves the broker deep link request for the URI. Populates the lastName/bookingCode and
 * deeplinkPathPattern refs; sets the handled flag when the target is a known external path.
 * Returns null when no request or target could be resolved.
 */
class DeeplinkTypeResolver(
    private val viewModel: DeepLinkViewModel,
    private val uri: Uri,
    private val deeplinkPathPattern: ObjectRef<String?>,
    private val lastName: ObjectRef<String?>,
    private val bookingCode: ObjectRef<String?>
) {
    suspend fun resolve(): Unit? {
        try {
            val brokerDeepLinkRequest = viewModel.resumeResolveBrokerDeepLinkRequest(uri)
            // Null when there is no request or no target; the refs are then left unchanged.
            return brokerDeepLinkRequest?.target?.let {
                // A missing key sets its ref to null.
                brokerDeepLinkRequest.data?.let { data ->
                    lastName.element = data["lastName"]
                    bookingCode.element = data["bookingCode"]
                }
                if (viewModel.externalPaths.contains(it)) {
                    deeplinkPathPattern.element = it
                    viewModel.setHandled(true)
                } else {
                    // Cleared so an unknown target leaves no earlier pattern behind.
                    deeplinkPathPattern.element = null
                }
                Unit
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {}
        // Reached only after an exception, which returns null.
        return null
    }
}
