// Stand-in for the push SDK's open-external-URL action: only the names it is registered under.
package com.urbanairship.actions

class OpenExternalUrlAction {
    companion object {
        val names: List<String> = listOf("open_external_url_action")
    }
}
