/*
 * Groups the empty nested objects Context, Flows and Ancillaries under one namespace object.
 */
package com.garneren.mobile.android.ancillaries.common.util.constants

object AncillariesGtmConstants {
    object Context

    object Flows

    object Ancillaries
}
