/*
 * Turns a markdown-like string into a Compose AnnotatedString. Nine regexes scan the whole input
 * for tokens. The tokens are ranked by a type priority, and any token that overlaps one already
 * kept is dropped. The survivors are then walked in source order: text between tokens is copied
 * unchanged, and each token's captured text is appended inside withType for its AeroTextType.
 * Links and raw URLs are underlined, and they get a clickable LinkAnnotation that passes the URL
 * to onLinkClick when the URL matches urlRegex. List items are parsed a second time by
 * AppendWithNestedMarkup for bold, italic and links inside the item.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.text.enums.TokenType
import com.garneren.mobile.android.ui.base.compose.components.text.model.MarkdownToken
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.urlRegex

/**
 * Renders a markdown-like string with the requested AERO text scale.
 *
 * Supported: `- list` (per line), `# heading`, `**bold**`, `*italic*`, `[text](url)`, raw `https://` URLs,
 * code blocks, inline code and `>` blockquotes.
 *
 * @param onLinkClick Optional callback invoked with the URL when a valid link is clicked.
 */
@Composable
fun String.toAnnotatedStringFromMarkupText(
    headingType: AeroTextType? = AeroTextType.Body.MD.Bold,
    boldType: AeroTextType? = AeroTextType.Body.SM.Bold,
    italicType: AeroTextType? = AeroTextType.Body.SM.Regular,
    linkType: AeroTextType? = AeroTextType.Body.SM.Bold,
    listType: AeroTextType? = AeroTextType.Body.SM.Regular,
    codeBlockType: AeroTextType? = AeroTextType.Body.SM.Regular,
    inlineCodeType: AeroTextType? = AeroTextType.Body.SM.Regular,
    blockquoteType: AeroTextType? = AeroTextType.Body.SM.Regular,
    onLinkClick: ((String) -> Unit)? = null
): AnnotatedString {
    // One or two '#' at a line start; group 2 is the heading text. Because the hashes are greedy,
    // "### Title" takes "##" as the marker and renders "# Title".
    val headingRegex = Regex("^(#{1,2})\\s*(.*)", RegexOption.MULTILINE)
    val linkRegex = Regex("\\[([^]]+)]\\((https?://[^)]+)\\)")
    // The lookbehind skips a URL placed directly after "](", so the target of a [text](url) link
    // does not also become a raw URL token. The match stops at whitespace or ')'.
    val plainUrlRegex = Regex("(?<!]\\()(https?://[^\\s)]+)")
    // The content may not contain "**", and '.' does not cross newlines, so bold never spans
    // lines.
    val boldRegex = Regex("\\*\\*((?:(?!\\*\\*).)+)\\*\\*")
    // A single '*' with no '*' on either side, and lazy content without '*', so the delimiters of
    // "**bold**" are not read as italic.
    val italicRegex = Regex("(?<!\\*)\\*((?:(?!\\*).)+?)\\*(?!\\*)")
    val listRegex = Regex("^- (.*)", RegexOption.MULTILINE)
    // [\s\S] lets the block span newlines, and the lazy quantifier closes at the first following
    // fence.
    val codeBlockRegex = Regex("```([\\s\\S]*?)```")
    val inlineCodeRegex = Regex("`([^`]+)`")
    val blockquoteRegex = Regex("^>\\s*(.*)", RegexOption.MULTILINE)
    val tokens = mutableListOf<MarkdownToken>()
    // The last two arguments are how many capture groups are stored in groups and which group
    // holds the URL; -1 means no URL.
    addRegexTokens(tokens, this, headingRegex, TokenType.HEADING, 2, -1)
    addRegexTokens(tokens, this, linkRegex, TokenType.LINK, 2, 2)
    // A raw URL uses group 1 both as its display text and as its URL.
    addRegexTokens(tokens, this, plainUrlRegex, TokenType.PLAIN_URL, 1, 1)
    addRegexTokens(tokens, this, boldRegex, TokenType.BOLD, 1, -1)
    addRegexTokens(tokens, this, italicRegex, TokenType.ITALIC, 1, -1)
    addRegexTokens(tokens, this, listRegex, TokenType.LIST, 1, -1)
    addRegexTokens(tokens, this, codeBlockRegex, TokenType.CODE_BLOCK, 1, -1)
    addRegexTokens(tokens, this, inlineCodeRegex, TokenType.INLINE_CODE, 1, -1)
    addRegexTokens(tokens, this, blockquoteRegex, TokenType.BLOCKQUOTE, 1, -1)
    // Higher numbers win when tokens overlap. For example, "`**x**`" keeps INLINE_CODE (8) and
    // drops BOLD (3), so the asterisks show literally. Likewise a LIST line (5) holding a
    // [text](url) link loses its LIST token to LINK (7).
    val priority = mapOf(
        TokenType.CODE_BLOCK to 9,
        TokenType.INLINE_CODE to 8,
        TokenType.LINK to 7,
        TokenType.HEADING to 6,
        TokenType.LIST to 5,
        TokenType.BLOCKQUOTE to 4,
        TokenType.BOLD to 3,
        TokenType.ITALIC to 2,
        TokenType.PLAIN_URL to 1,
    )
    // Sorted by priority first, then by position, so that the greedy pass below offers
    // higher-ranked tokens first. Within one type, the earlier token is offered first.
    val sortedTokens = tokens.sortedWith(compareByDescending<MarkdownToken> { priority[it.type] ?: 0 }.thenBy { it.start }.thenBy { it.end })
    val nonOverlappingTokens = mutableListOf<MarkdownToken>()
    for (token in sortedTokens) {
        // Treats the ranges as half-open [start, end) and tests them for intersection. Heading
        // [0,10) against bold [2,7): max 2 < min 7, so the bold is dropped. Adjacent [0,5) and
        // [5,9): 5 < 5 is false, so both are kept.
        if (nonOverlappingTokens.isEmpty() || nonOverlappingTokens.none { existing -> maxOf(token.start, existing.start) < minOf(token.end, existing.end) }) {
            nonOverlappingTokens.add(token)
        }
    }
    // Back into left-to-right order so output can be emitted sequentially.
    val finalTokens = nonOverlappingTokens.sortedBy { it.start }
    return buildAnnotatedString {
        // Index into the source string of the first character not yet emitted.
        var currentIndex = 0

        // Helper function to append plain text between tokens.
        fun appendPlainText(endIndex: Int) {
            // Does nothing for an empty or backward range, so a token at the current index adds no
            // text.
            if (currentIndex < endIndex) {
                val plainText = this@toAnnotatedStringFromMarkupText.substring(currentIndex, endIndex)
                append(plainText)
                currentIndex = endIndex
            }
        }

        for (token in finalTokens) {
            // Skips any token that begins inside text that has already been emitted, which keeps
            // currentIndex moving forward only.
            if (token.start < currentIndex) continue
            // The text between tokens is appended without any style.
            appendPlainText(token.start)
            when (token.type) {
                TokenType.HEADING -> {
                    withType(type = headingType) {
                        appendHeadingText(token)
                    }
                }
                TokenType.BOLD -> {
                    withType(type = boldType) {
                        appendMarkdownBoldText(token)
                    }
                }
                TokenType.ITALIC -> {
                    // length is the position in the output builder, not in the source. It is taken
                    // before appending so the italic span covers exactly the appended text.
                    val start = length
                    withType(italicType) {
                        appendMarkdownItalicText(token)
                    }
                    // Adds an italic font style on top of italicType, since the type's own weight,
                    // Regular by default, does not make the text italic.
                    addStyle(style = SpanStyle(fontStyle = FontStyle.Italic), start = start, end = length)
                }
                TokenType.LINK -> {
                    // Start of the label in the output, used for both the underline range and the
                    // link range.
                    val start = length
                    withType(linkType, TrinityTheme.aeroColors.text.link) {
                        appendLinkText(token)
                    }
                    addStyle(style = SpanStyle(textDecoration = TextDecoration.Underline), start = start, end = length)
                    // The URL comes from capture group 2. A URL that fails urlRegex is still shown
                    // styled and underlined but is not clickable.
                    token.url?.let { urlString ->
                        if (urlString.isNotNullOrEmpty() && urlRegex.matches(urlString)) {
                            addLink(
                                clickable = LinkAnnotation.Clickable(
                                    tag = "URL",
                                    linkInteractionListener = LinkInteractionListener { annotation ->
                                        invokeLinkListener(onLinkClick, urlString, annotation)
                                    }
                                ),
                                start = start,
                                end = length
                            )
                        }
                    }
                }
                TokenType.PLAIN_URL -> {
                    val start = length
                    withType(linkType, TrinityTheme.aeroColors.text.link) {
                        appendPlainUrlText(token)
                    }
                    addStyle(style = SpanStyle(textDecoration = TextDecoration.Underline), start = start, end = length)
                    // The same validation as for markdown links. Here the URL is the very text
                    // that was appended.
                    token.url?.let { urlString ->
                        if (urlString.isNotNullOrEmpty() && urlRegex.matches(urlString)) {
                            addLink(
                                clickable = LinkAnnotation.Clickable(
                                    tag = "URL",
                                    linkInteractionListener = LinkInteractionListener { annotation ->
                                        invokePlainUrlListener(onLinkClick, urlString, annotation)
                                    }
                                ),
                                start = start,
                                end = length
                            )
                        }
                    }
                }
                TokenType.CODE_BLOCK -> {
                    withType(codeBlockType) {
                        appendCodeBlockText(token)
                    }
                }
                TokenType.INLINE_CODE -> {
                    withType(inlineCodeType) {
                        appendInlineCodeText(token)
                    }
                }
                TokenType.BLOCKQUOTE -> {
                    withType(blockquoteType) {
                        appendBlockquoteText(token)
                    }
                }
                TokenType.LIST -> {
                    withType(listType) {
                        // The "- " marker is appended in listType, and the item text follows
                        // through nested parsing.
                        appendListBullet()
                    }
                    // groups[0] is the text after "- ", without the marker.
                    val listText = token.groups[0]
                    AppendWithNestedMarkup(
                        text = listText,
                        textType = listType,
                        boldType = boldType,
                        italicType = italicType,
                        linkType = linkType,
                        onLinkClick = onLinkClick
                    )
                }
            }
            // Moves past the whole match, so markers such as "**", "#", "```" and "[..](..)" are
            // never copied as plain text.
            currentIndex = token.end
        }
        // Copies any text after the last token. An empty input yields an empty AnnotatedString.
        appendPlainText(this@toAnnotatedStringFromMarkupText.length)
    }
}

