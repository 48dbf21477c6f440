/*
 * Checks parts of the Compose design system under Robolectric: which colour and typography sets
 * AppTheme picks, how AppNumberInput and TrinityDatePickerDialog report input, and the plain
 * text-matching helpers. The composable tests read theme values from inside setContent into local
 * variables, then assert on them after composition has run. The compose rule is wrapped in a
 * RuleChain so the activity it launches is registered before it starts.
 */
package com.garneren.mobile.android.ui.base

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.dialog.TrinityDatePickerDialog
import com.garneren.mobile.android.ui.base.compose.components.selectors.extension.matchesSearch
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppNumberInput
import com.garneren.mobile.android.ui.base.compose.components.widget.AppNumberInputActionType
import com.garneren.mobile.android.ui.base.compose.theme.AeroTypography
import com.garneren.mobile.android.ui.base.compose.theme.AppColors
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.darkModeColors
import com.garneren.mobile.android.ui.base.queries.QueryNormalizer
import com.garneren.mobile.android.ui.base.util.extensions.containsWord
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DesignSystemTest {

    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager)
                .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

    @Test
    fun themedTextIsShownWithTheLightOrDarkColors() {
        // A holder for a value that can only be read inside the composition, where
        // TrinityTheme.colors is available.
        var background = mutableStateOf<Any?>(null)
        compose.setContent {
            AppTheme(darkTheme = true) {
                background.value = TrinityTheme.colors.background
                AppText(text = "Hello design system", textType = TextType.Body.Body2)
            }
        }
        compose.onNodeWithText("Hello design system").assertIsDisplayed()
        assertEquals(darkModeColors.background, background.value)
        // This second check shows that the dark set differs from the default AppColors, so the
        // first assertion really proves the dark set was chosen.
        assertTrue(darkModeColors.background != AppColors().background)
    }

    @Test
    fun theLargestDisplayTextCastsItsShadowInTheColourOfItsResource() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        var shadow: Color? = null
        compose.setContent {
            // If displaySmall has no shadow, shadow stays null and the assertion below fails.
            AppTheme(darkTheme = false) { shadow = TrinityTheme.typography.displaySmall.textStyle.shadow?.color }
        }
        // Waits for composition to finish, so shadow is assigned before it is read.
        compose.waitForIdle()
        assertEquals(Color(context.getColor(R.color.black_overlay_medium)), shadow)
    }

    @Test
    fun theAeroMaterialHeadlineAndTitleSlotsHoldTheirOwnStyles() {
        var aero: AeroTypography? = null
        compose.setContent { AppTheme(darkTheme = false) { aero = TrinityTheme.aeroTypography } }
        compose.waitForIdle()
        val a = aero!!
        // The Material slots are each filled from the Aero styles: headlineLarge from headlineXL,
        // headlineMedium from headlineLG, headlineSmall from headlineMD, and titleLarge from
        // headlineSM.
        assertEquals(listOf(a.headlineXL, a.headlineLG, a.headlineMD, a.headlineSM).map { it.textStyle },
            with(a.material) { listOf(headlineLarge, headlineMedium, headlineSmall, titleLarge) })
    }

    @Test
    fun numberInputReportsOnlyTheEnabledSteps() {
        val actions = mutableListOf<AppNumberInputActionType>()
        compose.setContent {
            AppTheme(darkTheme = false) {
                // The count is 1, minus is disabled and plus is enabled. Every action the input
                // reports is collected in actions.
                AppNumberInput(count = 1, isMinusEnabled = false, isPlusEnabled = true) { actions += it }
            }
        }
        compose.onNodeWithText("1").assertIsDisplayed()
        // This relies on minus being the first clickable node and plus the second.
        val buttons = compose.onAllNodes(hasClickAction())
        buttons[0].performClick() // minus: disabled at the lower bound
        buttons[1].performClick() // plus
        // Only the plus click was reported, and it was reported as ADD.
        assertEquals(listOf(AppNumberInputActionType.ADD), actions)
        // the number shown follows the caller's count, not the clicks
        compose.onNodeWithText("1").assertIsDisplayed()
    }

    @Test
    fun datePickerOffersOnlyDaysBetweenTheLimitsAndReturnsThePickedDay() {
        var picked: LocalDate? = null
        compose.setContent {
            AppTheme(darkTheme = false) {
                // The allowed range runs from March 10 to March 20, and March 15 starts out
                // selected.
                TrinityDatePickerDialog(
                    selectedDate = LocalDate.of(2030, 3, 15),
                    minDate = LocalDate.of(2030, 3, 10),
                    maxDate = LocalDate.of(2030, 3, 20),
                    confirmLabel = "OK",
                    dismissLabel = "Cancel",
                    onDateSelected = { picked = it },
                    onDismiss = {}
                )
            }
        }
        // day cells read e.g. "Tuesday, March 5, 2030"
        compose.onNodeWithText("March 9, 2030", substring = true).assertIsNotEnabled()
        // Both limit days can be picked, so the range is inclusive at each end.
        compose.onNodeWithText("March 10, 2030", substring = true).assertIsEnabled()
        compose.onNodeWithText("March 20, 2030", substring = true).assertIsEnabled()
        compose.onNodeWithText("March 21, 2030", substring = true).assertIsNotEnabled()
        // A day is picked first, then confirmed with OK. picked is checked only after the
        // confirmation.
        compose.onNodeWithText("March 12, 2030", substring = true).performClick()
        compose.onNodeWithText("OK").performClick()
        assertEquals(LocalDate.of(2030, 3, 12), picked)
    }

    @Test
    fun locationSearchMatchesAnyTitleCaseInsensitively() {
        // The three assertions below show that matchesSearch checks title, subTitle and endTitle,
        // ignoring case, and that a match may sit anywhere in a field, as "gaulle" does at the end
        // of the subtitle.
        val paris = AppLocationSearchItem(title = "Paris", subTitle = "Charles de Gaulle", endTitle = "CDG")
        assertTrue(paris.matchesSearch("par"))
        assertTrue(paris.matchesSearch("gaulle"))
        assertTrue(paris.matchesSearch("cdg"))
        assertFalse(paris.matchesSearch("ams"))
        // An empty query matches every item.
        assertTrue(paris.matchesSearch(""))
    }

    @Test
    fun queriesIgnoreAccentsAndCaseAndKeepOffsets() {
        // Accents are removed and letters lowercased, so "Zürich São Paulo" becomes "zurich sao
        // paulo".
        assertEquals("zurich sao paulo", QueryNormalizer.normalize("Zürich São Paulo"))
        // The normalized text keeps the original length, so an index found in it points at the
        // same character in the original string.
        assertEquals("Zürich".length, QueryNormalizer.normalize("Zürich").length)
        // "paulo" matches the start of the second word, and "zur" matches the start of the
        // accent-stripped "zurich".
        assertTrue("São Paulo".containsWord("paulo"))
        assertTrue("Zürich".containsWord("zur"))
        // "dam" occurs in "Amsterdam" but not at the start of a word, so it does not match.
        assertFalse("Amsterdam".containsWord("dam"))
    }
}
