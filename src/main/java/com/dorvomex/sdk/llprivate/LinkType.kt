/*
 * Enumerates the four categories a Link can carry in its type field.
 */
package com.dorvomex.sdk.llprivate

enum class LinkType {
    PRIMARY, MENU, SHOP, GRAB
}
