/*
 * Checks resource files against the SHA-256 checksums in ResourceManifest, reading them either
 * from the app's assets or from a cache folder. Each manifest entry is hashed in its own IO
 * coroutine, all results are awaited together, and only entries whose result reports no match are
 * returned. A file that cannot be opened or read gets "file missing" in place of a hash.
 */
package com.microblink.core.resources

import android.content.Context
import com.microblink.core.utils.getCacheFolderPath
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.DigestInputStream
import java.security.MessageDigest
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

object ResourceChecker {

    suspend fun checkAssets(context: Context, resFolder: String): List<ResourceCheckResult> {
        val assets = context.assets
        return ResourceManifest.checksums.map { (name, expectedHash) ->
            CoroutineScope(Dispatchers.IO).async {
                try {
                    // sha256Hex closes the stream
                    ResourceCheckResult(name, expectedHash, sha256Hex(assets.open("$resFolder/$name")))
                } catch (e: IOException) {
                    // Catching here keeps one missing asset from aborting the checks of the other
                    // entries.
                    ResourceCheckResult(name, expectedHash, "file missing")
                }
            }
        }.awaitAll().filter { !it.matches }
    }

    suspend fun checkCachedResources(
        context: Context,
        cacheFolderName: String,
    ): List<ResourceCheckResult> {
        val path = getCacheFolderPath(context, cacheFolderName)
        val dir = File(path)
        // A plain file at the cache path is removed so that mkdirs can create the folder there,
        // and either failure throws before any hashing starts.
        if (dir.exists() && !dir.isDirectory) {
            if (!dir.delete()) {
                throw IOException("Unable to delete file $path which is expected to be folder!")
            }
        }
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw IOException("Unable to create folder $path for caching runtime resources!")
            }
        }
        return ResourceManifest.checksums.map { (name, expectedHash) ->
            CoroutineScope(Dispatchers.IO).async {
                try {
                    // sha256Hex closes the stream
                    ResourceCheckResult(name, expectedHash, sha256Hex(FileInputStream("$path/$name")))
                } catch (e: IOException) {
                    ResourceCheckResult(name, expectedHash, "file missing")
                }
            }
        }.awaitAll().filter { !it.matches }
    }

    /**
     * Reads the stream to its end in 4 MiB chunks (1 shl 22 = 4,194,304 bytes), which feeds every
     * byte into the digest, then returns 64 lowercase hex characters.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun sha256Hex(file: InputStream): String {
        return file.use {
            val digest = MessageDigest.getInstance("SHA-256")
            DigestInputStream(file, digest).use { dis ->
                val buffer = ByteArray(1 shl 22)
                while (dis.read(buffer) != -1) {
                    // consume
                }
            }
            digest.digest().toHexString()
        }
    }
}
