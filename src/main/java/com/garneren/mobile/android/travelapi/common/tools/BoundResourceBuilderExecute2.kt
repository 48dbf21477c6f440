/*
 * Concrete network-only bound resource with an untyped result type.
 */
package com.garneren.mobile.android.travelapi.common.tools

internal class BoundResourceBuilderExecute2 : ANetworkBoundResourceNoCache<Any?>()
