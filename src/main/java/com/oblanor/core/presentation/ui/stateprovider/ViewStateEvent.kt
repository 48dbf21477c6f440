/*
 * Groups two closed sets of event singletons, comparison operators and visibility actions, each
 * with a companion map that resolves a text token to its object.
 */
package com.oblanor.core.presentation.ui.stateprovider

import java.util.HashMap

class ViewStateEvent {

    sealed class OperatorEvent {

        data object Equals : OperatorEvent()
        data object IsNotEqual : OperatorEvent()

        companion object {
            /**
             * Keys are the literal operator tokens, and a lookup of any other token returns null.
             */
            val operators: HashMap<String, OperatorEvent> = hashMapOf(
                "===" to Equals,
                "!==" to IsNotEqual
            )
        }
    }

    interface VisibilityEvent {

        data object Show : VisibilityEvent
        data object Hide : VisibilityEvent
        data object Submit : VisibilityEvent

        companion object {
            val eventsByName: HashMap<String, VisibilityEvent> = hashMapOf(
                "show" to Show,
                "hide" to Hide,
                "submit" to Submit,
            )
        }
    }
}
