/*
 * Interface implemented by the AirlinePartnersUrlsListProvider singleton; as declared, it requires
 * no members.
 */
package com.tornetec.android.totoro.partners.helpers

interface IPartnersUrlsListProvider
