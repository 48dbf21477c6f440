/*
 * Splits the path on "->" and cuts each item's name at its first dash, keeping any bracketed
 * suffix, then rejoins the items with "->".
 */
package com.dynatrace.agent.compose.userinteraction.utils

internal class ItemByteCodeSuffixProcessor : StringProcessor {
    override fun process(input: String): String {
        return input.split("->")
            .joinToString("->") { item ->
                var name = item
                val indexOfBracket = name.indexOf('[')
                if (indexOfBracket >= 0) {
                    name = name.substring(0, indexOfBracket)
                }
                // Example: "Button-abc12[2]" gives name "Button-abc12" and suffix "[2]", and the
                // item becomes "Button[2]".
                val bracketSuffix = if (indexOfBracket >= 0) item.substring(indexOfBracket) else ""
                val indexOfDash = name.indexOf('-')
                if (indexOfDash >= 0) {
                    name = name.substring(0, indexOfDash)
                }
                name + bracketSuffix
            }
    }
}
