/*
 * Single shared instance implementing IPartnersUrlsListProvider, visible only within this module.
 */
package com.tornetec.android.totoro.partners.helpers

internal object AirlinePartnersUrlsListProvider : IPartnersUrlsListProvider
