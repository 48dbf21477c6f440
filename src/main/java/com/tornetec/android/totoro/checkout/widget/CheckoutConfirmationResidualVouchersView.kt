/*
 * A confirmation panel showing a title, a message and a vertical list of residual value documents.
 * The delegate inflates the layout during construction. init then sizes the panel, applies the
 * info background and padding, and connects the list to a single adapter that setVouchers refills.
 */
package com.tornetec.android.totoro.checkout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.garneren.mobile.android.travelapi.order.model.response.ResidualValueDocument
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.adapter.CheckoutResidualVouchersAdapter

@StabilityInferred(parameters = 0)
class CheckoutConfirmationResidualVouchersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val bindingDelegate = CheckoutResidualVouchersBindingDelegate(this)
    private val binding by bindingDelegate

    private val checkoutVouchersAdapter = CheckoutResidualVouchersAdapter()

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ContextCompat.getColor(context, R.color.info_background))
        // The same spacingM size pads all four sides.
        val paddingS = context.resources.getDimensionPixelSize(R.dimen.spacingM)
        setPadding(paddingS, paddingS, paddingS, paddingS)

        binding.vouchersList.apply {
            adapter = checkoutVouchersAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    fun setMessage(message: String) {
        binding.message.text = message
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    /**
     * Replaces the adapter's data, then notifies the list that everything changed, so every row is
     * rebound and no per-item animations run.
     */
    fun setVouchers(vouchers: List<ResidualValueDocument>) {
        checkoutVouchersAdapter.setVouchers(vouchers)
        checkoutVouchersAdapter.notifyDataSetChanged()
    }
}
