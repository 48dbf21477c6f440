/*
 * Provides two reusable composable blocks for the voucher list, each built once by
 * composableLambdaInstance. One is a lazy-item spacer that adds a gap. The other fills the
 * available space with a tinted background column and renders FoodAndBeverageVoucherList over two
 * fixed sample vouchers, with a click handler that does nothing.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherData
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

// Composable lambdas kept as singletons so every composition reuses the same instance.
object `ComposableSingletons$FoodAndBeverageVoucherListKt` {
    /**
     * The LazyItemScope receiver lets this block be passed as the content of a lazy list item,
     * where it takes up space like any other entry.
     */
    internal val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -2116135775,
        tracked = false,
        block = @Composable fun LazyItemScope.() {

            // The Spacer has no explicit size, so its size comes from the padding alone. With
            // aero_space_xs on every side it measures twice that spacing in width and height; for
            // example, a 4dp spacing gives an 8dp by 8dp gap.
            Spacer(modifier = Modifier.padding(AeroSpacings.aero_space_xs))

        }
    ) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -225879297,
        tracked = false,
        block = @Composable {

            // Unlike the loading blocks, this column uses fillMaxSize, so the tinted background
            // covers the whole available area even when the list is short.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.colors.backgroundTinted),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The two sample vouchers are identical except for the passenger names. The second
                // uses long first and last names, so the rendered list includes a case with long
                // text. Both pass an empty image byte array, so no image data is supplied.
                val test = listOf(
                    VoucherData(
                        imageBytes = byteArrayOf(),
                        qrCodeText = "scan this barcode at the cashier",
                        cashBackInstructions = "You can use this voucher in shops and restaurants that use iCoupons in the AMS Airport",
                        validateVoucherErrorMessage = "view eligible restaurants and shops",
                        thirdTitle = "Valid for 48 hours. This voucher can only be redeemed once and is non-refundable.",
                        titleValue = "KL1234",
                        secondText = "Value: EUR 15.00",
                        passengerFirstName = "name",
                        passengerLastName = "name",
                        shopsUrl = "url"
                    ),
                    VoucherData(
                        imageBytes = byteArrayOf(),
                        qrCodeText = "scan this barcode at the cashier",
                        cashBackInstructions = "You can use this voucher in shops and restaurants that use iCoupons in the AMS Airport",
                        validateVoucherErrorMessage = "view eligible restaurants and shops",
                        thirdTitle = "Valid for 48 hours. This voucher can only be redeemed once and is non-refundable.",
                        titleValue = "KL1234",
                        secondText = "Value: EUR 15.00",
                        passengerFirstName = "veryLONGname",
                        passengerLastName = "AlsoVerylonglastNAME",
                        shopsUrl = "url"
                    ),
                )

                // onClick is an empty lambda, so tapping a voucher in this block has no effect.
                FoodAndBeverageVoucherList(
                    data = test,
                    onClick = {})

            }

        }
    ) as Function2<Composer, Int, Unit>
}
