/*
 * Checks booking rules that need no store or backend: amount and price formatting, which
 * passengers count as eligible, building passenger requests, passenger type codes and resolution
 * by age, lowest-fare date paging, and promo and seat-rank rules on a connection product. The
 * default locale is forced to US before each test and restored after, so numbers format with a
 * dot. The supported list supplies the age bands that resolvePassengerType and
 * countEligiblePassengers work from.
 */
package com.garneren.mobile.android.booking.feature

import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.booking.feature.extension.formatMiles
import com.garneren.mobile.android.booking.feature.extension.formatPrice
import com.garneren.mobile.android.booking.feature.internal.extension.resolvePassengerType
import com.garneren.mobile.android.booking.feature.model.common.CurrencyType
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import com.garneren.mobile.android.booking.feature.model.flightlist.toLowestFareDateInformation
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.extension.countEligiblePassengers
import com.garneren.mobile.android.booking.feature.model.search.extension.toPassengerRequests
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.getCabinRank
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.isPromoProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ConnectionProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FareFamily
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Price
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Promotion
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.PriceInMiles
import java.time.LocalDate
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class BookingRulesTest {

    private val defaultLocale = Locale.getDefault()

    @Before
    fun setLocale() = Locale.setDefault(Locale.US)

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun pricesAreFormattedWithCurrencyRoundingMilesAndSign() {
        // Two decimals by default, with the currency code first and a space.
        assertEquals("EUR 12.50", formatAmount(12.5, "EUR"))
        // roundUp takes 12.01 up to 13, and with a currency the decimals are dropped.
        assertEquals("EUR 13", formatAmount(12.01, "EUR", roundUp = true))
        // Without a currency, the rounded value keeps two decimals.
        assertEquals("13.00", formatAmount(12.01, null, roundUp = true))
        // absolute drops the minus sign of -5.0, and showPlus puts a plus and a space in front.
        assertEquals("+ EUR 5.00", formatAmount(-5.0, "EUR", absolute = true, showPlus = true))
        // With MILES the EUR code is not shown; the rounded amount is followed by Miles, without
        // decimals.
        assertEquals("1500 Miles", formatAmount(1500.0, "EUR", roundUp = true, currencyType = CurrencyType.MILES))
    }

    @Test
    fun offerPricesUseTheEffectiveOrAdjustedAmountWhenAsked() {
        val price = Price(displayPrice = 100.0, adjustedDisplayPrice = 90.0, totalPrice = 120.0, currency = "EUR")
        // By default the total, 120, is formatted rather than the display price.
        assertEquals("EUR 120.00", price.formatPrice())
        // useEffectivePrice picks the adjusted amount, 90.
        assertEquals("EUR 90.00", price.formatPrice(useEffectivePrice = true))
        // formatMiles keeps two decimals, unlike formatAmount with MILES and roundUp above.
        assertEquals("2500.00 Miles", PriceInMiles(totalPrice = 2500.0).formatMiles())
    }

    private fun pax(type: PassengerTypeEnum, birthDate: LocalDate? = null) = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(actualType = type),
        selectedPassengerContract = SelectedPassengerContract.None(null),
        birthDate = birthDate
    )

    /**
     * The code and the short label are both the enum's code, and the label is its name; a null
     * maxAge leaves the band open above.
     */
    private fun details(type: PassengerTypeEnum, isAdult: Boolean, minAge: Int, maxAge: Int? = null) =
        PassengerTypeDetails(type, type.code, label = type.name, shortLabel = type.code, isAdult = isAdult, minAge = minAge, maxAge = maxAge)

    /**
     * Bands: infant 0 to 1, child 2 to 11, adult from 18, senior from 65; ages 12 to 17 fall in
     * none of them.
     */
    private val supported = listOf(
        details(PassengerTypeEnum.ADULT, true, 18),
        details(PassengerTypeEnum.CHILD, false, 2, 11),
        details(PassengerTypeEnum.INFANT, false, 0, 1),
        details(PassengerTypeEnum.SENIOR, true, 65)
    )

    @Test
    fun onlyAdultTypesAndMajorYouthsCountAsEligiblePassengers() {
        val party = listOf(
            pax(PassengerTypeEnum.ADULT), pax(PassengerTypeEnum.MAJOR_YOUTH), pax(PassengerTypeEnum.MINOR_YOUTH),
            pax(PassengerTypeEnum.CHILD), pax(PassengerTypeEnum.INFANT), pax(PassengerTypeEnum.STUDENT)
        )
        // Two of the six count, the adult and the major youth; the minor youth, child, infant and
        // student do not.
        assertEquals(2, party.countEligiblePassengers(supported))
    }

    @Test
    fun passengerRequestsCarryPositionTypeCodeAndBirthDateOnlyWhenAsked() {
        val party = listOf(pax(PassengerTypeEnum.ADULT), pax(PassengerTypeEnum.CHILD, LocalDate.of(2019, 3, 4)))
        // ids are the list positions and types are the enum codes; dob is the birth date as ISO
        // text.
        val requests = party.toPassengerRequests(includeBirthDate = true)
        assertEquals(listOf(0, 1), requests.map { it.id })
        assertEquals(listOf("ADT", "CHD"), requests.map { it.type })
        assertEquals("2019-03-04", requests[1].dob)
        // The default call leaves dob null even though the child has a birth date.
        assertEquals(null, party.toPassengerRequests()[1].dob)
    }

    @Test
    fun youthCodeResolvesToMinorUnlessMajorIsSaid() {
        // YTH alone resolves to MINOR_YOUTH, and isMajor selects MAJOR_YOUTH.
        assertEquals(PassengerTypeEnum.MINOR_YOUTH, PassengerTypeEnum.findByCode("YTH"))
        assertEquals(PassengerTypeEnum.MAJOR_YOUTH, PassengerTypeEnum.findByCode("YTH", isMajor = true))
        // An unknown name falls back to the ADT code.
        assertEquals("ADT", PassengerTypeEnum.getCodeByName("NOT_A_TYPE"))
    }

    @Test
    fun passengerTypeFollowsCompletedYearsOnTheTravelDate() {
        val travel = LocalDate.of(2027, 6, 10)
        // Born 2015-06-11, the traveller is one day short of 12 on 2027-06-10, so 11 completed
        // years fall in the child band.
        assertEquals(PassengerTypeEnum.CHILD, supported.resolvePassengerType(LocalDate.of(2015, 6, 11), travel))
        // Born 2026-01-01, the traveller has 1 completed year on the travel date, which is the
        // infant band.
        assertEquals(PassengerTypeEnum.INFANT, supported.resolvePassengerType(LocalDate.of(2026, 1, 1), travel))
        // 67 completed years on the birthday itself fit both the adult and senior bands; senior is
        // expected.
        assertEquals(PassengerTypeEnum.SENIOR, supported.resolvePassengerType(LocalDate.of(1960, 6, 10), travel))
        assertEquals(PassengerTypeEnum.ADULT, supported.resolvePassengerType(LocalDate.of(1990, 6, 10), travel))
        // Exactly 13 on the travel date falls in no supported band, so null is returned.
        assertEquals(null, supported.resolvePassengerType(LocalDate.of(2014, 6, 10), travel))
    }

    @Test
    fun loadingEarlierDatesPrependsAroundTheLastDateAndLaterDatesAppendFromTheFirst() {
        val first = LocalDate.of(2027, 3, 1)
        val last = LocalDate.of(2027, 3, 7)
        // Loading earlier dates prepends, with middleDate set to the last date of the shown range.
        val before = LowestFareItem.LoadMoreDatesTab.Before(first, last).toLowestFareDateInformation(true, 1)
        assertEquals(LowestFareDateInformation.Type.PREPEND, before.type)
        assertEquals(last, before.middleDate)
        // Loading later dates appends, with middleDate set to the first date.
        val after = LowestFareItem.LoadMoreDatesTab.After(first, last).toLowestFareDateInformation(true, 1)
        assertEquals(LowestFareDateInformation.Type.APPEND, after.type)
        assertEquals(first, after.middleDate)
    }

    @Test
    fun fareIsPromoByFareFamilyOrLeisurePromotionAndFewSeatsOnlyRankOneToThree() {
        // The FFYPROMO fare family or a leisurePromo promotion each make a product promo;
        // FFYSTANDARD does not.
        assertEquals(true, ConnectionProduct(fareFamily = FareFamily(code = "FFYPROMO")).isPromoProduct())
        assertEquals(true, ConnectionProduct(promotion = Promotion(type = "leisurePromo")).isPromoProduct())
        assertEquals(false, ConnectionProduct(fareFamily = FareFamily(code = "FFYSTANDARD")).isPromoProduct())
        // Three seats left gives rank 3, while five gives null.
        assertEquals(3, ConnectionProduct(numberOfSeatsAvailable = 3).getCabinRank())
        assertEquals(null, ConnectionProduct(numberOfSeatsAvailable = 5).getCabinRank())
    }
}
