/*
 * Two navigation accessibility modes, with a helper that maps each one to the other.
 */
package com.dorvomex.sdk.llprivate

enum class NavAccessibilityType {
    Accessible, Direct;

    companion object {
        fun getOppositeNavAccessibilityType(navAccessibilityType : NavAccessibilityType) =
            when (navAccessibilityType) {
                Accessible -> Direct
                Direct     -> Accessible
            }
    }
}
