/*
 * Shows an instruction screen whose top-bar title, headline, body text and image are all chosen
 * from the given DocumentType, with a learn-more link and a continue button at the bottom.
 * ScanInstructionScreen wires system back and the landing analytics callback, then hands the
 * callbacks unchanged through ScanInstructionContent to the top bar and bottom bar. The only state
 * held here is the body's scroll position. Both the system back press and the app bar navigation
 * icon end in the same onBackClicked, so the two exits behave alike.
 */
package com.garneren.mobile.android.scanui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.scanui.R
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
fun ScanInstructionScreen(
    documentType: DocumentType,
    onContinueClicked: () -> Unit,
    onLearnMoreClicked: () -> Unit,
    userLandsOnScanInstructionScreen: () -> Unit,
    onBackClicked: () -> Unit
) {
    // Sends the system back press to onBackClicked, the same callback the app bar's navigation
    // icon uses, so both ways out run the same handling.
    BackHandler(
        onBack = {
            onBackClicked()
        }
    )
    // Gives the landing callback to ComposeAnalytics during composition, before the themed content
    // is built.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = userLandsOnScanInstructionScreen)
    AppTheme {
        ScanInstructionContent(
            documentType = documentType,
            onBackClicked = onBackClicked,
            onLearnMoreClicked = onLearnMoreClicked,
            onContinueClicked = onContinueClicked
        )
    }
}

@Composable
private fun ScanInstructionContent(
    documentType: DocumentType,
    onBackClicked: () -> Unit,
    onLearnMoreClicked: () -> Unit,
    onContinueClicked: () -> Unit
) {
    // The action buttons sit in the bottom bar slot rather than in the body, so they stay outside
    // the body's scroll and remain reachable however long the body text is.
    AppScaffold(
        topBar = {
            ScanInstructionTopBar(
                documentType = documentType,
                onBackClicked = onBackClicked
            )
        },
        bottomBar = {
            ScanInstructionBottomBar(
                onLearnMoreClicked = onLearnMoreClicked,
                onContinueClicked = onContinueClicked
            )
        },
        content = {
            ScanInstructionBody(documentType = documentType)
        }
    )
}

@Composable
private fun ScanInstructionTopBar(
    documentType: DocumentType,
    onBackClicked: () -> Unit
) {
    // The title groups types differently from the body: PASSPORT and ID_CARD share J, VISA gets L,
    // and every other type falls to K through the else branch. An enum value added later would get
    // K without a compile error.
    TrinityAppBar(
        title = when (documentType) {
            DocumentType.PASSPORT,
            DocumentType.ID_CARD -> {
                stringResource(id = R.string.J)
            }
            DocumentType.VISA -> {
                stringResource(id = R.string.L)
            }
            else -> {
                stringResource(id = R.string.K)
            }
        },
        onNavigationClick = {
            onBackClicked()
        }
    )
}

@Composable
private fun ScanInstructionBottomBar(
    onLearnMoreClicked: () -> Unit,
    onContinueClicked: () -> Unit
) {
    // Stacks the footer text, the learn-more link and the continue button, with 4dp and 24dp gaps
    // between them.
    Column(
        modifier = Modifier.padding(all = AeroPaddings.padding16),
    ) {
        AppText(
            modifier = Modifier
                .automationTag(tag = "{scan_instruction}_footer_text"),
            type = AeroTextType.Label.MD.Regular,
            text = stringResource(id = R.string.o)
        )
        // clickableDebounce comes before padding in the chain, so the tappable area also covers
        // the 4dp top gap above the link text.
        AppText(
            modifier = Modifier
                .clickableDebounce {
                    onLearnMoreClicked()
                }
                .padding(top = AeroPaddings.padding4)
                .automationTag(tag = "{scan_instruction}_footer_learn_more"),
            type = AeroTextType.Label.MD.Regular,
            text = stringResource(id = R.string.p),
            color = TrinityTheme.aeroColors.text.link
        )
        AppButton(
            modifier = Modifier
                .padding(top = AeroPaddings.padding24)
                .automationTag(tag = "{scan_instruction}_button_continue"),
            text = stringResource(id = R.string.j),
            onClick = {
                onContinueClicked()
            }
        )
    }
}

@Composable
private fun ScanInstructionBody(
    documentType: DocumentType
) {
    // Padding is applied outside verticalScroll, so the 16dp inset stays fixed while the text
    // scrolls. rememberScrollState(0) opens at the top and keeps its position across
    // recompositions.
    Column(
        modifier = Modifier
            .padding(all = AeroPaddings.padding16)
            .verticalScroll(state = rememberScrollState(0))
            .fillMaxHeight()
    ) {
        AppText(
            modifier = Modifier
                .automationTag(tag = "{scan_instruction}_title_text"),
            type = AeroTextType.Headline.MD,
            text = when (documentType) {
                DocumentType.PASSPORT -> {
                    stringResource(id = R.string.l)
                }
                DocumentType.ID_CARD -> {
                    stringResource(id = R.string.k)
                }
                DocumentType.VISA -> {
                    stringResource(id = R.string.r)
                }
                else -> {
                    stringResource(id = R.string.n)
                }
            }
        )

        AppText(
            modifier = Modifier
                .padding(top = AeroPaddings.padding12)
                .automationTag(tag = "{scan_instruction}_text"),
            text = when (documentType) {
                DocumentType.PASSPORT,
                DocumentType.ID_CARD -> {
                    stringResource(id = R.string.i)
                }
                DocumentType.VISA -> {
                    stringResource(id = R.string.q)
                }
                else -> {
                    stringResource(id = R.string.m)
                }
            }
        )

        Image(
            painter = painterResource(
                id = when (documentType) {
                    DocumentType.PASSPORT -> {
                        R.drawable.c
                    }
                    DocumentType.ID_CARD -> {
                        R.drawable.b
                    }
                    else -> {
                        R.drawable.d
                    }
                }
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(top = AeroPaddings.padding48)
                .height(height = 220.dp)
                .align(alignment = Alignment.CenterHorizontally)
                .automationTag(tag = "{scan_instruction}_image")
        )
    }
}
