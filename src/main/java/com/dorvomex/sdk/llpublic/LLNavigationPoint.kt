package com.dorvomex.sdk.llpublic

/**
 * Where a route starts or ends: a POI, a position, or the user's current location.
 */
sealed class LLNavigationPoint
