/*
 * Builds AncillariesPassenger values that differ only in cabin bag count and parent id, and checks
 * what toBagAllowances makes of them in metric and imperial units. Each passenger has one baggage
 * condition for connection 1, with a cabin entry and a check-in entry in differing units. This
 * shows which weight and size each unit setting picks. The last test checks
 * findEnvironmentalOfferedProducts, which matches the cart's environmental offers to shop products
 * by class and id.
 */
package com.garneren.mobile.android.ancillaries.common.util.extensions

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagAllowance
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.findEnvironmentalOfferedProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import org.junit.Assert.assertEquals
import org.junit.Test

/** Rules the baggage and SAF jobs rest on: the allowance shown per flight, the SAF bundles sent to checkout. */
class AncillaryRulesTest {

    /**
     * Cabin weight comes in kg and lbs, but check-in weight only in kg and sizes only in cm. That
     * is why the imperial test finds no size and no check-in weight.
     */
    private fun passenger(id: String, cabinBags: Int, parentId: String? = null) = AncillariesPassenger(
        id, "Ann", "Smit",
        listOf(
            AncillariesPassenger.BaggageCondition(
                accessoryBaggageAllowance = 1,
                connection = "1",
                totalAllowance = 1,
                baggageProperties = listOf(
                    AncillariesPassenger.BaggageProperties(
                        baggageName = "Cabin",
                        totalHandBaggageAllowance = cabinBags,
                        totalWeight = listOf(AncillariesPassenger.TotalWeight(12.0, "kg"), AncillariesPassenger.TotalWeight(26.5, "lbs")),
                        dimensions = listOf(AncillariesPassenger.Dimensions("HandBaggage", 55.0, 35.0, 25.0, null, "cm"))
                    ),
                    AncillariesPassenger.BaggageProperties(
                        baggageName = "CheckinBaggage",
                        totalWeight = listOf(AncillariesPassenger.TotalWeight(23.0, "kg")),
                        dimensions = listOf(AncillariesPassenger.Dimensions("Overall", overAllMaximum = 158.0, unit = "cm"))
                    )
                )
            )
        ),
        emptyList(), emptyList(), emptyList(), emptyList(), AncillariesPassenger.Products(), parentId, null
    )

    @Test
    fun theFlightAllowanceIsTheSmallestAdultOneWithTheInfantApart() {
        // Three passengers on one connection give a single allowance. Passenger 3 has a parent id,
        // which keeps its allowance apart as the infant's.
        val allowances = listOf(passenger("1", 2), passenger("2", 1), passenger("3", 0, parentId = "1")).toBagAllowances(isMetric = true)

        val allowance = allowances.single()
        assertEquals("1", allowance.connectionId)
        // The adult with one cabin bag sets the flight's allowance: 1 cabin + 1 accessory, plus 1 checked
        assertEquals(1, allowance.paxAllowance.handBaggageAllowance)
        assertEquals(2, allowance.paxAllowance.cabinBaggageAllowance)
        assertEquals(3, allowance.paxAllowance.totalBaggageAllowance)
        // The sizes come out in a different order from the input: 55, 35, 25 in Dimensions becomes
        // 55, 25, 35 here.
        assertEquals(BagAllowance.Dimension("55", "25", "35", "cm"), allowance.paxAllowance.handBaggageDimension)
        // Whole numbers are shown without decimals, so 12.0 becomes 12.
        assertEquals(BagAllowance.Weight("12", "kg"), allowance.paxAllowance.cabinBaggageTotalWeight)
        assertEquals(BagAllowance.OverallDimension("158", "cm"), allowance.paxAllowance.checkInBaggageDimension)
        assertEquals(BagAllowance.Weight("23", "kg"), allowance.paxAllowance.checkInBaggageTotalWeight)
        // The infant's own allowance is kept apart
        assertEquals(0, allowance.infantAllowance!!.handBaggageAllowance)
    }

    @Test
    fun imperialUnitsTakeThePoundWeightAndNoCentimetreSize() {
        val allowance = listOf(passenger("1", 1)).toBagAllowances(isMetric = false).single().paxAllowance

        // 26.5 lbs shows as 26, so the fraction is dropped, not rounded up.
        assertEquals(BagAllowance.Weight("26", "lbs"), allowance.cabinBaggageTotalWeight)
        assertEquals(null, allowance.handBaggageDimension)
        assertEquals(null, allowance.checkInBaggageTotalWeight)
    }

    @Test
    fun onlyTheSafBundlesInTheCartGoToCheckout() {
        // Both SAF products and the luggage product are checked against the cart offer's bundle id
        // 42. Only the environmental product with id 42 is returned, so a match needs both the
        // class and the id.
        val saf1 = OfferedProductDetail(productClass = ProductClass.ENVIRONMENTAL.className, productId = "41")
        val saf2 = OfferedProductDetail(productClass = ProductClass.ENVIRONMENTAL.className, productId = "42")
        val bag = OfferedProductDetail(productClass = ProductClass.LUGGAGE.className, productId = "42")
        val shop = AvailableAncillariesResponse(offeredProducts = OfferedProducts(ancillaryList = listOf(saf1, saf2, bag)))
        val cart = CartResponse(productList = listOf(ProductOffer.EnvironmentalOffer(bundleId = 42)))

        assertEquals(listOf(saf2), findEnvironmentalOfferedProducts(shop, cart))
        // A null cart gives an empty list, not null.
        assertEquals(emptyList<OfferedProductDetail>(), findEnvironmentalOfferedProducts(shop, null))
    }
}
