// Stand-in for the push SDK's action argument value: holds the action's string argument.
package com.urbanairship.actions

class ActionValue(private val value: String?) {
    fun getString(): String? = value
}
