/*
 * Models each row of a passenger clearance checklist as one closed sealed hierarchy, so a `when`
 * over an item can cover every case without an else branch. The base class holds the fields shared
 * by all rows: a nullable passenger id, a list of clearance errors that defaults to empty, and a
 * status that defaults to null. Rows that pass only an id, such as the passenger name row, keep
 * those defaults, and the error notification row has no passenger id at all. Document rows are
 * grouped under a nested sealed class that narrows the id to a non-null `Int`. That class also
 * adds the document type, the fields, a logged-in flag and a multiple-documents flag. Each data
 * class overrides the open properties and passes the same values up to its parent, so reading
 * through the base type gives what the concrete row holds.
 */
package com.tornetec.android.totoro.clearance.model

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceError
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceStatusEnum

/**
 * Checklist item sealed class
 */
sealed class ChecklistItem(
    open val passengerId: Int?,
    open val errorList: List<ClearanceError> = listOf(),
    open val clearanceStatus: ClearanceStatusEnum? = null
) {
    /**
     * Checklist passenger checklist item
     */
    data class ChecklistPassengerNameItem(
        override val passengerId: Int?,
        val firstName: String,
        val lastName: String
    ) : ChecklistItem(passengerId)

    /**
     * Checklist document item
     */
    sealed class ChecklistDocument(
        override val passengerId: Int,
        override val errorList: List<ClearanceError>,
        override val clearanceStatus: ClearanceStatusEnum?,
        open val documentType: CheckListDocumentType,
        open val fields: List<ClearanceField>,
        open val isLoggedInUser: Boolean,
        open val hasMultipleDocuments: Boolean
    ) : ChecklistItem(passengerId, errorList, clearanceStatus) {
        /**
         * Secondary document row, with the same shape as the plain document row except for two
         * points: `scanOnly` has no default and must be given by every caller, and there is no
         * `swipeIndicator`. Because it is a data class, equality and `copy` cover all eleven
         * constructor values, including the links and the document id. So two rows for the same
         * document but with different errors or status are not equal.
         */
        data class ChecklistSecondaryDocumentItem(
            override val passengerId: Int,
            override val documentType: CheckListDocumentType,
            override val fields: List<ClearanceField>,
            override val isLoggedInUser: Boolean,
            override val errorList: List<ClearanceError>,
            override val hasMultipleDocuments: Boolean,
            override val clearanceStatus: ClearanceStatusEnum?,
            val updateLink: String?,
            val deleteLink: String?,
            val documentId: String,
            val scanOnly: Boolean
        ) : ChecklistDocument(
            passengerId = passengerId,
            errorList = errorList,
            clearanceStatus = clearanceStatus,
            documentType = documentType,
            fields = fields,
            isLoggedInUser = isLoggedInUser,
            hasMultipleDocuments = hasMultipleDocuments
        )

        /**
         * Plain document row, with defaults that let callers omit the last two values.
         * `swipeIndicator` is nullable but starts at false, while the add-document row below
         * starts its own `swipeIndicator` at null, so code that tests for null sees the two row
         * types differently. `scanOnly` starts at false. Only this row and the secondary row carry
         * `scanOnly`.
         */
        data class ChecklistDocumentItem(
            override val passengerId: Int,
            override val fields: List<ClearanceField>,
            override val isLoggedInUser: Boolean,
            override val errorList: List<ClearanceError>,
            override val hasMultipleDocuments: Boolean,
            override val documentType: CheckListDocumentType,
            override val clearanceStatus: ClearanceStatusEnum?,
            val updateLink: String?,
            val deleteLink: String?,
            val documentId: String,
            val swipeIndicator: Boolean? = false,
            val scanOnly: Boolean = false
        ) : ChecklistDocument(
            passengerId = passengerId,
            errorList = errorList,
            clearanceStatus = clearanceStatus,
            documentType = documentType,
            fields = fields,
            isLoggedInUser = isLoggedInUser,
            hasMultipleDocuments = hasMultipleDocuments
        )

        /**
         * Checklist add document item
         */
        data class ChecklistAddDocumentItem(
            override val passengerId: Int,
            override val documentType: CheckListDocumentType,
            override val isLoggedInUser: Boolean,
            override val errorList: List<ClearanceError>,
            override val clearanceStatus: ClearanceStatusEnum?,
            val firstName: String,
            val lastName: String,
            val code: String = "",
            val swipeIndicator: Boolean? = null,
        ) : ChecklistDocument(
            passengerId = passengerId,
            errorList = errorList,
            clearanceStatus = clearanceStatus,
            documentType = documentType,
            fields = listOf(),
            isLoggedInUser = isLoggedInUser,
            hasMultipleDocuments = false
        )

        /**
         * Checklist optional document item
         */
        data class ChecklistOptionalDocumentItem(
            override val passengerId: Int,
            override val documentType: CheckListDocumentType,
            override val fields: List<ClearanceField>,
            override val isLoggedInUser: Boolean,
            override val errorList: List<ClearanceError>,
            override val hasMultipleDocuments: Boolean,
            override val clearanceStatus: ClearanceStatusEnum?,
            val updateLink: String?,
            val deleteLink: String?,
            val documentId: String,
            val number: String,
            val documentCode: String
        ) : ChecklistDocument(
            passengerId = passengerId,
            errorList = errorList,
            clearanceStatus = clearanceStatus,
            documentType = documentType,
            fields = fields,
            isLoggedInUser = isLoggedInUser,
            hasMultipleDocuments = hasMultipleDocuments
        )
    }

    /**
     * Checklist detail item
     */
    data class ChecklistDestinationAddressItem(
        override val passengerId: Int,
        override val errorList: List<ClearanceError>,
        override val clearanceStatus: ClearanceStatusEnum?,
        val fields: List<ClearanceField>,
        val address: String,
        val updateLink: String?,
        val deleteLink: String?,
        val documentId: String,
        val isHidden: Boolean,
    ) : ChecklistItem(passengerId, errorList, clearanceStatus)

    /**
     * Checklist detail item
     */
    data class ChecklistContactDetailsItem(
        override val passengerId: Int,
        override val errorList: List<ClearanceError>,
        override val clearanceStatus: ClearanceStatusEnum?,
        val fields: List<ClearanceField>,
        val updateLink: String?,
        val deleteLink: String?,
        val documentId: String
    ) : ChecklistItem(passengerId, errorList, clearanceStatus)

    /**
     * Checklist detail item
     */
    data class ChecklistCoRItem(
        override val passengerId: Int,
        override val errorList: List<ClearanceError>,
        override val clearanceStatus: ClearanceStatusEnum?,
        val countryOfResidence: String,
        val updateLink: String?,
        val deleteLink: String?,
        val documentId: String,
        val displayType: DisplayType?
    ) : ChecklistItem(passengerId, errorList, clearanceStatus)

    /**
     * Checklist error notification item
     */
    data class ChecklistErrorNotificationItem(val clearanceError: ClearanceError? = null) :
        ChecklistItem(passengerId = null)
}
