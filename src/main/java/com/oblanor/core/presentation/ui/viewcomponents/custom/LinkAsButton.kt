/*
 * Renders a sentence in which one span wrapped in slash-star and star-slash markers becomes a
 * clickable button between two plain text pieces, laid out in one row. Without a marker, the whole
 * string is shown as plain text.
 */
package com.oblanor.core.presentation.ui.viewcomponents.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.oblanor.core.presentation.ui.compose.Typography

@Composable
fun LinkAsButton(
    text: String,
    textColor: Color,
    onClick: () -> Unit
) {
    // The lazy group stops at the first closing marker, so only the first marked span becomes the
    // button; any later markers stay literal in the trailing text.
    val regex = "/\\*(.*?)\\*/".toRegex() // Regex pattern to capture text between /* and */
    val matchResult = regex.find(text)

    if (matchResult != null) {
        val beforeLink = text.substring(0, matchResult.range.first)
        val linkText = matchResult.groupValues[1] // Extract the text inside /* */
        // range.last is inclusive, hence the plus one. For the preview text, beforeLink is "You
        // need ", linkText is "here" and afterLink is " to click in order to open a page".
        val afterLink = text.substring(matchResult.range.last + 1)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Display text before the "link"
            Text(
                text = beforeLink,
                style = Typography.textStyle(textColor),
            )

            // Replace "/* */ text" with Button
            Button(
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Magenta)
            ) {
                // The label ignores textColor and is always blue.
                Text(
                    text = linkText,
                    style = Typography.textStyle(Color.Blue),
                )
            }

            // Display text after the "link"
            Text(
                text = afterLink,
                style = Typography.textStyle(textColor),
            )
        }
    } else {
        // If no "link" exists, simply display the text
        Text(
            text = text,
            style = Typography.textStyle(textColor),
        )
    }
}

/**
 * Preview with an empty click handler.
 */
@Preview
@Composable
private fun LinkAsButtonPreview() {
    LinkAsButton(
        text = "You need /*here*/ to click in order to open a page",
        textColor = Color.Black
    ) {
        // Handle button click here
    }
}
