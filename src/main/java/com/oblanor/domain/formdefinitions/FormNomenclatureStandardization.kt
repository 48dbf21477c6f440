/*
 * Holds the types a form definition becomes: pages of Layouts for rendering, contact-field
 * settings, and FormParameters with their send settings. LayoutsFilter maps the definition's block
 * type names to groups, so that several rating names share one group. DataOption ties a component
 * id to the key and label its answer is posted under. Every Layouts subclass except PageBreak
 * simply forwards the six shared values to the base class. For those subclasses, the subclass
 * itself is what records a block's kind.
 */
package com.oblanor.domain.formdefinitions

import com.google.gson.annotations.SerializedName
import com.oblanor.domain.models.form.submodels.BlockRules
import com.oblanor.domain.models.form.submodels.Language
import com.oblanor.domain.models.form.submodels.StreamProperties
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.layout.ThemeVariant

/**
 * The shapes a form definition is turned into for showing: pages of question layouts, and the
 * form-wide parameters.
 */
object FormNomenclatureStandardization {

    /** One page of the form. Every page but the last ends with its PageBreak. */
    data class FormDataStructure(val layouts: List<Layouts>)

    /** One question (block) of a page, by the block's type name. */
    sealed class Layouts(
        val id: String,
        val typeName: String,
        val title: String,
        val tooltip: String?,
        val properties: LayoutProperties,
        val blockRules: BlockRules?,
    ) {
        /**
         * This and the next eighteen subclasses add no members and forward all six shared values
         * unchanged, so only the subclass tells which kind of question a block is.
         */
        class TextArea(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class SingleLineInput(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        /**
         * Its fields are described by the ContactElements subclasses further down.
         */
        class Contact(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class CheckBox(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class CustomRadioButton(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class Dropdown(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class Categories(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        /**
         * StarsRating, SmileyRating, NumericRating and BarRating are separate classes here.
         * LayoutsFilter, however, puts the names rating, smiley, numeric and bar into the single
         * Rating group.
         */
        class StarsRating(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class SmileyRating(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class NumericRating(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class BarRating(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class NetPromoterScore(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class CustomerEffortScore(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class GoalCompletionRate(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class Thumbs(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class Link(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class Multimedia(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        class ScreenShot(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)
        /**
         * Unlike PageBreak, which passes an empty title, no tooltip, default properties and no
         * block rules, it keeps every shared value it is given.
         */
        class SectionBreak(id: String, typeName: String, title: String, tooltip: String?, properties: LayoutProperties, blockRules: BlockRules?) : Layouts(id, typeName, title, tooltip, properties, blockRules)

        /** Ends a page: the labels of its back and next buttons, and whether it posts by itself. */
        class PageBreak(id: String, typeName: String, val prevLabel: String, val nextLabel: String, val autoPost: Boolean) :
            Layouts(id, typeName, "", null, LayoutProperties(), null)
    }

    /** What an input question accepts, by the definition's "inputFormat". */
    enum class InputFormats {
        /**
         * Gson matches the lowercase names from the definition, so "url" becomes URL and "date"
         * becomes Date. Under Gson's enum handling, a name not listed here is read as null.
         */
        @SerializedName("date") Date,
        @SerializedName("email") Email,
        @SerializedName("number") Number,
        @SerializedName("phone") Phone,
        @SerializedName("text") Text,
        @SerializedName("url") URL,
    }

    /** Groups of block type names the form treats alike. */
    sealed class LayoutsFilter {
        /**
         * Each group is an object, so every lookup of a group gives the same instance, which can
         * be compared by identity or matched in a when.
         */
        data object Category : LayoutsFilter()
        data object CheckBox : LayoutsFilter()
        data object Contact : LayoutsFilter()
        data object CustomerEffortScore : LayoutsFilter()
        data object Dropdown : LayoutsFilter()
        data object GoalCompletionRate : LayoutsFilter()
        data object NetPromoterScore : LayoutsFilter()
        data object PageBreak : LayoutsFilter()
        data object RadioButton : LayoutsFilter()
        /**
         * The only group reached by more than one name: rating, smiley, numeric and bar.
         */
        data object Rating : LayoutsFilter()
        data object ScreenShot : LayoutsFilter()
        data object SectionBreak : LayoutsFilter()
        data object SingleLineInput : LayoutsFilter()
        data object Textarea : LayoutsFilter()
        data object Thumbs : LayoutsFilter()
        data object Link : LayoutsFilter()
        data object Multimedia : LayoutsFilter()

        companion object {
            /**
             * Keys are block type names as served, all lowercase, and lookups are case-sensitive,
             * so "Rating" finds nothing and get returns null. Twenty names map onto the seventeen
             * groups, because four of them share Rating. That leaves every group reachable by at
             * least one name.
             */
            private val filters: Map<String, LayoutsFilter> = mapOf(
                "category" to Category, "checkbox" to CheckBox, "contact" to Contact,
                "ces" to CustomerEffortScore, "dropdown" to Dropdown, "gcr" to GoalCompletionRate,
                "nps" to NetPromoterScore, "page_break" to PageBreak, "radio" to RadioButton,
                "rating" to Rating, "smiley" to Rating, "numeric" to Rating, "bar" to Rating,
                "screenshot" to ScreenShot, "section_break" to SectionBreak, "input" to SingleLineInput,
                "textarea" to Textarea, "thumbs" to Thumbs, "link" to Link, "multimedia" to Multimedia,
            )

            /**
             * Returns the same map on every call, typed as a read-only Map, so callers cannot add
             * type names through it.
             */
            fun getFilters(): Map<String, LayoutsFilter> = filters
        }
    }

    /**
     * One field of a contact question, as the block's "fields" give it: whether it is shown and
     * required, and its hint; a name may be one combined field or first and last name, and a title
     * offers its options.
     */
    sealed class ContactElements {
        /**
         * All three values are nullable. isVisible and isRequired return them as they are, without
         * a default, so each caller decides what a null means.
         */
        abstract val visible: Boolean?
        abstract val required: Boolean?
        abstract val placeholder: String?
        fun isVisible(): Boolean? = visible
        fun isRequired(): Boolean? = required

        /**
         * Only Title carries options and only Name carries extra settings. Email, Phone and
         * AlternatePhone hold just the three shared values.
         */
        class Title(override val visible: Boolean?, override val required: Boolean?, override val placeholder: String?, val titleOptions: List<String>?) : ContactElements()
        /**
         * When combined is true the name is one field; otherwise nameSubElements give the first-
         * and last-name hints. isNameCombined returns combined as it is, null included.
         */
        class Name(override val visible: Boolean?, override val required: Boolean?, override val placeholder: String?, val combined: Boolean?, val nameSubElements: NameSubElements?) : ContactElements() {
            fun isNameCombined(): Boolean? = combined
        }
        class Email(override val visible: Boolean?, override val required: Boolean?, override val placeholder: String?) : ContactElements()
        class Phone(override val visible: Boolean?, override val required: Boolean?, override val placeholder: String?) : ContactElements()
        class AlternatePhone(override val visible: Boolean?, override val required: Boolean?, override val placeholder: String?) : ContactElements()
    }

    /**
     * Either part may be null, as may the placeholder inside it, so reaching a hint takes two
     * nullable steps.
     */
    data class NameSubElements(val nameSubElementFirstName: NameSubElement?, val nameSubElementLastName: NameSubElement?)
    data class NameSubElement(val placeholder: String?)

    /** Form-wide settings: keys, themes, languages, presentation and where the answers go. */
    data class FormParameters(
        val surveyKey: String,
        val triggerType: String,
        val formDetails: FormDetails?,
        val lightTheme: Theme,
        val darkTheme: Theme,
        val themeVariants: List<ThemeVariant>,
        val isUseToggleTranslations: Boolean,
        val languages: List<Language>,
        val streamProperties: StreamProperties?,
        val sendOptions: SendParameters?,
    ) {
        /**
         * Derived on every read from streamProperties, so it is null whenever streamProperties is
         * null. Because it is not a constructor property, equals, hashCode and copy ignore it.
         */
        val text: StreamProperties.Texts? get() = streamProperties?.texts
    }

    /**
     * Only the title is carried; FormParameters holds formDetails as nullable.
     */
    data class FormDetails(val title: String)

    /** Where the feedback is posted, and which answer goes under which key. */
    data class SendParameters(
        val accountId: String,
        val sendUrl: String,
        val useCustomer: Boolean?,
        val forceCustomer: ForceCustomer?,
        val dataOptions: List<DataOption>,
    )

    /**
     * Wraps the customer label; SendParameters holds it as nullable next to the separate
     * useCustomer flag.
     */
    data class ForceCustomer(val customerLabel: String)

    /** An answer to send: the component id ("<type>_<blockId>[_<part>]") and its feedback key and label. */
    data class DataOption(val componentId: String, val feedbackLabel: String, val feedbackKey: String)
}
