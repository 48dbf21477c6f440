/*
 * Renders UmnrDetailsScreen in the app theme with a given contact, presses its confirm button and
 * checks what onConfirmClick receives. A complete drop-off contact comes back equal to the one
 * passed in, while one with letters in the phone number is not passed on and an error text appears
 * on screen.
 */
package com.garneren.mobile.android.checkin_ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.compose.umnr.UmnrDetailsScreen
import com.garneren.mobile.android.cul.umnr.model.UmnrPerson
import com.garneren.mobile.android.cul.umnr.model.UmnrPersonType
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.tornetec.android.totoro.test.hostingComposeIn

/** The contact of an unaccompanied minor's drop-off or pick-up person: confirmed only when every field is valid. */
@RunWith(RobolectricTestRunner::class)
class UmnrDetailsScreenTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    /**
     * Sets the screen with isUpdate true and every callback but confirm ignored, clicks the button
     * labelled with the Q2 string, and returns each person given to onConfirmClick; an empty list
     * means the screen held the contact back.
     */
    private fun confirmed(person: UmnrPerson): List<UmnrPerson> {
        val confirmed = mutableListOf<UmnrPerson>()
        compose.setContent {
            AppTheme {
                UmnrDetailsScreen(
                    umnrPersonData = person,
                    navigateToCountryBottomSheet = {},
                    onConfirmClick = { confirmed += it },
                    onDetailsScreenBackPressed = {},
                    onScreenDisplayed = {},
                    isUpdate = true
                )
            }
        }
        compose.onNodeWithText(app.getString(R.string.Q2)).performClick()
        // Lets the click's callbacks and recomposition finish before the list is read.
        compose.waitForIdle()
        return confirmed
    }

    /**
     * Every field is filled, so this contact passes validation; UmnrPerson is a data class, so the
     * confirmed result is compared by value.
     */
    private val dropOff = UmnrPerson(
        passengerType = UmnrPersonType.DROPOFF, connectionId = 1, segmentId = 1,
        firstName = "Anna", lastName = "de Vries", phoneNumber = "+31612345678",
        streetAndHouseNumber = "Kade 12", city = "Amsterdam", postalCode = "1011 AB",
        countryCode = "NL", countryName = "Netherlands"
    )

    @Test
    fun aCompleteContactIsConfirmedWithItsCountry() {
        assertEquals(listOf(dropOff), confirmed(dropOff))
    }

    @Test
    fun aContactWithAnInvalidPhoneIsNotConfirmedAndShowsTheFieldError() {
        // Letters in the phone number fail the phone rule; only the field errors appear.
        assertTrue(confirmed(dropOff.copy(phoneNumber = "06-CALL-ME")).isEmpty())
        // The assertion only needs this error text to be present somewhere on screen.
        compose.onNodeWithText(app.getString(R.string.d3)).assertExists()
    }
}
