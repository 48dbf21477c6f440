package com.dynatrace.agent.compose.userinteraction.utils

internal class ItemRepeatedWordsProcessor : StringProcessor {
    override fun process(input: String): String {
        val split = input.split("->")
        val items = mutableSetOf<String>()
        // walk from the end so that the last occurrence of each name is kept
        val list = split.reversed()
        val result: MutableList<String> = mutableListOf()
        for (item in list) {
            // Items are compared by the name before '[': "A[0]->B->A[1]" becomes "B->A[1]".
            val name = item.substringBefore('[')
            if (items.contains(name).not()) {
                items.add(name)
                result.add(item)
            }
        }
        // Reversing back restores the original order of the kept items.
        return result.reversed().joinToString("->")
    }
}
