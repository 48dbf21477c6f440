/*
 * Operations for reading, storing, clearing and discarding the current view context.
 */
package com.dynatrace.agent.view

interface ViewContextManagerApi {

    fun getContext(): ViewContext?

    fun clearContext()

    fun storeContext(name: String? = null, detectedName: String? = null)

    fun discardContext()
}
