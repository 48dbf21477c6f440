package com.tornetec.android.totoro.checkout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.components.DropdownFieldView
import com.garneren.mobile.android.ui.base.util.image.loadImgURIAndLocalFile
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.extension.getCreditCardExpiryInfo
import com.tornetec.android.totoro.checkout.extension.isDCPEligible
import com.tornetec.android.totoro.checkout.helper.getFeeLabelGroup
import com.tornetec.android.totoro.checkout.helper.getRealFeeLabel
import com.tornetec.android.totoro.checkout.helper.isGPay
import com.tornetec.android.totoro.checkout.listener.OnCheckoutSelectionListener
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.tornetec.android.totoro.checkout.widget.CheckoutAdditionalInfoContainer
import com.tornetec.android.totoro.checkout.widget.CheckoutBinContainer
import com.tornetec.android.totoro.checkout.widget.CheckoutBooleanContainer
import com.tornetec.android.totoro.checkout.widget.CheckoutDropDownListContainer
import com.tornetec.android.totoro.checkout.widget.CheckoutFieldContainer
import com.tornetec.android.totoro.checkout.widget.CheckoutTextContainer
import com.tornetec.android.totoro.databinding.ItemPaymentFieldPaymentMethodBinding
import com.tornetec.android.totoro.databinding.ItemPaymentMethodBinding
import com.bumptech.glide.RequestManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Adapter used to deal with payment methods
 *
 * @property listener Listener used to notify user actions to host
 * @property requestManager [RequestManager] to load logos from
 */
