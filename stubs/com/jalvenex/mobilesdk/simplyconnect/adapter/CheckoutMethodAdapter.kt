// Stand-in for the card-payment SDK's checkout list adapter (the SDK's core is not in the tree and
// no registry serves it): the new-card row, saved-card rows and alternative-method rows, wired to
// the tree's change handlers, error listeners and error-view matchers.
package com.jalvenex.mobilesdk.simplyconnect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.jalvenex.mobilesdk.core.model.APMsOutput
import com.jalvenex.mobilesdk.core.model.CheckoutI18N
import com.jalvenex.mobilesdk.core.model.InputError
import com.jalvenex.mobilesdk.core.model.LocalPayment
import com.jalvenex.mobilesdk.core.model.UPOsOutput
import com.jalvenex.mobilesdk.core.view.CheckoutErrorTextView
import com.jalvenex.mobilesdk.simplyconnect.R
import com.jalvenex.mobilesdk.simplyconnect.SimplyConnect
import com.jalvenex.mobilesdk.simplyconnect.databinding.ListItemCheckoutApmDynamicBinding
import com.jalvenex.mobilesdk.simplyconnect.databinding.ListItemCheckoutCardBinding
import com.jalvenex.mobilesdk.simplyconnect.databinding.ListItemCheckoutUpoCardBinding
import com.jalvenex.mobilesdk.simplyconnect.databinding.ViewCheckoutTextFieldBinding
import com.jalvenex.mobilesdk.simplyconnect.viewmodel.CreditCardInput
import com.jalvenex.mobilesdk.simplyconnect.views.PickerDialog
import com.jalvenex.mobilesdk.simplyconnect.views.PickerDialogAdapter
import java.time.Year

/**
 * [onCardInput] gets the new-card input and whether the user is typing; [onUPOInput] a saved card's
 * input; both are meant for the checkout view model, whose updates come back through [showInput].
 */
