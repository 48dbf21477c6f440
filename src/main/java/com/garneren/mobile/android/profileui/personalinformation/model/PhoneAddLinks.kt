/*
 * Finds a phone add link by matching both usage and type in a list.
 */
package com.garneren.mobile.android.profileui.personalinformation.model

internal class PhoneAddLinks(
    private val links: List<AddLink> = emptyList()
) {

    /**
     * The first match wins; returns null when no entry matches or the list is empty.
     */
    fun findAddLink(usage: String, type: String) = links.find { it.usage == usage && it.type == type }?.addLink

    class AddLink(
        val usage: String,
        val type: String,
        val addLink: String
    )
}
