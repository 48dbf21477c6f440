/*
 * Turns resource check results into readable text, one line per asset with its file name, expected
 * hash and actual hash.
 */
package com.microblink.core

import com.microblink.core.resources.ResourceCheckResult

internal object ErrorDescriber {

    fun describeCorruptedAssets(corruptedAssets: List<ResourceCheckResult>): String {
        val builder = StringBuilder()
        for (result in corruptedAssets) {
            builder.append(result.fileName)
                .append(" expected hash is '")
                .append(result.expectedHash)
                .append("', but actual is '")
                .append(result.actualHash)
                .append("'\n")
        }

        // An empty list gives an empty string, and every line, including the last, ends with a
        // newline.
        return builder.toString()
    }
}
