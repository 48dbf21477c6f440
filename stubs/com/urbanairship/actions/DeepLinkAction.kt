// Stand-in for the push SDK's deep link action: only the names it is registered under.
package com.urbanairship.actions

class DeepLinkAction {
    companion object {
        val names: List<String> = listOf("deep_link_action")
    }
}
