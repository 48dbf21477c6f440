package com.microblink.core.resources

import android.content.Context
import com.microblink.core.network.RequestTimeout
import com.microblink.core.utils.resolveCacheFolder
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.OkHttpClient
import okhttp3.Request

class ResourceDownloader(
  private val requestTimeout: RequestTimeout = RequestTimeout.default,
) {
  /**
   * One client per downloader, shared by all parallel requests; timeouts are in milliseconds.
   */
  private val httpClient: OkHttpClient =
    OkHttpClient.Builder()
      .connectTimeout(requestTimeout.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
      .writeTimeout(requestTimeout.writeTimeout.toLong(), TimeUnit.MILLISECONDS)
      .readTimeout(requestTimeout.readTimeout.toLong(), TimeUnit.MILLISECONDS)
      .build()

  // Same file name and expected hash, with the given hash or error text in place of the old one.
  private fun withMessage(result: ResourceCheckResult, message: String): ResourceCheckResult =
    ResourceCheckResult(result.fileName, result.expectedHash, message)

  /**
   * Downloads the given resources from `baseUrl` into the cache folder and returns those whose
   * downloaded file doesn't match the expected hash or couldn't be downloaded.
   *
   * @param validationResults list of missing or invalid resources
   * @param baseUrl of resource server that will be appended with <RESOURCE_SHA256_HASH>
   * @param context Android Context
   * @param cacheName to be appended to base cache folder
   */
  suspend fun downloadResources(
    validationResults: List<ResourceCheckResult>,
    context: Context,
    cacheName: String,
    baseUrl: String,
  ): List<ResourceCheckResult> {
    val cacheFolderPath = context.resolveCacheFolder(cacheName)

    // One async per resource, all started before awaitAll, so downloads run in parallel on the IO
    // pool; awaitAll keeps input order, and an empty list makes no requests.
    val downloadResults: List<ResourceCheckResult> =
      validationResults.map { result ->
        CoroutineScope(Dispatchers.IO).async {
          // The server path is the expected hash, not the file name, so a trailing slash on
          // baseUrl yields a double slash.
          val request = Request.Builder()
            .url("$baseUrl/${result.expectedHash}")
            .build()
          val response = try {
            httpClient.newCall(request).execute()
          } catch (e: IOException) {
            return@async withMessage(result, "Download request failed: ${e.message}")
          }

          if (response.isSuccessful && response.body != null) {
            response.body?.let { responseBody ->
              responseBody.byteStream().use { downloadedStream ->
                val filePath = "$cacheFolderPath/${result.fileName}"
                try {
                  // Truncates any existing file at this path, replacing the invalid copy.
                  FileOutputStream(filePath).use { cacheOutputStream ->
                    downloadedStream.copyTo(cacheOutputStream)
                    cacheOutputStream.flush()
                  }
                  // Hash the cached file so it can be checked against the expected hash.
                  FileInputStream(filePath).use { cacheReadingStream ->
                    val hash = ResourceChecker.sha256Hex(cacheReadingStream)
                    withMessage(result, hash)
                  }
                } catch (e: IOException) {
                  // Any IOException from writing or re-reading the file ends up here too.
                  withMessage(result, "Failed to open $filePath for writing!")
                }
              }
            } ?: withMessage(result, "Empty response body")
          } else {
            response.close()
            withMessage(result, "Download request failed: ${response.message}")
          }
        }
      }.awaitAll()

    // Keep only the resources that still don't match their expected hash
    return downloadResults.filter { !it.matches }
  }
}
