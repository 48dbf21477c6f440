/*
 * Looks up a partner URL from a partner type, the current market and the device language. On first
 * use of a type, getPartnerUrl has its JSON asset parsed on the I/O dispatcher into a map keyed by
 * (country, language). That map is cached in partnerUrls. The lookup then tries six key
 * combinations, from most to least specific.
 */
package com.garneren.mobile.android.cul.partner

import android.content.Context
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.partner.model.PartnerType
import com.garneren.mobile.android.cul.partner.model.PartnersDto
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.EnumMap
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PartnersRepository(private val context: Context,
                         private val contextRepository: IContextRepository,
                         private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) : IPartnersRepository {

    /**
     * Holds one map per partner type. An empty map is stored even after an IOException, so a
     * failed load is not retried.
     */
    private val partnerUrls = EnumMap<PartnerType, HashMap<Pair<String?, String?>, String>>(PartnerType::class.java)

    private suspend fun readPartnersFile(partnerType: PartnerType) = withContext(ioDispatcher) {

        val assetFileName = when (partnerType) {
            PartnerType.HOTEL_TYPE -> "partners_hotel.json"
            PartnerType.PARKING_TYPE -> "partners_parking.json"
            PartnerType.CAR_TYPE -> "partners_car.json"
            PartnerType.ACTIVITIES_TYPE -> "partners_activities.json"
            PartnerType.AMEX_TYPE -> "partners_payment_card.json"
            PartnerType.TRANSFER_TYPE -> "partners_transfers.json"
            PartnerType.RESTAURANTS_TYPE -> "partners_restaurants.json"
            PartnerType.CARTRAWLER_RENTAL -> "partners_cartrawler_cars.json"
            PartnerType.CARTRAWLER_TRANSFER -> "partners_cartrawler_transfer.json"
            PartnerType.SCHIPHOL_PARKING -> "partners_schiphol_parking.json"
        }

        val urlMap = HashMap<Pair<String?, String?>, String>()

        try {
            val bufferedReader = BufferedReader(InputStreamReader(context.assets.open(assetFileName), "UTF-8"))
            // A null parse result or a null partners list becomes an empty list, which leaves the
            // map empty.
            val partnersDtoValue = Gson().fromJson(bufferedReader, PartnersDto::class.java)?.partners ?: listOf()
            partnersDtoValue.forEach {
                // Entries without a URL are dropped. A null country or language stays null in the
                // key and acts as a wildcard during lookup. A later entry with the same key
                // overwrites an earlier one.
                val url = it.url.takeIf { url -> url.isNotNullOrEmpty() }
                if (url != null) {
                    urlMap[Pair(it.country, it.language)] = url
                }
            }
            bufferedReader.close()
        } catch (e: IOException) {
            Log.logException("readPartnersFile", e)
        }

        partnerUrls[partnerType] = urlMap
    }

    suspend fun getPartnerUrl(partnerType: PartnerType): String? {
        // This is null only before the first load of this type. After that, the cached map is
        // reused, even when it is empty.
        if (partnerUrls[partnerType] == null) {
            readPartnersFile(partnerType)
        }
        val partnerMap = partnerUrls[partnerType] ?: return null

        // For example, market "NL" and language "fr" try (NL,fr), (null,fr), (NL,en), (NL,null),
        // (DEFAULT,fr) and (DEFAULT,null). The first URL found is returned, or null if none match.
        val contextMarket = contextRepository.market
        val language = Locale.getDefault().language

        // FIRST TRY : contextMarket + deviceLanguage
        return partnerMap[Pair(contextMarket, language)]
        // SECOND TRY : * + deviceLanguage
            ?: partnerMap[Pair(null, language)]
        // THIRD TRY : contextMarket + fallbackLanguage
            ?: partnerMap[Pair(contextMarket, "en")]
        // FOURTH TRY : contextMarket + *
            ?: partnerMap[Pair(contextMarket, null)]
        // FIFTH TRY : default + deviceLanguage
            ?: partnerMap[Pair("DEFAULT", language)]
        // SIXTH TRY : default + *
            ?: partnerMap[Pair("DEFAULT", null)]
    }


}
