/*
 * Stateless deep-link data variant; as a data object it has one shared instance.
 */
package com.tornetec.android.totoro.deeplink

data object MyTripListWrapper: DeepLinkDataWrapper()
