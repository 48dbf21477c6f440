package com.garneren.mobile.android.ancillaries.summarypage.ui

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
     * Attempts to remove product from cart
     *
     * @param productClass type of product to remove
     */
internal class RemoveProductFromCartAction(
    private val productClass: ProductClass,
    private val viewModel: SummaryPageViewModel,
) {
    // Select product-to-be-removed links
    suspend operator fun invoke() {
        // Insurance takes one self link per matching product in the cached cart. Other classes
        // take a single shop link from the available ancillaries.
        val productsToBeRemoved = if (productClass == ProductClass.INSURANCE) {
            viewModel.ancillariesPurchaseRepository.getCachedCart(viewModel.shopIdFlow.value)?.productList?.mapNotNull {
                it.cartLinks?.selfLink.takeIf { _ -> it.productClass == productClass.className }
            } ?: emptyList()
        } else {
            val lookupProductClass = when (productClass) {
                ProductClass.ENVIRONMENTAL, ProductClass.REFORESTATION -> ProductClass.BUNDLE
                else -> productClass
            } // links will be located under "bundle" classname for env, ref products
            listOfNotNull(
                viewModel.ancillariesPurchaseRepository.getCachedAvailableAncillaries(viewModel.shopIdFlow.value)?.links?.cartProductList?.firstOrNull { it.productClass == lookupProductClass.className }?.href
            )
        }

        // With no links, return before the spinner is shown, so waiting state never changes.
        if (productsToBeRemoved.isEmpty()) return

        viewModel.waitingLiveData.increment() // Show waiting spinner

        // A failing post skips the refresh, and its exception goes to exceptionLiveData instead of
        // propagating.
        try {
            viewModel.ancillariesPurchaseRepository.removeProductFromCart(productsToBeRemoved)
            viewModel.ancillariesPurchaseRepository.getCart(viewModel.shopIdFlow.value) //  trigger cart refresh
        } catch (e: Exception) {
            viewModel.exceptionLiveData.postValue(e)
        } finally {
            // Runs after success and after a caught failure alike.
            viewModel.waitingLiveData.decrement() // Hide waiting spinner
        }
    }
}
