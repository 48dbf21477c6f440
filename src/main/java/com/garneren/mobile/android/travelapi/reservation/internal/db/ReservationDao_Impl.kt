/*
 * Maps the reservation object graph onto SQLite through Room's driver API. For each entity, one
 * Table holds an ordered list of columns, each with a bind lambda and a read lambda. That one list
 * both builds the INSERT statement and fills entities from query rows. Insert methods run each
 * call inside a write transaction and return the new row ids. Find and load methods run on
 * read-only connections and build a fresh entity for every row. The save methods wrap the
 * inherited ReservationDao logic in one transaction. Child rows reach their owner only through the
 * id or booking-code column that each query filters on.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndex
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResAddress
import com.garneren.mobile.android.travelapi.reservation.entity.ResBookingNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResCarrier
import com.garneren.mobile.android.travelapi.reservation.entity.ResCity
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResContractInformation
import com.garneren.mobile.android.travelapi.reservation.entity.ResCountry
import com.garneren.mobile.android.travelapi.reservation.entity.ResDocument
import com.garneren.mobile.android.travelapi.reservation.entity.ResEarnQuote
import com.garneren.mobile.android.travelapi.reservation.entity.ResEarnQuoteDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResEmergencyContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResEquipment
import com.garneren.mobile.android.travelapi.reservation.entity.ResInFlightServices
import com.garneren.mobile.android.travelapi.reservation.entity.ResLoungeAccess
import com.garneren.mobile.android.travelapi.reservation.entity.ResMembership
import com.garneren.mobile.android.travelapi.reservation.entity.ResMembershipType
import com.garneren.mobile.android.travelapi.reservation.entity.ResPair
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerContactDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetailNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerLinks
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResRebookingIneligibilityReason
import com.garneren.mobile.android.travelapi.reservation.entity.ResReplacingSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResReservationContactDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResStop
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicket
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicketCoupon
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicketDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResTierLevel
import com.garneren.mobile.android.travelapi.reservation.entity.ResTransferTime
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContactAddress
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibilityConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.ReservationDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ReservationLinks
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResBaggageProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResCarProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResChangeMyTripProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResConciergerieProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResDimension
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResEmd
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResEnvironmental
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResFlexibilityProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResHotelProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResInsuranceProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResLounge
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResMealProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResMissedFlightCoverProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResProductType
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResSeat
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResSeatProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResSpecialBaggageProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResSpecialServiceRequestProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResWeight
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResWifiProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResWifiProductName
import com.garneren.mobile.android.travelapi.reservation.enums.ResSpecialBaggageProductName
import kotlin.reflect.KClass

/**
 * Room implementation of [ReservationDao], in the form of the other generated DAOs: every query
 * runs through performSuspending, the @Transaction methods run inside
 * performInTransactionSuspending, and inserts go through EntityInsertAdapter (the part's own
 * adapters where it has one). Each table's columns are mapped once, in schema order, to the entity
 * fields that hold them ([Table]); reads take the columns by name, so SELECT * keeps working.
 */
