package com.tornetec.android.totoro.gdpr

import android.content.Context
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.config.IContextRepository
import com.tornetec.android.totoro.gdpr.model.GDPRCookieDto
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository for managing GDPR-related data operations.
 *
 * This class is responsible for reading GDPR cookie-related data from assets,
 * processing the data, and providing a localized cookie URL based on the market and language.
 * It implements the `IGDPRRepository` interface.
 *
 * @property contextRepository The repository responsible for fetching context data.
 * @property ioDispatcher The dispatcher for background I/O operations.
 */
class GDPRRepository(
    private val contextRepository: IContextRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : IGDPRRepository {
    private var cookieMap: HashMap<Pair<String?, String?>, String>? = null

    /**
     * Reads the GDPR cookie json file from assets.
     * Parses the json file and maps each non-empty cookie url by country and language.
     */
    private suspend fun readGDPRCookieFile(context: Context) {
        withContext(ioDispatcher) {
            val hashMap = HashMap<Pair<String?, String?>, String>()

            try {
                val inputStream = context.assets.open("gdpr_cookies.json")
                val bufferedReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                val gdprCookieDto: GDPRCookieDto? = Gson().fromJson(bufferedReader, GDPRCookieDto::class.java)

                gdprCookieDto?.gdprCookieList.orEmpty().map { cookie ->
                    cookie.url.takeIf { it.isNotNullOrEmpty() }?.let {
                        // Entries with a null or empty url are skipped. When two entries share a
                        // country and language, the later one wins.
                        hashMap[Pair(cookie.country, cookie.language)] = it
                    }
                }

                bufferedReader.close()
            } catch (ex: IOException) {
                // Exception caught silently
            }

            // The map is assigned even when reading failed, so an IOException leaves an empty map,
            // the file is not read again, and every lookup returns null.
            cookieMap = hashMap
        }
    }

    /**
     * Retrieves the cookie statement URL for the specified context by determining the user's
     * market, language, and loading the appropriate URL mapping asynchronously.
     */
    override suspend fun getGDPRCookieUrl(context: Context): String? {
        // The file is parsed on the first call only; later calls reuse the cached map.
        if (cookieMap == null) {
            readGDPRCookieFile(context)
        }

        return cookieMap?.let {
            val market = contextRepository.market
            val language = Locale.getDefault().language
            // Lookup falls back in this order: exact market and language, the language for any
            // country, the market in English, the market with no language, then the DEFAULT
            // entries. For market "FR" and device language "de" the keys tried are (FR,de),
            // (null,de), (FR,en), (FR,null), (DEFAULT,de), (DEFAULT,null); if none match, the
            // result is null.
            it[Pair(market, language)] ?: it[Pair(null, language)] ?: it[Pair(market, "en")] ?: it[Pair(market, null)]
                ?: it[Pair("DEFAULT", language)] ?: it[Pair("DEFAULT", null)]
        }
    }
}
