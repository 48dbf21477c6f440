package com.dorvomex.sdk.llpublic

/**
 * The kind of route asked for: the quickest one, or one without stairs and escalators.
 */
enum class LLNavAccessibilityType {
    Direct,
    Accessible
}
