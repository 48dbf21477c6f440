/*
 * Splits the path on "->" and rejoins it. An item whose name contains both "$lambda" and an
 * underscore is cut before its first underscore, and any bracketed suffix is kept.
 */
package com.dynatrace.agent.compose.userinteraction.utils

internal class ItemUnderscoreWithLambdaProcessor : StringProcessor {
    override fun process(input: String): String {
        return input.split("->")
            .joinToString("->") { item ->
                var name = item
                val indexOfBracket = name.indexOf('[')
                if (indexOfBracket >= 0) {
                    name = name.substring(0, indexOfBracket)
                }
                val bracketSuffix = if (indexOfBracket >= 0) item.substring(indexOfBracket) else ""
                // Example: "Screen$lambda_1[0]" becomes "Screen$lambda[0]"; names without
                // "$lambda" keep their underscores.
                if (name.contains("\$lambda") && name.contains('_')) {
                    name = name.substring(0, name.indexOf('_'))
                }
                name + bracketSuffix
            }
    }
}
