package com.garneren.mobile.android.goshow_ui.analytics

/**
 * Sealed class to identify the type of parameters
 */
sealed class GoshowParameterType {
    /** Default type of Goshow parameter*/
    data object Default: GoshowParameterType()

    /**
     * Each type tells the trip-params use case which parameters to send.
     */
    data object Checkedin: GoshowParameterType()

    data object CheckedinMetric: GoshowParameterType()
}
