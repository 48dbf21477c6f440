package com.garneren.mobile.android.profileui.accessibilityservices.model

import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.R
import java.util.UUID

/**
 * PWDFlowScreen applicable components
 * @property uuid UUID
 * @constructor
 */
sealed class PWDFlowScreenComponent (
    val uuid: UUID = UUID.randomUUID()
) {
    /**
     * Title
     * @property text String?
     * @constructor
     */
    data class Title(
        val text: String? = null
    ): PWDFlowScreenComponent()

    /**
     * Text
     * @property text String
     * @property bold Boolean
     * @constructor
     */
    data class Text(
        val text: String,
        val bold: Boolean
    ): PWDFlowScreenComponent()

    /**
     * Divider
     * @constructor
     */
    class Divider: PWDFlowScreenComponent()

    /**
     * InputText
     * @property code String?
     * @property placeholder String
     * @property value MutableState<String?>
     * @property mandatory Boolean
     * @property maxLength Int?
     * @constructor
     */
    data class InputText(
        val code: String?,
        val placeholder: String,
        val value: MutableState<String?> = mutableStateOf(null),
        val mandatory: Boolean = false,
        val maxLength: Int? = null
    ): PWDFlowScreenComponent()

    /**
     * InputNumber
     * @property code String?
     * @property placeholder String
     * @property value MutableState<Int?>
     * @property mandatory Boolean
     * @property maxLength Int
     * @constructor
     */
    data class InputNumber(
        val code: String?,
        val placeholder: String,
        val value: MutableState<Int?> = mutableStateOf(null),
        val mandatory: Boolean = false,
        val maxLength: Int
    ): PWDFlowScreenComponent()

    /**
     * TextLink
     * @property text String
     * @property href String
     * @constructor
     */
    data class TextLink(
        val text: String,
        val href: String
    ): PWDFlowScreenComponent()

    /**
     * RadioBtnGroup
     * @property text String?
     * @property items List<RadioBtn>
     * @property code String?
     * @property displayInColumn Boolean
     * @property notificationCards List<NotificationCard>?
     * @property selectedItem MutableState<RadioBtn?>
     * @property mandatory Boolean
     * @constructor
     */
    data class RadioBtnGroup(
        val text: String? = null,
        val items: List<RadioBtn>,
        val code: String? = null,
        val displayInColumn: Boolean = true,
        val notificationCards: List<NotificationCard>? = null,
        val selectedItem: MutableState<RadioBtn?> = mutableStateOf(null),
        val mandatory: Boolean = false
    ): PWDFlowScreenComponent() {
        /**
         * NotificationCard
         * @property severity Severity
         * @property title String?
         * @property text String?
         * @property visibleOnRadioBtn RadioBtn
         * @constructor
         */
        data class NotificationCard(
            val severity: Severity,
            val title: String?,
            val text: String?,
            val visibleOnRadioBtn: RadioBtn
        )

        /**
         * RadioBtn
         * @property text String?
         * @property textRes Int?
         * @property enabled Boolean
         * @property dataClass Any?
         * @property nextFlow (() -> PWDFlow)?
         * @constructor
         */
        data class RadioBtn(
            val text: String? = null,
            val textRes: Int? = null,
            val enabled: Boolean = true,
            val dataClass: Any?,
            val nextFlow: (() -> PWDFlow)?
        ) : PWDFlowScreenComponent()
    }

    /**
     * NavigationButton
     * @constructor
     */
    sealed class NavigationButton: PWDFlowScreenComponent() {
        /**
         * BackButton
         * @property textId Int
         * @constructor
         */
        data class BackButton(
            @StringRes val textId: Int = R.string.O1
        ) : NavigationButton()

        /**
         * ContinueButton
         * @property nextFlow (() -> PWDFlow)?
         * @constructor
         */
        data class ContinueButton(
            val nextFlow: (() -> PWDFlow)? = null
        ) : NavigationButton()
    }
}
