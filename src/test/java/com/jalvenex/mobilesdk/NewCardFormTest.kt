/*
 * Tests the new-card row of the drop-in checkout under Robolectric. The private Form class builds
 * a real activity, binds the card row from the adapter and links it both ways to a
 * CheckoutViewModel. Leaving a field sends the card input to the view model, and the view model's
 * onInputUpdated answer is drawn back into the same holder. Tests type into the binding's fields,
 * then read each error label's visibility, text and code. One test calls submitCardPayment
 * directly to check whole-form errors, and another changes the global installments setting, which
 * tearDown restores.
 */
package com.jalvenex.mobilesdk

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import com.jalvenex.mobilesdk.core.model.CheckoutTransactionDetails
import com.jalvenex.mobilesdk.core.model.InputError
import com.jalvenex.mobilesdk.simplyconnect.SimplyConnect
import com.jalvenex.mobilesdk.simplyconnect.adapter.CheckoutMethodAdapter
import com.jalvenex.mobilesdk.simplyconnect.adapter.CheckoutMethodListItem
import com.jalvenex.mobilesdk.simplyconnect.viewmodel.CheckoutViewModel
import com.jalvenex.mobilesdk.simplyconnect.viewmodel.CheckoutViewModelListener
import com.jalvenex.mobilesdk.simplyconnect.viewmodel.CreditCardInput
import com.jalvenex.mobilesdk.simplyconnect.viewmodel.PersonalIDValidator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewCardFormTest {
    /**
     * Used only by the submit test; Form builds its own identical details inside the adapter
     * callback.
     */
    private val details = CheckoutTransactionDetails("session-1", "m1", "s1")

    @After
    fun tearDown() {
        // installments is global state on the SDK object, so a personal-ID requirement set by one
        // test would otherwise stay on for every later test in the same process.
        SimplyConnect.installments = SimplyConnect.Installments()
    }

    /** The new-card row as the drop-in checkout wires it: adapter row -> view model -> adapter. */
    private class Form {
        /**
         * The theme is applied to the activity before setup(), so that Material views inflated
         * afterwards in the card row find their theme attributes.
         */
        val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        }.setup().get()
        val viewModel = CheckoutViewModel(SavedStateHandle())
        val item = CheckoutMethodListItem("Card")
        val adapter: CheckoutMethodAdapter
        val holder: CheckoutMethodAdapter.CardViewHolder

        init {
            // The first callback gets the row's current input and its typing flag and hands both
            // to submitCardInput; the second callback is left empty because these tests never use
            // it.
            adapter = CheckoutMethodAdapter(listOf(item), { input, typing ->
                viewModel.submitCardInput(input, typing, CheckoutTransactionDetails("session-1", "m1", "s1"))
            }, {})
            val parent = FrameLayout(activity)
            // The view type is taken from the adapter for position 0, so the holder is created as
            // a RecyclerView would create it; the cast fails if the card item maps to another
            // holder type.
            holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) as CheckoutMethodAdapter.CardViewHolder
            adapter.onBindViewHolder(holder, 0)
            // Only onInputUpdated does work: it redraws the view model's validation result into
            // the bound holder, which closes the loop from the row to the view model and back. The
            // other callbacks are no-ops because these tests neither load methods nor pay.
            viewModel.listener = object : CheckoutViewModelListener {
                override fun onLoadingChanged() = Unit
                override fun onPaymentCreated(response: com.jalvenex.mobilesdk.core.model.NVCreatePaymentOutput) = Unit
                override fun onInputUpdated(input: Any) = adapter.showInput(holder, input)
                override fun onRedirect(url: String) = Unit
                override fun onMethodsLoaded(upos: com.jalvenex.mobilesdk.core.model.UPOsOutput?, apms: com.jalvenex.mobilesdk.core.model.APMsOutput?, error: com.jalvenex.mobilesdk.core.model.NVOutput?) = Unit
            }
            // The parent is put in the activity and the row added to it, so the row sits in a live
            // view hierarchy as it would inside the checkout list.
            activity.setContentView(parent)
            parent.addView(holder.itemView)
        }

        /** Types [text] into [field] and leaves it, as the user does. */
        fun type(field: android.widget.EditText, text: String) {
            field.setText(text)
            // The focus listener is called by hand with hasFocus = false, the same call the row
            // gets when the user moves away from a field.
            field.onFocusChangeListener.onFocusChange(field, false)
        }
    }

    @Test
    fun leavingFieldsValidatesTheCardAndShowsEachErrorUnderItsField() {
        val form = Form()
        val b = form.holder.binding

        // This number differs from the valid one typed later only in its last digit, and the
        // two-digit code is too short, so both fields must show an error.
        form.type(b.cardNumberInput, "4111 1111 1111 1112")
        form.type(b.cvvInput, "12")

        assertEquals(View.VISIBLE, b.cardNumberError.visibility)
        assertEquals("The card number is not valid", b.cardNumberError.text.toString())
        // The error label carries the InputError code as well as the text, so tests can check the
        // kind of error without comparing strings.
        assertEquals(InputError.CreditCardInvalid, b.cardNumberError.code)
        assertEquals("The security code is not valid", b.cvvError.text.toString())
        // Still-empty fields are not flagged while editing.
        assertEquals(View.INVISIBLE, b.expiryError.visibility)
        assertEquals(View.INVISIBLE, b.holderError.visibility)

        // Once both fields are corrected, their labels go back to INVISIBLE rather than GONE, so
        // the row keeps its height.
        form.type(b.cardNumberInput, "4111 1111 1111 1111")
        form.type(b.cvvInput, "123")

        assertEquals(View.INVISIBLE, b.cardNumberError.visibility)
        assertEquals(View.INVISIBLE, b.cvvError.visibility)
    }

    @Test
    fun cvvLengthFollowsTheCardType() {
        val form = Form()
        val b = form.holder.binding

        // For this 15-digit number starting with 37, a three-digit code is rejected and a
        // four-digit code is accepted. The expected code length therefore depends on the number
        // typed before it.
        form.type(b.cardNumberInput, "3782 822463 10005")
        form.type(b.cvvInput, "123")
        assertEquals(InputError.CVVInvalid, b.cvvError.code)

        form.type(b.cvvInput, "1234")
        // A null code means the field currently has no error.
        assertEquals(null, b.cvvError.code)
    }

    @Test
    fun submitFlagsEmptyFieldsPastExpiryAndHolderNameStartingWithADigit() {
        // This view model is used without an adapter or a listener; the result is read straight
        // from the input object.
        val viewModel = CheckoutViewModel(SavedStateHandle())
        val empty = CreditCardInput()
        viewModel.submitCardPayment(Robolectric.buildActivity(android.app.Activity::class.java).get(), empty, details)
        // An empty input gets all four emptiness errors, and the list is compared in order:
        // expiry, number, holder name, CVV.
        assertEquals(
            listOf(InputError.ExpiryEmpty, InputError.NumberEmpty, InputError.HolderNameEmpty, InputError.CVVEmpty),
            empty.parsedInfo!!.errors!!.toList()
        )

        // The number and code are valid, so only two errors remain: the expiry 12/20 lies in the
        // past, and the holder name "1da" starts with a digit.
        val wrong = CreditCardInput("4111 1111 1111 1111", "12/20", "1da", "123")
        viewModel.submitCardPayment(Robolectric.buildActivity(android.app.Activity::class.java).get(), wrong, details)
        assertEquals(listOf(InputError.ExpiryInvalid, InputError.HolderNameInvalid), wrong.parsedInfo!!.errors!!.toList())
        // processing stays false, so a failed validation never leaves the view model marked as
        // busy.
        assertFalse(viewModel.processing)
    }

    @Test
    fun personalIdIsCheckedAgainstTheSimCountryWhenInstallmentsNeedIt() {
        // This is set before Form() so that the row, when bound, already shows the personal-ID row
        // at firstRow.
        SimplyConnect.installments = SimplyConnect.Installments(requirePersonalID = true)
        val form = Form()
        val b = form.holder.binding
        assertEquals(View.VISIBLE, b.firstRow.visibility)

        // No SIM country: any id fails.
        form.type(b.firstInput, "12345678")
        // "12345678" is rejected here, although the same value passes for AR below, because the
        // Robolectric device reports no SIM country.
        assertEquals(InputError.PersonalIDInvalid, b.firstError.code)

        // The validator is also called directly. For BR, changing only the last digit of an
        // accepted id makes it fail, and eleven identical digits fail too. For AR, eight digits
        // pass, but a letter in place of the last digit fails.
        assertTrue(PersonalIDValidator.isValid("111.444.777-35", "BR"))
        assertFalse(PersonalIDValidator.isValid("111.444.777-36", "BR"))
        assertFalse(PersonalIDValidator.isValid("11111111111", "BR"))
        assertTrue(PersonalIDValidator.isValid("12345678", "AR"))
        assertFalse(PersonalIDValidator.isValid("1234567A", "AR"))
    }
}
