/*
 * Converts one JSON block of a form definition into a Layouts value for its question. build reads
 * type and title as text, parses properties into LayoutProperties with Gson, lets a non-null
 * required flag override the parsed one, and wraps the parsed rules in BlockRules under the block
 * id. The type string then picks the Layouts subclass. A contact block also gets its fields
 * parsed, a page break takes its button labels and autoPost flag instead, and an unknown type
 * gives null.
 */
package com.oblanor.domain.repos.components

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.ContactElements
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts
import com.oblanor.domain.models.form.submodels.BlockRules
import com.oblanor.domain.models.form.submodels.Rule
import com.oblanor.domain.models.layout.LayoutProperties

/**
 * Turns one block of a form definition ({"type", "title", "tooltip", "properties", "rules", and for
 * a page break "prevLabel", "nextLabel", "autoPost"}) into the layout of its question.
 */
class ComponentBuilder(private val gson: Gson = Gson()) {

    /** The layout of block [id], or null for a type the form cannot show. */
    fun build(id: String, block: JsonObject, required: Boolean?): Layouts? {
        // A missing or non-primitive type becomes an empty string, which matches no branch, so
        // build returns null.
        val type = block.text("type")
        val title = block.text("title")
        // Unlike title, which falls back to an empty string, tooltip stays null when it is absent
        // or not a primitive.
        val tooltip = block.get("tooltip")?.takeIf { it.isJsonPrimitive }?.asString
        // Without a properties object, every setting keeps its default, and values stays an empty
        // list.
        val parsed = block.getAsJsonObject("properties")?.let { gson.fromJson(it, LayoutProperties::class.java) } ?: LayoutProperties()
        // A non-null flag from the caller replaces the block's own required. A null flag keeps
        // what the block says.
        val properties = if (required != null) parsed.copy(required = required) else parsed
        // If the rules array is absent, rules is null rather than empty, so blockRules is null
        // too.
        val rules = block.getAsJsonArray("rules")?.map { gson.fromJson(it, Rule::class.java) }
        val blockRules = rules?.let { BlockRules(id, it) }
        // Page break is the one branch that drops title, tooltip, properties and rules. A contact
        // block fills contactElements here because that field is transient, and Gson skips it when
        // it parses properties.
        return when (type) {
            "textarea" -> Layouts.TextArea(id, type, title, tooltip, properties, blockRules)
            "input" -> Layouts.SingleLineInput(id, type, title, tooltip, properties, blockRules)
            "contact" -> Layouts.Contact(id, type, title, tooltip, properties.copy(contactElements = contactElements(block.getAsJsonObject("properties")?.getAsJsonObject("fields"))), blockRules)
            "checkbox" -> Layouts.CheckBox(id, type, title, tooltip, properties, blockRules)
            "radio" -> Layouts.CustomRadioButton(id, type, title, tooltip, properties, blockRules)
            "dropdown" -> Layouts.Dropdown(id, type, title, tooltip, properties, blockRules)
            "category" -> Layouts.Categories(id, type, title, tooltip, properties, blockRules)
            "rating" -> Layouts.StarsRating(id, type, title, tooltip, properties, blockRules)
            "smiley" -> Layouts.SmileyRating(id, type, title, tooltip, properties, blockRules)
            "numeric" -> Layouts.NumericRating(id, type, title, tooltip, properties, blockRules)
            "bar" -> Layouts.BarRating(id, type, title, tooltip, properties, blockRules)
            "nps" -> Layouts.NetPromoterScore(id, type, title, tooltip, properties, blockRules)
            "ces" -> Layouts.CustomerEffortScore(id, type, title, tooltip, properties, blockRules)
            "gcr" -> Layouts.GoalCompletionRate(id, type, title, tooltip, properties, blockRules)
            "thumbs" -> Layouts.Thumbs(id, type, title, tooltip, properties, blockRules)
            "link" -> Layouts.Link(id, type, title, tooltip, properties, blockRules)
            "multimedia" -> Layouts.Multimedia(id, type, title, tooltip, properties, blockRules)
            "screenshot" -> Layouts.ScreenShot(id, type, title, tooltip, properties, blockRules)
            "section_break" -> Layouts.SectionBreak(id, type, title, tooltip, properties, blockRules)
            "page_break" -> Layouts.PageBreak(id, type, block.text("prevLabel"), block.text("nextLabel"), block.get("autoPost")?.asBoolean ?: false)
            else -> null
        }
    }

    /** The contact fields under their keys: title, name, email, phone and phone2. */
    private fun contactElements(fields: JsonObject?): List<ContactElements>? = fields?.let {
        // listOfNotNull drops absent keys. The list therefore holds only the fields present,
        // always in the order title, name, email, phone, phone2, whatever their order in the JSON.
        listOfNotNull(
            it.get("title")?.let { f -> gson.fromJson(f, ContactElements.Title::class.java) },
            it.get("name")?.let { f -> gson.fromJson(f, ContactElements.Name::class.java) },
            it.get("email")?.let { f -> gson.fromJson(f, ContactElements.Email::class.java) },
            it.get("phone")?.let { f -> gson.fromJson(f, ContactElements.Phone::class.java) },
            it.get("phone2")?.let { f -> gson.fromJson(f, ContactElements.AlternatePhone::class.java) },
        )
    }

    /**
     * Primitives come back as text, so a number 3 gives "3". A missing member, JSON null, array or
     * object gives an empty string.
     */
    private fun JsonObject.text(name: String): String = get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
}
