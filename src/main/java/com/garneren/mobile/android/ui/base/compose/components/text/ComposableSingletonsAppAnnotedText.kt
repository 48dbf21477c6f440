/*
 * Builds preview content for two text components: an annotated sentence whose link substrings are
 * colored, underlined and tagged, and an HTML string with anchors, line breaks, bold and italic
 * tags. createAnnotatedSpans supplies the substrings, createAnnotatedLines finds each one in a
 * fixed sentence and styles it over a base color, and annotatedSpansPreview passes the result to
 * AppAnnotatedText.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Preview of [AppAnnotatedText] composable function
 */
private val annotedSpansLambda: @Composable () -> Unit = {
  annotatedSpansPreview()
}

private fun createAnnotatedSpans(): List<String> {
  return listOf("carrier-one.example", "carrier-two.example", "google.com")
}

@Composable
private fun createAnnotatedLines(urls: List<String>): AnnotatedString {
  // The end = 99 bound below equals this sentence's length, so any edit to the text requires
  // updating that bound.
  val text = "Please go to carrier-one.example to book a multi-city trip and carrier-two.example also google.com."

  return buildAnnotatedString {
    append(text)
    addStyle(
      style = SpanStyle(
        color = TrinityTheme.aeroColors.text.primary
      ),
      start = 0,
      end = 99
    )

    urls.forEach { url ->
      val start = text.indexOf(url)
      val end = start + url.length

      addStyle(
        style = SpanStyle(
          color = TrinityTheme.aeroColors.text.link,
          textDecoration = TextDecoration.Underline
        ),
        start = start,
        end = end
      )

      // Tagging the range "URL" with the substring as its value lets a consumer find the link
      // under a tapped offset through getStringAnnotations.
      addStringAnnotation(
        tag = "URL",
        annotation = url,
        start = start,
        end = end
      )
    }
  }
}

@Composable
private fun annotatedSpansPreview() {
  AppAnnotatedText(
    text = createAnnotatedLines(createAnnotatedSpans()),
    textAlign = TextAlign.Start
  )
}

/**
 * Preview of [AppHtmlClickableText] composable function
 */
private val linkTextLambda: @Composable () -> Unit = {
  linkTextPreview()
}

@Composable
private fun linkTextPreview() {
  AppHtmlClickableText(
    type = AeroTextType.Label.MD.Regular,
    color = TrinityTheme.aeroColors.text.accent,
    htmlText = "Test <br>here the link 1 <a href=\"http://www.google.com\" target=\"_blank\">Google</a><br>here the link 2 <a href=\"http://www.lemonde.fr\" target=\"_blank\">le monde</a><br>here a bold text <b>boldText</b><br> here an italic text <I> italic text </i>"
  )
}
