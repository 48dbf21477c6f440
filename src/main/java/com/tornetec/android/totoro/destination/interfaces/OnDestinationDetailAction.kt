/*
 * Callbacks for destination detail actions: choosing a recommended destination, closing, and
 * opening a link.
 */
package com.tornetec.android.totoro.destination.interfaces

import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData

interface OnDestinationDetailAction {

    fun onDestinationSelected(item: RecommendedDestinationData)

    fun onClose()

    fun onLinkClicked(link: String?, linkText: String?)
}