internal class CheckoutMethodAdapter(
    private val items: List<CheckoutMethodListItem>,
    private val onCardInput: (CreditCardInput, Boolean) -> Unit,
    private val onUPOInput: (UPOCardInput) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedPosition: Int? = null
        private set

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position].data) {
        is UPOsOutput.PaymentMethod -> TYPE_UPO_CARD
        is APMsOutput.APM -> TYPE_DYNAMIC
        else -> TYPE_CARD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_UPO_CARD -> UPOCardViewHolder(ListItemCheckoutUpoCardBinding.inflate(inflater, parent, false))
            TYPE_DYNAMIC -> DynamicFieldsViewHolder(ListItemCheckoutApmDynamicBinding.inflate(inflater, parent, false))
            else -> CardViewHolder(ListItemCheckoutCardBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is CardViewHolder -> holder.bind(item, position, this)
            is UPOCardViewHolder -> holder.bind(item, position, this)
            is DynamicFieldsViewHolder -> holder.bind(item)
        }
    }

    /** Shows the errors the view model stored on [input] in the row that holds it. */
    fun showInput(holder: RecyclerView.ViewHolder, input: Any) {
        val item = items.firstOrNull { it.input === input } ?: return
        when (holder) {
            is CardViewHolder -> holder.showErrors(input as CreditCardInput)
            is UPOCardViewHolder -> InputError.run {
                listOf(expiryErrors, cvvErrors, personalIDErrors).forEach { holder.showErrors(item, it) }
            }
        }
    }

    private fun select(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        if (previous != null && previous != position) notifyItemChanged(previous)
    }

    class CardViewHolder(val binding: ListItemCheckoutCardBinding) : RecyclerView.ViewHolder(binding.root) {
        private val errorViews
            get() = listOf(binding.firstError, binding.cardNumberError, binding.expiryError, binding.cvvError, binding.holderError)

        internal fun bind(item: CheckoutMethodListItem, position: Int, adapter: CheckoutMethodAdapter) {
            if (item.input !is CreditCardInput) item.input = CreditCardInput()
            binding.firstRow.visibility = if (SimplyConnect.installments.requirePersonalID) View.VISIBLE else View.GONE
            binding.cardNumberError.onValidateInput = CardNumberChangeHandler(this, item, InputError, position, adapter)
            binding.expiryError.onValidateInput = ExpiryChangeHandler(this, item, InputError, position, adapter)
            binding.cvvError.onValidateInput = CvvChangeHandler(this, item, InputError, position, adapter)
            binding.holderError.onValidateInput = HolderNameChangeHandler(this, item, InputError, position, adapter)
            binding.firstError.onValidateInput = PersonalIdChangeHandler(this, item, InputError, position, adapter)
            val context = binding.root.context
            val thisYear = Year.now().value % 100
            binding.monthSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, listOf("MM") + (1..12).map { "%02d".format(it) })
            binding.yearSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, listOf("YY") + (thisYear..thisYear + 10).map { "%02d".format(it) })
            binding.monthSpinner.onIndexChanged = ItemIndexChangeHandler(this)
            binding.yearSpinner.onIndexChanged = ItemIndexChangeHandler(this)
        }

        /** Shows in the field's error view the first error of [errors] the last validation found. */
        internal fun setError(item: CheckoutMethodListItem, errors: List<InputError>) {
            val matcher: (CheckoutErrorTextView) -> Boolean = when (errors) {
                InputError.numberErrors -> CardNumberHolderErrorMatcher(this)
                InputError.expiryErrors -> ExpiryErrorMatcher(binding)
                InputError.cvvErrors -> CvvErrorMatcher(binding)
                InputError.holderNameErrors -> HolderErrorMatcher(this)
                else -> FirstErrorMatcher(binding)
            }
            val found = (item.input as? CreditCardInput)?.parsedInfo?.errors?.firstOrNull { it in errors }
            show(errorViews.first(matcher), found)
        }

        internal fun showErrors(input: CreditCardInput) {
            val found = input.parsedInfo?.errors.orEmpty()
            listOf(
                InputError.numberErrors to CardNumberBindingErrorMatcher(binding),
                InputError.expiryErrors to ExpiryErrorFallbackMatcher(binding),
                InputError.cvvErrors to CvvErrorFallbackMatcher(binding),
                InputError.holderNameErrors to HolderErrorFallbackMatcher(this),
                InputError.personalIDErrors to FirstErrorFallbackMatcher(binding),
            ).forEach { (errors, matcher) -> show(errorViews.first(matcher), found.firstOrNull { it in errors }) }
            input.parsedInfo?.let { binding.cvvError.maxLength = it.cvvLength; binding.cardNumberError.maxLength = it.cardNumberMaxLength }
        }

        private fun show(view: CheckoutErrorTextView, error: InputError?) = when {
            error == null -> view.clearError()
            error == InputError.CreditCardBlocked && CheckoutI18N.cardBlockedConstructed.isNotEmpty() ->
                view.setErrorMessage(CheckoutI18N.cardBlockedConstructed, error)
            else -> view.setErrorMessage(error.messageResId, error)
        }

        internal fun updateCardNumber(position: Int, item: CheckoutMethodBaseListItem, adapter: CheckoutMethodAdapter, isValid: Boolean) {
            adapter.select(position)
            adapter.onCardInput(collect(item as CheckoutMethodListItem), isValid)
        }

        internal fun updateField(position: Int, item: CheckoutMethodBaseListItem, adapter: CheckoutMethodAdapter) {
            adapter.select(position)
            adapter.onCardInput(collect(item as CheckoutMethodListItem), false)
        }

        /** Once a month and a year are picked in the dropdowns they become the expiry text ("MMYY"). */
        internal fun updateItemIndex(index: Int) {
            if (index == 0 || binding.monthSpinner.selectedItemPosition == 0 || binding.yearSpinner.selectedItemPosition == 0) return
            binding.expiryInput.setText("${binding.monthSpinner.selectedItem}${binding.yearSpinner.selectedItem}")
        }

        private fun collect(item: CheckoutMethodListItem): CreditCardInput {
            val input = item.input as CreditCardInput
            input.cardNumber = binding.cardNumberInput.text.toString()
            val expiry = binding.expiryInput.text.toString()
            input.expiry = if (expiry.length > 2) expiry.take(2) + "/" + expiry.drop(2) else expiry
            input.cvv = binding.cvvInput.text.toString()
            input.holderName = binding.holderInput.text.toString()
            input.localPayment = if (binding.firstRow.visibility == View.VISIBLE) LocalPayment(binding.firstInput.text.toString()) else null
            input.saveCard = binding.saveCheckBox.isChecked
            return input
        }
    }

    class UPOCardViewHolder(val binding: ListItemCheckoutUpoCardBinding) : RecyclerView.ViewHolder(binding.root) {
        private val errorViews
            get() = listOf(binding.cardExpirationError, binding.cardCvvError, binding.cardNumberError)

        internal fun bind(item: CheckoutMethodListItem, position: Int, adapter: CheckoutMethodAdapter) {
            val method = item.data as UPOsOutput.PaymentMethod
            if (item.input !is UPOCardInput) item.input = UPOCardInput(position, "", "")
            binding.textviewTitle.text = item.title
            binding.cardExpirationError.onValidateInput = ExpiryErrorsListener(this, item, InputError, position, adapter)
            binding.cardCvvError.onValidateInput = CvvErrorsListener(this, item, InputError, position, adapter)
            binding.cardNumberError.onValidateInput = PersonalIdErrorsListener(this, item, InputError, position, adapter)
            binding.dropdownCardCvv.onIndexChanged = PositionSelectedListener(this)
            binding.buttonAction.setOnClickListener { updateSelection(position, item, adapter) }
            binding.textviewAddedOnValue.text = method.upoData.brand.orEmpty()
            if (adapter.selectedPosition != position) clearErrors()
        }

        /** Shows the first error of [errors] stored on the saved card's input, or clears the view. */
        internal fun showErrors(item: CheckoutMethodListItem, errors: List<InputError>) {
            val matcher: (CheckoutErrorTextView) -> Boolean = when (errors) {
                InputError.expiryErrors -> MatchHolderErrorText(this)
                InputError.cvvErrors -> MatchSecondErrorTextA(binding)
                else -> MatchThirdErrorTextA(this)
            }
            val view = errorViews.first(matcher)
            val codes = (item.input as? UPOCardInput)?.parsedInfo?.errors.orEmpty()
            val error = errors.firstOrNull { it.ordinal in codes }
            when {
                error == null -> view.clearError()
                error == InputError.CreditCardBlocked -> view.setErrorMessage(CheckoutI18N.cardBlockedConstructed, error)
                else -> view.setErrorMessage(error.messageResId, error)
            }
        }

        /** A row that is not the selected one shows no errors. */
        private fun clearErrors() {
            listOf(MatchErrorTextA(binding), MatchSecondErrorTextB(binding), MatchThirdErrorTextB(this))
                .forEach { errorViews.first(it).clearError() }
        }

        /** Hands the typed CVV, expiry and personal id to the checkout and selects this row. */
        internal fun updateSelection(position: Int, item: CheckoutMethodListItem, adapter: CheckoutMethodAdapter) {
            val input = item.input as UPOCardInput
            val expiry = binding.cardExpirationEdittext.text.toString()
            input.expiry = if (expiry.length > 2) expiry.take(2) + "/" + expiry.drop(2) else expiry
            input.cvv = binding.cardCvvEdittext.text.toString()
            input.localPayment = binding.cardNumberEdittext.text.toString().takeIf { it.isNotEmpty() }?.let { LocalPayment(it) }
            adapter.select(position)
            adapter.onUPOInput(input)
        }

        internal fun selectPosition(position: Int) {
            (bindingAdapter as? CheckoutMethodAdapter)?.select(position)
        }
    }

    class DynamicFieldsViewHolder(val binding: ListItemCheckoutApmDynamicBinding) : RecyclerView.ViewHolder(binding.root) {
        private var item: CheckoutMethodListItem? = null

        internal fun bind(item: CheckoutMethodListItem) {
            this.item = item
            val apm = item.data as APMsOutput.APM
            if (item.input !is APMInput) item.input = APMInput()
            binding.titleText.text = item.title
            val inflater = LayoutInflater.from(binding.root.context)
            apm.fields.filterNot(PayerNameFieldFilter).forEach { field ->
                val textField = ViewCheckoutTextFieldBinding.inflate(inflater, binding.contentLayout, true)
                textField.root.setTag(R.id.tag_field_name, field.name)
                textField.editText.hint = field.name
                val values = field.listValues
                if (values.isNullOrEmpty()) {
                    textField.editText.doAfterTextChanged { applyTextFieldValue(textField) }
                } else {
                    textField.editText.isFocusable = false
                    textField.editText.setOnClickListener { pick(field.name, textField, values) }
                }
            }
        }

        private fun pick(title: String, textField: ViewCheckoutTextFieldBinding, values: List<APMsOutput.ListValue>) {
            val labels = values.map { it.caption ?: it.code }
            val pickerAdapter = PickerDialogAdapter(labels)
            val dialog = PickerDialog(title, pickerAdapter)
            pickerAdapter.setClickListener(DynamicFieldOptionSelected(textField, labels, values, this, dialog))
            dialog.show((binding.root.context as FragmentActivity).supportFragmentManager, title)
        }

        /** Stores the field's value (the picked code for list fields) in the row's input. */
        internal fun applyTextFieldValue(textField: ViewCheckoutTextFieldBinding) {
            val name = textField.root.getTag(R.id.tag_field_name) as String
            val hasListValues = textField.editText.getTag(R.id.tag_value_code) != null
            val field = CombinedFieldValueCollector(this).invoke(name, hasListValues)
            val input = item?.input as? APMInput ?: return
            input.fields = input.fields.filter { it.key != name } + field
        }
    }

    private companion object {
        const val TYPE_CARD = 0
        const val TYPE_UPO_CARD = 1
        const val TYPE_DYNAMIC = 2
    }
}

private fun android.widget.EditText.doAfterTextChanged(action: () -> Unit) =
    addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: android.text.Editable?) = action()
    })
