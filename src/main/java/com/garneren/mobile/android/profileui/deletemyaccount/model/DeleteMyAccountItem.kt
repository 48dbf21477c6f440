package com.garneren.mobile.android.profileui.deletemyaccount.model

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.common.util.extension.Severity

/**
 * Base class defining each item that can be display in delete my account UI
 *
 * @constructor Create empty Delete my account item
 */
@Stable
sealed class DeleteMyAccountItem {
    /**
     * Class definition for the title of the delete account screen
     */
    data object Title : DeleteMyAccountItem()

    /**
     * Class definition for the separators between items in the list delete account screen
     */
    data object Separator : DeleteMyAccountItem()

    /**
     * Class definition for the button click event
     *
     * @constructor Create empty Button
     *
     * @property isDeletable to identify if the account can be deleted
     */
    @Stable
    data class Button(
        val isDeletable: Boolean,
    ) : DeleteMyAccountItem()

    /**
     * Class definition for the restrictions related to delete account screen
     *
     * @constructor Create empty Restrictions
     *
     * @property severity of the information
     * @property title for the restriction
     * @property restrictions to be displayed
     * @property bottomText for the restrictions
     * @property automationTag
     */
    @Stable
    data class Restrictions(
        val severity: Severity,
        val title: Int,
        val restrictions: List<String>,
        val bottomText: Int? = null,
        val automationTag: String
    ) : DeleteMyAccountItem()

    /**
     * Class definition for the option to stop receiving emails using delete account
     *
     * @constructor Create empty Newsletter
     *
     * @property text for the information
     * @property automationTag
     */
    @Stable
    data class NewsLetter(
        val text: String,
        val automationTag: String
    ) : DeleteMyAccountItem()

    /**
     * Class definition for the actions related to the delete account option
     *
     * @constructor Create empty Action
     *
     * @property title
     * @property description
     * @property tag
     */
    @Stable
    sealed class Action(
        val title: String,
        val description: String,
        val tag: String
    ) : DeleteMyAccountItem() {
        /**
         * Class definition for the option to delete the account
         *
         * @constructor Create empty Account hard delete
         *
         * @property deleteTitle
         * @property deleteDescription
         * @property deleteTag
         * @property hasSubscription if the user has a subscription or not
         * @property accountTypeCode of the account
         */
        @Stable
        data class DeleteAccount(
            val deleteTitle: String,
            val deleteDescription: String,
            val deleteTag: String,
            val hasSubscription: Boolean?,
            val accountTypeCode: String?
        ) : Action(deleteTitle, deleteDescription, deleteTag)

        /**
         * Class definition for the option to only stop receiving newsletter from delete account
         *
         * @constructor Create empty Stop emails
         *
         * @property stopTitle
         * @property stopDescription
         * @property stopTag
         */
        @Stable
        data class StopEmails(
            val stopTitle: String,
            val stopDescription: String,
            val stopTag: String
        ) : Action(stopTitle, stopDescription, stopTag)
    }
}
