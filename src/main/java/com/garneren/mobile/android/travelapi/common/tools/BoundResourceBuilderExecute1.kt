/*
 * Concrete cache-backed bound resource with untyped result and request.
 */
package com.garneren.mobile.android.travelapi.common.tools

internal class BoundResourceBuilderExecute1 : ANetworkBoundResource<Any?, Any?>()
