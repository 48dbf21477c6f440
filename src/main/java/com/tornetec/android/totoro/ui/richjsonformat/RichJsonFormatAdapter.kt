/*
 * Shows title and paragraph items in a RecyclerView, picking one of two layouts from the view type
 * each item computes for itself. Paragraph items carry link ranges into their text. Binding turns
 * each range into a clickable span that passes its URL to the listener given at construction,
 * while titles are bound as plain text.
 */
package com.tornetec.android.totoro.ui.richjsonformat

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.databinding.ItemRichJsonFormatParagraphBinding
import com.tornetec.android.totoro.databinding.ItemRichJsonFormatTitleBinding

class RichJsonFormatAdapter(
    private val listener: OnRichJsonFormatListener,
    private val items: List<RichJsonFormatItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * This returns 0 for a TitleItem and 1 for any other item.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The holder type decides the cast, so the item at a position must match the view type
        // that created its holder, which getItemViewType keeps in step.
        when (holder) {
            is TitleViewHolder -> {
                holder.bind(item as RichJsonFormatItem.TitleItem)
            }

            is ParagraphViewHolder -> {
                holder.bind(item as RichJsonFormatItem.ParagraphItem)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == TITLE_VIEW_TYPE) {
            TitleViewHolder(
                ItemRichJsonFormatTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        } else {
            ParagraphViewHolder(
                ItemRichJsonFormatParagraphBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    interface OnRichJsonFormatListener {
        fun onLinkClick(url: String)
    }

    abstract class RichJsonFormatItem {
        /**
         * The value is computed in the base constructor from the runtime class, so every subclass
         * other than TitleItem reports the paragraph type.
         */
        val viewType: Int = if (this is TitleItem) TITLE_VIEW_TYPE else PARAGRAPH_VIEW_TYPE

        class TitleItem(val title: String) : RichJsonFormatItem()

        class ParagraphItem(val text: String, val links: List<Link>) : RichJsonFormatItem() {
            /**
             * start is a character offset into text and length is a character count; for example,
             * start 4 and length 5 cover characters 4 through 8.
             */
            class Link(val start: Int, val length: Int, val url: String)
        }
    }

    inner class ParagraphViewHolder(
        private val binding: ItemRichJsonFormatParagraphBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: RichJsonFormatItem.ParagraphItem) {
            val spannableString = SpannableString(data.text)
            data.links.forEach { link ->
                val url = link.url
                // The span ends at start + length, exclusive, and SPAN_INCLUSIVE_INCLUSIVE makes
                // text inserted at either edge join the span.
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(view: View) {
                            listener.onLinkClick(url)
                        }

                        // Keeps the default link paint but removes the underline and takes the
                        // colour from resources.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = ContextCompat.getColor(binding.root.context, R.color.aero_color_text_link_default)
                        }
                    },
                    link.start,
                    link.start + link.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            binding.root.run {
                text = spannableString
                // LinkMovementMethod routes taps on the spans to onClick; without it the links
                // would not respond.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    companion object {
        private const val TITLE_VIEW_TYPE = 0
        private const val PARAGRAPH_VIEW_TYPE = 1
    }

    private class TitleViewHolder(
        private val binding: ItemRichJsonFormatTitleBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: RichJsonFormatItem.TitleItem) {
            binding.root.text = data.title
        }
    }
}
