package com.garneren.mobile.android.travelapi.common.tools

/**
 * A generic class that can provide a resource backed by the network without cache.
 *
 * @param ResultType - Type for the Resource data
 */
abstract class ANetworkBoundResourceNoCache<ResultType>
