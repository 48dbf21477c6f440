/*
 * Holds one link: its LinkType category, target url string and optional label.
 */
package com.dorvomex.sdk.llprivate

data class Link(val type: LinkType, val url: String, val label: String?)
