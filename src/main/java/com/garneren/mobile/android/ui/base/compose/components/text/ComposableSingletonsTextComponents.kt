/*
 * Previews the plain text component and two HTML text cases, each with 16 padding. One HTML sample
 * nests asterisk and underscore emphasis markers inside an anchor. The other uses hexadecimal
 * numeric character references and raw newline characters instead of line break tags.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Preview of [AppText] composable function
 */
private val loremTextLambda: @Composable () -> Unit = {
  loremTextPreview()
}

@Composable
private fun loremTextPreview() {
  AppText(
    text = "Lorem",
    modifier = Modifier
      .then(DTFunctionNameModifier("lambda_1345336310\$lambda\$0"))
      .padding(AeroPaddings.padding16),
  )
}

/**
 * Preview of [AppHTMLText] composable function with a link
 */
private val linkTextComponentLambda: @Composable () -> Unit = {
  linkTextComponentPreview()
}

@Composable
private fun linkTextComponentPreview() {
  // The anchor text mixes single and double asterisks and underscores, so the preview shows
  // whether these markers are styled or kept literal inside a link.
  AppHTMLText(
    html = "Lorem <a href=\"http://www.carrier-two.example\">*go* __to__ _Carrier_ **Two**</a>",
    modifier = Modifier
      .then(DTFunctionNameModifier("lambda__475890207\$lambda\$0"))
      .padding(AeroPaddings.padding16)
  )
}

/**
 * Preview of [AppHTMLText] composable function with entities and line breaks
 */
private val insuranceTextLambda: @Composable () -> Unit = {
  insuranceTextPreview()
}

@Composable
private fun insuranceTextPreview() {
  // Line breaks here are "\n" escapes rather than <br> tags, and several items start with a
  // &#x2713; reference, so the preview shows how both are rendered together with euro signs and
  // plain text.
  AppHTMLText(
    html = "&#x2713; Flight delay at departure more than 2 Hours : 50€ /person (without filing a claim or providing receipts)\nAutomatic compensation of 50€ in case of delay > 2 hours (without filing a claim or providing receipts)\n&#x2713; Medical assistance and expenses up to €200.000\n&#x2713; 24/7 Teleconsultation\n24/7 video access to a doctor if you have a question about a symptom (for French residents)\n&#x2713; Baggage compensation (delay, loss, theft, damage)\nGet reimbursed up to 200€ per person for the purchase of products for your immediate needs in case of Baggage Delay by at least 12 hours. Get reimbursed up to €1.200 for your personal belongings if your luggage is lost, stolen, or damaged",
    modifier = Modifier
      .then(DTFunctionNameModifier("lambda_1401278885\$lambda\$0"))
      .padding(AeroPaddings.padding16)
  )
}
