package com.garneren.mobile.android.ancillaries.ancillaries.environmental.util.interfaces

import com.garneren.mobile.android.ancillaries.ancillaries.environmental.model.SafProductDetailType

/**
 * Interface to interact with the view. Use it to know what happened on the view
 */
interface SafCallbacks {
    /**
     * Called when the user dismisses the bottomSheet
     */
    fun onDismissed()

    /**
     * Called when the user clicks on a link. To handle it in the UI
     */
    fun onLinkClicked(link:String)

    /**
     * Called when the user clicks on a product detail item
     */
    fun onProductDetailsClicked(type : SafProductDetailType)

    /**
     * Called when the user clicks on "Learn more"
     */
    fun onLearnMoreClicked()
}
