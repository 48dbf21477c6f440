/*
 * Defines the closed set of user and system events the checkout screen can raise. These run from
 * payment method and currency selection, through voucher, discount and miles handling, to back
 * navigation and finishing with a booking code. Events with a payload are plain classes whose
 * hand-written equals, hashCode and toString follow data class rules: value equality over every
 * constructor property in declaration order, with null-safe handling of optional ones. Events with
 * no payload are data objects, so each is a single instance with a readable name. Because the
 * parent is sealed, a when over an event can cover every subtype without an else branch.
 */
package com.tornetec.android.totoro.checkout.events

import com.tornetec.android.totoro.checkout.models.CheckoutPaymentAncillariesProduct
import com.tornetec.android.totoro.checkout.models.SliderOption
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

/**
 * Sealed, so every subtype must be declared in this package and module. Adding a new subtype makes
 * existing exhaustive when expressions over CheckoutScreenEvents fail to compile until they handle
 * it.
 */
sealed class CheckoutScreenEvents {
    /**
     * Represent an event of a link being clicked
     */
    class OnLinksClicked(val field: String) : CheckoutScreenEvents() {
        /**
         * Value equality: the identity check is a fast path and the type check rejects every other
         * event kind. The link field then decides, so two OnLinksClicked("terms") instances are
         * equal. The class is final, so the is check matches only this exact type.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnLinksClicked) return false
            if (field != other.field) return false

            return true
        }

        /**
         * Kept consistent with equals: events with equal field strings hash the same, so they
         * collapse to one entry when used in a hash set or as a map key.
         */
        override fun hashCode(): Int {
            return field.hashCode()
        }

        override fun toString(): String {
            // Mirrors the data class format ClassName(prop=value), so a logged event shows its
            // payload.
            return "OnLinksClicked(field=$field)"
        }
    }

