/*
 * An edit text that takes over the context menu paste when pasteTrimType is not None.
 * onTextContextMenuItem works out the range to replace from the current selection.
 * pasteFromClipboard then reads each clipboard item as text and strips plain and no-break spaces
 * by the chosen rule. It puts the first item in place of that range and each later one on a new
 * line at the cursor.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.ClipboardManager
import android.content.Context
import android.text.Selection
import android.util.AttributeSet
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.model.PasteTrimType
import com.google.android.material.textfield.TextInputEditText
import kotlin.math.max
import kotlin.math.min

/**
 * Custom TextInputEditText which trims incoming pasted string.
 */
class TextInputTrimEditText
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputEditText(context, attrs) {
    /**
     * To define the custom behaviour of trimming the incoming pasted string.
     */
    var pasteTrimType: PasteTrimType = PasteTrimType.None

    // Only the regular space and the no-break space count; tabs and line breaks are kept.
    private val Char.isTrimChar: Boolean
        get() = this == '\u00A0' || this == ' '

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TextInputTrimEditText, 0, 0).apply {
            try {
                // The attribute is an ordinal into PasteTrimType, with the current None as its
                // default.
                pasteTrimType = PasteTrimType.values()[getInt(
                    R.styleable.TextInputTrimEditText_pasteTrimType,
                    pasteTrimType.ordinal
                )]
            } finally {
                recycle()
            }
        }
    }

    // Pastes the clipboard items between [min] and [max], trimmed according to [pasteTrimType]
    private fun pasteFromClipboard(
        min: Int,
        max: Int
    ) {
        val clipboardManager = context.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager

        clipboardManager.primaryClip?.let {
            var isFirstTextInserted = false
            // Items whose text comes back null are skipped and do not count as the first insert,
            // so the next item still replaces the range.
            repeat(it.itemCount) { index ->
                var stringToBePasted = it.getItemAt(index).coerceToStyledText(context)?.toString() ?: return@repeat

                stringToBePasted = when (pasteTrimType) {
                    // Drops every trim char anywhere, so "12 34" becomes "1234".
                    PasteTrimType.All -> {
                        StringBuilder().apply {
                            stringToBePasted.forEach {
                                if (!it.isTrimChar) append(it)
                            }
                        }.toString()
                    }
                    // This works in two phases: first startIndex advances past leading spaces,
                    // then endIndex is pulled back past trailing ones. For " ab " the start goes
                    // from 0 to 1 and the end from 3 to 2, giving "ab". A string of only spaces
                    // pushes startIndex past endIndex and yields an empty string.
                    PasteTrimType.Both -> {
                        var trimStart = false
                        var startIndex = 0
                        var endIndex = stringToBePasted.length - 1

                        while (startIndex <= endIndex) {
                            val c = stringToBePasted[if (!trimStart) startIndex else endIndex]

                            val charIsTrimmable = c.isTrimChar
                            if (!trimStart) {
                                if (!charIsTrimmable) {
                                    trimStart = true
                                } else {
                                    startIndex += 1
                                }
                                continue
                            }

                            if (!charIsTrimmable) {
                                break
                            } else {
                                endIndex -= 1
                            }
                        }
                        stringToBePasted.subSequence(
                            startIndex = startIndex,
                            endIndex = endIndex + 1
                        ).toString()
                    }
                    PasteTrimType.Start -> {
                        // This stays empty when every char is trimmable, so an all-space item
                        // pastes nothing.
                        var getStringToBePutOnPaste: String = ""

                        for (i in stringToBePasted.indices) {
                            if (!stringToBePasted[i].isTrimChar) {
                                getStringToBePutOnPaste = stringToBePasted.subSequence(
                                    startIndex = i,
                                    endIndex = stringToBePasted.length
                                ).toString()
                                break
                            }
                        }
                        getStringToBePutOnPaste
                    }
                    PasteTrimType.End -> {
                        var getStringToBePutOnPaste: String = ""
                        for (i in stringToBePasted.length - 1 downTo 0) {
                            val c = stringToBePasted[i]
                            if (!c.isTrimChar) {
                                getStringToBePutOnPaste = stringToBePasted.subSequence(
                                    startIndex = 0,
                                    endIndex = i + 1
                                ).toString()
                                break
                            }
                        }
                        getStringToBePutOnPaste
                    }
                    PasteTrimType.None -> stringToBePasted
                }

                // The first item replaces the range from min to max.
                if (!isFirstTextInserted) {
                    Selection.setSelection(
                        text,
                        max
                    )
                    text?.replace(min, max, stringToBePasted)
                    isFirstTextInserted = true
                } else {
                    // Later items go at the cursor. The newline is inserted first and the cursor
                    // moves past it, so each item lands on its own line after the previous one.
                    text?.insert(selectionEnd, "\n")
                    text?.insert(selectionEnd, stringToBePasted)
                }
            }
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (pasteTrimType != PasteTrimType.None && id == android.R.id.paste) {
            val text = this@TextInputTrimEditText.text
            var min = 0
            // Without focus the whole current text is the range, so the paste replaces everything.
            var max = text?.length ?: 0

            if (isFocused) {
                val selStart = selectionStart
                val selEnd = selectionEnd

                // Start and end are put in order and clamped at 0, since either can be -1 when
                // there is no selection.
                min = max(0, min(selStart, selEnd))
                max = max(0, max(selStart, selEnd))
            }

            pasteFromClipboard(min, max)
            // Reports the paste as handled even when the clipboard is empty and nothing changed.
            return true
        }

        return super.onTextContextMenuItem(id)
    }
}
