/*
 * Names the two number input actions, ADD and MINUS, one per button.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget

enum class AppNumberInputActionType {
    ADD, MINUS
}
