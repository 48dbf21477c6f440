/*
 * Renders two markup samples through toAnnotatedStringFromMarkupText and AppAnnotatedText, each
 * inside a vertically scrolling modifier. The first sample covers bold headings, italic
 * subheadings, dash lists with bold labels and bracketed links; the second isolates italic cases.
 * Both previews convert their constant on each composition and scroll with a remembered state.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Markup sample with headings, italic and bold text, lists and links.
 */
private const val MARKUP_TEST_TEXT_COMPLEX = """**Carrier One Baggage Allowances**

*Hand Baggage (Cabin Baggage):*
- **Economy Class:** 1 small bag (max 40 x 30 x 15 cm) and 1 hand baggage (max 55 x 35 x 25 cm, including handles and wheels), combined weight up to 12 kg. With a Basic ticket, only the small bag is included; hand baggage can be purchased separately.
- **Premium Comfort Class:** 1 small bag (max 40 x 30 x 15 cm) and 2 hand baggage pieces (each max 55 x 35 x 25 cm), combined weight up to 12 kg.
- **Business Class:** 1 small bag (max 40 x 30 x 15 cm) and 2 hand baggage pieces (each max 55 x 35 x 25 cm), combined weight up to 18 kg.
- **Children:** Kids with their own seat get the allowance matching their ticket type. Babies on a lap may bring 1 extra piece (max 55 x 35 x 25 cm, up to 12 kg).

*Checked Baggage:*
- **Economy Class:** 1 checked bag (max 158 cm total dimensions, up to 23 kg) for most fares. Basic or Light tickets may not include checked baggage; extra allowance can be purchased.
- **Premium Comfort Class Light:** No checked baggage included. Standard or Flex: 2 checked bags (each max 158 cm, up to 23 kg per bag).
- **Business Class Light:** 1 checked bag (max 158 cm, up to 32 kg). Standard or Flex: 2 checked bags (each max 158 cm, up to 32 kg per bag).
- **Children:** Kids with their own seat get the checked baggage allowance matching their ticket type. Babies on a lap may bring 1 extra item up to 10 kg.

All baggage must be measured including handles and wheels. The total allowance limits are fixed and cannot be adjusted or combined between pieces. If you need to bring more baggage or if your baggage exceeds the size or weight limits, additional fees will apply.

For more details, refer to the baggage section of the Carrier One website:
- [Baggage Information](https://www.carrier-one.example/en/information/baggage)
- [Checked Baggage Allowances](https://www.carrier-one.example/en/information/baggage/checked-baggage-allowance)
- [Hand Baggage Allowances](https://www.carrier-one.example/en/information/baggage/hand-baggage-allowance)"""

private val baggageMarkupLambda: @Composable () -> Unit = {
  baggageMarkupPreview()
}

@Composable
private fun baggageMarkupPreview() {
  // verticalScroll lets the long sample exceed the preview height, and rememberScrollState keeps
  // the offset across recompositions. The conversion result is not remembered, so it is recomputed
  // on every recomposition.
  AppAnnotatedText(
    text = MARKUP_TEST_TEXT_COMPLEX.toAnnotatedStringFromMarkupText(),
    modifier = Modifier
      .then(DTFunctionNameModifier("lambda_1053080649\$lambda\$0"))
      .verticalScroll(rememberScrollState()),
    textAlign = TextAlign.Start
  )
}

/**
 * Markup for italic text testing
 */
private const val MARKUP_TEST_TEXT_ITALIC = """**Test All Italic Scenarios**

*Simple italic text*

*Italic with special chars: 40 x 30*

*Hand Baggage (Cabin Baggage):*

*Customize Toolbar…*

*Checked Baggage:*

Regular text with *inline italic* in middle

- List item with *italic inside*
- List item with **bold inside**
- **Bold label:** *italic note* and regular text
- **Premium Comfort:** Details with *special note here*

**Mixed formatting:**
- *Note:* This is important
- **Warning:** Be careful with *baggage limits*"""

private val italicMarkupLambda: @Composable () -> Unit = {
  italicMarkupPreview()
}

@Composable
private fun italicMarkupPreview() {
  // Exercises italic lines that end with a colon inside the markers, an italic line with an
  // ellipsis character, inline italic mid-sentence, italic inside list items, and a bold label
  // followed by italic on the same line, where single and double asterisks sit side by side.
  // Unlike the baggage preview, no textAlign is passed here.
  AppAnnotatedText(
    text = MARKUP_TEST_TEXT_ITALIC.toAnnotatedStringFromMarkupText(),
    modifier = Modifier
      .then(DTFunctionNameModifier("lambda__894834795\$lambda\$0"))
      .verticalScroll(rememberScrollState())
  )
}