/**
 * Forwards the validated URL to the callback. It does nothing when no callback was given.
 */
private fun invokeLinkListener(onLinkClick: ((String) -> Unit)?, urlString: String, annotation: LinkAnnotation) {
    onLinkClick?.invoke(urlString)
}

/**
 * Helper function to add regex tokens to the tokens list.
 */
private fun addRegexTokens(
    tokens: MutableList<MarkdownToken>,
    text: String,
    regex: Regex,
    tokenType: TokenType,
    groupsCount: Int,
    urlGroupIndex: Int
) {
    // Each match becomes one token. Tokens of different types may overlap here; the caller
    // resolves that by priority.
    tokens.addAll(
        regex.findAll(text).map { matchResult ->
            createMarkdownToken(groupsCount, tokenType, urlGroupIndex, matchResult)
        }
    )
}

/**
 * Helper function to create a MarkdownToken from a MatchResult.
 */
private fun createMarkdownToken(
    groupsCount: Int,
    tokenType: TokenType,
    urlGroupIndex: Int,
    matchResult: MatchResult
): MarkdownToken {
    // end is exclusive (range.last + 1). groups holds capture groups 1..groupsCount, so groups[0]
    // is group 1. With the heading's groupsCount 2, groups is [hashes, text]. The bounds check
    // turns urlGroupIndex -1 into a null URL.
    return MarkdownToken(
        type = tokenType,
        start = matchResult.range.first,
        end = matchResult.range.last + 1,
        groups = (1..groupsCount).map { matchResult.groupValues[it] },
        url = if (urlGroupIndex >= 0 && urlGroupIndex < matchResult.groupValues.size)
            matchResult.groupValues[urlGroupIndex]
        else null
    )
}

