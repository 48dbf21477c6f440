/*
 * Maps clearance checklist items to a status indicator, where null means no indicator.
 * toClearanceStatusIndicator rates one item from its clearance status and any ERROR or WARNING
 * entries; aggregateStatusIndicator applies it per item, then picks one indicator for the list.
 */
package com.tornetec.android.totoro.clearance.util

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceStatusEnum
import com.garneren.mobile.android.passengerclearance.api.model.SeverityLevel
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.model.ClearanceStatusIndicator

fun ChecklistItem.toClearanceStatusIndicator(): ClearanceStatusIndicator? {
    val hasWarningOrError =
        this.errorList.any { it.severityLevel == SeverityLevel.ERROR || it.severityLevel == SeverityLevel.WARNING }

    // Checked before the plain travel-ready case below, otherwise travel-ready items with problems
    // would yield VALID.
    if (hasWarningOrError &&
        this.clearanceStatus == ClearanceStatusEnum.TRAVEL_READY
    ) {
        // Travel ready despite errors or warnings: no indicator is shown
        return null
    }

    if (this.clearanceStatus == ClearanceStatusEnum.TRAVEL_READY) {
        return ClearanceStatusIndicator.VALID
    }

    if (hasWarningOrError) {
        return ClearanceStatusIndicator.ERROR
    }

    // An item that is not travel ready but has no errors or warnings still counts as VALID.
    return ClearanceStatusIndicator.VALID
}

fun List<ChecklistItem>.aggregateStatusIndicator(): ClearanceStatusIndicator? {
    if (this.isEmpty()) {
        return null
    }

    val indicators = this.map { it.toClearanceStatusIndicator() }

    // Only reached when every item is travel ready yet has an error or warning, e.g. two such
    // items map to [null, null].
    if (indicators.all { it == null }) {
        return null
    }

    // One travel-ready item makes the whole list VALID, even if others rate ERROR.
    if (this.any { it.clearanceStatus == ClearanceStatusEnum.TRAVEL_READY }) {
        return ClearanceStatusIndicator.VALID
    }

    val hasDocuments = this.any { it is ChecklistItem.ChecklistDocument.ChecklistDocumentItem || it is ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem }
    val hasAddDocumentChecklistItem = this.any { it is ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem }
    val hasWarnings = this.any { it.errorList.any { error -> error.severityLevel == SeverityLevel.ERROR || error.severityLevel == SeverityLevel.WARNING } }
    val hasErrorIndicator = indicators.any { it == ClearanceStatusIndicator.ERROR }

    // VALID when documents exist, no add-document item is present and no item has errors or
    // warnings.
    if (hasDocuments && !hasAddDocumentChecklistItem && !hasWarnings) {
        return ClearanceStatusIndicator.VALID
    }

    if (hasErrorIndicator) {
        return ClearanceStatusIndicator.ERROR
    }

    return ClearanceStatusIndicator.ERROR
}
