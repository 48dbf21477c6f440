/*
 * Stateless singleton navigation point, so every use refers to one instance.
 */
package com.dorvomex.sdk.llpublic

object LLNavigationPointForCurrentLocation : LLNavigationPoint() {
}