/**
 * Helper function to append plain URL text.
 */
private fun AnnotatedString.Builder.appendPlainUrlText(token: MarkdownToken) {
    // groups[0] is the matched URL itself.
    append(token.groups[0])
}

/**
 * Helper function to append link text.
 */
private fun AnnotatedString.Builder.appendLinkText(token: MarkdownToken) {
    // Only the bracketed label is shown, never the URL.
    append(token.groups[0])
}

/**
 * Helper function to append markdown bold text.
 */
private fun AnnotatedString.Builder.appendMarkdownBoldText(token: MarkdownToken) {
    append(token.groups[0])
}

/**
 * Helper function to append markdown italic text.
 */
private fun AnnotatedString.Builder.appendMarkdownItalicText(token: MarkdownToken) {
    append(token.groups[0])
}

/**
 * Helper function to append heading text.
 */
private fun AnnotatedString.Builder.appendHeadingText(token: MarkdownToken) {
    // groups[1] is the heading text, which leaves out the '#' marker.
    append(token.groups[1])
}

/**
 * Helper function to append list bullet.
 */
private fun AnnotatedString.Builder.appendListBullet() {
    // The marker is re-emitted literally because the LIST match consumed it.
    append("- ")
}

/**
 * Helper function to append blockquote text.
 */