@Suppress("UNCHECKED_CAST")
internal class ReservationDao_Impl(
  __db: RoomDatabase,
) : ReservationDao() {
  /**
   * Every query, insert and save below passes this database to performSuspending or
   * performInTransactionSuspending, which supply the connection. No statement in this class is
   * prepared outside those blocks.
   */
  private val __db: RoomDatabase = __db

  /**
   * A single Converters instance serves every table. Enum-like columns call its ...ToString
   * function when binding and its parse... function when reading, so the stored text is whatever
   * the first produces and must be something the second can read back. The column lambdas only run
   * when a row is bound or read, after construction is complete.
   */
  private val __converters: Converters = Converters()

  /**
   * Reservation rows are keyed by the bookingCode column, which is written from and read into
   * reservationId. findReservation, existsReservation and both deletes match on it. autoId is
   * false, so the first placeholder is a plain ? and the key goes in exactly as held.
   * ::Reservation means the entity must have a constructor callable with no arguments; readAll
   * calls it once per row before filling that row.
   */
  private val __tableReservation: Table<Reservation> = Table("Reservation", false, ::Reservation) {
    text("bookingCode", { it.reservationId }, { e, v -> e.reservationId = v })
    long("refreshDate", { it.version }, { e, v -> e.version = v })
    // refreshStatus is assigned only when parseRefreshStatus returns a non-null value; otherwise
    // the field keeps the default it was created with. itineraryType, two lines down, is instead
    // assigned whatever its parser returns.
    text("refreshStatus", { __converters.refreshStatusToString(it.refreshStatus) }, { e, v -> __converters.parseRefreshStatus(v)?.let { x -> e.refreshStatus = x } })
    text("userId", { it.externalId }, { e, v -> e.externalId = v })
    text("itineraryType", { __converters.itineraryTypeToString(it.itineraryType) }, { e, v -> e.itineraryType = __converters.parseItineraryType(v) })
    bool("isTimeToThink", { it.eligible }, { e, v -> e.eligible = v })
    bool("isAward", { it.paid }, { e, v -> e.paid = v })
    bool("isPackage", { it.archived }, { e, v -> e.archived = v })
    bool("isGroup", { it.synced }, { e, v -> e.synced = v })
    // The isHistoricalFromRes column stores the hidden flag as 1 or 0. loadActiveReservations asks
    // for 0 and loadArchivedReservations for 1. A row whose column is NULL matches neither, but it
    // still comes back from lookups that do not filter on this column, such as
    // loadAllReservations, findReservation and findReservations.
    bool("isHistoricalFromRes", { it.hidden }, { e, v -> e.hidden = v })
    bool("isUM", { it.pinned }, { e, v -> e.pinned = v })
    bool("isCorporate", { it.deleted }, { e, v -> e.deleted = v })
    bool("isOlympicGames", { it.shared }, { e, v -> e.shared = v })
    text("rebookingEligibilityLink", { it.contactName }, { e, v -> e.contactName = v })
    text("confirmRebookingLink", { it.sourceSystem }, { e, v -> e.sourceSystem = v })
    long("cancelDatetime", { it.createdAt }, { e, v -> e.createdAt = v })
    text("reservationResourceId", { it.origin }, { e, v -> e.origin = v })
    text("posCountry", { it.destination }, { e, v -> e.destination = v })
    bool("milesSimulationNeeded", { it.verified }, { e, v -> e.verified = v })
    // The two DETAIL_ columns fill one ReservationDetail, which is created at the first non-NULL
    // column. Example: with DETAIL_isCheckInEligible = 1 and DETAIL_contactMainEmail NULL, the
    // result is detail.confirmed = true and description left at the new object's default. With
    // both NULL, detail stays as the Reservation constructor left it. On bind, a null detail
    // writes NULL into both columns.
    bool("DETAIL_isCheckInEligible", { it.detail?.confirmed }, { e, v -> e.let { p -> p.detail ?: ReservationDetail().also { n -> p.detail = n } }.confirmed = v })
    text("DETAIL_contactMainEmail", { it.detail?.description }, { e, v -> e.let { p -> p.detail ?: ReservationDetail().also { n -> p.detail = n } }.description = v })
    // Each of the seventeen LINKS_ columns maps to one ReservationLinks field, and all seventeen
    // share one lazily created object. A null links binds NULL into every one of them. On read,
    // the object appears as soon as any LINKS_ column holds a value, and fields whose columns are
    // NULL keep their defaults.
    text("LINKS_self", { it.links?.self }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.self = v })
    text("LINKS_refresh", { it.links?.first }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.first = v })
    text("LINKS_shop", { it.links?.last }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.last = v })
    text("LINKS_addEmergencyContactDetails", { it.links?.prev }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.prev = v })
    text("LINKS_addEmailContactDetails", { it.links?.next }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.next = v })
    text("LINKS_addPhoneNumberContactDetails", { it.links?.up }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.up = v })
    text("LINKS_invoice", { it.links?.related }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.related = v })
    text("LINKS_pushSubscriptionPreference", { it.links?.booking }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.booking = v })
    text("LINKS_addMembership", { it.links?.checkin }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.checkin = v })
    text("LINKS_nextBestActions", { it.links?.seatmap }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.seatmap = v })
    text("LINKS_tripSummary", { it.links?.boardingPass }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.boardingPass = v })
    text("LINKS_ticketConditions", { it.links?.baggage }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.baggage = v })
    text("LINKS_cancelItinerary", { it.links?.flightStatus }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.flightStatus = v })
    text("LINKS_compensationEligibility", { it.links?.upgrade }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.upgrade = v })
    text("LINKS_enumerations", { it.links?.cancel }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.cancel = v })
    text("LINKS_upgradeInAdvanceEligibility", { it.links?.payment }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.payment = v })
    text("LINKS_unaccompaniedMinorContactInfo", { it.links?.help }, { e, v -> e.let { p -> p.links ?: ReservationLinks().also { n -> p.links = n } }.help = v })
  }

  /**
   * A booking notification belongs to a reservation through the bookingCode column, which is
   * written from and read into footer. loadBookingNotifications(reservationId) matches that
   * column. A notification is found again only if its footer equals the reservation's
   * reservationId.
   */
  private val __tableResBookingNotification: Table<ResBookingNotification> = Table("ResBookingNotification", true, ::ResBookingNotification) {
    long("id", { it.id }, { e, v -> e.id = v })
    text("type", { it.title }, { e, v -> e.title = v })
    text("name", { it.body }, { e, v -> e.body = v })
    text("code", { it.reference }, { e, v -> e.reference = v })
    text("text", { it.actionUrl }, { e, v -> e.actionUrl = v })
    text("bookingCode", { it.footer }, { e, v -> e.footer = v })
  }

  /**
   * findPassengersByReference matches the bookingCode column, which this table writes from and
   * reads into remarks. The passengers it returns are therefore those whose remarks equals the
   * reservation key. The id column is the recordId that the table's autoId rule applies to.
   */
  private val __tableResPassenger: Table<ResPassenger> = Table("ResPassenger", true, ::ResPassenger) {
    long("id", { it.recordId }, { e, v -> e.recordId = v })
    int("passengerId", { it.passengerNumber }, { e, v -> e.passengerNumber = v })
    // passengerType and title each pass through their converter pair in both directions. The text
    // written must therefore be something parsePassengerType or parsePassengerTitleType can turn
    // back into a value.
    text("type", { __converters.passengerTypeToString(it.passengerType) }, { e, v -> e.passengerType = __converters.parsePassengerType(v) })
    text("firstname", { it.firstName }, { e, v -> e.firstName = v })
    text("lastname", { it.lastName }, { e, v -> e.lastName = v })
    text("dateOfBirth", { it.middleName }, { e, v -> e.middleName = v })
    text("titleType", { __converters.passengerTitleTypeToString(it.title) }, { e, v -> e.title = __converters.parsePassengerTitleType(v) })
    int("infantId", { it.age }, { e, v -> e.age = v })
    text("bookingCode", { it.remarks }, { e, v -> e.remarks = v })
    bool("isLoggedIn", { it.active }, { e, v -> e.active = v })
    // The four EARN_QUOTE_ integers rebuild a ResEarnQuote, created when any of them is non-NULL.
    // ResMembership uses the same four column names for its own earnQuote, so changing
    // ResEarnQuote's fields affects both tables.
    int("EARN_QUOTE_awardMiles", { it.earnQuote?.pointsTotal }, { e, v -> e.let { p -> p.earnQuote ?: ResEarnQuote().also { n -> p.earnQuote = n } }.pointsTotal = v })
    int("EARN_QUOTE_levelMiles", { it.earnQuote?.pointsBase }, { e, v -> e.let { p -> p.earnQuote ?: ResEarnQuote().also { n -> p.earnQuote = n } }.pointsBase = v })
    int("EARN_QUOTE_xp", { it.earnQuote?.pointsBonus }, { e, v -> e.let { p -> p.earnQuote ?: ResEarnQuote().also { n -> p.earnQuote = n } }.pointsBonus = v })
    int("EARN_QUOTE_uxp", { it.earnQuote?.pointsPromo }, { e, v -> e.let { p -> p.earnQuote ?: ResEarnQuote().also { n -> p.earnQuote = n } }.pointsPromo = v })
    // DETAIL_totalFlights is the only column of the passengerDetail group, so a read creates
    // passengerDetail only when that column is non-NULL.
    int("DETAIL_totalFlights", { it.passengerDetail?.code }, { e, v -> e.let { p -> p.passengerDetail ?: ResPassengerDetail().also { n -> p.passengerDetail = n } }.code = v })
    // The eleven LINKS_ columns fill ResPassengerLinks fields one to one and share one lazily
    // created object. Several of these names also appear among the Reservation table's LINKS_
    // columns, but here they map to ResPassengerLinks fields, not ReservationLinks.
    text("LINKS_addEmergencyContactDetails", { it.passengerLinks?.selfLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.selfLink = v })
    text("LINKS_addEmailContactDetails", { it.passengerLinks?.nextLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.nextLink = v })
    text("LINKS_addPhoneNumberContactDetails", { it.passengerLinks?.prevLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.prevLink = v })
    text("LINKS_addSocialMediaAccountContactDetails", { it.passengerLinks?.firstLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.firstLink = v })
    text("LINKS_addAddressAdvancePassengerInformation", { it.passengerLinks?.lastLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.lastLink = v })
    text("LINKS_addTravelDocumentAdvancePassengerInformation", { it.passengerLinks?.checkInLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.checkInLink = v })
    text("LINKS_addSupplementaryDocumentAdvancePassengerInformation", { it.passengerLinks?.seatMapLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.seatMapLink = v })
    text("LINKS_invoice", { it.passengerLinks?.boardingPassLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.boardingPassLink = v })
    text("LINKS_pushSubscriptionPreference", { it.passengerLinks?.updateLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.updateLink = v })
    text("LINKS_addMembership", { it.passengerLinks?.cancelLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.cancelLink = v })
    text("LINKS_addContactDetails", { it.passengerLinks?.detailsLink }, { e, v -> e.let { p -> p.passengerLinks ?: ResPassengerLinks().also { n -> p.passengerLinks = n } }.detailsLink = v })
  }

  /**
   * A connection belongs to a reservation through the bookingCode column, which is written from
   * and read into code. loadConnections(reservationId) matches it, and so does the subquery in
   * findReservationsArrivingSince. A connection is tied to a reservation when its code equals the
   * reservation's reservationId.
   */
  private val __tableResConnection: Table<ResConnection> = Table("ResConnection", true, ::ResConnection) {
    long("id", { it.id }, { e, v -> e.id = v })
    int("connectionId", { it.position }, { e, v -> e.position = v })
    int("oAndDNumber", { it.count }, { e, v -> e.count = v })
    bool("isJirEligible", { it.missedConnection }, { e, v -> e.missedConnection = v })
    bool("isJorEligible", { it.rebookable }, { e, v -> e.rebookable = v })
    text("referenceDataRebookingUrl", { it.originCode }, { e, v -> e.originCode = v })
    text("checkInUrl", { it.destinationCode }, { e, v -> e.destinationCode = v })
    text("transferUrl", { it.departureDate }, { e, v -> e.departureDate = v })
    text("checkInUnavailableExplanation", { it.arrivalDate }, { e, v -> e.arrivalDate = v })
    text("bookingCode", { it.code }, { e, v -> e.code = v })
    // departureStopover and arrivalStopover are accessed without a null check. Bind reads them
    // directly and read writes into the existing objects, so ResConnection() must already create
    // both. Unlike the nested city and country, the stopovers are never created here.
    text("ORIGIN_STOPOVER_iataCode", { it.departureStopover.code }, { e, v -> e.departureStopover.code = v })
    text("ORIGIN_STOPOVER_name", { it.departureStopover.name }, { e, v -> e.departureStopover.name = v })
    // City and country sit two levels deep and are created on demand, city first. Example: a row
    // where ORIGIN_STOPOVER_CITY_COUNTRY_code holds a value but both city columns are NULL. The
    // read skips the two city columns, then creates a ResCity on departureStopover and a
    // ResCountry inside it, with only country.code set.
    text("ORIGIN_STOPOVER_CITY_iataCode", { it.departureStopover.city?.cityName }, { e, v -> e.departureStopover.let { p -> p.city ?: ResCity().also { n -> p.city = n } }.cityName = v })
    text("ORIGIN_STOPOVER_CITY_name", { it.departureStopover.city?.cityCode }, { e, v -> e.departureStopover.let { p -> p.city ?: ResCity().also { n -> p.city = n } }.cityCode = v })
    text("ORIGIN_STOPOVER_CITY_COUNTRY_code", { it.departureStopover.city?.country?.code }, { e, v -> e.departureStopover.let { p -> p.city ?: ResCity().also { n -> p.city = n } }.let { p -> p.country ?: ResCountry().also { n -> p.country = n } }.code = v })
    text("ORIGIN_STOPOVER_CITY_COUNTRY_name", { it.departureStopover.city?.country?.name }, { e, v -> e.departureStopover.let { p -> p.city ?: ResCity().also { n -> p.city = n } }.let { p -> p.country ?: ResCountry().also { n -> p.country = n } }.name = v })
    text("DESTINATION_STOPOVER_iataCode", { it.arrivalStopover.code }, { e, v -> e.arrivalStopover.code = v })
    text("DESTINATION_STOPOVER_name", { it.arrivalStopover.name }, { e, v -> e.arrivalStopover.name = v })
    text("DESTINATION_STOPOVER_CITY_iataCode", { it.arrivalStopover.city?.cityName }, { e, v -> e.arrivalStopover.let { p -> p.city ?: ResCity().also { n -> p.city = n } }.cityName = v })
    text("DESTINATION_STOPOVER_CITY_name", { it.arrivalStopover.city?.cityCode }, { e, v -> e.arrivalStopover.let { p -> p.city ?: ResCity().also { n -> p.city = n } }.cityCode = v })
    text("DESTINATION_STOPOVER_CITY_COUNTRY_code", { it.arrivalStopover.city?.country?.code }, { e, v -> e.arrivalStopover.let { p -> p.city ?: ResCity().also { n -> p.city = n } }.let { p -> p.country ?: ResCountry().also { n -> p.country = n } }.code = v })
    text("DESTINATION_STOPOVER_CITY_COUNTRY_name", { it.arrivalStopover.city?.country?.name }, { e, v -> e.arrivalStopover.let { p -> p.city ?: ResCity().also { n -> p.city = n } }.let { p -> p.country ?: ResCountry().also { n -> p.country = n } }.name = v })
    // The six DETAIL_ columns fill one ResConnectionDetail: a text code, four longs and a boolean.
    // The long values are copied as they are, with no date or duration conversion here.
    text("DETAIL_duration", { it.detail?.code }, { e, v -> e.let { p -> p.detail ?: ResConnectionDetail().also { n -> p.detail = n } }.code = v })
    long("DETAIL_utcDepartureDate", { it.detail?.arrivalTimestamp }, { e, v -> e.let { p -> p.detail ?: ResConnectionDetail().also { n -> p.detail = n } }.arrivalTimestamp = v })
    long("DETAIL_utcArrivalDate", { it.detail?.departureTimestamp }, { e, v -> e.let { p -> p.detail ?: ResConnectionDetail().also { n -> p.detail = n } }.departureTimestamp = v })
    long("DETAIL_localDepartureDate", { it.detail?.layoverMinutes }, { e, v -> e.let { p -> p.detail ?: ResConnectionDetail().also { n -> p.detail = n } }.layoverMinutes = v })
    long("DETAIL_localArrivalDate", { it.detail?.travelMinutes }, { e, v -> e.let { p -> p.detail ?: ResConnectionDetail().also { n -> p.detail = n } }.travelMinutes = v })
    bool("DETAIL_isCheckInEligible", { it.detail?.overnight }, { e, v -> e.let { p -> p.detail ?: ResConnectionDetail().also { n -> p.detail = n } }.overnight = v })
    // The ineligibility reason is rebuilt from two text columns and stays unset when both are
    // NULL.
    text("REBOOKING_INELIGIBILITY_REASON_name", { it.ineligibilityReason?.reasonCode }, { e, v -> e.let { p -> p.ineligibilityReason ?: ResRebookingIneligibilityReason().also { n -> p.ineligibilityReason = n } }.reasonCode = v })
    text("REBOOKING_INELIGIBILITY_REASON_code", { it.ineligibilityReason?.reasonText }, { e, v -> e.let { p -> p.ineligibilityReason ?: ResRebookingIneligibilityReason().also { n -> p.ineligibilityReason = n } }.reasonText = v })
  }

  /**
   * Segments belong to a connection through the connectionId column, which reads into the
   * connectionId field; findSegments(recordId) filters on it. segmentType and marketingStatus pass
   * through converters. The scheduled, actual, UTC and local date-time and check-in columns are
   * raw longs. The carrier, equipment and transfer-time groups below are embedded objects created
   * on demand.
   */
  private val __tableResSegment: Table<ResSegment> = Table("ResSegment", true, ::ResSegment) {
    long("id", { it.segmentKey }, { e, v -> e.segmentKey = v })
    int("segmentId", { it.segmentNumber }, { e, v -> e.segmentNumber = v })
    long("duration", { it.duration }, { e, v -> e.duration = v })
    bool("informational", { it.informational }, { e, v -> e.informational = v })
    text("segmentType", { __converters.segmentTypeToString(it.segmentType) }, { e, v -> e.segmentType = __converters.parseSegmentType(v) })
    text("marketingFlightNumber", { it.flightNumber }, { e, v -> e.flightNumber = v })
    text("operatingFlightNumber", { it.operatingFlightNumber }, { e, v -> e.operatingFlightNumber = v })
    text("haulType", { it.haulType }, { e, v -> e.haulType = v })
    int("numberOfStops", { it.numberOfStops }, { e, v -> e.numberOfStops = v })
    text("departureIataCode", { it.departureAirportCode }, { e, v -> e.departureAirportCode = v })
    text("arrivalIataCode", { it.arrivalAirportCode }, { e, v -> e.arrivalAirportCode = v })
    text("departureName", { it.departureAirportName }, { e, v -> e.departureAirportName = v })
    text("arrivalName", { it.arrivalAirportName }, { e, v -> e.arrivalAirportName = v })
    text("departureCityIataCode", { it.departureCityCode }, { e, v -> e.departureCityCode = v })
    text("arrivalCityIataCode", { it.arrivalCityCode }, { e, v -> e.arrivalCityCode = v })
    text("departureCityName", { it.departureCityName }, { e, v -> e.departureCityName = v })
    text("arrivalCityName", { it.arrivalCityName }, { e, v -> e.arrivalCityName = v })
    text("departureCountryIataCode", { it.departureCountryCode }, { e, v -> e.departureCountryCode = v })
    text("arrivalCountryIataCode", { it.arrivalCountryCode }, { e, v -> e.arrivalCountryCode = v })
    text("departureCountryName", { it.departureCountryName }, { e, v -> e.departureCountryName = v })
    text("arrivalCountryName", { it.arrivalCountryName }, { e, v -> e.arrivalCountryName = v })
    text("departureTerminal", { it.departureTerminal }, { e, v -> e.departureTerminal = v })
    text("arrivalTerminal", { it.arrivalTerminal }, { e, v -> e.arrivalTerminal = v })
    long("localScheduledDepartureDateTime", { it.initialLocalDeparture }, { e, v -> e.initialLocalDeparture = v })
    long("localScheduledArrivalDateTime", { it.initialLocalArrival }, { e, v -> e.initialLocalArrival = v })
    long("localDepartureDateTime", { it.localDepartureTime }, { e, v -> e.localDepartureTime = v })
    long("localArrivalDateTime", { it.localArrivalTime }, { e, v -> e.localArrivalTime = v })
    long("utcScheduledDepartureDateTime", { it.departureEpoch }, { e, v -> e.departureEpoch = v })
    long("utcScheduledArrivalDateTime", { it.arrivalEpoch }, { e, v -> e.arrivalEpoch = v })
    long("utcDepartureDateTime", { it.utcDepartureTime }, { e, v -> e.utcDepartureTime = v })
    long("utcArrivalDateTime", { it.utcArrivalTime }, { e, v -> e.utcArrivalTime = v })
    bool("isCheckInEligible", { it.isCheckInEligible }, { e, v -> e.isCheckInEligible = v })
    long("utcCheckInStartDate", { it.utcCheckInStart }, { e, v -> e.utcCheckInStart = v })
    long("utcCheckInEndDate", { it.utcCheckInEnd }, { e, v -> e.utcCheckInEnd = v })
    long("localCheckInStartDate", { it.localCheckInStart }, { e, v -> e.localCheckInStart = v })
    long("localCheckInEndDate", { it.localCheckInEnd }, { e, v -> e.localCheckInEnd = v })
    bool("isFlownFromRes", { it.isFlown }, { e, v -> e.isFlown = v })
    text("aircraftOwner", { it.aircraftOwner }, { e, v -> e.aircraftOwner = v })
    text("marketingSellingClass", { it.marketingSellingClass }, { e, v -> e.marketingSellingClass = v })
    text("marketingSuffix", { it.marketingSuffix }, { e, v -> e.marketingSuffix = v })
    text("marketingFlightStatusCode", { __converters.marketingFlightStatusTypeToString(it.marketingStatus) }, { e, v -> e.marketingStatus = __converters.parseMarketingFlightStatusType(v) })
    text("marketingFlightStatusName", { it.statusText }, { e, v -> e.statusText = v })
    text("operatingSuffix", { it.operatingSuffix }, { e, v -> e.operatingSuffix = v })
    text("operatingCarrierFullName", { it.operatingCarrierFullName }, { e, v -> e.operatingCarrierFullName = v })
    text("sellingClass", { it.sellingClass }, { e, v -> e.sellingClass = v })
    long("connectionId", { it.connectionId }, { e, v -> e.connectionId = v })
    // The marketing and operating carriers are two separate ResCarrier instances under different
    // prefixes. Filling one never creates the other, and both can be present on the same segment.
    text("MARKETING_CARRIER_code", { it.marketingCarrier?.code }, { e, v -> e.let { p -> p.marketingCarrier ?: ResCarrier().also { n -> p.marketingCarrier = n } }.code = v })
    text("MARKETING_CARRIER_name", { it.marketingCarrier?.name }, { e, v -> e.let { p -> p.marketingCarrier ?: ResCarrier().also { n -> p.marketingCarrier = n } }.name = v })
    text("OPERATING_CARRIER_code", { it.operatingCarrier?.code }, { e, v -> e.let { p -> p.operatingCarrier ?: ResCarrier().also { n -> p.operatingCarrier = n } }.code = v })
    text("OPERATING_CARRIER_name", { it.operatingCarrier?.name }, { e, v -> e.let { p -> p.operatingCarrier ?: ResCarrier().also { n -> p.operatingCarrier = n } }.name = v })
    // The equipment read here is what ResEquipment.resolveName works on: it returns name unless
    // name is empty, and code otherwise. If EQUIPMENT_name is NULL the setter is skipped, so name
    // keeps whatever value a new ResEquipment gives it.
    text("EQUIPMENT_code", { it.equipment?.code }, { e, v -> e.let { p -> p.equipment ?: ResEquipment().also { n -> p.equipment = n } }.code = v })
    text("EQUIPMENT_name", { it.equipment?.name }, { e, v -> e.let { p -> p.equipment ?: ResEquipment().also { n -> p.equipment = n } }.name = v })
    // The six TRANSFER_TIME_ columns fill one ResTransferTime: two integers, stored through the
    // long path, and four texts. The group is created at its first non-NULL column.
    text("TRANSFER_TIME_label", { it.transferTime?.airport }, { e, v -> e.let { p -> p.transferTime ?: ResTransferTime().also { n -> p.transferTime = n } }.airport = v })
    int("TRANSFER_TIME_connectingSegmentId", { it.transferTime?.minutes }, { e, v -> e.let { p -> p.transferTime ?: ResTransferTime().also { n -> p.transferTime = n } }.minutes = v })
    int("TRANSFER_TIME_timeInMinutes", { it.transferTime?.seconds }, { e, v -> e.let { p -> p.transferTime ?: ResTransferTime().also { n -> p.transferTime = n } }.seconds = v })
    text("TRANSFER_TIME_timePublic", { it.transferTime?.startTime }, { e, v -> e.let { p -> p.transferTime ?: ResTransferTime().also { n -> p.transferTime = n } }.startTime = v })
    text("TRANSFER_TIME_transferCriticalityCode", { it.transferTime?.endTime }, { e, v -> e.let { p -> p.transferTime ?: ResTransferTime().also { n -> p.transferTime = n } }.endTime = v })
    text("TRANSFER_TIME_transferCriticalityMessage", { it.transferTime?.timeZone }, { e, v -> e.let { p -> p.transferTime ?: ResTransferTime().also { n -> p.transferTime = n } }.timeZone = v })
  }

  /**
   * Stops point to their segment through the segmentId column, which is written from and read into
   * sequence; findStops(recordId) filters on it. Because the table has autoId, its insert adapter
   * wraps the first placeholder, the id, in nullif.
   */
  private val __tableResStop: Table<ResStop> = Table("ResStop", true, ::ResStop) {
    long("id", { it.stopId }, { e, v -> e.stopId = v })
    long("segmentId", { it.sequence }, { e, v -> e.sequence = v })
    long("duration", { it.departureTime }, { e, v -> e.departureTime = v })
    text("city", { it.airportCode }, { e, v -> e.airportCode = v })
  }

  /**
   * Tickets are inserted by ResTicketInsertAdapter, not by this table, so these columns only shape
   * what findTickets reads back. findTickets matches passengerId, which reads into sequence. The
   * id column reads into ticketNumber. The three DETAIL_ texts rebuild a ResTicketDetail when any
   * of them is non-NULL.
   */
  private val __tableResTicket: Table<ResTicket> = Table("ResTicket", true, ::ResTicket) {
    long("id", { it.ticketNumber }, { e, v -> e.ticketNumber = v })
    text("number", { it.bookingReference }, { e, v -> e.bookingReference = v })
    long("passengerId", { it.sequence }, { e, v -> e.sequence = v })
    text("DETAIL_ticketingDate", { it.detail?.documentNumber }, { e, v -> e.let { p -> p.detail ?: ResTicketDetail().also { n -> p.detail = n } }.documentNumber = v })
    text("DETAIL_issuingCountry", { it.detail?.issuer }, { e, v -> e.let { p -> p.detail ?: ResTicketDetail().also { n -> p.detail = n } }.issuer = v })
    text("DETAIL_issuingCompany", { it.detail?.type }, { e, v -> e.let { p -> p.detail ?: ResTicketDetail().also { n -> p.detail = n } }.type = v })
  }

  /**
   * Coupons are also inserted by a dedicated adapter, ResTicketCouponInsertAdapter, and only read
   * through these columns. findTicketCoupons(ticketReference) matches the ticketNumber column,
   * which reads into fareBasis; the column named fareBasis reads into status.
   */
  private val __tableResTicketCoupon: Table<ResTicketCoupon> = Table("ResTicketCoupon", true, ::ResTicketCoupon) {
    long("id", { it.couponId }, { e, v -> e.couponId = v })
    int("number", { it.couponNumber }, { e, v -> e.couponNumber = v })
    int("segmentId", { it.couponIndex }, { e, v -> e.couponIndex = v })
    text("ticketNumber", { it.fareBasis }, { e, v -> e.fareBasis = v })
    long("ticketId", { it.issuedAt }, { e, v -> e.issuedAt = v })
    text("fareBasis", { it.status }, { e, v -> e.status = v })
  }

  /**
   * Flight details for a passenger are loaded by passengerId, which is written from and read into
   * boardingSequence. checkInStatus passes through its converter, and the LOUNGE_ACCESS_ columns
   * build a ResLoungeAccess on demand.
   */
  private val __tableResPassengerFlightDetail: Table<ResPassengerFlightDetail> = Table("ResPassengerFlightDetail", true, ::ResPassengerFlightDetail) {
    long("id", { it.recordId }, { e, v -> e.recordId = v })
    int("segmentId", { it.segmentNumber }, { e, v -> e.segmentNumber = v })
    text("checkInStatus", { __converters.checkInStatusTypeToString(it.checkInStatus) }, { e, v -> e.checkInStatus = __converters.parseCheckInStatusType(v) })
    text("cabinCode", { it.flightNumber }, { e, v -> e.flightNumber = v })
    text("cabinName", { it.departureAirport }, { e, v -> e.departureAirport = v })
    long("passengerId", { it.boardingSequence }, { e, v -> e.boardingSequence = v })
    text("handlingAdviceForUnaccompaniedMinorLink", { it.seatNumber }, { e, v -> e.seatNumber = v })
    // loungeEligibilityTypeToString receives loungeAccess?.eligibilityType, so it gets null both
    // when loungeAccess is missing and when the type is unset. Whatever it returns for null
    // decides whether the column is bound as text or as NULL.
    text("LOUNGE_ACCESS_eligibilityStatus", { __converters.loungeEligibilityTypeToString(it.loungeAccess?.eligibilityType) }, { e, v -> e.let { p -> p.loungeAccess ?: ResLoungeAccess().also { n -> p.loungeAccess = n } }.eligibilityType = __converters.parseLoungeEligibilityType(v) })
    text("LOUNGE_ACCESS_loungeName", { it.loungeAccess?.loungeName }, { e, v -> e.let { p -> p.loungeAccess ?: ResLoungeAccess().also { n -> p.loungeAccess = n } }.loungeName = v })
    text("LOUNGE_ACCESS_displayName", { it.loungeAccess?.loungeCode }, { e, v -> e.let { p -> p.loungeAccess ?: ResLoungeAccess().also { n -> p.loungeAccess = n } }.loungeCode = v })
  }

  /**
   * Memberships are loaded by passengerId, which is written from and read into lastUpdated. Three
   * embedded groups (carrier, tier level, membership type) each take a code and a name. The
   * EARN_QUOTE_ group repeats the passenger table's four integers.
   */
  private val __tableResMembership: Table<ResMembership> = Table("ResMembership", true, ::ResMembership) {
    long("id", { it.membershipId }, { e, v -> e.membershipId = v })
    text("number", { it.displayName }, { e, v -> e.displayName = v })
    text("loyaltyProgramCode", { __converters.loyaltyProgramCodeTypeToString(it.programCode) }, { e, v -> e.programCode = __converters.parseLoyaltyProgramCodeType(v) })
    text("loyaltyProgramName", { it.membershipNumber }, { e, v -> e.membershipNumber = v })
    text("membershipUpdateLink", { it.statusCode }, { e, v -> e.statusCode = v })
    text("membershipDeleteLink", { it.description }, { e, v -> e.description = v })
    long("passengerId", { it.lastUpdated }, { e, v -> e.lastUpdated = v })
    text("LOYALTY_PROGRAM_CARRIER_code", { it.carrier?.code }, { e, v -> e.let { p -> p.carrier ?: ResCarrier().also { n -> p.carrier = n } }.code = v })
    text("LOYALTY_PROGRAM_CARRIER_name", { it.carrier?.name }, { e, v -> e.let { p -> p.carrier ?: ResCarrier().also { n -> p.carrier = n } }.name = v })
    int("EARN_QUOTE_awardMiles", { it.earnQuote?.pointsTotal }, { e, v -> e.let { p -> p.earnQuote ?: ResEarnQuote().also { n -> p.earnQuote = n } }.pointsTotal = v })
    int("EARN_QUOTE_levelMiles", { it.earnQuote?.pointsBase }, { e, v -> e.let { p -> p.earnQuote ?: ResEarnQuote().also { n -> p.earnQuote = n } }.pointsBase = v })
    int("EARN_QUOTE_xp", { it.earnQuote?.pointsBonus }, { e, v -> e.let { p -> p.earnQuote ?: ResEarnQuote().also { n -> p.earnQuote = n } }.pointsBonus = v })
    int("EARN_QUOTE_uxp", { it.earnQuote?.pointsPromo }, { e, v -> e.let { p -> p.earnQuote ?: ResEarnQuote().also { n -> p.earnQuote = n } }.pointsPromo = v })
    text("TIER_LEVEL_code", { it.tierLevel?.code }, { e, v -> e.let { p -> p.tierLevel ?: ResTierLevel().also { n -> p.tierLevel = n } }.code = v })
    text("TIER_LEVEL_name", { it.tierLevel?.name }, { e, v -> e.let { p -> p.tierLevel ?: ResTierLevel().also { n -> p.tierLevel = n } }.name = v })
    text("MEMBERSHIP_TYPE_code", { it.membershipType?.code }, { e, v -> e.let { p -> p.membershipType ?: ResMembershipType().also { n -> p.membershipType = n } }.code = v })
    text("MEMBERSHIP_TYPE_name", { it.membershipType?.name }, { e, v -> e.let { p -> p.membershipType ?: ResMembershipType().also { n -> p.membershipType = n } }.name = v })
  }

  /**
   * Addresses are loaded by passengerId, which is written from and read into sequence. addressType
   * and status use converters, and the CARRIER_ code and name become a ResPair on demand.
   * ResDocument repeats this status, passengerId and CARRIER_ layout.
   */
  private val __tableResAddress: Table<ResAddress> = Table("ResAddress", true, ::ResAddress) {
    long("id", { it.id }, { e, v -> e.id = v })
    text("countryCode", { it.street }, { e, v -> e.street = v })
    text("zipCode", { it.city }, { e, v -> e.city = v })
    text("address", { it.addressLine1 }, { e, v -> e.addressLine1 = v })
    text("stateOrProvince", { it.addressLine2 }, { e, v -> e.addressLine2 = v })
    text("city", { it.addressLine3 }, { e, v -> e.addressLine3 = v })
    text("addressUpdateLink", { it.postalCode }, { e, v -> e.postalCode = v })
    text("addressDeleteLink", { it.state }, { e, v -> e.state = v })
    text("type", { __converters.apisAddressTypeToString(it.addressType) }, { e, v -> e.addressType = __converters.parseApisAddressType(v) })
    text("status", { __converters.reservationStatusTypeToString(it.status) }, { e, v -> e.status = __converters.parseReservationStatusType(v) })
    long("passengerId", { it.sequence }, { e, v -> e.sequence = v })
    text("CARRIER_code", { it.carrier?.code }, { e, v -> e.let { p -> p.carrier ?: ResPair().also { n -> p.carrier = n } }.code = v })
    text("CARRIER_name", { it.carrier?.name }, { e, v -> e.let { p -> p.carrier ?: ResPair().also { n -> p.carrier = n } }.name = v })
  }

  /**
   * Inserted through ResPassengerNotificationInsertAdapter. This list serves
   * loadPassengerNotifications, which matches the passengerId column, read here into timestamp.
   */
  private val __tableResPassengerNotification: Table<ResPassengerNotification> = Table("ResPassengerNotification", true, ::ResPassengerNotification) {
    long("id", { it.recordId }, { e, v -> e.recordId = v })
    text("type", { it.message }, { e, v -> e.message = v })
    text("name", { it.category }, { e, v -> e.category = v })
    text("code", { it.code }, { e, v -> e.code = v })
    text("text", { it.detail }, { e, v -> e.detail = v })
    long("passengerId", { it.timestamp }, { e, v -> e.timestamp = v })
  }

  /**
   * Documents are loaded by passengerId, held in sequence. The documentClass column carries the
   * converted type.
   */
  private val __tableResDocument: Table<ResDocument> = Table("ResDocument", true, ::ResDocument) {
    long("id", { it.documentId }, { e, v -> e.documentId = v })
    text("number", { it.documentNumber }, { e, v -> e.documentNumber = v })
    text("documentClass", { __converters.documentTypeToString(it.type) }, { e, v -> e.type = __converters.parseDocumentType(v) })
    text("documentUpdateLink", { it.issuingCountry }, { e, v -> e.issuingCountry = v })
    text("documentDeleteLink", { it.referenceNumber }, { e, v -> e.referenceNumber = v })
    text("status", { __converters.reservationStatusTypeToString(it.status) }, { e, v -> e.status = __converters.parseReservationStatusType(v) })
    long("passengerId", { it.sequence }, { e, v -> e.sequence = v })
    text("CARRIER_code", { it.carrier?.code }, { e, v -> e.let { p -> p.carrier ?: ResPair().also { n -> p.carrier = n } }.code = v })
    text("CARRIER_name", { it.carrier?.name }, { e, v -> e.let { p -> p.carrier ?: ResPair().also { n -> p.carrier = n } }.name = v })
  }

  /**
   * Inserted through ResEarnQuoteDetailInsertAdapter. On read, loadEarnQuoteDetails matches the
   * membershipId column, which lands in pointsValue; the miles column lands in quoteId.
   */
  private val __tableResEarnQuoteDetail: Table<ResEarnQuoteDetail> = Table("ResEarnQuoteDetail", true, ::ResEarnQuoteDetail) {
    long("id", { it.detailId }, { e, v -> e.detailId = v })
    long("miles", { it.quoteId }, { e, v -> e.quoteId = v })
    text("productCategory", { it.description }, { e, v -> e.description = v })
    long("membershipId", { it.pointsValue }, { e, v -> e.pointsValue = v })
  }

  /**
   * Emergency contacts are loaded by passengerId, held in timestamp. The refusal column stores the
   * primary flag as 0 or 1, and relationType passes through its converter.
   */
  private val __tableResEmergencyContact: Table<ResEmergencyContact> = Table("ResEmergencyContact", true, ::ResEmergencyContact) {
    long("id", { it.contactId }, { e, v -> e.contactId = v })
    text("relationType", { __converters.emergencyContactRelationTypeToString(it.relationType) }, { e, v -> e.relationType = __converters.parseEmergencyContactRelationType(v) })
    text("countryCode", { it.firstName }, { e, v -> e.firstName = v })
    text("phoneNumber", { it.middleName }, { e, v -> e.middleName = v })
    text("emergencyContactUpdateLink", { it.lastName }, { e, v -> e.lastName = v })
    text("emergencyContactDeleteLink", { it.phoneNumber }, { e, v -> e.phoneNumber = v })
    text("name", { it.email }, { e, v -> e.email = v })
    bool("refusal", { it.primary }, { e, v -> e.primary = v })
    long("passengerId", { it.timestamp }, { e, v -> e.timestamp = v })
  }

  /**
   * One ancillary row carries every product kind side by side, each under its own prefix and
   * embedded object. The kinds are baggage, seat, meal, lounge, environmental, insurance,
   * flexibility, six special service requests, hotel, car, special baggage, missed-flight cover,
   * wifi, conciergerie and change-my-trip. A read creates a group only when at least one of its
   * columns is non-NULL. Rows are loaded by passengerId, which is written from and read into
   * version.
   */
  private val __tableResAncillaryProduct: Table<ResAncillaryProduct> = Table("ResAncillaryProduct", true, ::ResAncillaryProduct) {
    long("id", { it.productId }, { e, v -> e.productId = v })
    text("productType", { __converters.ancillaryProductTypeToString(it.type) }, { e, v -> e.type = __converters.parseAncillaryProductType(v) })
    long("passengerId", { it.version }, { e, v -> e.version = v })
    int("BAGGAGE_amount", { it.baggage?.pieceCount }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.pieceCount = v })
    text("BAGGAGE_unit", { __converters.baggageUnitTypeToString(it.baggage?.unitType) }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.unitType = __converters.parseBaggageUnitType(v) })
    int("BAGGAGE_connectionId", { it.baggage?.amount }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.amount = v })
    // Weight sits inside baggage, so the first non-NULL BAGGAGE_WEIGHT_ column may create both the
    // ResBaggageProduct and its ResWeight. BAGGAGE_WEIGHT_description is a text column filling
    // weight.amount; BAGGAGE_WEIGHT_value is an int filling weight.value.
    text("BAGGAGE_WEIGHT_description", { it.baggage?.weight?.amount }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.amount = v })
    text("BAGGAGE_WEIGHT_unit", { __converters.weightUnitTypeToString(it.baggage?.weight?.unit) }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.unit = __converters.parseWeightUnitType(v) })
    int("BAGGAGE_WEIGHT_value", { it.baggage?.weight?.value }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.value = v })
    text("BAGGAGE_STATUS_code", { it.baggage?.pair?.code }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.let { p -> p.pair ?: ResPair().also { n -> p.pair = n } }.code = v })
    text("BAGGAGE_STATUS_name", { it.baggage?.pair?.name }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.let { p -> p.pair ?: ResPair().also { n -> p.pair = n } }.name = v })
    text("BAGGAGE_TYPE_code", { __converters.baggageAllowanceCodeTypeToString(it.baggage?.productType?.baggageAllowanceType) }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.let { p -> p.productType ?: ResProductType().also { n -> p.productType = n } }.baggageAllowanceType = __converters.parseBaggageAllowanceCodeType(v) })
    text("BAGGAGE_TYPE_name", { it.baggage?.productType?.description }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.let { p -> p.productType ?: ResProductType().also { n -> p.productType = n } }.description = v })
    bool("BAGGAGE_TYPE_cabin", { it.baggage?.productType?.included }, { e, v -> e.let { p -> p.baggage ?: ResBaggageProduct().also { n -> p.baggage = n } }.let { p -> p.productType ?: ResProductType().also { n -> p.productType = n } }.included = v })
    int("SEAT_segmentId", { it.seat?.quantity }, { e, v -> e.let { p -> p.seat ?: ResSeatProduct().also { n -> p.seat = n } }.quantity = v })
    text("SEAT_productName", { __converters.seatProductNameCodeTypeToString(it.seat?.nameCode) }, { e, v -> e.let { p -> p.seat ?: ResSeatProduct().also { n -> p.seat = n } }.nameCode = __converters.parseSeatProductNameCodeType(v) })
    text("SEAT_productType", { __converters.seatProductTypeCodeTypeToString(it.seat?.typeCode) }, { e, v -> e.let { p -> p.seat ?: ResSeatProduct().also { n -> p.seat = n } }.typeCode = __converters.parseSeatProductTypeCodeType(v) })
    text("SEAT_pesaSeats", { it.seat?.description }, { e, v -> e.let { p -> p.seat ?: ResSeatProduct().also { n -> p.seat = n } }.description = v })
    // ResSeatProduct has its own seat property of type ResSeat. In the second let, p is the
    // ResSeatProduct and p.seat the inner ResSeat. A non-NULL SEAT_SEAT_CHARACTERISTIC_ column
    // therefore creates the outer product first, if needed, and then the inner seat.
    text("SEAT_SEAT_CHARACTERISTIC_column", { it.seat?.seat?.seatNumber }, { e, v -> e.let { p -> p.seat ?: ResSeatProduct().also { n -> p.seat = n } }.let { p -> p.seat ?: ResSeat().also { n -> p.seat = n } }.seatNumber = v })
    int("SEAT_SEAT_CHARACTERISTIC_row", { it.seat?.seat?.sequence }, { e, v -> e.let { p -> p.seat ?: ResSeatProduct().also { n -> p.seat = n } }.let { p -> p.seat ?: ResSeat().also { n -> p.seat = n } }.sequence = v })
    text("SEAT_SEAT_CHARACTERISTIC_reservationStatus", { __converters.reservationStatusTypeToString(it.seat?.seat?.status) }, { e, v -> e.let { p -> p.seat ?: ResSeatProduct().also { n -> p.seat = n } }.let { p -> p.seat ?: ResSeat().also { n -> p.seat = n } }.status = __converters.parseReservationStatusType(v) })
    text("SEAT_STATUS_code", { it.seat?.pair?.code }, { e, v -> e.let { p -> p.seat ?: ResSeatProduct().also { n -> p.seat = n } }.let { p -> p.pair ?: ResPair().also { n -> p.pair = n } }.code = v })
    text("SEAT_STATUS_name", { it.seat?.pair?.name }, { e, v -> e.let { p -> p.seat ?: ResSeatProduct().also { n -> p.seat = n } }.let { p -> p.pair ?: ResPair().also { n -> p.pair = n } }.name = v })
    int("MEAL_segmentId", { it.meal?.quantity }, { e, v -> e.let { p -> p.meal ?: ResMealProduct().also { n -> p.meal = n } }.quantity = v })
    text("MEAL_mealName", { it.meal?.description }, { e, v -> e.let { p -> p.meal ?: ResMealProduct().also { n -> p.meal = n } }.description = v })
    text("MEAL_productTypeCode", { __converters.mealProductTypeCodeToString(it.meal?.mealTypeCode) }, { e, v -> e.let { p -> p.meal ?: ResMealProduct().also { n -> p.meal = n } }.mealTypeCode = __converters.parseMealProductTypeCode(v) })
    text("MEAL_reservationStatus", { __converters.reservationStatusTypeToString(it.meal?.status) }, { e, v -> e.let { p -> p.meal ?: ResMealProduct().also { n -> p.meal = n } }.status = __converters.parseReservationStatusType(v) })
    text("MEAL_STATUS_code", { it.meal?.pair?.code }, { e, v -> e.let { p -> p.meal ?: ResMealProduct().also { n -> p.meal = n } }.let { p -> p.pair ?: ResPair().also { n -> p.pair = n } }.code = v })
    text("MEAL_STATUS_name", { it.meal?.pair?.name }, { e, v -> e.let { p -> p.meal ?: ResMealProduct().also { n -> p.meal = n } }.let { p -> p.pair ?: ResPair().also { n -> p.pair = n } }.name = v })
    int("LOUNGE_segmentId", { it.lounge?.accessCount }, { e, v -> e.let { p -> p.lounge ?: ResLounge().also { n -> p.lounge = n } }.accessCount = v })
    text("LOUNGE_statusCode", { it.lounge?.loungeName }, { e, v -> e.let { p -> p.lounge ?: ResLounge().also { n -> p.lounge = n } }.loungeName = v })
    text("ENVIRONMENTAL_statusCode", { it.environmental?.statusCode }, { e, v -> e.let { p -> p.environmental ?: ResEnvironmental().also { n -> p.environmental = n } }.statusCode = v })
    text("ENVIRONMENTAL_productName", { it.environmental?.productName }, { e, v -> e.let { p -> p.environmental ?: ResEnvironmental().also { n -> p.environmental = n } }.productName = v })
    text("ENVIRONMENTAL_productCode", { it.environmental?.productCode }, { e, v -> e.let { p -> p.environmental ?: ResEnvironmental().also { n -> p.environmental = n } }.productCode = v })
    text("INSURANCE_statusCode", { it.insurance?.policyNumber }, { e, v -> e.let { p -> p.insurance ?: ResInsuranceProduct().also { n -> p.insurance = n } }.policyNumber = v })
    text("FLEXIBILITY_validBeforeDeparture", { it.flexibility?.description }, { e, v -> e.let { p -> p.flexibility ?: ResFlexibilityProduct().also { n -> p.flexibility = n } }.description = v })
    int("FLEXIBILITY_maxAllowedRebookings", { it.flexibility?.changeCount }, { e, v -> e.let { p -> p.flexibility ?: ResFlexibilityProduct().also { n -> p.flexibility = n } }.changeCount = v })
    // Six special service request groups each carry the same eight columns. They map in order to
    // ssr1 through ssr6: SPECIAL_ASSISTANCE, BABY_BASSINET, SPORT_EQUIPMENT, PETS, BAGGAGE_SERVICE
    // and SPECIAL_SEATING. Only the column prefix tells which slot a value belongs to, so a column
    // moved to a different prefix lands in a different ssr property.
    int("SPECIAL_ASSISTANCE_segmentId", { it.ssr1?.quantity }, { e, v -> e.let { p -> p.ssr1 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr1 = n } }.quantity = v })
    text("SPECIAL_ASSISTANCE_name", { __converters.specialServiceRequestNameTypeToString(it.ssr1?.nameType) }, { e, v -> e.let { p -> p.ssr1 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr1 = n } }.nameType = __converters.parseSpecialServiceRequestNameType(v) })
    text("SPECIAL_ASSISTANCE_label", { it.ssr1?.text }, { e, v -> e.let { p -> p.ssr1 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr1 = n } }.text = v })
    text("SPECIAL_ASSISTANCE_reservationStatus", { __converters.reservationStatusTypeToString(it.ssr1?.status) }, { e, v -> e.let { p -> p.ssr1 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr1 = n } }.status = __converters.parseReservationStatusType(v) })
    text("SPECIAL_ASSISTANCE_reservationStatusLabel", { it.ssr1?.remarks }, { e, v -> e.let { p -> p.ssr1 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr1 = n } }.remarks = v })
    text("SPECIAL_ASSISTANCE_WEIGHT_description", { it.ssr1?.weight?.amount }, { e, v -> e.let { p -> p.ssr1 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr1 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.amount = v })
    text("SPECIAL_ASSISTANCE_WEIGHT_unit", { __converters.weightUnitTypeToString(it.ssr1?.weight?.unit) }, { e, v -> e.let { p -> p.ssr1 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr1 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.unit = __converters.parseWeightUnitType(v) })
    int("SPECIAL_ASSISTANCE_WEIGHT_value", { it.ssr1?.weight?.value }, { e, v -> e.let { p -> p.ssr1 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr1 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.value = v })
    int("BABY_BASSINET_segmentId", { it.ssr2?.quantity }, { e, v -> e.let { p -> p.ssr2 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr2 = n } }.quantity = v })
    text("BABY_BASSINET_name", { __converters.specialServiceRequestNameTypeToString(it.ssr2?.nameType) }, { e, v -> e.let { p -> p.ssr2 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr2 = n } }.nameType = __converters.parseSpecialServiceRequestNameType(v) })
    text("BABY_BASSINET_label", { it.ssr2?.text }, { e, v -> e.let { p -> p.ssr2 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr2 = n } }.text = v })
    text("BABY_BASSINET_reservationStatus", { __converters.reservationStatusTypeToString(it.ssr2?.status) }, { e, v -> e.let { p -> p.ssr2 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr2 = n } }.status = __converters.parseReservationStatusType(v) })
    text("BABY_BASSINET_reservationStatusLabel", { it.ssr2?.remarks }, { e, v -> e.let { p -> p.ssr2 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr2 = n } }.remarks = v })
    text("BABY_BASSINET_WEIGHT_description", { it.ssr2?.weight?.amount }, { e, v -> e.let { p -> p.ssr2 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr2 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.amount = v })
    text("BABY_BASSINET_WEIGHT_unit", { __converters.weightUnitTypeToString(it.ssr2?.weight?.unit) }, { e, v -> e.let { p -> p.ssr2 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr2 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.unit = __converters.parseWeightUnitType(v) })
    int("BABY_BASSINET_WEIGHT_value", { it.ssr2?.weight?.value }, { e, v -> e.let { p -> p.ssr2 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr2 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.value = v })
    int("SPORT_EQUIPMENT_segmentId", { it.ssr3?.quantity }, { e, v -> e.let { p -> p.ssr3 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr3 = n } }.quantity = v })
    text("SPORT_EQUIPMENT_name", { __converters.specialServiceRequestNameTypeToString(it.ssr3?.nameType) }, { e, v -> e.let { p -> p.ssr3 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr3 = n } }.nameType = __converters.parseSpecialServiceRequestNameType(v) })
    text("SPORT_EQUIPMENT_label", { it.ssr3?.text }, { e, v -> e.let { p -> p.ssr3 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr3 = n } }.text = v })
    text("SPORT_EQUIPMENT_reservationStatus", { __converters.reservationStatusTypeToString(it.ssr3?.status) }, { e, v -> e.let { p -> p.ssr3 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr3 = n } }.status = __converters.parseReservationStatusType(v) })
    text("SPORT_EQUIPMENT_reservationStatusLabel", { it.ssr3?.remarks }, { e, v -> e.let { p -> p.ssr3 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr3 = n } }.remarks = v })
    text("SPORT_EQUIPMENT_WEIGHT_description", { it.ssr3?.weight?.amount }, { e, v -> e.let { p -> p.ssr3 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr3 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.amount = v })
    text("SPORT_EQUIPMENT_WEIGHT_unit", { __converters.weightUnitTypeToString(it.ssr3?.weight?.unit) }, { e, v -> e.let { p -> p.ssr3 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr3 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.unit = __converters.parseWeightUnitType(v) })
    int("SPORT_EQUIPMENT_WEIGHT_value", { it.ssr3?.weight?.value }, { e, v -> e.let { p -> p.ssr3 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr3 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.value = v })
    int("PETS_segmentId", { it.ssr4?.quantity }, { e, v -> e.let { p -> p.ssr4 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr4 = n } }.quantity = v })
    text("PETS_name", { __converters.specialServiceRequestNameTypeToString(it.ssr4?.nameType) }, { e, v -> e.let { p -> p.ssr4 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr4 = n } }.nameType = __converters.parseSpecialServiceRequestNameType(v) })
    text("PETS_label", { it.ssr4?.text }, { e, v -> e.let { p -> p.ssr4 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr4 = n } }.text = v })
    text("PETS_reservationStatus", { __converters.reservationStatusTypeToString(it.ssr4?.status) }, { e, v -> e.let { p -> p.ssr4 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr4 = n } }.status = __converters.parseReservationStatusType(v) })
    text("PETS_reservationStatusLabel", { it.ssr4?.remarks }, { e, v -> e.let { p -> p.ssr4 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr4 = n } }.remarks = v })
    text("PETS_WEIGHT_description", { it.ssr4?.weight?.amount }, { e, v -> e.let { p -> p.ssr4 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr4 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.amount = v })
    text("PETS_WEIGHT_unit", { __converters.weightUnitTypeToString(it.ssr4?.weight?.unit) }, { e, v -> e.let { p -> p.ssr4 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr4 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.unit = __converters.parseWeightUnitType(v) })
    int("PETS_WEIGHT_value", { it.ssr4?.weight?.value }, { e, v -> e.let { p -> p.ssr4 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr4 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.value = v })
    int("BAGGAGE_SERVICE_segmentId", { it.ssr5?.quantity }, { e, v -> e.let { p -> p.ssr5 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr5 = n } }.quantity = v })
    text("BAGGAGE_SERVICE_name", { __converters.specialServiceRequestNameTypeToString(it.ssr5?.nameType) }, { e, v -> e.let { p -> p.ssr5 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr5 = n } }.nameType = __converters.parseSpecialServiceRequestNameType(v) })
    text("BAGGAGE_SERVICE_label", { it.ssr5?.text }, { e, v -> e.let { p -> p.ssr5 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr5 = n } }.text = v })
    text("BAGGAGE_SERVICE_reservationStatus", { __converters.reservationStatusTypeToString(it.ssr5?.status) }, { e, v -> e.let { p -> p.ssr5 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr5 = n } }.status = __converters.parseReservationStatusType(v) })
    text("BAGGAGE_SERVICE_reservationStatusLabel", { it.ssr5?.remarks }, { e, v -> e.let { p -> p.ssr5 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr5 = n } }.remarks = v })
    text("BAGGAGE_SERVICE_WEIGHT_description", { it.ssr5?.weight?.amount }, { e, v -> e.let { p -> p.ssr5 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr5 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.amount = v })
    text("BAGGAGE_SERVICE_WEIGHT_unit", { __converters.weightUnitTypeToString(it.ssr5?.weight?.unit) }, { e, v -> e.let { p -> p.ssr5 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr5 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.unit = __converters.parseWeightUnitType(v) })
    int("BAGGAGE_SERVICE_WEIGHT_value", { it.ssr5?.weight?.value }, { e, v -> e.let { p -> p.ssr5 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr5 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.value = v })
    int("SPECIAL_SEATING_segmentId", { it.ssr6?.quantity }, { e, v -> e.let { p -> p.ssr6 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr6 = n } }.quantity = v })
    text("SPECIAL_SEATING_name", { __converters.specialServiceRequestNameTypeToString(it.ssr6?.nameType) }, { e, v -> e.let { p -> p.ssr6 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr6 = n } }.nameType = __converters.parseSpecialServiceRequestNameType(v) })
    text("SPECIAL_SEATING_label", { it.ssr6?.text }, { e, v -> e.let { p -> p.ssr6 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr6 = n } }.text = v })
    text("SPECIAL_SEATING_reservationStatus", { __converters.reservationStatusTypeToString(it.ssr6?.status) }, { e, v -> e.let { p -> p.ssr6 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr6 = n } }.status = __converters.parseReservationStatusType(v) })
    text("SPECIAL_SEATING_reservationStatusLabel", { it.ssr6?.remarks }, { e, v -> e.let { p -> p.ssr6 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr6 = n } }.remarks = v })
    text("SPECIAL_SEATING_WEIGHT_description", { it.ssr6?.weight?.amount }, { e, v -> e.let { p -> p.ssr6 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr6 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.amount = v })
    text("SPECIAL_SEATING_WEIGHT_unit", { __converters.weightUnitTypeToString(it.ssr6?.weight?.unit) }, { e, v -> e.let { p -> p.ssr6 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr6 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.unit = __converters.parseWeightUnitType(v) })
    int("SPECIAL_SEATING_WEIGHT_value", { it.ssr6?.weight?.value }, { e, v -> e.let { p -> p.ssr6 ?: ResSpecialServiceRequestProduct().also { n -> p.ssr6 = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.value = v })
    // Eight HOTEL_PRODUCT_ columns fill ResHotelProduct: seven texts copied as they are and a
    // status converted through reservationStatusTypeToString.
    text("HOTEL_PRODUCT_checkInLocation", { it.hotel?.chainCode }, { e, v -> e.let { p -> p.hotel ?: ResHotelProduct().also { n -> p.hotel = n } }.chainCode = v })
    text("HOTEL_PRODUCT_confirmationNumber", { it.hotel?.hotelName }, { e, v -> e.let { p -> p.hotel ?: ResHotelProduct().also { n -> p.hotel = n } }.hotelName = v })
    text("HOTEL_PRODUCT_checkOutDate", { it.hotel?.city }, { e, v -> e.let { p -> p.hotel ?: ResHotelProduct().also { n -> p.hotel = n } }.city = v })
    text("HOTEL_PRODUCT_numberOfRooms", { it.hotel?.checkInDate }, { e, v -> e.let { p -> p.hotel ?: ResHotelProduct().also { n -> p.hotel = n } }.checkInDate = v })
    text("HOTEL_PRODUCT_hotelBookingCode", { it.hotel?.checkOutDate }, { e, v -> e.let { p -> p.hotel ?: ResHotelProduct().also { n -> p.hotel = n } }.checkOutDate = v })
    text("HOTEL_PRODUCT_checkInDate", { it.hotel?.confirmationNumber }, { e, v -> e.let { p -> p.hotel ?: ResHotelProduct().also { n -> p.hotel = n } }.confirmationNumber = v })
    text("HOTEL_PRODUCT_hotelName", { it.hotel?.address }, { e, v -> e.let { p -> p.hotel ?: ResHotelProduct().also { n -> p.hotel = n } }.address = v })
    text("HOTEL_PRODUCT_reservationStatus", { __converters.reservationStatusTypeToString(it.hotel?.status) }, { e, v -> e.let { p -> p.hotel ?: ResHotelProduct().also { n -> p.hotel = n } }.status = __converters.parseReservationStatusType(v) })
    // The car group has six plain text columns, plus carType and status through their converters.
    text("CAR_PRODUCT_dropOffLocation", { it.car?.vendorCode }, { e, v -> e.let { p -> p.car ?: ResCarProduct().also { n -> p.car = n } }.vendorCode = v })
    text("CAR_PRODUCT_carRentalCompany", { it.car?.pickupLocation }, { e, v -> e.let { p -> p.car ?: ResCarProduct().also { n -> p.car = n } }.pickupLocation = v })
    text("CAR_PRODUCT_pickUpDate", { it.car?.dropoffLocation }, { e, v -> e.let { p -> p.car ?: ResCarProduct().also { n -> p.car = n } }.dropoffLocation = v })
    text("CAR_PRODUCT_confirmationNumber", { it.car?.pickupDate }, { e, v -> e.let { p -> p.car ?: ResCarProduct().also { n -> p.car = n } }.pickupDate = v })
    text("CAR_PRODUCT_carCategory", { __converters.carTypeToString(it.car?.carType) }, { e, v -> e.let { p -> p.car ?: ResCarProduct().also { n -> p.car = n } }.carType = __converters.parseCarType(v) })
    text("CAR_PRODUCT_dropOffDate", { it.car?.dropoffDate }, { e, v -> e.let { p -> p.car ?: ResCarProduct().also { n -> p.car = n } }.dropoffDate = v })
    text("CAR_PRODUCT_pickUpLocation", { it.car?.description }, { e, v -> e.let { p -> p.car ?: ResCarProduct().also { n -> p.car = n } }.description = v })
    text("CAR_PRODUCT_reservationStatus", { __converters.reservationStatusTypeToString(it.car?.status) }, { e, v -> e.let { p -> p.car ?: ResCarProduct().also { n -> p.car = n } }.status = __converters.parseReservationStatusType(v) })
    // Special baggage nests two objects under one ResSpecialBaggageProduct: a ResWeight and a
    // ResDimension. The DIMENSION_ columns repeat the ResDimension table's id, unit, type, value
    // and ancillaryProductId, inline in this row.
    int("SPECIAL_BAGGAGE_PRODUCT_amount", { it.specialBaggage?.quantity }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.quantity = v })
    int("SPECIAL_BAGGAGE_PRODUCT_connectionId", { it.specialBaggage?.maxQuantity }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.maxQuantity = v })
    text("SPECIAL_BAGGAGE_PRODUCT_productName", { it.specialBaggage?.description }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.description = v })
    text("SPECIAL_BAGGAGE_PRODUCT_reservationStatus", { __converters.reservationStatusTypeToString(it.specialBaggage?.status) }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.status = __converters.parseReservationStatusType(v) })
    text("SPECIAL_BAGGAGE_PRODUCT_WEIGHT_description", { it.specialBaggage?.weight?.amount }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.amount = v })
    text("SPECIAL_BAGGAGE_PRODUCT_WEIGHT_unit", { __converters.weightUnitTypeToString(it.specialBaggage?.weight?.unit) }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.unit = __converters.parseWeightUnitType(v) })
    int("SPECIAL_BAGGAGE_PRODUCT_WEIGHT_value", { it.specialBaggage?.weight?.value }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.let { p -> p.weight ?: ResWeight().also { n -> p.weight = n } }.value = v })
    long("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_id", { it.specialBaggage?.dimension?.dimensionId }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.let { p -> p.dimension ?: ResDimension().also { n -> p.dimension = n } }.dimensionId = v })
    text("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_unit", { __converters.lengthUnitTypeToString(it.specialBaggage?.dimension?.lengthUnit) }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.let { p -> p.dimension ?: ResDimension().also { n -> p.dimension = n } }.lengthUnit = __converters.parseLengthUnitType(v) })
    text("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_type", { __converters.dimensionTypeToString(it.specialBaggage?.dimension?.dimensionType) }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.let { p -> p.dimension ?: ResDimension().also { n -> p.dimension = n } }.dimensionType = __converters.parseDimensionType(v) })
    int("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_value", { it.specialBaggage?.dimension?.value }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.let { p -> p.dimension ?: ResDimension().also { n -> p.dimension = n } }.value = v })
    long("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_ancillaryProductId", { it.specialBaggage?.dimension?.ancillaryProductId }, { e, v -> e.let { p -> p.specialBaggage ?: ResSpecialBaggageProduct().also { n -> p.specialBaggage = n } }.let { p -> p.dimension ?: ResDimension().also { n -> p.dimension = n } }.ancillaryProductId = v })
    // ResSpecialBaggageProductName is replaced, not mutated: each of the two columns builds a new
    // one and copies the other half from the current value. Reading code text c and then name n
    // gives (parsed c, null) and then (parsed c, n). If only the name column is non-NULL, the
    // result is (null, n). Both columns reach the product through specialBaggageOf.
    text("SPECIAL_BAGGAGE_PRODUCT_SPECIAL_BAG_code", { __converters.specialBaggageProductNameTypeToString(it.specialBaggage?.productName?.code) }, { e, v -> specialBaggageOf(e).let { p -> p.productName = ResSpecialBaggageProductName(__converters.parseSpecialBaggageProductNameType(v), p.productName?.name) } })
    text("SPECIAL_BAGGAGE_PRODUCT_SPECIAL_BAG_name", { it.specialBaggage?.productName?.name }, { e, v -> specialBaggageOf(e).let { p -> p.productName = ResSpecialBaggageProductName(p.productName?.code, v) } })
    int("MISSED_FLIGHT_COVER_PRODUCT_connectionId", { it.missedFlightCover?.coverageAmount }, { e, v -> e.let { p -> p.missedFlightCover ?: ResMissedFlightCoverProduct().also { n -> p.missedFlightCover = n } }.coverageAmount = v })
    int("WIFI_segmentId", { it.wifi?.quantity }, { e, v -> e.let { p -> p.wifi ?: ResWifiProduct().also { n -> p.wifi = n } }.quantity = v })
    text("WIFI_statusCode", { it.wifi?.code }, { e, v -> e.let { p -> p.wifi ?: ResWifiProduct().also { n -> p.wifi = n } }.code = v })
    text("WIFI_wifiCode", { it.wifi?.description }, { e, v -> e.let { p -> p.wifi ?: ResWifiProduct().also { n -> p.wifi = n } }.description = v })
    // The wifi product name sits inside the wifi product and has settable fields. Unlike the
    // special baggage name, it is updated in place on a lazily created ResWifiProductName.
    text("WIFI_PRODUCT_name", { it.wifi?.productName?.name }, { e, v -> e.let { p -> p.wifi ?: ResWifiProduct().also { n -> p.wifi = n } }.let { p -> p.productName ?: ResWifiProductName().also { n -> p.productName = n } }.name = v })
    text("WIFI_PRODUCT_code", { it.wifi?.productName?.code }, { e, v -> e.let { p -> p.wifi ?: ResWifiProduct().also { n -> p.wifi = n } }.let { p -> p.productName ?: ResWifiProductName().also { n -> p.productName = n } }.code = v })
    int("CONCIERGERIE_SERVICE_segmentId", { it.conciergerie?.quantity }, { e, v -> e.let { p -> p.conciergerie ?: ResConciergerieProduct().also { n -> p.conciergerie = n } }.quantity = v })
    text("CONCIERGERIE_SERVICE_productName", { it.conciergerie?.code }, { e, v -> e.let { p -> p.conciergerie ?: ResConciergerieProduct().also { n -> p.conciergerie = n } }.code = v })
    text("CONCIERGERIE_SERVICE_productCode", { it.conciergerie?.label }, { e, v -> e.let { p -> p.conciergerie ?: ResConciergerieProduct().also { n -> p.conciergerie = n } }.label = v })
    text("CONCIERGERIE_SERVICE_statusCode", { it.conciergerie?.note }, { e, v -> e.let { p -> p.conciergerie ?: ResConciergerieProduct().also { n -> p.conciergerie = n } }.note = v })
    text("CHANGE_MY_TRIP_productName", { it.changeMyTrip?.recordLocator }, { e, v -> e.let { p -> p.changeMyTrip ?: ResChangeMyTripProduct().also { n -> p.changeMyTrip = n } }.recordLocator = v })
    text("CHANGE_MY_TRIP_productCode", { it.changeMyTrip?.passengerName }, { e, v -> e.let { p -> p.changeMyTrip ?: ResChangeMyTripProduct().also { n -> p.changeMyTrip = n } }.passengerName = v })
    text("CHANGE_MY_TRIP_statusCode", { it.changeMyTrip?.emailAddress }, { e, v -> e.let { p -> p.changeMyTrip ?: ResChangeMyTripProduct().also { n -> p.changeMyTrip = n } }.emailAddress = v })
    text("CHANGE_MY_TRIP_validityStatusCode", { it.changeMyTrip?.phoneNumber }, { e, v -> e.let { p -> p.changeMyTrip ?: ResChangeMyTripProduct().also { n -> p.changeMyTrip = n } }.phoneNumber = v })
    text("CHANGE_MY_TRIP_validityStatusName", { it.changeMyTrip?.newFlightNumber }, { e, v -> e.let { p -> p.changeMyTrip ?: ResChangeMyTripProduct().also { n -> p.changeMyTrip = n } }.newFlightNumber = v })
    text("CHANGE_MY_TRIP_validityDate", { it.changeMyTrip?.newDate }, { e, v -> e.let { p -> p.changeMyTrip ?: ResChangeMyTripProduct().also { n -> p.changeMyTrip = n } }.newDate = v })
  }

  /**
   * Contract information is inserted by ResContractInformationInsertAdapter and only read through
   * these columns. loadContractInformation matches passengerId, which lands in version.
   */
  private val __tableResContractInformation: Table<ResContractInformation> = Table("ResContractInformation", true, ::ResContractInformation) {
    long("id", { it.id }, { e, v -> e.id = v })
    text("productType", { it.contractType }, { e, v -> e.contractType = v })
    text("productSubType", { it.contractNumber }, { e, v -> e.contractNumber = v })
    text("contractNumber", { it.issuer }, { e, v -> e.issuer = v })
    text("validityStartDate", { it.holderName }, { e, v -> e.holderName = v })
    text("validityEndDate", { it.holderEmail }, { e, v -> e.holderEmail = v })
    long("passengerId", { it.version }, { e, v -> e.version = v })
  }

  /**
   * Dimensions exist in two places: as rows here, loaded by ancillaryProductId through
   * findDimensionsByOwnerId, and inline in ResAncillaryProduct's
   * SPECIAL_BAGGAGE_PRODUCT_DIMENSION_ columns. The two are written by separate inserts, and
   * nothing in this class keeps them equal.
   */
  private val __tableResDimension: Table<ResDimension> = Table("ResDimension", true, ::ResDimension) {
    long("id", { it.dimensionId }, { e, v -> e.dimensionId = v })
    text("unit", { __converters.lengthUnitTypeToString(it.lengthUnit) }, { e, v -> e.lengthUnit = __converters.parseLengthUnitType(v) })
    text("type", { __converters.dimensionTypeToString(it.dimensionType) }, { e, v -> e.dimensionType = __converters.parseDimensionType(v) })
    int("value", { it.value }, { e, v -> e.value = v })
    long("ancillaryProductId", { it.ancillaryProductId }, { e, v -> e.ancillaryProductId = v })
  }

  /**
   * findReplacingSegmentsByOwnerId matches the segmentId column, which is written from and read
   * into replacedSegmentId. The replacingSegmentId column is an int held in position.
   */
  private val __tableResReplacingSegment: Table<ResReplacingSegment> = Table("ResReplacingSegment", true, ::ResReplacingSegment) {
    long("id", { it.recordId }, { e, v -> e.recordId = v })
    int("replacingSegmentId", { it.position }, { e, v -> e.position = v })
    long("segmentId", { it.replacedSegmentId }, { e, v -> e.replacedSegmentId = v })
  }

  /**
   * UM contacts are loaded by passengerFlightDetailId, which is written from and read into
   * lastModified. contactType and gender pass through converters.
   */
  private val __tableResUMContact: Table<ResUMContact> = Table("ResUMContact", true, ::ResUMContact) {
    long("id", { it.contactId }, { e, v -> e.contactId = v })
    text("contactType", { __converters.umContactTypeToString(it.contactType) }, { e, v -> e.contactType = __converters.parseUMContactType(v) })
    text("firstName", { it.firstName }, { e, v -> e.firstName = v })
    text("lastName", { it.lastName }, { e, v -> e.lastName = v })
    text("gender", { __converters.umContactGenderToString(it.gender) }, { e, v -> e.gender = __converters.parseUMContactGender(v) })
    text("phoneNumber", { it.title }, { e, v -> e.title = v })
    long("passengerFlightDetailId", { it.lastModified }, { e, v -> e.lastModified = v })
  }

  /**
   * Addresses of UM contacts use the same passengerFlightDetailId link, also held in lastModified,
   * and the same contactType converter as ResUMContact.
   */
  private val __tableResUMContactAddress: Table<ResUMContactAddress> = Table("ResUMContactAddress", true, ::ResUMContactAddress) {
    long("id", { it.addressId }, { e, v -> e.addressId = v })
    text("contactType", { __converters.umContactTypeToString(it.contactType) }, { e, v -> e.contactType = __converters.parseUMContactType(v) })
    text("streetAndHouseNumber", { it.street }, { e, v -> e.street = v })
    text("city", { it.city }, { e, v -> e.city = v })
    text("countryCode", { it.postalCode }, { e, v -> e.postalCode = v })
    text("countryName", { it.region }, { e, v -> e.region = v })
    text("postalCode", { it.countryCode }, { e, v -> e.countryCode = v })
    long("passengerFlightDetailId", { it.lastModified }, { e, v -> e.lastModified = v })
  }

  /**
   * Inserted through ResSegmentNotificationInsertAdapter. loadSegmentNotifications matches the
   * segmentId column, which reads into timestamp. The two bool columns, showRebookLink and
   * guidedDisruptionFlow, read any non-zero value as true.
   */
  private val __tableResSegmentNotification: Table<ResSegmentNotification> = Table("ResSegmentNotification", true, ::ResSegmentNotification) {
    long("id", { it.notificationId }, { e, v -> e.notificationId = v })
    text("type", { it.subject }, { e, v -> e.subject = v })
    text("name", { it.body }, { e, v -> e.body = v })
    text("code", { it.status }, { e, v -> e.status = v })
    text("text", { it.code }, { e, v -> e.code = v })
    bool("showRebookLink", { it.isRead }, { e, v -> e.isRead = v })
    text("showRebookLinkText", { it.url }, { e, v -> e.url = v })
    long("segmentId", { it.timestamp }, { e, v -> e.timestamp = v })
    text("checkinUrl", { it.author }, { e, v -> e.author = v })
    text("sscopRebookLink", { it.message }, { e, v -> e.message = v })
    text("bookingCode", { it.category }, { e, v -> e.category = v })
    text("lastName", { it.label }, { e, v -> e.label = v })
    text("airlineCode", { it.type }, { e, v -> e.type = v })
    text("operatingFlightNumber", { it.reference }, { e, v -> e.reference = v })
    bool("guidedDisruptionFlow", { it.isSent }, { e, v -> e.isSent = v })
  }

  /**
   * Contact details for a reservation are found by bookingCode, which reads into label. The TYPE_
   * columns build a ResPair on demand. Inserts go through
   * ResReservationContactDetailInsertAdapter.
   */
  private val __tableResReservationContactDetail: Table<ResReservationContactDetail> = Table("ResReservationContactDetail", true, ::ResReservationContactDetail) {
    long("id", { it.recordId }, { e, v -> e.recordId = v })
    text("className", { it.contactNumber }, { e, v -> e.contactNumber = v })
    text("address", { it.value }, { e, v -> e.value = v })
    text("number", { it.email }, { e, v -> e.email = v })
    text("contactDetailId", { it.extension }, { e, v -> e.extension = v })
    text("bookingCode", { it.label }, { e, v -> e.label = v })
    text("TYPE_code", { it.pair?.code }, { e, v -> e.let { p -> p.pair ?: ResPair().also { n -> p.pair = n } }.code = v })
    text("TYPE_name", { it.pair?.name }, { e, v -> e.let { p -> p.pair ?: ResPair().also { n -> p.pair = n } }.name = v })
  }

  /**
   * Contact details for a passenger are loaded by passengerId, held in priority. Inserts go
   * through ResPassengerContactDetailInsertAdapter, and the TYPE_ pair follows the reservation
   * contact layout.
   */
  private val __tableResPassengerContactDetail: Table<ResPassengerContactDetail> = Table("ResPassengerContactDetail", true, ::ResPassengerContactDetail) {
    long("id", { it.recordId }, { e, v -> e.recordId = v })
    text("className", { it.contactNumber }, { e, v -> e.contactNumber = v })
    text("address", { it.value }, { e, v -> e.value = v })
    text("number", { it.email }, { e, v -> e.email = v })
    text("contactDetailId", { it.extension }, { e, v -> e.extension = v })
    long("passengerId", { it.priority }, { e, v -> e.priority = v })
    text("emailContactDetailLink", { it.description }, { e, v -> e.description = v })
    text("TYPE_code", { it.pair?.code }, { e, v -> e.let { p -> p.pair ?: ResPair().also { n -> p.pair = n } }.code = v })
    text("TYPE_name", { it.pair?.name }, { e, v -> e.let { p -> p.pair ?: ResPair().also { n -> p.pair = n } }.name = v })
  }

  /**
   * Connection notifications are loaded by connectionId, which reads into sequence. Inserts go
   * through ResConnectionNotificationInsertAdapter.
   */
  private val __tableResConnectionNotification: Table<ResConnectionNotification> = Table("ResConnectionNotification", true, ::ResConnectionNotification) {
    long("id", { it.id }, { e, v -> e.id = v })
    long("connectionId", { it.sequence }, { e, v -> e.sequence = v })
    text("code", { it.airlineCode }, { e, v -> e.airlineCode = v })
    text("name", { it.flightNumber }, { e, v -> e.flightNumber = v })
    text("type", { it.subject }, { e, v -> e.subject = v })
    text("text", { it.title }, { e, v -> e.title = v })
    text("showLinkText", { it.body }, { e, v -> e.body = v })
    bool("showRebookLink", { it.isCancelled }, { e, v -> e.isCancelled = v })
    text("showRebookLinkText", { it.origin }, { e, v -> e.origin = v })
    text("bookingCode", { it.destination }, { e, v -> e.destination = v })
    text("lastName", { it.category }, { e, v -> e.category = v })
    text("linkHref", { it.startDate }, { e, v -> e.startDate = v })
    text("linkRequestType", { it.endDate }, { e, v -> e.endDate = v })
    text("airlineCode", { it.detail }, { e, v -> e.detail = v })
    text("operatingFlightNumber", { it.link }, { e, v -> e.link = v })
    text("sscopRebookLink", { it.note }, { e, v -> e.note = v })
    bool("guidedDisruptionFlow", { it.isUrgent }, { e, v -> e.isUrgent = v })
  }

  /**
   * In-flight services are loaded by segmentId, which reads into serviceCount.
   */
  private val __tableResInFlightServices: Table<ResInFlightServices> = Table("ResInFlightServices", true, ::ResInFlightServices) {
    long("id", { it.serviceId }, { e, v -> e.serviceId = v })
    long("segmentId", { it.serviceCount }, { e, v -> e.serviceCount = v })
    text("code", { it.code }, { e, v -> e.code = v })
    text("name", { it.name }, { e, v -> e.name = v })
  }

  /**
   * Loaded by passengerFlightDetailId, which lands in timestamp. The first five columns follow the
   * ResPassengerNotification layout field for field.
   */
  private val __tableResPassengerFlightDetailNotification: Table<ResPassengerFlightDetailNotification> = Table("ResPassengerFlightDetailNotification", true, ::ResPassengerFlightDetailNotification) {
    long("id", { it.recordId }, { e, v -> e.recordId = v })
    text("type", { it.message }, { e, v -> e.message = v })
    text("name", { it.category }, { e, v -> e.category = v })
    text("code", { it.code }, { e, v -> e.code = v })
    text("text", { it.detail }, { e, v -> e.detail = v })
    long("passengerFlightDetailId", { it.timestamp }, { e, v -> e.timestamp = v })
  }

  /**
   * Keyed like Reservation, by a bookingCode column held in eligibilityId.
   * findUpgradeInAdvanceEligibility(reference) returns the first row whose eligibilityId equals
   * the reference, or null. Inserts use ResUpgradeInAdvanceEligibilityInsertAdapter, so the autoId
   * flag given here does not affect them.
   */
  private val __tableResUpgradeInAdvanceEligibility: Table<ResUpgradeInAdvanceEligibility> = Table("ResUpgradeInAdvanceEligibility", false, ::ResUpgradeInAdvanceEligibility) {
    text("bookingCode", { it.eligibilityId }, { e, v -> e.eligibilityId = v })
    long("refreshDate", { it.createdAt }, { e, v -> e.createdAt = v })
  }

  /**
   * Its rows are found by bookingCode, which reads into type. The id column reads into
   * connectionId, and oandDNumber into priority.
   */
  private val __tableResUpgradeInAdvanceEligibilityConnection: Table<ResUpgradeInAdvanceEligibilityConnection> = Table("ResUpgradeInAdvanceEligibilityConnection", true, ::ResUpgradeInAdvanceEligibilityConnection) {
    text("bookingCode", { it.type }, { e, v -> e.type = v })
    long("id", { it.connectionId }, { e, v -> e.connectionId = v })
    bool("eligibleCash", { it.upgradable }, { e, v -> e.upgradable = v })
    text("cashUpgradeUrl", { it.message }, { e, v -> e.message = v })
    bool("eligibleMiles", { it.available }, { e, v -> e.available = v })
    text("milesUpgradeUrl", { it.code }, { e, v -> e.code = v })
    long("oandDNumber", { it.priority }, { e, v -> e.priority = v })
  }

  /**
   * These adapters are created from the table fields, so they must stay below them. Property
   * initialisers run top to bottom, and a table not yet assigned at this point would fail here.
   * Tables paired with a dedicated ...InsertAdapter class below are used only for reading, so
   * their column lists do not change what gets inserted.
   */
  private val __insertAdapterOfReservation: EntityInsertAdapter<Reservation> = __tableReservation.insertAdapter()
  private val __insertAdapterOfResBookingNotification: EntityInsertAdapter<ResBookingNotification> = __tableResBookingNotification.insertAdapter()
  private val __insertAdapterOfResPassenger: EntityInsertAdapter<ResPassenger> = __tableResPassenger.insertAdapter()
  private val __insertAdapterOfResConnection: EntityInsertAdapter<ResConnection> = __tableResConnection.insertAdapter()
  private val __insertAdapterOfResSegment: EntityInsertAdapter<ResSegment> = __tableResSegment.insertAdapter()
  private val __insertAdapterOfResStop: EntityInsertAdapter<ResStop> = __tableResStop.insertAdapter()
  private val __insertAdapterOfResTicket: EntityInsertAdapter<ResTicket> = ResTicketInsertAdapter()
  private val __insertAdapterOfResTicketCoupon: EntityInsertAdapter<ResTicketCoupon> = ResTicketCouponInsertAdapter()
  private val __insertAdapterOfResPassengerFlightDetail: EntityInsertAdapter<ResPassengerFlightDetail> = __tableResPassengerFlightDetail.insertAdapter()
  private val __insertAdapterOfResMembership: EntityInsertAdapter<ResMembership> = __tableResMembership.insertAdapter()
  private val __insertAdapterOfResAddress: EntityInsertAdapter<ResAddress> = __tableResAddress.insertAdapter()
  private val __insertAdapterOfResPassengerNotification: EntityInsertAdapter<ResPassengerNotification> = ResPassengerNotificationInsertAdapter()
  private val __insertAdapterOfResDocument: EntityInsertAdapter<ResDocument> = __tableResDocument.insertAdapter()
  private val __insertAdapterOfResEarnQuoteDetail: EntityInsertAdapter<ResEarnQuoteDetail> = ResEarnQuoteDetailInsertAdapter()
  private val __insertAdapterOfResEmergencyContact: EntityInsertAdapter<ResEmergencyContact> = __tableResEmergencyContact.insertAdapter()
  private val __insertAdapterOfResContractInformation: EntityInsertAdapter<ResContractInformation> = ResContractInformationInsertAdapter()
  private val __insertAdapterOfResReplacingSegment: EntityInsertAdapter<ResReplacingSegment> = __tableResReplacingSegment.insertAdapter()
  private val __insertAdapterOfResUMContact: EntityInsertAdapter<ResUMContact> = __tableResUMContact.insertAdapter()
  private val __insertAdapterOfResUMContactAddress: EntityInsertAdapter<ResUMContactAddress> = __tableResUMContactAddress.insertAdapter()
  private val __insertAdapterOfResSegmentNotification: EntityInsertAdapter<ResSegmentNotification> = ResSegmentNotificationInsertAdapter()
  private val __insertAdapterOfResReservationContactDetail: EntityInsertAdapter<ResReservationContactDetail> = ResReservationContactDetailInsertAdapter()
  private val __insertAdapterOfResPassengerContactDetail: EntityInsertAdapter<ResPassengerContactDetail> = ResPassengerContactDetailInsertAdapter()
  private val __insertAdapterOfResConnectionNotification: EntityInsertAdapter<ResConnectionNotification> = ResConnectionNotificationInsertAdapter()
  private val __insertAdapterOfResInFlightServices: EntityInsertAdapter<ResInFlightServices> = ResInFlightServicesInsertAdapter()
  private val __insertAdapterOfResPassengerFlightDetailNotification: EntityInsertAdapter<ResPassengerFlightDetailNotification> = ResPassengerFlightDetailNotificationInsertAdapter()
  private val __insertAdapterOfResUpgradeInAdvanceEligibility: EntityInsertAdapter<ResUpgradeInAdvanceEligibility> = ResUpgradeInAdvanceEligibilityInsertAdapter()
  private val __insertAdapterOfResUpgradeInAdvanceEligibilityConnection: EntityInsertAdapter<ResUpgradeInAdvanceEligibilityConnection> = ResUpgradeInAdvanceEligibilityConnectionInsertAdapter()
  private val __insertAdapterOfResAncillaryProduct: EntityInsertAdapter<ResAncillaryProduct> = __tableResAncillaryProduct.insertAdapter()
  private val __insertAdapterOfResDimension: EntityInsertAdapter<ResDimension> = __tableResDimension.insertAdapter()
  /**
   * ResEmd has no Table: inserts use ResEmdInsertAdapter and reads use readEmds.
   */
  private val __insertAdapterOfResEmd: EntityInsertAdapter<ResEmd> = ResEmdInsertAdapter()

  /**
   * Runs the inherited saveReservationList inside one Room transaction. The inserts it makes
   * through this DAO run inside that transaction, so an exception escaping the block leaves none
   * of its writes committed.
   */
  public override suspend fun saveReservationList(reservations: List<Reservation>) {
    performInTransactionSuspending(__db) {
      super.saveReservationList(reservations)
    }
  }

  /**
   * Same wrapping for a single reservation: the inherited saveReservationInternal runs inside
   * performInTransactionSuspending, so its writes commit only if it returns normally.
   */
  public override suspend fun saveReservationInternal(reservation: Reservation) {
    performInTransactionSuspending(__db) {
      super.saveReservationInternal(reservation)
    }
  }

  /**
   * Transactional wrapper around the inherited saveReservations; the list is handed on unchanged.
   */
  public override suspend fun saveReservations(reservations: List<Reservation>) {
    performInTransactionSuspending(__db) {
      super.saveReservations(reservations)
    }
  }

  /**
   * internal, unlike the three saves above, but wrapped the same way, so a failure partway through
   * commits nothing.
   */
  internal override suspend fun saveReservation(reservation: Reservation) {
    performInTransactionSuspending(__db) {
      super.saveReservation(reservation)
    }
  }

  /**
   * performSuspending with false, true means a write connection and a transaction. INSERT OR ABORT
   * makes a constraint conflict throw instead of replacing the existing row, and nothing from the
   * call is kept.
   */
  public override suspend fun insertReservation(reservation: Reservation): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfReservation.insert(_connection, reservation)
      }
  /**
   * Batch inserts return the new row ids in the order of the input list. The boxed array is cast
   * to Array<Long>, a cast covered by the class's UNCHECKED_CAST suppression. An exception from
   * one entity leaves none of the batch committed.
   */
  public override suspend fun insertContractInformations(contractInformations: List<ResContractInformation>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResContractInformation.insertAndReturnIdsArrayBox(_connection, contractInformations) as Array<Long>
      }
  /**
   * An empty list inserts nothing and returns an empty array. Passenger ids of 0 go in as NULL, so
   * the returned ids are the ones SQLite assigned.
   */
  public override suspend fun insertPassengers(passengers: List<ResPassenger>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResPassenger.insertAndReturnIdsArrayBox(_connection, passengers) as Array<Long>
      }
  public override suspend fun insertPassengerNotifications(passengers: List<ResPassengerNotification>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResPassengerNotification.insertAndReturnIdsArrayBox(_connection, passengers) as Array<Long>
      }
  /**
   * Segment ids come back in list order. Stops, notifications and in-flight services are loaded
   * later by comparing a segment id with their own segmentId column.
   */
  public override suspend fun insertSegments(segments: List<ResSegment>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResSegment.insertAndReturnIdsArrayBox(_connection, segments) as Array<Long>
      }
  public override suspend fun insertSegmentNotifications(passengers: List<ResSegmentNotification>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResSegmentNotification.insertAndReturnIdsArrayBox(_connection, passengers) as Array<Long>
      }
  public override suspend fun insertStops(stops: List<ResStop>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResStop.insertAndReturnIdsArrayBox(_connection, stops) as Array<Long>
      }
  public override suspend fun insertPassengerContactDetails(contactDetails: List<ResPassengerContactDetail>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResPassengerContactDetail.insertAndReturnIdsArrayBox(_connection, contactDetails) as Array<Long>
      }
  public override suspend fun insertPassengerFlightDetails(flightDetails: List<ResPassengerFlightDetail>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResPassengerFlightDetail.insertAndReturnIdsArrayBox(_connection, flightDetails) as Array<Long>
      }
  public override suspend fun insertPassengerFlightDetailNotifications(notifications: List<ResPassengerFlightDetailNotification>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResPassengerFlightDetailNotification.insertAndReturnIdsArrayBox(_connection, notifications) as Array<Long>
      }
  public override suspend fun insertMemberships(memberships: List<ResMembership>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResMembership.insertAndReturnIdsArrayBox(_connection, memberships) as Array<Long>
      }
  public override suspend fun insertEarnQuoteDetails(details: List<ResEarnQuoteDetail>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResEarnQuoteDetail.insertAndReturnIdsArrayBox(_connection, details) as Array<Long>
      }
  /**
   * Single-entity inserts return Unit, so no generated id comes back. For this entity the key is
   * the bookingCode it already holds.
   */
  public override suspend fun insertUpgradeInAdvanceEligibility(upgradeInAdvanceEligibility: ResUpgradeInAdvanceEligibility): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResUpgradeInAdvanceEligibility.insert(_connection, upgradeInAdvanceEligibility)
      }
  public override suspend fun insertUpgradeInAdvanceEligibilityConnection(contact: ResUpgradeInAdvanceEligibilityConnection): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResUpgradeInAdvanceEligibilityConnection.insert(_connection, contact)
      }
  public override suspend fun insertDocuments(passengers: List<ResDocument>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResDocument.insertAndReturnIdsArrayBox(_connection, passengers) as Array<Long>
      }
  public override suspend fun insertDimensions(dimensions: List<ResDimension>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResDimension.insertAndReturnIdsArrayBox(_connection, dimensions) as Array<Long>
      }
  public override suspend fun insertReplacingSegments(replacingSegments: List<ResReplacingSegment>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResReplacingSegment.insertAndReturnIdsArrayBox(_connection, replacingSegments) as Array<Long>
      }
  /**
   * ResEmd goes through its dedicated adapter; readEmds is the matching read side.
   */
  public override suspend fun insertEmds(emds: List<ResEmd>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResEmd.insertAndReturnIdsArrayBox(_connection, emds) as Array<Long>
      }
  public override suspend fun insertInFlightServices(inFlightServices: List<ResInFlightServices>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResInFlightServices.insertAndReturnIdsArrayBox(_connection, inFlightServices) as Array<Long>
      }
  public override suspend fun insertTickets(tickets: List<ResTicket>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResTicket.insertAndReturnIdsArrayBox(_connection, tickets) as Array<Long>
      }
  /**
   * Unlike the other list inserts, coupons are inserted without returning their ids.
   */
  public override suspend fun insertTicketCoupons(ticketCoupons: List<ResTicketCoupon>): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResTicketCoupon.insert(_connection, ticketCoupons)
      }
  public override suspend fun insertUMContacts(contacts: List<ResUMContact>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResUMContact.insertAndReturnIdsArrayBox(_connection, contacts) as Array<Long>
      }
  public override suspend fun insertUMContactAddresses(contacts: List<ResUMContactAddress>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResUMContactAddress.insertAndReturnIdsArrayBox(_connection, contacts) as Array<Long>
      }
  public override suspend fun insertReservationContactDetails(contacts: List<ResReservationContactDetail>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResReservationContactDetail.insertAndReturnIdsArrayBox(_connection, contacts) as Array<Long>
      }
  public override suspend fun insertEmergencyContacts(contacts: List<ResEmergencyContact>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResEmergencyContact.insertAndReturnIdsArrayBox(_connection, contacts) as Array<Long>
      }
  internal override suspend fun insertAddresses(addresses: List<ResAddress>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResAddress.insertAndReturnIdsArrayBox(_connection, addresses) as Array<Long>
      }
  internal override suspend fun insertBookingNotifications(notifications: List<ResBookingNotification>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResBookingNotification.insertAndReturnIdsArrayBox(_connection, notifications) as Array<Long>
      }
  internal override suspend fun insertAncillaryProducts(products: List<ResAncillaryProduct>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResAncillaryProduct.insertAndReturnIdsArrayBox(_connection, products) as Array<Long>
      }
  internal override suspend fun insertConnectionNotifications(notifications: List<ResConnectionNotification>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResConnectionNotification.insertAndReturnIdsArrayBox(_connection, notifications) as Array<Long>
      }
  internal override suspend fun insertConnections(connections: List<ResConnection>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfResConnection.insertAndReturnIdsArrayBox(_connection, connections) as Array<Long>
      }

  /**
   * Every find and load runs on a read-only connection outside a transaction. readAll collects
   * every matching row and firstOrNull keeps the first, so no match gives null.
   */
  public override suspend fun findReservation(reference: String): Reservation? =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM Reservation WHERE bookingCode = ?").use { _stmt ->
          bindArgs(_stmt, reference)
          __tableReservation.readAll(_stmt).firstOrNull()
        }
      }
  /**
   * A null customerReference binds NULL, and userId = NULL is never true in SQL. The result is
   * then an empty list, not the reservations without a user; findReservationsArrivingSince is the
   * query that can return those.
   */
  public override suspend fun findReservations(customerReference: String?): List<Reservation> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM Reservation WHERE userId = ?").use { _stmt ->
          bindArgs(_stmt, customerReference)
          __tableReservation.readAll(_stmt)
        }
      }
  /**
   * Compares the reference with the column holding ResPassenger.remarks. No match gives an empty
   * list.
   */
  public override suspend fun findPassengersByReference(reference: String): List<ResPassenger> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResPassenger WHERE bookingCode = ?").use { _stmt ->
          bindArgs(_stmt, reference)
          __tableResPassenger.readAll(_stmt)
        }
      }
  /**
   * At most one entity comes back, the first row found; none gives null.
   */
  public override suspend fun findUpgradeInAdvanceEligibility(reference: String): ResUpgradeInAdvanceEligibility? =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResUpgradeInAdvanceEligibility WHERE bookingCode = ?").use { _stmt ->
          bindArgs(_stmt, reference)
          __tableResUpgradeInAdvanceEligibility.readAll(_stmt).firstOrNull()
        }
      }
  public override suspend fun findUpgradeInAdvanceEligibilityConnections(reference: String): List<ResUpgradeInAdvanceEligibilityConnection> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResUpgradeInAdvanceEligibilityConnection WHERE bookingCode = ?").use { _stmt ->
          bindArgs(_stmt, reference)
          __tableResUpgradeInAdvanceEligibilityConnection.readAll(_stmt)
        }
      }
  /**
   * recordId is compared with the connectionId column of ResSegment and is bound as a Long through
   * bindArgs.
   */
  public override suspend fun findSegments(recordId: Long): List<ResSegment> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResSegment WHERE connectionId = ?").use { _stmt ->
          bindArgs(_stmt, recordId)
          __tableResSegment.readAll(_stmt)
        }
      }
  /**
   * The segment id is compared with the column that reads into ResStop.sequence.
   */
  public override suspend fun findStops(recordId: Long): List<ResStop> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResStop WHERE segmentId = ?").use { _stmt ->
          bindArgs(_stmt, recordId)
          __tableResStop.readAll(_stmt)
        }
      }
  /**
   * Returns the ResDimension rows, not the SPECIAL_BAGGAGE_PRODUCT_DIMENSION_ values stored inline
   * in the ancillary product.
   */
  public override suspend fun findDimensionsByOwnerId(ownerId: Long): List<ResDimension> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResDimension WHERE ancillaryProductId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResDimension.readAll(_stmt)
        }
      }
  /**
   * recordId is compared with passengerId, the column read into ResTicket.sequence.
   */
  public override suspend fun findTickets(recordId: Long): List<ResTicket> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResTicket WHERE passengerId = ?").use { _stmt ->
          bindArgs(_stmt, recordId)
          __tableResTicket.readAll(_stmt)
        }
      }
  /**
   * Matches the ticket number text against the column read into ResTicketCoupon.fareBasis.
   */
  public override suspend fun findTicketCoupons(ticketReference: String): List<ResTicketCoupon> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResTicketCoupon WHERE ticketNumber = ?").use { _stmt ->
          bindArgs(_stmt, ticketReference)
          __tableResTicketCoupon.readAll(_stmt)
        }
      }
  public override suspend fun findUMContacts(recordId: Long): List<ResUMContact> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResUMContact WHERE passengerFlightDetailId = ?").use { _stmt ->
          bindArgs(_stmt, recordId)
          __tableResUMContact.readAll(_stmt)
        }
      }
  public override suspend fun findUMContactAddresses(recordId: Long): List<ResUMContactAddress> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResUMContactAddress WHERE passengerFlightDetailId = ?").use { _stmt ->
          bindArgs(_stmt, recordId)
          __tableResUMContactAddress.readAll(_stmt)
        }
      }
  public override suspend fun findReservationContactDetails(reservationRef: String): List<ResReservationContactDetail> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResReservationContactDetail WHERE bookingCode = ?").use { _stmt ->
          bindArgs(_stmt, reservationRef)
          __tableResReservationContactDetail.readAll(_stmt)
        }
      }
  public override suspend fun findConnectionsByOwnerId(ownerId: Long): List<ResConnection> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResConnection WHERE DETAIL_utcArrivalDate > ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResConnection.readAll(_stmt)
        }
      }
  public override suspend fun findReplacingSegmentsByOwnerId(ownerId: Long): List<ResReplacingSegment> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResReplacingSegment WHERE segmentId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResReplacingSegment.readAll(_stmt)
        }
      }
  /**
   * A null circleUserId matches nothing, as in findReservations. Rows qualify only with
   * isHistoricalFromRes exactly 0, so archived rows (1) and rows with NULL there are left out.
   */
  internal override suspend fun loadActiveReservations(circleUserId: String?): List<Reservation> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM Reservation WHERE userId = ? AND isHistoricalFromRes = 0").use { _stmt ->
          bindArgs(_stmt, circleUserId)
          __tableReservation.readAll(_stmt)
        }
      }
  /**
   * Binds two values, circleUserId first and then date. A reservation qualifies when its userId is
   * NULL or equals circleUserId, and at least one ResConnection with the same bookingCode has
   * DETAIL_utcArrivalDate (written from detail.departureTimestamp) at or after date. Example with
   * date 500: a reservation without userId whose connection holds 600 is returned. One whose only
   * connection holds 400, or whose userId differs, is not. With circleUserId null, only
   * reservations without a userId can match.
   */
  internal override suspend fun findReservationsArrivingSince(circleUserId: String?, date: Long): List<Reservation> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM Reservation WHERE (userId IS NULL OR userId = ?) AND bookingCode IN (SELECT bookingCode FROM ResConnection WHERE DETAIL_utcArrivalDate >= ?)").use { _stmt ->
          bindArgs(_stmt, circleUserId, date)
          __tableReservation.readAll(_stmt)
        }
      }
  /**
   * Counterpart of loadActiveReservations, selecting isHistoricalFromRes = 1 for the same user.
   */
  internal override suspend fun loadArchivedReservations(circleUserId: String?): List<Reservation> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM Reservation WHERE userId = ? AND isHistoricalFromRes = 1").use { _stmt ->
          bindArgs(_stmt, circleUserId)
          __tableReservation.readAll(_stmt)
        }
      }
  /**
   * The one reservation query here with no filter and no bound argument. It also returns rows
   * whose isHistoricalFromRes is NULL.
   */
  internal override suspend fun loadAllReservations(): List<Reservation> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM Reservation").use { _stmt ->
          __tableReservation.readAll(_stmt)
        }
      }
  /**
   * ownerId is compared with passengerId, which ResAddress holds in sequence.
   */
  internal override suspend fun loadAddresses(ownerId: Long): List<ResAddress> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResAddress WHERE passengerId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResAddress.readAll(_stmt)
        }
      }
  internal override suspend fun loadAncillaryProducts(ownerId: Long): List<ResAncillaryProduct> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResAncillaryProduct WHERE passengerId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResAncillaryProduct.readAll(_stmt)
        }
      }
  internal override suspend fun loadConnectionNotifications(ownerId: Long): List<ResConnectionNotification> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResConnectionNotification WHERE connectionId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResConnectionNotification.readAll(_stmt)
        }
      }
  internal override suspend fun loadContractInformation(ownerId: Long): List<ResContractInformation> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResContractInformation WHERE passengerId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResContractInformation.readAll(_stmt)
        }
      }
  internal override suspend fun loadDocuments(ownerId: Long): List<ResDocument> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResDocument WHERE passengerId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResDocument.readAll(_stmt)
        }
      }
  internal override suspend fun loadEarnQuoteDetails(ownerId: Long): List<ResEarnQuoteDetail> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResEarnQuoteDetail WHERE membershipId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResEarnQuoteDetail.readAll(_stmt)
        }
      }
  /**
   * ResEmd rows are built by readEmds instead of a Table, matched on ancillaryProductId.
   */
  internal override suspend fun loadEmds(ownerId: Long): List<ResEmd> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResEmd WHERE ancillaryProductId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          readEmds(_stmt)
        }
      }
  internal override suspend fun loadEmergencyContacts(ownerId: Long): List<ResEmergencyContact> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResEmergencyContact WHERE passengerId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResEmergencyContact.readAll(_stmt)
        }
      }
  internal override suspend fun loadPassengerFlightDetails(ownerId: Long): List<ResPassengerFlightDetail> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResPassengerFlightDetail WHERE passengerId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResPassengerFlightDetail.readAll(_stmt)
        }
      }
  internal override suspend fun loadInFlightServices(ownerId: Long): List<ResInFlightServices> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResInFlightServices WHERE segmentId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResInFlightServices.readAll(_stmt)
        }
      }
  internal override suspend fun loadMemberships(ownerId: Long): List<ResMembership> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResMembership WHERE passengerId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResMembership.readAll(_stmt)
        }
      }
  internal override suspend fun loadPassengerNotifications(ownerId: Long): List<ResPassengerNotification> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResPassengerNotification WHERE passengerId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResPassengerNotification.readAll(_stmt)
        }
      }
  internal override suspend fun loadPassengerFlightDetailNotifications(ownerId: Long): List<ResPassengerFlightDetailNotification> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResPassengerFlightDetailNotification WHERE passengerFlightDetailId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResPassengerFlightDetailNotification.readAll(_stmt)
        }
      }
  internal override suspend fun loadSegmentNotifications(ownerId: Long): List<ResSegmentNotification> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResSegmentNotification WHERE segmentId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResSegmentNotification.readAll(_stmt)
        }
      }
  internal override suspend fun loadPassengerContactDetails(ownerId: Long): List<ResPassengerContactDetail> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResPassengerContactDetail WHERE passengerId = ?").use { _stmt ->
          bindArgs(_stmt, ownerId)
          __tableResPassengerContactDetail.readAll(_stmt)
        }
      }
  /**
   * Compares the reservation key with ResConnection.code. An unknown key gives an empty list.
   */
  internal override suspend fun loadConnections(reservationId: String): List<ResConnection> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResConnection WHERE bookingCode = ?").use { _stmt ->
          bindArgs(_stmt, reservationId)
          __tableResConnection.readAll(_stmt)
        }
      }
  /**
   * Compares the reservation key with the column read into ResBookingNotification.footer.
   */
  internal override suspend fun loadBookingNotifications(reservationId: String): List<ResBookingNotification> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM ResBookingNotification WHERE bookingCode = ?").use { _stmt ->
          bindArgs(_stmt, reservationId)
          __tableResBookingNotification.readAll(_stmt)
        }
      }

  /**
   * SELECT EXISTS returns exactly one row holding 0 or 1, so step() is true and the value decides.
   * The key is bound with bindText directly because it is a non-null String.
   */
  internal override suspend fun existsReservation(reservationId: String): Boolean =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT EXISTS(SELECT 1 FROM Reservation WHERE bookingCode = ?)").use { _stmt ->
          _stmt.bindText(1, reservationId)
          // The && keeps getLong from running if step() reports no row.
          _stmt.step() && _stmt.getLong(0) != 0L
        }
      }

  /**
   * Runs in a write transaction. step() executes the DELETE and its Boolean result is dropped, so
   * deleting a key that is not stored changes nothing and reports nothing.
   */
  internal override suspend fun deleteReservationByReference(reservationId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
        _connection.prepare("DELETE FROM Reservation WHERE bookingCode = ?").use { _stmt ->
          _stmt.bindText(1, reservationId)
          _stmt.step()
        }
      }

  /**
   * Issues the same statement as deleteReservationByReference: reservationId is compared with
   * bookingCode.
   */
  internal override suspend fun deleteReservationById(reservationId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
        _connection.prepare("DELETE FROM Reservation WHERE bookingCode = ?").use { _stmt ->
          _stmt.bindText(1, reservationId)
          _stmt.step()
        }
      }

  /** ResEmd keeps its values in constructor properties, so its rows are built here. */
  private fun readEmds(_stmt: SQLiteStatement): List<ResEmd> {
    // Indices are resolved once, before the loop. They are used without a check for a missing
    // column, so the statement must return all five of these columns.
    val _id = getColumnIndex(_stmt, "id")
    val _number = getColumnIndex(_stmt, "number")
    val _amount = getColumnIndex(_stmt, "totalFareAmount")
    val _currency = getColumnIndex(_stmt, "totalFareCurrency")
    val _owner = getColumnIndex(_stmt, "ancillaryProductId")
    val _result = mutableListOf<ResEmd>()
    while (_stmt.step()) {
      // The three nullable columns are tested with isNull before reading, so a NULL number, amount
      // or currency becomes null. emdId and ancillaryProductId are read without that test.
      _result += ResEmd(
        emdId = _stmt.getLong(_id),
        number = if (_stmt.isNull(_number)) null else _stmt.getText(_number),
        totalFareAmount = if (_stmt.isNull(_amount)) null else _stmt.getDouble(_amount),
        totalFareCurrency = if (_stmt.isNull(_currency)) null else _stmt.getText(_currency),
        ancillaryProductId = _stmt.getLong(_owner),
      )
    }
    return _result
  }

  /**
   * The same create-on-first-use rule as the inline lets in the tables, given a name so the two
   * SPECIAL_BAG columns can share it.
   */
  private fun specialBaggageOf(product: ResAncillaryProduct): ResSpecialBaggageProduct =
      product.specialBaggage ?: ResSpecialBaggageProduct().also { product.specialBaggage = it }

  /**
   * One table: its columns in schema order, each with how its value is bound from and read into
   * the entity. A NULL column leaves the field at its default, and an embedded object is created
   * only when one of its columns holds a value, as Room does.
   */
  private class Table<E>(
    val name: String,
    val autoId: Boolean,
    val create: () -> E,
    build: Table<E>.() -> Unit,
  ) {
    /**
     * bind receives the 1-based parameter index and read the result-column index. Both work on the
     * entity passed in: bind reads from it and read writes into it.
     */
    class Column<E>(
      val name: String,
      val bind: (SQLiteStatement, Int, E) -> Unit,
      val read: (SQLiteStatement, Int, E) -> Unit,
    )

    /**
     * List order is insert order. createQuery names the columns in this order and bind fills
     * parameter k + 1 from column k, so the two stay aligned because both come from this one list.
     */
    val columns: MutableList<Column<E>> = mutableListOf()

    /**
     * build runs here, after columns above has been initialised. If this init block came before
     * that property, build would add to a list that does not exist yet.
     */
    init {
      build()
    }

    /**
     * The elvis fires only when the getter returns null, since bindText yields Unit; that case
     * binds NULL. On read, set is skipped for NULL. Example: a field that is null is written as
     * NULL and, read back, keeps whatever create() gave it, which need not be null.
     */
    fun text(name: String, get: (E) -> String?, set: (E, String) -> Unit) {
      columns += Column(name, { s, i, e -> get(e)?.let { s.bindText(i, it) } ?: s.bindNull(i) },
          { s, i, e -> if (!s.isNull(i)) set(e, s.getText(i)) })
    }

    /**
     * Same pattern for INTEGER columns; int and bool are built on top of it.
     */
    fun long(name: String, get: (E) -> Long?, set: (E, Long) -> Unit) {
      columns += Column(name, { s, i, e -> get(e)?.let { s.bindLong(i, it) } ?: s.bindNull(i) },
          { s, i, e -> if (!s.isNull(i)) set(e, s.getLong(i)) })
    }

    /**
     * Ints travel as Long: widened on bind and narrowed with toInt on read, which keeps only the
     * low 32 bits. A stored 4294967297 therefore reads back as 1.
     */
    fun int(name: String, get: (E) -> Int?, set: (E, Int) -> Unit) =
        long(name, { get(it)?.toLong() }, { e, v -> set(e, v.toInt()) })

    /**
     * Booleans are written as 1 or 0. Reading treats any non-zero value as true, so 2 or -1 in the
     * column also reads as true.
     */
    fun bool(name: String, get: (E) -> Boolean?, set: (E, Boolean) -> Unit) =
        long(name, { get(it)?.let { v -> if (v) 1L else 0L } }, { e, v -> set(e, v != 0L) })

    fun double(name: String, get: (E) -> Double?, set: (E, Double) -> Unit) {
      columns += Column(name, { s, i, e -> get(e)?.let { s.bindDouble(i, it) } ?: s.bindNull(i) },
          { s, i, e -> if (!s.isNull(i)) set(e, s.getDouble(i)) })
    }

    /**
     * Indices are looked up by name first. Then each step() creates a new entity with create() and
     * applies every column the result contains. No rows gives an empty list.
     */
    fun readAll(statement: SQLiteStatement): List<E> {
      val indices = columns.map { getColumnIndex(statement, it.name) }
      val result = mutableListOf<E>()
      while (statement.step()) {
        val entity = create()
        // getColumnIndex yields a negative index for a name the result lacks, and such columns are
        // skipped. A query selecting only some columns thus gives entities with the rest at their
        // defaults.
        columns.forEachIndexed { k, column -> if (indices[k] >= 0) column.read(statement, indices[k], entity) }
        result += entity
      }
      return result
    }

    /** Room's default @Insert: ABORT on conflict; an id of 0 goes in as NULL so SQLite assigns it. */
    fun insertAdapter(): EntityInsertAdapter<E> = object : EntityInsertAdapter<E>() {
      // With autoId, only the first placeholder is wrapped in nullif, whatever that column is. For
      // ResReplacingSegment this gives INSERT OR ABORT INTO `ResReplacingSegment`
      // (`id`,`replacingSegmentId`,`segmentId`) VALUES (nullif(?, 0),?,?). A table needs at least
      // one column, since repeat(-1) throws.
      override fun createQuery(): String =
          "INSERT OR ABORT INTO `$name` (" + columns.joinToString(",") { "`${it.name}`" } + ") VALUES (" +
              (if (autoId) "nullif(?, 0)" else "?") + ",?".repeat(columns.size - 1) + ")"

      // Parameters are 1-based, hence k + 1. Each column binds either its value or NULL, so every
      // placeholder is set on each call.
      override fun bind(statement: SQLiteStatement, entity: E) {
        columns.forEachIndexed { k, column -> column.bind(statement, k + 1, entity) }
      }
    }
  }

  public companion object {
    /**
     * Binds each argument at position 1, 2 and so on, in call order. Only null, String and Long
     * are accepted; an Int, a Boolean or any other type throws IllegalArgumentException, so Long
     * ids must be passed as Long.
     */
    private fun bindArgs(statement: SQLiteStatement, vararg args: Any?) {
      args.forEachIndexed { k, value ->
        when (value) {
          // A NULL bound into an equality test makes it false, so rows with NULL in that column
          // are reached only through an IS NULL test, as findReservationsArrivingSince does.
          null -> statement.bindNull(k + 1)
          is String -> statement.bindText(k + 1, value)
          is Long -> statement.bindLong(k + 1, value)
          else -> throw IllegalArgumentException("cannot bind $value")
        }
      }
    }

    /** The converters are created here, not taken from the database. */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