    /**
     * Represent an event of OnTermsCheckBoxSelected
     */
    class OnTermsCheckBoxSelected(val isChecked: Boolean) : CheckoutScreenEvents() {
        /**
         * Only the checkbox state is compared, so there are exactly two distinct values of this
         * event: checked and unchecked.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnTermsCheckBoxSelected) return false
            if (isChecked != other.isChecked) return false

            return true
        }

        override fun hashCode(): Int {
            // Boolean hashing follows the JVM convention of 1231 for true and 1237 for false.
            return isChecked.hashCode()
        }

        override fun toString(): String {
            return "OnTermsCheckBoxSelected(isChecked=$isChecked)"
        }
    }

    /**
     * Represent an event of changing currency
     */
    class OnChangeCurrencyClicked(val paymentMethod: PaymentMethodData, val currencyCode: String) : CheckoutScreenEvents() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnChangeCurrencyClicked) return false
            // The payment method is compared with PaymentMethodData's own equals, so how deep this
            // comparison goes depends on that type.
            if (paymentMethod != other.paymentMethod) return false
            if (currencyCode != other.currencyCode) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the two hashes in declaration order. For example, a method hash of 2 and a
            // currency hash of 5 give 31 * 2 + 5 = 67.
            var result = paymentMethod.hashCode()
            result = 31 * result + currencyCode.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnChangeCurrencyClicked(paymentMethod=$paymentMethod, currencyCode=$currencyCode)"
        }
    }

    /**
     * Represent an event of showing the payment fees
     */
    data object OnShowPaymentFeesClicked : CheckoutScreenEvents()

    /**
     * Represent an event of showing the fare details
     */
    data object OnShowFareDetailsClicked : CheckoutScreenEvents()

    /**
     * Represent an event of showing the fare conditions
     */
    data object OnClickFareConditions : CheckoutScreenEvents()

    /**
     * Represent an event of selecting payment group and method
     */
    class OnPaymentMethodSelected(
        val paymentGroup: PaymentGroupData,
        val paymentMethod: PaymentMethodData?,
    ) : CheckoutScreenEvents() {
        /**
         * The method is optional. A group-only selection (null method) equals another group-only
         * selection for an equal group, but never a selection that names a method.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnPaymentMethodSelected) return false
            if (paymentGroup != other.paymentGroup) return false
            if (paymentMethod != other.paymentMethod) return false

            return true
        }

        override fun hashCode(): Int {
            var result = paymentGroup.hashCode()
            // A null method contributes 0, so a group-only selection hashes to 31 times the
            // group's hash.
            result = 31 * result + (paymentMethod?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "OnPaymentMethodSelected(paymentGroup=$paymentGroup, paymentMethod=$paymentMethod)"
        }
    }

    /**
     * Represent an event of continuing to pay
     */
    data object OnClickContinueToPay : CheckoutScreenEvents()

    /**
     * Represent an event of selecting a credit card payment option
     */
    data object OnPayWithCreditCard : CheckoutScreenEvents()

    /**
     * Represent an event of back pressed
     */
    class OnBackPressed(val shouldRestartCheckout: Boolean, val isLmpuOversellingError: Boolean = false) : CheckoutScreenEvents() {
        /**
         * Both flags take part in equality, and the second defaults to false, so
         * OnBackPressed(true) and OnBackPressed(true, false) are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnBackPressed) return false
            if (shouldRestartCheckout != other.shouldRestartCheckout) return false
            if (isLmpuOversellingError != other.isLmpuOversellingError) return false

            return true
        }

        override fun hashCode(): Int {
            // The order of the flags matters. (true, false) gives 31 * 1231 + 1237 = 39398, while
            // (false, true) gives 31 * 1237 + 1231 = 39578.
            var result = shouldRestartCheckout.hashCode()
            result = 31 * result + isLmpuOversellingError.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnBackPressed(shouldRestartCheckout=$shouldRestartCheckout, isLmpuOversellingError=$isLmpuOversellingError)"
        }
    }

    /**
     * Represent an event of showing hiding the vouchers and discounts section
     */
    class OnVouchersAndDiscountsExpanded(val isExpanded: Boolean) : CheckoutScreenEvents() {
        /**
         * Carries the new expanded state itself, so two equal events describe the same target
         * state of the section.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnVouchersAndDiscountsExpanded) return false
            if (isExpanded != other.isExpanded) return false

            return true
        }

        override fun hashCode(): Int {
            return isExpanded.hashCode()
        }

        override fun toString(): String {
            return "OnVouchersAndDiscountsExpanded(isExpanded=$isExpanded)"
        }
    }

    /**
     * Represent an event of showing hiding the extra option section
     */
    class OnExtraOptionsExpanded(val isExpanded: Boolean) : CheckoutScreenEvents() {
        /**
         * Compared and hashed only by the expanded flag, like the vouchers and discounts event
         * above but as a separate type.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnExtraOptionsExpanded) return false
            if (isExpanded != other.isExpanded) return false

            return true
        }

        override fun hashCode(): Int {
            return isExpanded.hashCode()
        }

        override fun toString(): String {
            return "OnExtraOptionsExpanded(isExpanded=$isExpanded)"
        }
    }

    /**
     * Represent an event of a payment field input change
     */
    class OnPaymentFieldInputChanged(val field: PaymentMethodInputField, val value: String?) : CheckoutScreenEvents() {
        /**
         * Both the input field and the nullable value are compared. A null value equals only
         * another null value.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnPaymentFieldInputChanged) return false
            if (field != other.field) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = field.hashCode()
            result = 31 * result + (value?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // The entered value is printed verbatim, so whatever string is passed to this event
            // appears in its toString output.
            return "OnPaymentFieldInputChanged(field=$field, value=$value)"
        }
    }

    /**
     * Represent an event of view booking details clicked
     */
    data object OnViewBookingDetailsClicked : CheckoutScreenEvents()

    /**
     * Carries the entered voucher number together with an optional URL. Both take part in
     * equality, and a null URL contributes 0 to the hash.
     */
    class AddVoucherNumber(val number: String, val addVouchersUrl: String?) : CheckoutScreenEvents() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddVoucherNumber) return false
            if (number != other.number) return false
            if (addVouchersUrl != other.addVouchersUrl) return false

            return true
        }

        override fun hashCode(): Int {
            var result = number.hashCode()
            result = 31 * result + (addVouchersUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AddVoucherNumber(number=$number, addVouchersUrl=$addVouchersUrl)"
        }
    }

    /**
     * Carries the entered discount code and an optional URL. Equality needs both to match, and a
     * null URL contributes 0 to the hash.
     */
    class AddDiscountCode(val code: String, val addDiscountUrl: String?) : CheckoutScreenEvents() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddDiscountCode) return false
            if (code != other.code) return false
            if (addDiscountUrl != other.addDiscountUrl) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code.hashCode()
            result = 31 * result + (addDiscountUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AddDiscountCode(code=$code, addDiscountUrl=$addDiscountUrl)"
        }
    }

    /**
     * Internal, so only code in this module can create or name this event. It has no payload, so
     * every reference is the same instance.
     */
    internal data object RefreshOrderAndPaymentOptions : CheckoutScreenEvents()

    /**
     * As a data object, its toString is just the name OnPaymentOptionsListLoaded and all
     * references are equal.
     */
    data object OnPaymentOptionsListLoaded : CheckoutScreenEvents()

    /**
     * Equality rests on the booking code alone, so two finish events for the same code are equal
     * and hash the same.
     */
    class FinishCheckout(val bookingCode: String) : CheckoutScreenEvents() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FinishCheckout) return false
            if (bookingCode != other.bookingCode) return false

            return true
        }

        override fun hashCode(): Int {
            return bookingCode.hashCode()
        }

        override fun toString(): String {
            return "FinishCheckout(bookingCode=$bookingCode)"
        }
    }

    /**
     * Has the same shape as OnPaymentFieldInputChanged but is a separate type. Its is check
     * rejects an OnPaymentFieldInputChanged with the same field and value, so the two never
     * compare equal and a when can route them apart.
     */
    class OnDCPPaymentFieldInputChanged(val field: PaymentMethodInputField, val value: String?) : CheckoutScreenEvents() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnDCPPaymentFieldInputChanged) return false
            if (field != other.field) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = field.hashCode()
            result = 31 * result + (value?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "OnDCPPaymentFieldInputChanged(field=$field, value=$value)"
        }
    }

    /**
     * Represent the event triggered when the miles checkbox of an ancillary
     * is selected or deselected
     */
    class OnAncillaryMilesOptionSelected(val ancillaryProduct: CheckoutPaymentAncillariesProduct, val isSelected: Boolean) : CheckoutScreenEvents() {
        /**
         * Equality delegates to CheckoutPaymentAncillariesProduct's equals and adds the selection
         * flag, so selecting and deselecting the same product are different events.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnAncillaryMilesOptionSelected) return false
            if (ancillaryProduct != other.ancillaryProduct) return false
            if (isSelected != other.isSelected) return false

            return true
        }

        override fun hashCode(): Int {
            var result = ancillaryProduct.hashCode()
            result = 31 * result + isSelected.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnAncillaryMilesOptionSelected(ancillaryProduct=$ancillaryProduct, isSelected=$isSelected)"
        }
    }

    /**
     * Represent the event triggered when an option of the miles slider is selected
     */
    class OnMilesSliderOptionSelected(val selectedOption: SliderOption) : CheckoutScreenEvents() {
        /**
         * Compared and hashed only through SliderOption's own equals and hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnMilesSliderOptionSelected) return false
            if (selectedOption != other.selectedOption) return false

            return true
        }

        override fun hashCode(): Int {
            return selectedOption.hashCode()
        }

        override fun toString(): String {
            return "OnMilesSliderOptionSelected(selectedOption=$selectedOption)"
        }
    }

    /**
     * Represent the event triggered when the user removes an applied discount code
     */
    class RemoveDiscountCode(val removeDiscountUrl: String?) : CheckoutScreenEvents() {
        /**
         * The only property is a nullable URL, so every RemoveDiscountCode with a null URL equals
         * every other one and hashes to 0.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RemoveDiscountCode) return false
            if (removeDiscountUrl != other.removeDiscountUrl) return false

            return true
        }

        override fun hashCode(): Int {
            return removeDiscountUrl?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "RemoveDiscountCode(removeDiscountUrl=$removeDiscountUrl)"
        }
    }

    /**
     * The voucher identity is required and the URL optional. Two removals are equal only when both
     * match, so the same identity with one null URL and one non-null URL gives different events.
     */
    class RemoveVoucher(val identity: String, val removeVoucherUrl: String?) : CheckoutScreenEvents() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RemoveVoucher) return false
            if (identity != other.identity) return false
            if (removeVoucherUrl != other.removeVoucherUrl) return false

            return true
        }

        override fun hashCode(): Int {
            var result = identity.hashCode()
            result = 31 * result + (removeVoucherUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "RemoveVoucher(identity=$identity, removeVoucherUrl=$removeVoucherUrl)"
        }
    }
}