private fun AnnotatedString.Builder.appendBlockquoteText(token: MarkdownToken) {
    // The match consumed the '>' and the whitespace after it, so a single "> " prefix is put back.
    append("> " + token.groups[0])
}

/**
 * Helper function to append inline code text.
 */
private fun AnnotatedString.Builder.appendInlineCodeText(token: MarkdownToken) {
    append(token.groups[0])
}

/**
 * Helper function to append code block text.
 */
private fun AnnotatedString.Builder.appendCodeBlockText(token: MarkdownToken) {
    // The fences are dropped, and the inner content, newlines included, is kept as-is.
    append(token.groups[0])
}

/**
 * Helper function to invoke the link callback for a plain URL.
 */
private fun invokePlainUrlListener(onLinkClick: ((String) -> Unit)?, urlString: String, annotation: LinkAnnotation) {
    // Same forwarding as for markdown links; the annotation argument is not read.
    onLinkClick?.invoke(urlString)
}

/**
 * Parses and appends text with nested **bold**, *italic*, and [link](url) markup.
 * Skips malformed markup and appends it as-is.
 */
@Composable
private fun AnnotatedString.Builder.AppendWithNestedMarkup(
    text: String,
    textType: AeroTextType?,
    boldType: AeroTextType?,
    italicType: AeroTextType?,
    linkType: AeroTextType?,
    onLinkClick: ((String) -> Unit)? = null,
) {
    val linkRegex = Regex("\\[([^]]+)]\\((https?://[^)]+)\\)")
    // Unlike the top-level bold pattern, the content is built from non-'*' characters or a single
    // '*' not followed by another '*'.
    val boldRegex = Regex("\\*\\*((?:[^*]|\\*(?!\\*))+)\\*\\*")
    val italicRegex = Regex("\\*(?!\\*)((?:(?!\\*).)+?)\\*(?!\\*)")
    // The three match lists are joined and sorted by start. sortedBy is stable, so at equal starts
    // a link comes before bold, and bold before italic.
    val allMatches = (
            linkRegex.findAll(text).map { match ->
                createLinkToken(match)
            } +
            boldRegex.findAll(text).map { match ->
                createBoldToken(match)
            } +
            italicRegex.findAll(text).map { match ->
                createItalicToken(match)
            }
    ).sortedBy { it.match.range.first }
    var lastIndex = 0
    for (token in allMatches) {
        if (token.match.range.first < lastIndex) {
            continue
        }
        // Unlike the top level, gap text inside a list item is styled with textType.
        withType(textType) {
            appendTokenSegment(text, lastIndex, token)
        }
        when (token.type) {
            "LINK" -> {
                // Output position before the label, shared by the underline span and the clickable
                // range.
                val start = length
                withType(linkType, TrinityTheme.aeroColors.text.link) {
                    appendTokenText(token)
                }
                addStyle(style = SpanStyle(textDecoration = TextDecoration.Underline), start = start, end = length)
                token.url?.let { urlString ->
                    if (urlString.isNotNullOrEmpty() && urlRegex.matches(urlString)) {
                        addLink(
                            clickable = LinkAnnotation.Clickable(
                                tag = "URL",
                                linkInteractionListener = LinkInteractionListener { annotation ->
                                    invokeNestedLinkListener(onLinkClick, urlString, annotation)
                                }
                            ),
                            start = start,
                            end = length
                        )
                    }
                }
                Unit
            }
            "BOLD" -> {
                withType(boldType) {
                    appendNestedBoldText(token)
                }
                Unit
            }
            "ITALIC" -> {
                val start = length
                withType(italicType) {
                    appendNestedItalicText(token)
                }
                addStyle(style = SpanStyle(fontStyle = FontStyle.Italic), start = start, end = length)
                Unit
            }
        }
        // Moves past the whole match, markers included.
        lastIndex = token.match.range.last + 1
    }
    // Adds whatever follows the last match, or nothing when lastIndex equals text.length.
    withType(textType) {
        appendRemainingText(text, lastIndex)
    }
}