class CheckoutPaymentMethodsAdapter(
    private val listener: OnCheckoutSelectionListener,
    private val requestManager: RequestManager,
    private val parentFragmentManager: FragmentManager,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Items to display
     */
    private var items: List<PaymentGroupData> = listOf()

    /**
     * Currently selected payment method
     */
    private var selectedPaymentMethodKey: String? = null

    /**
     * Credit card option
     * e.g. expand the details of the CC option
     */
    private var isCreditCardOptionSelected: Boolean? = null

    /**
     * Used to preselect the currency dropdown and to skip change events for the currency already
     * in use.
     */
    private var orderCurrencyCode: String? = null

    /**
     * Adapter view type of payment
     */
    override fun getItemViewType(position: Int): Int = when {
        // Order matters here: a group with exactly one method always gets the single-method
        // holder, even if it is DCP-eligible. A position outside the list falls through to the
        // group layout.
        items.getOrNull(position)?.paymentMethods?.size == 1 -> PAYMENT_METHOD_VIEW_TYPE
        items.getOrNull(position)?.isDCPEligible() == true -> CC_PAYMENT_METHOD_VIEW_TYPE
        else -> PAYMENT_VIEW_TYPE
    }

    /**
     * Create the needed view holder depending on the provided view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PAYMENT_METHOD_VIEW_TYPE -> {
                PaymentMethodHolder(
                    ItemPaymentMethodBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            CC_PAYMENT_METHOD_VIEW_TYPE -> {
                DCPPaymentMethodHolder(
                    ItemPaymentMethodBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                PaymentGroupHolder(
                    ItemPaymentMethodBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Bind data on the provided view holder depending on its type
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DCPPaymentMethodHolder -> {
                items.getOrNull(position)?.let {
                    holder.bind(it)
                }
            }
            is PaymentGroupHolder -> {
                items.getOrNull(position)?.let {
                    holder.bind(it, selectedPaymentMethodKey)
                }
            }
            is PaymentMethodHolder -> {
                items.getOrNull(position)?.let {
                    holder.bind(it, selectedPaymentMethodKey)
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Fill or update the list of available items and notify data change
     *
     * @param payments list of available payment methods
     * @param currencyCode order currency code is used to notify user when changing a currency
     */
    fun updateData(payments: List<PaymentGroupData>, currencyCode: String) {
        items = payments
        // The stale key is dropped before notifyDataSetChanged, so the full rebind never marks a
        // method that is no longer listed.
        selectedPaymentMethodKey?.let {
            // Reset selected payment method if it no more exists
            if (getPosition(it) < 0) {
                selectedPaymentMethodKey = null
            }
        }
        orderCurrencyCode = currencyCode
        // The whole list is replaced, so every row is rebound rather than diffed.
        notifyDataSetChanged()
    }

    /**
     * Select a payment method
     * The items of the previous and the new selected payment methods are refreshed
     *
     * @param paymentMethod payment method to state as selected
     * @return true if payment method selection has actually changed and the new one is in the list of items
     */
    fun selectPaymentMethod(paymentMethod: PaymentMethodData?) = selectPaymentMethod(paymentMethod?.key)

    /**
     * Returns true only when the key differs from the previous one and the new key is found in
     * items. Re-selecting the same key refreshes its row but returns false. A null key only
     * unselects the previous row and returns false.
     */
    fun selectPaymentMethod(paymentMethodKey: String?): Boolean {
        val previousSelected = selectedPaymentMethodKey

        // Update the view if payment method selection has actually changed
        if (paymentMethodKey != previousSelected) {
            selectedPaymentMethodKey = paymentMethodKey

            // Update the view of the previous selected item
            previousSelected?.let { previousPaymentMethod ->
                // Unselect the previous payment method item
                notifyItemChanged(getPosition(previousPaymentMethod), UPDATE_SELECTION_MODE)
            }
        }

        // Update the new selected item
        selectedPaymentMethodKey?.let { currentPaymentMethod ->
            val positionNewSelected = getPosition(currentPaymentMethod)
            if (positionNewSelected != -1) {
                notifyItemChanged(positionNewSelected, UPDATE_SELECTION_MODE)
                // Return true if selected payment method has actually changed
                return selectedPaymentMethodKey != previousSelected
            }
        }

        return false
    }

    /**
     * Select or un-select the credit card option.
     *
     * @param isCCOptionSelected state of the credit card option
     */
    fun setCCOptionSelected(isCCOptionSelected: Boolean?) {
        isCreditCardOptionSelected = isCCOptionSelected
        // Only the first group with code "CC" is refreshed. Nothing is notified when no such group
        // exists.
        val cardPaymentGroupPosition = items.indexOfFirst { it.code == "CC" }
        if (cardPaymentGroupPosition != -1) {
            notifyItemChanged(cardPaymentGroupPosition, UPDATE_SELECTION_MODE)
        }
    }

    /**
     * Get the first position in the items list for the payment method code provided
     *
     * @return -1 if there is no matching payment method in the items list
     * @param paymentMethodKey code to look for
     */
    fun getPosition(paymentMethodKey: String) = items.indexOfFirst { data ->
        data.paymentMethods.any { it.key == paymentMethodKey }
    }

    /**
     * Update items validity and enclosed widgets form field validity
     *
     * @param paymentMethodKey code of methods to update
     */
    fun updatePaymentMethodValidity(
        paymentMethodKey: String
    ) {
        // The validity payload re-checks field widgets without a full rebind, so entered values
        // and views are kept.
        val itemIndex = getPosition(paymentMethodKey)
        notifyItemChanged(itemIndex, UPDATE_PAYMENT_VALIDITY)
    }

    /**
     * Update only parts of ViewHolder if payloads list is not empty
     * Avoids the destruction of ViewHolder and view re-creation
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload decides the partial rebind. An empty payload list, or an unknown
        // value, falls through to a full bind.
        when (payloads.getOrNull(0)) {
            UPDATE_SELECTION_MODE -> {
                if (holder is PaymentViewHolder) {
                    holder.bindSelect(selectedPaymentMethodKey)
                }
            }
            UPDATE_PAYMENT_VALIDITY -> {
                if (holder is PaymentViewHolder) {
                    holder.updateFieldValidity()
                }
            }
            else -> {
                // The default RecyclerView implementation forwards to the two-argument
                // onBindViewHolder, so the holder is fully rebound.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    /**
     * Shared form building and partial-rebind hooks for all three row types. bindSelect must
     * tolerate repeated calls for the same item.
     */
    private abstract inner class PaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DropdownFieldView.DropdownItemChosenInterface {

        /**
         * List of payment field views
         */
        private var fieldViewContainers: MutableList<CheckoutFieldContainer> = mutableListOf()
        private var listOfCurrencies = listOf<Pair<String, String>>()

        private lateinit var paymentMethod: PaymentMethodData

        abstract fun bindSelect(selectedPayment: String?)

        /**
         * Build a widget for every field of payment method
         */
        fun buildForm(container: ViewGroup, paymentMethod: PaymentMethodData) {
            this.paymentMethod = paymentMethod
            val dimen = container.context.resources.getDimensionPixelSize(R.dimen.spacingS)
            // Form widgets are tracked afresh on each build, because callers remove the
            // container's views just before calling this.
            fieldViewContainers.clear()
            listOfCurrencies = paymentMethod.allowedCurrencies.map {
                Pair(
                    it.key,
                    it.value
                )
            }
            // The currency picker is shown only when there is more than one allowed currency and
            // the method is not a preference.
            if (listOfCurrencies.size > 1 && !paymentMethod.isPreference()) {
                val currencyView = DropdownFieldView(container.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // The first view in the container gets no top margin. Later ones are
                        // spaced by spacingS.
                        topMargin =
                            if (container.childCount == 0) 0 else dimen
                    }
                    setBoxBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.background_tinted
                        )
                    )
                    setDropdownFieldItems(
                        listOfCurrencies.map { currency -> currency.second },
                        parentFragmentManager,
                        this@PaymentViewHolder
                    )
                    // Preselects the label of the order currency. If that currency is not allowed,
                    // the field starts with an empty value.
                    setValue(listOfCurrencies.firstOrNull { it.first == orderCurrencyCode }?.second ?: "")
                    setHint(container.context.getString(R.string.checkout_currency))
                }
                container.addView(currencyView)
            }
            // Payment fields come first, then billing fields, and read-only ones are skipped. The
            // order of this list is the on-screen order and the order of fieldViewContainers.
            paymentMethod.paymentFields.toMutableList()
                .apply {
                    addAll(paymentMethod.billingFields)
                }
                .filter { !it.readOnly }
                .forEach {
                    // Computed before the field's additional info view is added. A field preceded
                    // by info gets half spacing, e.g. 16px spacingS gives 8px.
                    val topMargin = when {
                        container.childCount == 0 -> 0
                        it.additionalInfo == null -> dimen
                        else -> dimen / 2
                    }
                    it.additionalInfo?.let { additionalInfo ->
                        CheckoutAdditionalInfoContainer(container, dimen, additionalInfo)
                    }
                    when (it) {
                        is PaymentMethodInputField.TextField -> fieldViewContainers.add(
                            CheckoutTextContainer(container, topMargin, it)
                        )
                        is PaymentMethodInputField.BooleanField -> fieldViewContainers.add(
                            CheckoutBooleanContainer(container, topMargin, it)
                        )
                        is PaymentMethodInputField.BinNumberField -> fieldViewContainers.add(
                            CheckoutBinContainer(
                                container,
                                dimen,
                                paymentMethod.paymentFee,
                                it
                            ) { binCode ->
                                listener.onCheckBinCode(paymentMethod, binCode)
                            }
                        )
                        is PaymentMethodInputField.DropDownField -> fieldViewContainers.add(
                            CheckoutDropDownListContainer(container, topMargin, it, parentFragmentManager)
                        )
                    }
                }

            paymentMethod.additionalInfo?.let { additionalInfo ->
                val topMargin = if (container.childCount == 0) 0 else dimen
                CheckoutAdditionalInfoContainer(container, topMargin, additionalInfo)
            }
        }

        override fun onDropdownItemChosen(position: Int, selectedItem: String?) {
            // position indexes listOfCurrencies, which has the same order as the labels given to
            // the dropdown. The listener is called only when the chosen currency differs from the
            // order currency.
            val selectedCurrency = listOfCurrencies[position]
            if (orderCurrencyCode != selectedCurrency.first) {
                listener.onChangeCurrency(paymentMethod, selectedCurrency.first)
            }
        }

        /**
         * Update all widget views validity and clear focus of first invalid item
         */
        fun updateFieldValidity() {
            // The flag is mutated inside the lambda, so it needs a holder object rather than a
            // local var. checkValidity runs first in the condition, so every field still shows its
            // state, but focus is cleared only on the first invalid one.
            val isFirstInvalid = AtomicBoolean(true)

            fieldViewContainers.forEach {
                if (!it.checkValidity() && isFirstInvalid.getAndSet(false)) {
                    // Focus is cleared on the whole row, not on a single field.
                    itemView.clearFocus()
                }
            }
        }
    }

    /**
     * View holder for payment groups holding several payment methods
     */
    private inner class PaymentGroupHolder(private val binding: ItemPaymentMethodBinding) : PaymentViewHolder(binding.root) {
        private lateinit var paymentGroup: PaymentGroupData

        /**
         * Forward header clicks to the listener
         */
        init {
            binding.paymentMethodHeader.setOnClickListener {
                // NO_POSITION (-1) means the holder is not bound to an item. In that case the
                // click is ignored, and paymentGroup may not be initialised yet.
                if (bindingAdapterPosition != -1) {
                    // An activated header means one of this group's methods is selected. Tapping
                    // it reports the group with a null method; otherwise a group change is
                    // requested.
                    if (itemView.isActivated) {
                        listener.onPaymentSelected(paymentGroup, null)
                    } else {
                        // change payment group
                        listener.onChangePaymentGroup(paymentGroup)
                    }
                }
            }
        }

        /**
         * Bind the payment group to view
         */
        fun bind(newPaymentGroup: PaymentGroupData, selectedPayment: String?) {
            val paymentGroupCode = newPaymentGroup.code
            paymentGroup = newPaymentGroup
            // Attach informations
            binding.paymentMethodTitle.text = newPaymentGroup.label
            // Attach information button
            binding.paymentMethodInfo.visibility = View.GONE
            // Attach fee label
            binding.paymentMethodFee.apply {
                text = paymentGroup.getRealFeeLabel(context)
                // The fee label is hidden when it resolves to null or empty.
                visibility = if (text.isNotNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            // Attach logo
            binding.paymentMethodLogo.apply {
                // INVISIBLE keeps the logo's space so titles stay aligned across rows.
                if (paymentGroup.hasLogo()) {
                    loadImgURIAndLocalFile(
                        paymentGroup.links["image"]?.href,
                        requestManager
                    )
                    visibility = View.VISIBLE
                } else {
                    visibility = View.INVISIBLE
                }
            }
            bindSelect(selectedPayment)
        }

        /**
         * Adapt the view state the selected or unselected
         */
        override fun bindSelect(selectedPayment: String?) {
            // The group counts as selected only when the selected key belongs to one of its
            // methods.
            val paymentMethod = if (selectedPayment != null)
                paymentGroup.paymentMethods.find { it.key == selectedPayment } else null
            val selected = paymentMethod != null
            itemView.isActivated = selected

            // Select the item
            binding.paymentMethodSelectButton.isChecked = selected

            // Adapt form visibility
            binding.paymentMethodFormContainer.visibility = if (selected) View.VISIBLE else View.GONE
            // The container is cleared on every selection update, so repeated partial binds never
            // stack duplicate forms.
            binding.paymentMethodFormContainer.removeAllViews()
            if (paymentMethod != null) {
                // Populate the container with payment method
                val child: ItemPaymentFieldPaymentMethodBinding = ItemPaymentFieldPaymentMethodBinding.inflate(
                    LayoutInflater.from(binding.paymentMethodFormContainer.context),
                    binding.paymentMethodFormContainer,
                    false
                )
                val code = paymentMethod.code
                when {
                    paymentMethod.isGPay() -> child.subPaymentMethodLogo.setImageResource(R.drawable.ic_google_pay_mark)
                    paymentMethod.hasLogo() -> child.subPaymentMethodLogo.loadImgURIAndLocalFile(
                        paymentMethod.imageReference?.href,
                        requestManager
                    )
                    else -> child.subPaymentMethodLogo.setImageResource(R.drawable.icon_payment_method)
                }
                child.subPaymentMethodName.text = paymentMethod.label
                // Attach fee label
                child.subPaymentMethodFee.apply {
                    text = paymentMethod.getRealFeeLabel(itemView.context)
                    visibility = if (text.isNotNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // Tapping the method row inside an open group asks for a group change rather than
                // a method selection.
                child.root.setOnClickListener {
                    listener.onChangePaymentGroup(paymentGroup)
                }
                binding.paymentMethodFormContainer.addView(child.root)
                buildForm(binding.paymentMethodFormContainer, paymentMethod)
            }
        }
    }

    /**
     * View holder for payment groups holding a single payment method
     */
    private inner class PaymentMethodHolder(private val binding: ItemPaymentMethodBinding) : PaymentViewHolder(binding.root) {
        private lateinit var paymentGroup: PaymentGroupData
        private var isPaymentMethodDCPEligible: Boolean? = null
        private lateinit var paymentMethod: PaymentMethodData

        /**
         * Forward header clicks to the listener
         */
        init {
            binding.paymentMethodHeader.setOnClickListener {
                if (bindingAdapterPosition != -1) {
                    listener.onPaymentSelected(paymentGroup, paymentMethod)
                }
            }
        }

        /**
         * Bind a payment method item to view
         */
        fun bind(newPaymentGroup: PaymentGroupData, selectedPayment: String?) {
            paymentGroup = newPaymentGroup
            isPaymentMethodDCPEligible = newPaymentGroup.isDCPEligible()
            // single() throws unless the group holds exactly one method. getItemViewType only
            // routes groups whose method list size is 1 to this holder, which keeps that true.
            paymentMethod = newPaymentGroup.paymentMethods.single()

            // For an "OLB" group with a non-empty method code, the method code is used; otherwise
            // the group code is used.
            val paymentMethodCode = if (paymentGroup.code.isNotNullOrEmpty() && paymentGroup.code == "OLB" && paymentMethod.code.isNotNullOrEmpty()) {
                paymentMethod.code
            } else {
                paymentGroup.code
            }

            // Attach informations
            binding.paymentMethodTitle.text = paymentMethod.label
            binding.paymentMethodInfo.apply {
                // Expiry info is shown only for methods carrying a card number.
                if (paymentMethod.hasCreditCardNumber()) {
                    visibility = View.VISIBLE
                    text = paymentMethod.getCreditCardExpiryInfo(
                        context.getString(R.string.checkout_credit_card_expiration)
                    )
                } else {
                    visibility = View.GONE
                }
            }
            // Attach fee label
            binding.paymentMethodFee.apply {
                text = paymentMethod.getFeeLabelGroup(context)
                visibility = if (text.isNotNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // Attach logo
            binding.paymentMethodLogo.apply {
                when {
                    // The Google Pay mark takes precedence over any remote logo.
                    paymentMethod.isGPay() -> {
                        setImageResource(R.drawable.ic_google_pay_mark)
                        visibility = View.VISIBLE
                    }
                    paymentMethod.hasLogo() -> {
                        loadImgURIAndLocalFile(
                            paymentMethod.imageReference?.href,
                            requestManager
                        )
                        visibility = View.VISIBLE
                    }
                    else -> visibility = View.INVISIBLE
                }
            }

            bindSelect(selectedPayment)
        }

        /**
         * Adapt the view state to selected or unselected
         */
        override fun bindSelect(selectedPayment: String?) {
            val selected = selectedPayment != null && selectedPayment == paymentMethod.key
            itemView.isActivated = selected

            // Select the item
            binding.paymentMethodSelectButton.isChecked = selected

            binding.paymentMethodFormContainer.removeAllViews()

            if (selected) {
                // display additional information linked to the category
                paymentGroup.additionalInfo?.let { additionalInfo ->
                    CheckoutAdditionalInfoContainer(binding.paymentMethodFormContainer, 0, additionalInfo)
                }

                // The form is built only when eligibility is explicitly false. bind always sets
                // the flag before calling bindSelect, so it is never null here.
                if (isPaymentMethodDCPEligible == false) {
                    // if form should be shown
                    buildForm(binding.paymentMethodFormContainer, paymentMethod)
                }
            }

            // Adapt form visibility
            binding.paymentMethodFormContainer.apply {
                // The container is shown only when selected and something was added. A selected
                // method with no info and no form stays collapsed.
                visibility = if ((childCount > 0) && selected) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * View holder for DCP eligible payment groups
     */
    private inner class DCPPaymentMethodHolder(private val binding: ItemPaymentMethodBinding) : PaymentViewHolder(binding.root) {
        private lateinit var paymentGroup: PaymentGroupData

        /**
         * Forward header clicks to the listener
         */
        init {
            binding.paymentMethodHeader.setOnClickListener {
                if (bindingAdapterPosition != -1) {
                    // Passes the current activated state. The group is sent only when the option
                    // is being opened, and null is sent when it is being closed.
                    listener.onCCOptionSelected(
                        itemView.isActivated,
                        if (!itemView.isActivated) paymentGroup else null
                    )
                }
            }
        }

        /**
         * Bind the payment group to view
         */
        fun bind(newPaymentGroup: PaymentGroupData) {
            val paymentGroupCode = newPaymentGroup.code
            paymentGroup = newPaymentGroup

            // Attach informations
            binding.paymentMethodTitle.text = paymentGroup.label

            // Attach fee label
            binding.paymentMethodFee.apply {
                text = paymentGroup.getRealFeeLabel(context)
                visibility = if (text.isNotNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // The key is ignored here: the selection state comes from isCreditCardOptionSelected.
            bindSelect(null)
        }

        /**
         * Adapt the view state the selected or unselected
         */
        override fun bindSelect(selectedPayment: String?) {
            // A null option state is treated as not selected.
            val selected = isCreditCardOptionSelected == true
            itemView.isActivated = selected

            // Select the item
            binding.paymentMethodSelectButton.isChecked = selected

            // Adapt form visibility
            binding.paymentMethodFormContainer.apply {
                removeAllViews()
                // should never display any forms
                if (selected) {
                    paymentGroup.additionalInfo?.let { additionalInfo ->
                        CheckoutAdditionalInfoContainer(binding.paymentMethodFormContainer, 0, additionalInfo)
                    }
                }
                // The container is visible only when the additional info view was added.
                visibility = if (childCount > 0) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        /**
         * View type values must stay distinct. getItemViewType and onCreateViewHolder both rely on
         * them.
         */
        const val PAYMENT_VIEW_TYPE = 0
        const val PAYMENT_METHOD_VIEW_TYPE = 1
        const val CC_PAYMENT_METHOD_VIEW_TYPE = 2

        /**
         * Payload markers passed to notifyItemChanged and matched in the payload onBindViewHolder.
         */
        const val UPDATE_SELECTION_MODE = 1
        const val UPDATE_PAYMENT_VALIDITY = 2
        const val TAG_PAYMENT_GROUP = "TAG_PAYMENT_GROUP_"
    }
}
