/*
 * Splits a form's blocks into pages and collects the form-wide parameters. build walks the layout
 * ids in order and asks ComponentBuilder for each block's Layouts. It closes the current page
 * after each page break, which stays as the last item of that page. Send options become
 * SendParameters. Any exception ends in a BuildingError instead of propagating.
 */
package com.oblanor.domain.usecases.buildform

import com.oblanor.domain.events.BuildFormDataResult
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.DataOption
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.ForceCustomer
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormDetails
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormDataStructure
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormParameters
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.SendParameters
import com.oblanor.domain.models.form.Form
import com.oblanor.domain.repos.components.ComponentBuilder

/**
 * Turns a form definition into pages: its blocks in the order of [Form.layout], a new page after
 * each page break, and the form-wide parameters.
 */
class BuildForm(private val componentBuilder: ComponentBuilder) {

    fun build(form: Form, triggerType: String, language: String): BuildFormDataResult = try {
        val pages = mutableListOf<FormDataStructure>()
        var page = mutableListOf<Layouts>()
        // Layout ids are ints; they become strings to look up blocks by key.
        for (blockId in form.layout.map { it.toString() }) {
            // An id with no block is skipped without closing the page.
            val block = form.blocks?.getAsJsonObject(blockId) ?: continue
            // A requiredMap entry overrides the block's own flag; an absent entry gives null,
            // which keeps it.
            val required = form.requiredMap?.get(blockId)?.asBoolean
            // Blocks of a type ComponentBuilder cannot show are dropped the same way.
            val layout = componentBuilder.build(blockId, block, required) ?: continue
            page.add(layout)
            // Example: layout [1, 2, 3, 4] with block 2 a page break gives the pages [1, 2] and
            // [3, 4].
            if (layout is Layouts.PageBreak) {
                pages.add(FormDataStructure(page))
                page = mutableListOf()
            }
        }
        // Blocks after the last break form a final page. A break at the very end leaves no empty
        // trailing page.
        if (page.isNotEmpty()) pages.add(FormDataStructure(page))
        val sendOptions = form.sendOptions?.let { options ->
            SendParameters(
                accountId = options.domain,
                sendUrl = options.httpPayload,
                useCustomer = options.forceCustomer,
                forceCustomer = options.forceCustomerObject?.get("label")?.asString?.let { ForceCustomer(it) },
                dataOptions = options.formData.map { DataOption(it.id, it.label, it.key) },
            )
        }
        // Translation toggling is set off and the language list left empty, whatever language is
        // passed.
        val parameters = FormParameters(
            surveyKey = form.surveyKey,
            triggerType = triggerType,
            formDetails = FormDetails(form.text),
            lightTheme = form.themeCustomLight,
            darkTheme = form.themeCustomDark,
            themeVariants = form.themeVariants,
            isUseToggleTranslations = false,
            languages = emptyList(),
            streamProperties = form.streamProperties,
            sendOptions = sendOptions,
        )
        // A form whose blocks are all skipped yields no pages and is reported as an error, not as
        // an empty form.
        if (pages.isEmpty()) BuildFormDataResult.BuildingError(IllegalStateException("Form ${form.surveyKey} has no questions."))
        else BuildFormDataResult.Built(parameters, pages)
    } catch (e: Exception) {
        // Catches parsing failures too, such as a requiredMap entry that is a JSON object rather
        // than a boolean.
        BuildFormDataResult.BuildingError(e)
    }
}
