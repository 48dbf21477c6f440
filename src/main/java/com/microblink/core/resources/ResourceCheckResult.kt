/*
 * Pairs a file's expected hash with its actual hash so callers can check whether they match.
 */
package com.microblink.core.resources

data class ResourceCheckResult internal constructor(
    val fileName: String,
    val expectedHash: String,
    val actualHash: String
) {

    /**
     * Exact string comparison, so hashes differing only in letter case count as a mismatch.
     */
    val matches: Boolean get() = expectedHash == actualHash

    override fun toString(): String {
        return "ResourceCheckResult(fileName=$fileName, expectedHash=$expectedHash, actualHash=$actualHash)"
    }
}
