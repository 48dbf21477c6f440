package com.garneren.mobile.android.travelapi.common.tools

/**
 * A generic class that can provide a resource backed by both a local cache and the network.
 *
 * @param ResultType - Type for the Resource data
 * @param RequestType - Type for the API Request
 */

abstract class ANetworkBoundResource<ResultType, RequestType>