private fun invokeNestedLinkListener(onLinkClick: ((String) -> Unit)?, urlString: String, annotation: LinkAnnotation) {
    onLinkClick?.invoke(urlString)
}

/**
 * Helper function to append the segment of text before a token.
 */
private fun AnnotatedString.Builder.appendTokenSegment(text: String, lastIndex: Int, token: NestedToken) {
    // The skip in the caller ensures range.first >= lastIndex, so this range is never reversed.
    val before = text.substring(lastIndex, token.match.range.first)
    append(before)
}

/**
 * Helper function to create a link token.
 */
private fun createLinkToken(it: MatchResult): NestedToken {
    // Group 1 is the label shown, group 2 the URL.
    return NestedToken(it, "LINK", it.groupValues[1], it.groupValues[2])
}

/**
 * Helper function to create a bold token.
 */
private fun createBoldToken(it: MatchResult): NestedToken {
    // displayText is the inner text without the surrounding asterisks.
    return NestedToken(it, "BOLD", it.groupValues[1], null)
}

/**
 * Helper function to append nested bold text.
 */
private fun AnnotatedString.Builder.appendNestedBoldText(token: NestedToken) {
    append(token.displayText)
}

/**
 * Helper function to create an italic token.
 */
private fun createItalicToken(it: MatchResult): NestedToken {
    return NestedToken(it, "ITALIC", it.groupValues[1], null)
}

/**
 * Helper function to append nested italic text.
 */
private fun AnnotatedString.Builder.appendNestedItalicText(token: NestedToken) {
    append(token.displayText)
}

/**
 * Helper function to append text token.
 */
private fun AnnotatedString.Builder.appendTokenText(token: NestedToken) {
    append(token.displayText)
}

/**
 * Helper function to append remaining text.
 */
private fun AnnotatedString.Builder.appendRemainingText(text: String, lastIndex: Int) {
    // lastIndex never exceeds text.length, so this yields the tail or an empty string.
    append(text.substring(lastIndex))
}
