/*
 * Holds a composable lambda that draws VoucherCard with fixed sample values. The empty
 * automationPrefix leaves its tags as bare suffixes such as "card" or "amount".
 */
package com.garneren.mobile.android.profileui.voucher.ui.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.profileui.voucher.model.VoucherData
import java.time.LocalDate

internal object ComposableSingletonsVoucherCardKt {
    // Sample card content, for previews
    val voucherCardPreview: @Composable () -> Unit = {
        VoucherCard(
            data = VoucherData("1", "123456789", "Valid", 100.0, "EUR", LocalDate.now().plusDays(30L)),
            automationPrefix = ""
        )
    }
}
