package com.garneren.mobile.android.travelapi.common.tools

/**
 * Resource Builder for a Bound Resource.
 *
 * A Bound Resource is composed of a resource fetched from a Remote datasource and saved
 * locally, in order to make it available and readable like a local only Resource.
 */
class BoundResourceBuilder<ResultType>
