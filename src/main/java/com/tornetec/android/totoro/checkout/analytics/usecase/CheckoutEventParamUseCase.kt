/*
 * Declares a use case that receives a GetCabinClassNameUseCase as its only constructor dependency;
 * its body declares no members.
 */
package com.tornetec.android.totoro.checkout.analytics.usecase

import com.garneren.mobile.android.cul.analytics.usecase.GetCabinClassNameUseCase

class CheckoutEventParamUseCase(private val getCabinClassNameUseCase: GetCabinClassNameUseCase) {

}
