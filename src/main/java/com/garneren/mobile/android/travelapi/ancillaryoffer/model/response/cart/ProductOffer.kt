/*
 * Models each kind of ancillary product a cart response can hold as a subtype of one sealed base,
 * so callers can branch per subtype with a `when` over ProductOffer. Each subtype is a Parcelize
 * data class. It redeclares as overrides the shared fields it carries. Every shared open field it
 * does not override gets null, or an empty list, in the super call, so that field always reads
 * that way for the subtype. Parcelling, equals, hashCode and copy cover only a subtype's own
 * constructor properties. When an object is recreated from a parcel, the base class's stored
 * values are rebuilt through that same super call.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Error
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.LoungeFacility
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Option
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.ProductCharacteristic
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SeatmapBody
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SubProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.OptionalSeats
import kotlinx.parcelize.Parcelize

/**
 * The object containing all types of ancillaries
 */
sealed class ProductOffer(
    open val productClass: String?,
    open val productType: String?,
    private val productId: String?,
    open val code: String?,
    open val name: String?,
    open val passengerId: String?,
    open val connectionId: String?,
    open val segmentId: String?,
    open val bundleId: Int?,
    open val priceList: List<Price>,
    open val cartLinks: CartLinks?,
    private val description: String?,
    open val pricingContext: PricingContext?,
    open val nonCombinableProducts: List<String>) : BundledProduct, Parcelable {

    /**
     * SeatOffer does not override connectionId and passes null for it, so reading connectionId on
     * a seat always gives null. columnCode, rowNumber and stockKeepingUnit have no defaults, so
     * every construction must name them, even when the value is null. The private productId is
     * handed to the base class's own private productId, and neither is readable from outside its
     * class.
     */
    @Parcelize
    data class SeatOffer(
        override val productClass: String? = null,
        override val productType: String? = null,
        private val productId: String? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val passengerId: String? = null,
        override val segmentId: String? = null,
        override val bundleId: Int? = null,
        override val priceList: List<Price> = emptyList(),
        override val cartLinks: CartLinks? = null,
        override val pricingContext: PricingContext? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        val columnCode: String?,
        val rowNumber: Int?,
        val stockKeepingUnit: String?,
        val bundleSeatmapLink: String? = null,
        val bundleSeatmapBody: SeatmapBody? = null,
        val optionalSeatProducts: List<OptionalSeats> = emptyList()
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = null,
        segmentId = segmentId,
        bundleId = bundleId,
        priceList = priceList,
        cartLinks = cartLinks,
        description = null,
        pricingContext = pricingContext,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * BaggageOffer carries connectionId and not segmentId, so segmentId always reads null here.
     * amount, type and unit have no defaults and must be passed, even as null. type, unit and
     * subProductDetailsList are private but still take part in parcelling, equals and copy because
     * they are primary constructor properties.
     */
    @Parcelize
    data class BaggageOffer(
        override val productClass: String? = null,
        override val productType: String? = null,
        val productId: String? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val passengerId: String? = null,
        override val connectionId: String? = null,
        override val bundleId: Int? = null,
        override val priceList: List<Price> = listOf(),
        override val cartLinks: CartLinks? = null,
        override val pricingContext: PricingContext? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        val amount: Int?,
        private val type: String?,
        private val unit: String?,
        private val subProductDetailsList: List<SubProductDetail> = emptyList(),
        val errorList: List<Error> = emptyList(),
        val btuId: String? = null,
        val patchShopLink: String? = null,
        val patchShopCta: String? = null
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = connectionId,
        segmentId = null,
        bundleId = bundleId,
        priceList = priceList,
        cartLinks = cartLinks,
        description = null,
        pricingContext = pricingContext,
        nonCombinableProducts = nonCombinableProducts
    ) {
        /**
         * Manage the quantity for hand paid baggage
         */
        fun getQuantity() : Int {
            // The paid hand baggage code forces a quantity of one, whatever amount holds; for any
            // other code a null amount counts as zero. With code "PaidHandBaggage" and amount 3
            // the result is 1; with another code and amount 2 it is 2; with another code and
            // amount null it is 0. The else branch parses as `amount ?: 0`, so the elvis never
            // touches the first branch.
            return if (code == "PaidHandBaggage") 1 else amount ?: 0
        }
    }

    /**
     * MealOffer exposes description publicly and also hands it to the base class's private
     * description, so both hold the same value. connectionId and bundleId are not overridden and
     * always read null. productLevelAssociation and subCode are private, but as constructor
     * properties they still travel through the parcel and count in equality.
     */
    @Parcelize
    data class MealOffer(
        override val productClass: String? = null,
        override val productType: String? = null,
        val productId: String? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val passengerId: String? = null,
        override val segmentId: String? = null,
        override val priceList: List<Price> = emptyList(),
        override val cartLinks: CartLinks? = null,
        val description: String? = null,
        override val pricingContext: PricingContext? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        private val productLevelAssociation: String? = null,
        private val subCode: String? = null,
        val imageLinkList: List<String> = emptyList()
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = null,
        segmentId = segmentId,
        bundleId = null,
        priceList = priceList,
        cartLinks = cartLinks,
        description = description,
        pricingContext = pricingContext,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * ReforestationOffer keeps segmentId and bundleId, while connectionId is fixed to null. Its
     * private description is passed up to the base class, so the base copy matches whatever the
     * caller supplied. Nothing in this class constrains productCharacteristicsList; it defaults to
     * empty when omitted.
     */
    @Parcelize
    data class ReforestationOffer(
        override val productClass: String? = null,
        override val productType: String? = null,
        val productId: String? = null,
        override val bundleId: Int? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val passengerId: String? = null,
        override val segmentId: String? = null,
        override val priceList: List<Price> = emptyList(),
        override val cartLinks: CartLinks? = null,
        private val description: String? = null,
        override val pricingContext: PricingContext? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        val productCharacteristicsList: List<ProductCharacteristic> = listOf()
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = null,
        segmentId = segmentId,
        bundleId = bundleId,
        priceList = priceList,
        cartLinks = cartLinks,
        description = description,
        pricingContext = pricingContext,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * ConciergerieOffer has no pricingContext override, so pricingContext always reads null, as do
     * connectionId and bundleId. It holds both the shared single passengerId and its own
     * passengersId list. The two are set independently, and nothing here keeps them consistent, so
     * callers must choose which one they read. station is private but is still parcelled.
     */
    @Parcelize
    data class ConciergerieOffer(
        override val productClass: String? = null,
        override val productType: String? = null,
        val productId: String? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val passengerId: String? = null,
        override val segmentId: String? = null,
        override val priceList: List<Price> = emptyList(),
        override val cartLinks: CartLinks? = null,
        private val description: String? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        val productCharacteristicsList: List<ProductCharacteristic> = listOf(),
        private val station: String? = null,
        val passengersId: List<String> = emptyList(),
        val productSelectionRequired: String?=null
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = null,
        segmentId = segmentId,
        bundleId = null,
        priceList = priceList,
        cartLinks = cartLinks,
        description = description,
        pricingContext = null,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * LoungeOffer overrides every shared nullable field, so none of them is fixed to null by the
     * super call. description and imageLinkList have no defaults and must be passed on every
     * construction. loungeName and imageLinkList are private, yet they still count in equals and
     * copy.
     */
    @Parcelize
    data class LoungeOffer(
        override val productClass: String? = null,
        override val productType: String? = null,
        val productId: String? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val passengerId: String? = null,
        override val connectionId: String? = null,
        override val segmentId: String? = null,
        override val bundleId: Int? = null,
        override val priceList: List<Price> = emptyList(),
        override val cartLinks: CartLinks? = null,
        private val description: String?,
        override val pricingContext: PricingContext? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        val loungeImageLink: String? = null,
        private val loungeName: String? = null,
        val loungeStation: String? = null,
        val loungeFacilityList: List<LoungeFacility> = emptyList(),
        private val imageLinkList: List<String>,
        val loungeLocation: String? = null
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = connectionId,
        segmentId = segmentId,
        bundleId = bundleId,
        priceList = priceList,
        cartLinks = cartLinks,
        description = description,
        pricingContext = pricingContext,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * ChangePassOffer carries only identity, price, cart links and pricing context. connectionId,
     * segmentId and bundleId always read null, and its base description is always null.
     */
    @Parcelize
    data class ChangePassOffer(
        override val productClass: String? = null,
        override val productType: String? = null,
        val productId: String? = null,
        override val priceList: List<Price> = emptyList(),
        override val code: String? = null,
        override val name: String? = null,
        override val passengerId: String? = null,
        override val cartLinks: CartLinks? = null,
        override val pricingContext: PricingContext? = null,
        override val nonCombinableProducts: List<String> = emptyList()
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = null,
        segmentId = null,
        bundleId = null,
        priceList = priceList,
        cartLinks = cartLinks,
        description = null,
        pricingContext = pricingContext,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * This offer type does not override pricingContext, so pricingContext always reads null, as do
     * connectionId, segmentId and bundleId. Its four private fields cannot be read from outside
     * the class, but they are still written to the parcel and compared in equals and hashCode. The
     * nested insuranceOffer is a single optional object, whereas InsuranceOffers holds a list.
     */
    @Parcelize
    data class AllianzFusionOffers(
        override val productClass: String? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val productType: String? = null,
        override val priceList: List<Price> = emptyList(),
        val productId: String? = null,
        override val passengerId: String? = null,
        override val cartLinks: CartLinks? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        private val implementationSolution: String? = null,
        private val quoteId: String? = null,
        private val productLevelAssociation: String? = null,
        private val productLevelAssociationId: Int? = null,
        val insuranceOffer: InsuranceOffer? = null
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = null,
        segmentId = null,
        bundleId = null,
        priceList = priceList,
        cartLinks = cartLinks,
        description = null,
        pricingContext = null,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * InsuranceOffers keeps its nested offers in insuranceOfferList, and connectionId, segmentId
     * and bundleId always read null. Here productId is private, unlike most sibling subtypes that
     * expose it publicly, so callers cannot read the product id from an instance of this type.
     */
    @Parcelize
    data class InsuranceOffers(
        override val productClass: String? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val productType: String? = null,
        override val priceList: List<Price> = emptyList(),
        private val productId: String? = null,
        override val passengerId: String? = null,
        override val cartLinks: CartLinks? = null,
        override val pricingContext: PricingContext? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        val insuranceOfferList: List<InsuranceOffer> = emptyList()
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = null,
        segmentId = null,
        bundleId = null,
        priceList = priceList,
        cartLinks = cartLinks,
        description = null,
        pricingContext = pricingContext,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * CabinUpsellOffer keeps connectionId, while segmentId and bundleId always read null. offerId
     * and previousShopId exist only on this subtype, so code that needs them must first narrow a
     * ProductOffer to CabinUpsellOffer.
     */
    @Parcelize
    data class CabinUpsellOffer(
        override val productClass: String? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val productType: String? = null,
        override val priceList: List<Price> = emptyList(),
        private val productId: String? = null,
        override val passengerId: String? = null,
        override val cartLinks: CartLinks? = null,
        override val connectionId: String? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        override val pricingContext: PricingContext? = null,
        val offerId: String? = null,
        val previousShopId: String? = null
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = connectionId,
        segmentId = null,
        bundleId = null,
        priceList = priceList,
        cartLinks = cartLinks,
        description = null,
        pricingContext = pricingContext,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * EnvironmentalOffer overrides bundleId but passes null for it to the base constructor.
     * Property reads dispatch to the override, so bundleId on an instance returns the constructor
     * argument, and only the base class's own backing field holds null. connectionId and segmentId
     * always read null. termsAndConditions, imageUrl and imageAlt are private but are still
     * parcelled.
     */
    @Parcelize
    data class EnvironmentalOffer(
        override val productClass: String? = null,
        override val productType: String? = null,
        val productId: String? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val bundleId: Int? = null,
        override val passengerId: String? = null,
        override val priceList: List<Price> = emptyList(),
        override val cartLinks: CartLinks? = null,
        override val pricingContext: PricingContext? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        val productCharacteristicsList: List<ProductCharacteristic> = emptyList(),
        private val termsAndConditions: List<TermsAndConditions> = emptyList(),
        private val imageUrl: String? = null,
        private val imageAlt: String? = null
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = null,
        segmentId = null,
        bundleId = null,
        priceList = priceList,
        cartLinks = cartLinks,
        description = null,
        pricingContext = pricingContext,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * WifiOffer keeps segmentId, while connectionId and bundleId always read null.
     * productUsageTime and capacity are private, so they cannot be read from outside, but they
     * still take part in parcelling and equality.
     */
    @Parcelize
    data class WifiOffer(
        override val productClass: String? = null,
        override val productType: String? = null,
        val productId: String? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val passengerId: String? = null,
        override val segmentId: String? = null,
        override val priceList: List<Price> = emptyList(),
        override val cartLinks: CartLinks? = null,
        override val pricingContext: PricingContext? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        private val productUsageTime: Int? = null,
        private val capacity: String? = null
    ) : ProductOffer(
        productClass = productClass,
        productType = productType,
        productId = productId,
        code = code,
        name = name,
        passengerId = passengerId,
        connectionId = null,
        segmentId = segmentId,
        bundleId = null,
        priceList = priceList,
        cartLinks = cartLinks,
        description = null,
        pricingContext = pricingContext,
        nonCombinableProducts = nonCombinableProducts
    )

    /**
     * SpecialServiceOffer does not override priceList and passes an empty list for it, so
     * priceList is always empty for this subtype whatever the service costs. Any price data must
     * come from elsewhere, such as options. options has no default and must always be supplied.
     * connectionId always reads null.
     */
    @Parcelize
    data class SpecialServiceOffer(
        override val productClass: String? = null,
        override val productType: String? = null,
        val productId: String? = null,
        override val bundleId: Int? = null,
        override val code: String? = null,
        override val name: String? = null,
        override val passengerId: String? = null,
        override val segmentId: String? = null,
        override val cartLinks: CartLinks? = null,
        override val pricingContext: PricingContext? = null,
        override val nonCombinableProducts: List<String> = emptyList(),
        val options: List<Option>) : ProductOffer(
            productClass = productClass,
            productType = productType,
            productId = productId,
            code = code,
            name = name,
            passengerId = passengerId,
            connectionId = null,
            segmentId = segmentId,
            bundleId = bundleId,
            priceList = listOf(),
            cartLinks = cartLinks,
            description = null,
            pricingContext = pricingContext,
            nonCombinableProducts = nonCombinableProducts
    )
}
