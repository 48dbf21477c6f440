/*
 * Implements InspireDao on top of a RoomDatabase. Each insert method hands its entities to a
 * per-table EntityInsertAdapter, which binds their fields into an INSERT OR REPLACE statement.
 * Each load method prepares a SELECT, finds columns by name and rebuilds entities row by row,
 * while each delete or update binds its key and steps one statement. Single statements run through
 * performSuspending, and the multi-step save, load and delete operations run the base class's own
 * bodies inside performInTransactionSuspending, so their inner DAO calls commit or roll back
 * together. Booleans are stored as 0 or 1, embedded value objects are flattened into prefixed
 * columns, and HolidayOfferType is stored as its constant name.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.Amenity
import com.garneren.mobile.android.travelapi.inspire.entity.Averages
import com.garneren.mobile.android.travelapi.inspire.entity.CabinClass
import com.garneren.mobile.android.travelapi.inspire.entity.Category
import com.garneren.mobile.android.travelapi.inspire.entity.Description
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationCountry
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideo
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideoContent
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationParagraph
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPictureSlideShow
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationTravelGuide
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.FlightInfo
import com.garneren.mobile.android.travelapi.inspire.entity.Forecast
import com.garneren.mobile.android.travelapi.inspire.entity.Segment
import com.garneren.mobile.android.travelapi.inspire.entity.Temperature
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserPreferredSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearchPax
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearchPax
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserSearchResult
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestinationMoreInformation
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestinationTheme
import com.garneren.mobile.android.travelapi.inspire.internal.enum_.HolidayOfferType
import kotlin.reflect.KClass

/**
 * The suppression covers the casts to Array<Long> applied to what insertAndReturnIdsArrayBox
 * returns in every list-insert method below; without it each of those lines would warn.
 */
@Suppress("UNCHECKED_CAST")
internal class InspireDao_Impl(
    private val __db: RoomDatabase,
) : InspireDao() {
    /**
     * Created once together with the DAO and reused by every call to insertDestinationPictures.
     * The only state it holds is its query text; the values come from each entity at bind time.
     */
    private val __insertAdapterOfDestinationPicture: EntityInsertAdapter<DestinationPicture> =
        object : EntityInsertAdapter<DestinationPicture>() {
            // Thirteen columns and thirteen placeholders in the same order. nullif turns a bound
            // id of 0 into NULL, so a picture that was never saved gets a key picked by the table,
            // while a nonzero id is written as given. With OR REPLACE, a row that clashes on a
            // unique column is removed first. Adding a column here means adding a bind at the
            // matching index below.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `DestinationPicture` (`id`,`iataCode`,`label`,`pictureUrl`,`downloadDate`,`unaccompaniedMinor`,`tripMotive`,`countryCode`,`isTravelGuideAvailable`,`travelGuideUrl`,`travelGuideName`,`intro`,`title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

            // Bind indexes are 1-based and follow the column list in createQuery exactly, so index
            // 4 is pictureUrl and index 9 is isTravelGuideAvailable; moving a column in the query
            // without moving its bind would store values under the wrong names.
            protected override fun bind(
                statement: SQLiteStatement,
                entity: DestinationPicture,
            ) {
                // The id column is filled from the destinationId property. For example, a picture
                // with destinationId 0 becomes NULL through nullif and gets a fresh key, while
                // destinationId 42 is written as 42 and replaces any row already keyed 42.
                statement.bindLong(1, entity.destinationId)
                // iataCode is bound with no null branch and is the column that
                // loadDestinationPictureByIataCode and loadDestinationPictureFiltered match on, so
                // each stored picture is found by this code.
                statement.bindText(2, entity.iataCode)
                // Optional text fields follow this pattern: a null property is bound as SQL NULL
                // instead of an empty string, and the readers turn NULL back into null, so absence
                // survives the round trip.
                if (entity.label == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.label)
                }
                // pictureUrl is the second required text field; like iataCode it has no NULL
                // branch, and the readers fetch it with getText without an isNull check.
                statement.bindText(4, entity.pictureUrl)
                // downloadDate goes in as the raw Long with no conversion, and every reader takes
                // it back out with getLong unchanged.
                statement.bindLong(5, entity.downloadDate)
                // unaccompaniedMinor has three states: true is stored as 1, false as 0 and null as
                // NULL. Keeping NULL distinct from 0 matters because
                // loadDestinationPictureFiltered compares this column with IS, so a null filter
                // selects only rows stored as NULL, not rows stored as 0.
                val _tmp: Int? = entity.unaccompaniedMinor?.let { if (it) 1 else 0 }
                if (_tmp == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmp.toLong())
                }
                // tripMotive is the second column that loadDestinationPictureFiltered compares
                // with IS, so storing NULL here, rather than some default text, is what lets a
                // null trip-motive filter find this row.
                if (entity.tripMotive == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, entity.tripMotive)
                }
                if (entity.countryCode == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, entity.countryCode)
                }
                // isTravelGuideAvailable is non-null, so it is always stored as exactly 0 or 1.
                // The readers treat any nonzero integer as true.
                val _tmp_1: Int = if (entity.isTravelGuideAvailable) 1 else 0
                statement.bindLong(9, _tmp_1.toLong())
                if (entity.travelGuideUrl == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, entity.travelGuideUrl)
                }
                if (entity.travelGuideName == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, entity.travelGuideName)
                }
                if (entity.intro == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, entity.intro)
                }
                if (entity.title == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, entity.title)
                }
            }
        }

    /**
     * Writes DestinationRanking rows for insertDestinationRankings; loadDestinationRankings reads
     * them back through the destinationId link.
     */
    private val __insertAdapterOfDestinationRanking: EntityInsertAdapter<DestinationRanking> =
        object : EntityInsertAdapter<DestinationRanking>() {
            // The first placeholder carries the ranking's own key through nullif, while
            // destinationId and destinationCityCode tie the ranking to a destination and are
            // written as given.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `DestinationRanking` (`id`,`destinationId`,`destinationCityCode`,`code`,`label`,`value`) VALUES (nullif(?, 0),?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: DestinationRanking,
            ) {
                // destinationRankingId is the row's own key and is separate from destinationId on
                // the next line; passing 0 asks the table for a new key.
                statement.bindLong(1, entity.destinationRankingId)
                // destinationId is the value loadDestinationRankings filters on, so a ranking is
                // only found later under the exact id bound here.
                statement.bindLong(2, entity.destinationId)
                statement.bindText(3, entity.destinationCityCode)
                if (entity.code == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.code)
                }
                if (entity.label == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.label)
                }
                // value is a nullable Int widened to Long for binding. A null value stays NULL
                // rather than becoming 0, and the reader narrows it back with toInt.
                if (entity.value == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, entity.value.toLong())
                }
            }
        }

    /**
     * Writes DestinationCountry rows for insertDestinationCountries; loadDestinationCountries
     * rebuilds them through the full constructor.
     */
    private val __insertAdapterOfDestinationCountry: EntityInsertAdapter<DestinationCountry> =
        object : EntityInsertAdapter<DestinationCountry>() {
            // Ten columns; latitude and longitude are the only floating-point values in this
            // class's queries and are bound with bindDouble.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `DestinationCountry` (`id`,`destinationId`,`destinationCityCode`,`countryCode`,`countryLabel`,`pictureUrl`,`latitude`,`longitude`,`isTravelGuideAvailable`,`travelGuideUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: DestinationCountry,
            ) {
                // destinationCountryId fills the id column through nullif, so 0 means insert as a
                // new row and any other value is stored as that key.
                statement.bindLong(1, entity.destinationCountryId)
                // destinationId is the link that loadDestinationCountries filters on, so every
                // country row for one destination must carry the same destinationId.
                statement.bindLong(2, entity.destinationId)
                statement.bindText(3, entity.destinationCityCode)
                statement.bindText(4, entity.countryCode)
                if (entity.countryLabel == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.countryLabel)
                }
                if (entity.pictureUrl == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.pictureUrl)
                }
                // Latitude and longitude are non-null Doubles written unchanged with no NULL
                // branch, so every country row carries coordinates, and the reader fetches them
                // with getDouble without an isNull check.
                statement.bindDouble(7, entity.latitude)
                statement.bindDouble(8, entity.longitude)
                // The Boolean becomes 1 or 0 here, and loadDestinationCountries turns any nonzero
                // value back into true.
                val _tmp: Int = if (entity.isTravelGuideAvailable) 1 else 0
                statement.bindLong(9, _tmp.toLong())
                if (entity.travelGuideUrl == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, entity.travelGuideUrl)
                }
            }
        }

    /**
     * Writes DestinationParagraph rows; both text and title are optional and become NULL when
     * absent.
     */
    private val __insertAdapterOfDestinationParagraph: EntityInsertAdapter<DestinationParagraph> =
        object : EntityInsertAdapter<DestinationParagraph>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `DestinationParagraph` (`id`,`destinationId`,`destinationCityCode`,`text`,`title`) VALUES (nullif(?, 0),?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: DestinationParagraph,
            ) {
                // destinationParagraphId is the row key. Several paragraphs of one destination
                // share destinationId and destinationCityCode, while each gets its own id, 0
                // asking for a new one.
                statement.bindLong(1, entity.destinationParagraphId)
                statement.bindLong(2, entity.destinationId)
                statement.bindText(3, entity.destinationCityCode)
                if (entity.text == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.text)
                }
                if (entity.title == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.title)
                }
            }
        }

    /**
     * Writes slide-show images of a destination; all four image fields are optional and become
     * NULL when missing.
     */
    private val __insertAdapterOfDestinationPictureSlideShow: EntityInsertAdapter<DestinationPictureSlideShow> =
        object : EntityInsertAdapter<DestinationPictureSlideShow>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `DestinationPictureSlideShow` (`id`,`destinationId`,`destinationCityCode`,`imageAccessibility`,`imageCaption`,`imageAuthorRights`,`imageUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: DestinationPictureSlideShow,
            ) {
                // destinationPictureSlideShowId fills id through nullif, so slide-show rows saved
                // with 0 each get a separate key even when they share a destination.
                statement.bindLong(1, entity.destinationPictureSlideShowId)
                // destinationId is what loadDestinationPictureSlideShows matches, so the slide
                // show is fetched by the same id bound here.
                statement.bindLong(2, entity.destinationId)
                statement.bindText(3, entity.destinationCityCode)
                if (entity.imageAccessibility == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.imageAccessibility)
                }
                if (entity.imageCaption == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.imageCaption)
                }
                if (entity.imageAuthorRights == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.imageAuthorRights)
                }
                if (entity.imageUrl == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, entity.imageUrl)
                }
            }
        }

    /**
     * Writes DestinationOtherVideo rows: three identifying values followed by seven optional text
     * fields, each written as NULL when missing.
     */
    private val __insertAdapterOfDestinationOtherVideo: EntityInsertAdapter<DestinationOtherVideo> =
        object : EntityInsertAdapter<DestinationOtherVideo>() {
            // The placeholder count, ten, matches the ten columns; nullif applies only to the
            // first, the row's own id.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `DestinationOtherVideo` (`id`,`destinationId`,`destinationCityCode`,`videoTopic`,`videoSource`,`videoImageUrl`,`videoAccessibility`,`videoTitle`,`videoPlayerId`,`introduction`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: DestinationOtherVideo,
            ) {
                // destinationOtherVideoId is the row key through nullif; destinationId and
                // destinationCityCode, bound next, are copied verbatim.
                statement.bindLong(1, entity.destinationOtherVideoId)
                // destinationId is the link that loadDestinationOtherVideos filters on.
                statement.bindLong(2, entity.destinationId)
                statement.bindText(3, entity.destinationCityCode)
                if (entity.videoTopic == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.videoTopic)
                }
                if (entity.videoSource == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.videoSource)
                }
                if (entity.videoImageUrl == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.videoImageUrl)
                }
                if (entity.videoAccessibility == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, entity.videoAccessibility)
                }
                if (entity.videoTitle == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, entity.videoTitle)
                }
                if (entity.videoPlayerId == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, entity.videoPlayerId)
                }
                if (entity.introduction == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, entity.introduction)
                }
            }
        }

    /**
     * Writes DestinationOtherVideoContent rows, a url and a topic per destination, both optional.
     */
    private val __insertAdapterOfDestinationOtherVideoContent: EntityInsertAdapter<DestinationOtherVideoContent> =
        object : EntityInsertAdapter<DestinationOtherVideoContent>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `DestinationOtherVideoContent` (`id`,`destinationId`,`destinationCityCode`,`url`,`videoTopic`) VALUES (nullif(?, 0),?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: DestinationOtherVideoContent,
            ) {
                // destinationOtherVideoContentId fills id through nullif, so 0 inserts a fresh
                // row.
                statement.bindLong(1, entity.destinationOtherVideoContentId)
                // destinationId is the link that loadDestinationOtherVideoContents filters on.
                statement.bindLong(2, entity.destinationId)
                statement.bindText(3, entity.destinationCityCode)
                if (entity.url == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.url)
                }
                if (entity.videoTopic == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.videoTopic)
                }
            }
        }

    /**
     * Writes DestinationTravelGuide rows. Unlike the other adapters it has no numeric id, and
     * loadDestinationTravelGuide later finds the row by cityIata.
     */
    private val __insertAdapterOfDestinationTravelGuide: EntityInsertAdapter<DestinationTravelGuide> =
        object : EntityInsertAdapter<DestinationTravelGuide>() {
            // No nullif here, so every placeholder is taken literally. cityIata must always be
            // supplied, and INSERT OR REPLACE removes any row that clashes with it on a unique
            // column before writing.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `DestinationTravelGuide` (`cityIata`,`isTravelGuideAvailable`,`travelGuideUrl`,`downloadDate`) VALUES (?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: DestinationTravelGuide,
            ) {
                // cityIata is the only lookup value for this table, and it is bound with no NULL
                // branch.
                statement.bindText(1, entity.cityIata)
                // Stored as 1 or 0; loadDestinationTravelGuide reads any nonzero value as true.
                val _tmp: Int = if (entity.isTravelGuideAvailable) 1 else 0
                statement.bindLong(2, _tmp.toLong())
                if (entity.travelGuideUrl == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.travelGuideUrl)
                }
                // downloadDate is kept as the raw Long and read back unchanged by
                // loadDestinationTravelGuide.
                statement.bindLong(4, entity.downloadDate)
            }
        }

    /**
     * Writes Flight rows and flattens the optional FlightInfo into the FLIGHTINFO_acv and
     * FLIGHTINFO_operatingAirline columns.
     */
    private val __insertAdapterOfFlight: EntityInsertAdapter<Flight> =
        object : EntityInsertAdapter<Flight>() {
            // Five columns; the two FLIGHTINFO_ columns hold the embedded object, and the prefix
            // is how loadFlights and loadFlightByCode find them again.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Flight` (`id`,`code`,`downloadDate`,`FLIGHTINFO_acv`,`FLIGHTINFO_operatingAirline`) VALUES (nullif(?, 0),?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: Flight,
            ) {
                // flightId fills id through nullif, so a Flight built with the default 0 gets a
                // new key.
                statement.bindLong(1, entity.flightId)
                // code is bound without a null branch and is the value loadFlightByCode matches.
                statement.bindText(2, entity.code)
                statement.bindLong(3, entity.downloadDate)
                // A null FlightInfo writes NULL into both FLIGHTINFO_ columns. A FlightInfo whose
                // acv and operatingAirline are both null writes the same two NULLs, so the readers
                // return a null flightInfo in both cases.
                val _tmpInfo: FlightInfo? = entity.flightInfo
                if (_tmpInfo != null) {
                    val _tmpAcv: String? = _tmpInfo.acv
                    if (_tmpAcv == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, _tmpAcv)
                    }
                    val _tmpOperatingAirline: String? = _tmpInfo.operatingAirline
                    if (_tmpOperatingAirline == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpOperatingAirline)
                    }
                } else {
                    // Both embedded slots are bound to NULL explicitly, so each entity in a batch
                    // fills every parameter index and nothing is left from the entity bound before
                    // it.
                    statement.bindNull(4)
                    statement.bindNull(5)
                }
            }
        }

    /**
     * Writes Amenity rows for insertAmenities and stores the embedded Category in the
     * CATEGORY_code and CATEGORY_label columns.
     */
    private val __insertAdapterOfAmenity: EntityInsertAdapter<Amenity> =
        object : EntityInsertAdapter<Amenity>() {
            // Here the id column is sixth, so nullif wraps the sixth placeholder, matching
            // bindLong(6, amenityId). Reordering the column list means moving the nullif with it.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Amenity` (`code`,`label`,`imageUrl`,`description`,`filepath`,`id`,`aircraftId`,`cabinClassId`,`CATEGORY_code`,`CATEGORY_label`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: Amenity,
            ) {
                // code is the one required text field and is bound with no NULL branch; the
                // readers also fetch it without an isNull check.
                statement.bindText(1, entity.code)
                if (entity.label == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, entity.label)
                }
                if (entity.imageUrl == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.imageUrl)
                }
                if (entity.description == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.description)
                }
                if (entity.filepath == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.filepath)
                }
                // amenityId goes through nullif, so 0 lets the table choose the key.
                statement.bindLong(6, entity.amenityId)
                // An amenity carries two links. aircraftId is used by loadAmenitiesByAircraftId
                // and deleteAmenitiesByAircraftId, and cabinClassId by loadAmenitiesByCabinClassId
                // and deleteAmenitiesByCabinClassId, so both must be bound for each lookup to find
                // the row.
                statement.bindLong(7, entity.aircraftId)
                statement.bindLong(8, entity.cabinClassId)
                // category is read once for each of its two columns. A null category writes NULL
                // to both, which the amenity readers turn back into a null Category.
                val _tmpCategory = entity.category
                if (_tmpCategory == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpCategory.code)
                }
                val _tmpCategory_1 = entity.category
                if (_tmpCategory_1 == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpCategory_1.label)
                }
            }
        }

    /**
     * Writes Segment rows, each an origin and destination pair under a flightInfoId.
     */
    private val __insertAdapterOfSegment: EntityInsertAdapter<Segment> =
        object : EntityInsertAdapter<Segment>() {
            // The id is the third column, so nullif wraps the third placeholder, matching
            // bindLong(3, segmentId).
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Segment` (`origin`,`destination`,`id`,`flightInfoId`) VALUES (?,?,nullif(?, 0),?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: Segment,
            ) {
                // origin and destination are both required text with no NULL branch, and
                // loadSegments reads them back with getText directly.
                statement.bindText(1, entity.origin)
                statement.bindText(2, entity.destination)
                statement.bindLong(3, entity.segmentId)
                // flightInfoId is the link that loadSegments and deleteSegmentsByFlightInfoId both
                // filter on, so all legs written under one value are loaded or removed together.
                statement.bindLong(4, entity.flightInfoId)
            }
        }

    /**
     * Writes CabinClass rows, each tied to a Flight through flightId.
     */
    private val __insertAdapterOfCabinClass: EntityInsertAdapter<CabinClass> =
        object : EntityInsertAdapter<CabinClass>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `CabinClass` (`id`,`flightId`,`code`,`amenitiesNb`) VALUES (nullif(?, 0),?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: CabinClass,
            ) {
                // cabinClassId fills id through nullif, so new cabin classes get keys from the
                // table, and insertCabinClasses returns them.
                statement.bindLong(1, entity.cabinClassId)
                // flightId is what loadCabinClassesByFlightId, loadCabinClassesOfFlight and
                // deleteCabinClassesByFlightId filter on.
                statement.bindLong(2, entity.flightId)
                // code is copied into a local before the null check because CabinClass exposes it
                // as a mutable property, and Kotlin only smart-casts the stable local to a
                // non-null String.
                val _tmpCode: String? = entity.code
                if (_tmpCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpCode)
                }
                // amenitiesNb is copied for the same smart-cast reason, then widened to Long; a
                // null count stays NULL rather than becoming 0.
                val _tmpAmenitiesNb: Int? = entity.amenitiesNb
                if (_tmpAmenitiesNb == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpAmenitiesNb.toLong())
                }
            }
        }

    /**
     * Writes Weather rows: a city name, a key and a download time.
     */
    private val __insertAdapterOfWeather: EntityInsertAdapter<Weather> =
        object : EntityInsertAdapter<Weather>() {
            // The id is the second column, so nullif wraps the second placeholder, matching
            // bindLong(2, entity.id).
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Weather` (`city`,`id`,`downloadDate`) VALUES (?,nullif(?, 0),?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: Weather,
            ) {
                // city is required and is the value loadWeatherByCity matches.
                statement.bindText(1, entity.city)
                // A Weather with id 0 gets a new key from the table; insertWeathers returns those
                // keys, which can then become the weatherId of forecasts and averages.
                statement.bindLong(2, entity.id)
                statement.bindLong(3, entity.downloadDate)
            }
        }

    /**
     * Writes Forecast rows under a weatherId and flattens the optional Description into three
     * description_ columns.
     */
    private val __insertAdapterOfForecast: EntityInsertAdapter<Forecast> =
        object : EntityInsertAdapter<Forecast>() {
            // The id is the third column here, so nullif wraps the third placeholder, matching
            // bindLong(3, entity.id).
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Forecast` (`date`,`isGoodWeather`,`id`,`weatherId`,`description_code`,`description_label`,`description_description`) VALUES (?,?,nullif(?, 0),?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: Forecast,
            ) {
                if (entity.date == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, entity.date)
                }
                // isGoodWeather has three states: true is stored as 1, false as 0 and null as
                // NULL. loadForecasts maps NULL back to null and any other integer to a Boolean.
                val _tmp: Int? = entity.isGoodWeather?.let { if (it) 1 else 0 }
                if (_tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmp.toLong())
                }
                // The Forecast's own key, passed through nullif so 0 inserts a new row.
                statement.bindLong(3, entity.id)
                // weatherId is the link that loadForecasts filters on, so forecasts appear under
                // the Weather whose id is bound here.
                statement.bindLong(4, entity.weatherId)
                // Description is copied to a local so its nullness is tested once. When it is
                // null, all three description_ columns get NULL. A Description with three null
                // fields is stored the same way, so both come back from loadForecasts as a null
                // description.
                val _tmpDescription: Description? = entity.description
                if (_tmpDescription != null) {
                    val _tmpCode: String? = _tmpDescription.code
                    if (_tmpCode == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpCode)
                    }
                    val _tmpLabel: String? = _tmpDescription.label
                    if (_tmpLabel == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpLabel)
                    }
                    val _tmpDescription_1: String? = _tmpDescription.description
                    if (_tmpDescription_1 == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpDescription_1)
                    }
                } else {
                    // All three embedded slots are bound to NULL together so the row reads back as
                    // having no Description.
                    statement.bindNull(5)
                    statement.bindNull(6)
                    statement.bindNull(7)
                }
            }
        }

    /**
     * Writes monthly Averages rows under a weatherId; the rainDays property is stored in the
     * rainDaysPercentage column.
     */
    private val __insertAdapterOfAverages: EntityInsertAdapter<Averages> =
        object : EntityInsertAdapter<Averages>() {
            // The id is the fourth column, so nullif wraps the fourth placeholder. Note that
            // column three is rainDaysPercentage even though the property bound to it is rainDays.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Averages` (`month`,`label`,`rainDaysPercentage`,`id`,`weatherId`,`temperature`,`description_code`,`description_label`,`description_description`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: Averages,
            ) {
                if (entity.month == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, entity.month)
                }
                if (entity.label == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, entity.label)
                }
                // rainDays goes to the rainDaysPercentage column; loadAveragesByWeatherId reads
                // that column back into the rainDays constructor argument.
                if (entity.rainDays == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, entity.rainDays.toLong())
                }
                // averageId fills id through nullif, so 0 inserts a new row.
                statement.bindLong(4, entity.averageId)
                // weatherId is the link that loadAveragesByWeatherId filters on.
                statement.bindLong(5, entity.weatherId)
                // temperature is copied to a local because it is a mutable property, which the
                // reader sets after construction, and Kotlin will only smart-cast the local. A
                // null temperature stays NULL.
                val _tmpTemperature: Int? = entity.temperature
                if (_tmpTemperature == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpTemperature.toLong())
                }
                // Same flattening as in Forecast: a null Description and a Description with all
                // fields null are written identically as three NULLs.
                val _tmpDescription: Description? = entity.description
                if (_tmpDescription != null) {
                    val _tmpCode: String? = _tmpDescription.code
                    if (_tmpCode == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpCode)
                    }
                    val _tmpLabel: String? = _tmpDescription.label
                    if (_tmpLabel == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpLabel)
                    }
                    val _tmpDescription_1: String? = _tmpDescription.description
                    if (_tmpDescription_1 == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindText(9, _tmpDescription_1)
                    }
                } else {
                    statement.bindNull(7)
                    statement.bindNull(8)
                    statement.bindNull(9)
                }
            }
        }

    /**
     * Writes Temperature rows under a forecastId; isMaxTemp separates the maximum readings from
     * the others for loadTemperatures.
     */
    private val __insertAdapterOfTemperature: EntityInsertAdapter<Temperature> =
        object : EntityInsertAdapter<Temperature>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Temperature` (`value`,`isMaxTemp`,`id`,`forecastId`) VALUES (?,?,nullif(?, 0),?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: Temperature,
            ) {
                // value is nullable; a missing reading is stored as NULL, not 0, so it cannot be
                // mistaken for zero degrees.
                if (entity.value == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, entity.value.toLong())
                }
                // isMaxTemp is stored as 1 or 0, the same encoding that loadTemperatures binds for
                // its filter, so equality in that WHERE clause matches.
                val _tmp: Int = if (entity.isMaxTemp) 1 else 0
                statement.bindLong(2, _tmp.toLong())
                // temperatureId fills id through nullif.
                statement.bindLong(3, entity.temperatureId)
                // forecastId is the link that loadTemperatures filters on together with isMaxTemp.
                statement.bindLong(4, entity.forecastId)
            }
        }

    /**
     * Writes HolidayOffers rows and turns the type enum into text through
     * __HolidayOfferType_enumToString.
     */
    private val __insertAdapterOfHolidayOffers: EntityInsertAdapter<HolidayOffers> =
        object : EntityInsertAdapter<HolidayOffers>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `HolidayOffers` (`id`,`title`,`subTitle`,`currency`,`price`,`imageUrl`,`downloadDate`,`type`,`redirectionUrl`,`disclaimer`,`eventValue`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: HolidayOffers,
            ) {
                // The offer's key goes through nullif, so 0 inserts a new row.
                statement.bindLong(1, entity.id)
                if (entity.title == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, entity.title)
                }
                if (entity.subTitle == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.subTitle)
                }
                if (entity.currency == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.currency)
                }
                // price is text, not a number, so it is kept exactly as given, including any
                // formatting.
                if (entity.price == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.price)
                }
                if (entity.imageUrl == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.imageUrl)
                }
                statement.bindLong(7, entity.downloadDate)
                // type is non-null and is stored as the constant's name; for example
                // HolidayOfferType.BUTTON becomes the text BUTTON, which
                // __HolidayOfferType_stringToEnum maps back when loading.
                statement.bindText(8, __HolidayOfferType_enumToString(entity.type))
                if (entity.redirectionUrl == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, entity.redirectionUrl)
                }
                if (entity.disclaimer == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, entity.disclaimer)
                }
                if (entity.eventValue == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, entity.eventValue)
                }
            }
        }

    /**
     * Writes Recommendation rows. isActive is the flag that activateRecommendation,
     * deactivateRecommendations and loadActiveRecommendation work on.
     */
    private val __insertAdapterOfRecommendation: EntityInsertAdapter<Recommendation> =
        object : EntityInsertAdapter<Recommendation>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Recommendation` (`id`,`iataCode`,`originLabel`,`isActive`,`downloadDate`,`originType`,`marketCode`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: Recommendation,
            ) {
                // The recommendation's own key through nullif; insertRecommendation returns the
                // key that ends up assigned.
                statement.bindLong(1, entity.id)
                // iataCode is required and is matched by loadRecommendation, deleteRecommendation
                // and both activation statements.
                statement.bindText(2, entity.iataCode)
                if (entity.originLabel == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.originLabel)
                }
                // isActive is stored as 1 or 0; the activation UPDATEs and
                // loadActiveRecommendation compare against these two exact values.
                val _tmp: Int = if (entity.isActive) 1 else 0
                statement.bindLong(4, _tmp.toLong())
                statement.bindLong(5, entity.downloadDate)
                if (entity.originType == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.originType)
                }
                // marketCode may be NULL, but loadRecommendation and deleteRecommendation compare
                // it with =, which is never true for NULL, so a row saved without a market code is
                // invisible to both.
                if (entity.marketCode == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, entity.marketCode)
                }
            }
        }

    /**
     * Writes RecommendedDestination rows and flattens the optional
     * RecommendedDestinationMoreInformation into four destination_ columns.
     */
    private val __insertAdapterOfRecommendedDestination: EntityInsertAdapter<RecommendedDestination> =
        object : EntityInsertAdapter<RecommendedDestination>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `RecommendedDestination` (`id`,`marketId`,`originCode`,`destinationCode`,`label`,`imageUrl`,`title`,`intro`,`currency`,`destination_departureDate`,`destination_returnDate`,`destination_displayPrice`,`destination_duration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: RecommendedDestination,
            ) {
                // recommendedDestinationId fills id through nullif; the returned keys are what
                // themes reference as destinationId.
                statement.bindLong(1, entity.recommendedDestinationId)
                // marketId is a required Long and, together with originCode, is how
                // loadRecommendedDestinations selects rows.
                statement.bindLong(2, entity.marketId)
                // originCode is nullable, but loadRecommendedDestinations compares it with =, so a
                // destination stored with NULL here is never returned by that query.
                if (entity.originCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.originCode)
                }
                if (entity.destinationCode == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.destinationCode)
                }
                if (entity.label == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.label)
                }
                if (entity.imageUrl == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.imageUrl)
                }
                if (entity.title == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, entity.title)
                }
                if (entity.intro == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, entity.intro)
                }
                if (entity.currency == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, entity.currency)
                }
                // A null destination writes NULL into all four destination_ columns, and so does
                // one whose four fields are all null; loadRecommendedDestinations reads either
                // back as a null destination.
                val _tmpDestination: RecommendedDestinationMoreInformation? = entity.destination
                if (_tmpDestination != null) {
                    val _tmpDepartureDate: String? = _tmpDestination.departureDate
                    if (_tmpDepartureDate == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindText(10, _tmpDepartureDate)
                    }
                    val _tmpReturnDate: String? = _tmpDestination.returnDate
                    if (_tmpReturnDate == null) {
                        statement.bindNull(11)
                    } else {
                        statement.bindText(11, _tmpReturnDate)
                    }
                    val _tmpDisplayPrice: String? = _tmpDestination.displayPrice
                    if (_tmpDisplayPrice == null) {
                        statement.bindNull(12)
                    } else {
                        statement.bindText(12, _tmpDisplayPrice)
                    }
                    val _tmpDuration: String? = _tmpDestination.duration
                    if (_tmpDuration == null) {
                        statement.bindNull(13)
                    } else {
                        statement.bindText(13, _tmpDuration)
                    }
                } else {
                    // All four embedded slots are bound explicitly so every parameter index is
                    // filled for this entity.
                    statement.bindNull(10)
                    statement.bindNull(11)
                    statement.bindNull(12)
                    statement.bindNull(13)
                }
            }
        }

    /**
     * Writes theme codes attached to a recommended destination.
     */
    private val __insertAdapterOfRecommendedDestinationTheme: EntityInsertAdapter<RecommendedDestinationTheme> =
        object : EntityInsertAdapter<RecommendedDestinationTheme>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `RecommendedDestinationTheme` (`id`,`destinationId`,`themeCode`) VALUES (nullif(?, 0),?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: RecommendedDestinationTheme,
            ) {
                // The theme row's own key through nullif.
                statement.bindLong(1, entity.recommendedDestinationThemeId)
                // destinationId is the link that loadRecommendedDestinationThemes filters on,
                // meant to hold a RecommendedDestination key.
                statement.bindLong(2, entity.destinationId)
                if (entity.themeCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.themeCode)
                }
            }
        }

    /**
     * Writes the UserSearchResult header row that preferred, recent and recommended searches
     * reference through searchResultId.
     */
    private val __insertAdapterOfUserSearchResult: EntityInsertAdapter<UserSearchResult> =
        object : EntityInsertAdapter<UserSearchResult>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `UserSearchResult` (`id`,`market`,`downloadDate`) VALUES (nullif(?, 0),?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: UserSearchResult,
            ) {
                // The header's id goes through nullif, so insertUserSearchResult with id 0 returns
                // a fresh key that can be used as searchResultId for the child rows.
                statement.bindLong(1, entity.id)
                // market is nullable, but loadUserSearchResultByMarket and
                // deleteUserSearchResultByMarket compare it with =, so a header saved with NULL
                // market is reachable only through the unfiltered loadUserSearchResult.
                if (entity.market == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, entity.market)
                }
                statement.bindLong(3, entity.downloadDate)
            }
        }

    /**
     * Writes one UserPreferredSearch row: origin, destination and cabin details belonging to a
     * search result.
     */
    private val __insertAdapterOfUserPreferredSearch: EntityInsertAdapter<UserPreferredSearch> =
        object : EntityInsertAdapter<UserPreferredSearch>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `UserPreferredSearch` (`id`,`searchResultId`,`originCode`,`originType`,`originPictureUrl`,`destinationCode`,`destinationType`,`destinationPictureUrl`,`cabinCode`,`cabinLabel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: UserPreferredSearch,
            ) {
                // The row's own key through nullif; insertUserPreferredSearch returns the key
                // used.
                statement.bindLong(1, entity.id)
                // searchResultId is the link that loadUserPreferredSearch and
                // deleteUserPreferredSearchBySearchResultId filter on.
                statement.bindLong(2, entity.searchResultId)
                if (entity.originCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.originCode)
                }
                if (entity.originType == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.originType)
                }
                if (entity.originPictureUrl == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.originPictureUrl)
                }
                if (entity.destinationCode == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.destinationCode)
                }
                if (entity.destinationType == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, entity.destinationType)
                }
                if (entity.destinationPictureUrl == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, entity.destinationPictureUrl)
                }
                if (entity.cabinCode == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, entity.cabinCode)
                }
                if (entity.cabinLabel == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, entity.cabinLabel)
                }
            }
        }

    /**
     * Writes UserRecentSearch rows. The first ten columns match UserPreferredSearch, and nine more
     * hold the booking flow and a second, connection leg.
     */
    private val __insertAdapterOfUserRecentSearch: EntityInsertAdapter<UserRecentSearch> =
        object : EntityInsertAdapter<UserRecentSearch>() {
            // Nineteen columns and nineteen placeholders; only the first, id, goes through nullif.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `UserRecentSearch` (`id`,`searchResultId`,`originCode`,`originType`,`originPictureUrl`,`destinationCode`,`destinationType`,`destinationPictureUrl`,`cabinCode`,`cabinLabel`,`bookingFlow`,`connectionDepartureDate`,`connectionReturnDate`,`connectionOriginCode`,`connectionOriginType`,`connectionOriginPictureUrl`,`connectionDestinationCode`,`connectionDestinationType`,`connectionDestinationPictureUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: UserRecentSearch,
            ) {
                // The recent search's key; the values returned by insertUserRecentSearches are
                // what passenger rows use as recentSearchId.
                statement.bindLong(1, entity.id)
                // searchResultId is the link that loadUserRecentSearches and
                // deleteUserRecentSearchBySearchResultId filter on.
                statement.bindLong(2, entity.searchResultId)
                if (entity.originCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.originCode)
                }
                if (entity.originType == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.originType)
                }
                if (entity.originPictureUrl == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.originPictureUrl)
                }
                if (entity.destinationCode == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.destinationCode)
                }
                if (entity.destinationType == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, entity.destinationType)
                }
                if (entity.destinationPictureUrl == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, entity.destinationPictureUrl)
                }
                if (entity.cabinCode == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, entity.cabinCode)
                }
                if (entity.cabinLabel == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, entity.cabinLabel)
                }
                // bookingFlow and the eight connection fields that follow are all optional text,
                // written as NULL when absent.
                if (entity.bookingFlow == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, entity.bookingFlow)
                }
                // The connection leg has its own dates, origin and destination codes, types and
                // picture URLs, bound at indexes 12 to 19 in the same order as the column list.
                if (entity.connectionDepartureDate == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, entity.connectionDepartureDate)
                }
                if (entity.connectionReturnDate == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, entity.connectionReturnDate)
                }
                if (entity.connectionOriginCode == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, entity.connectionOriginCode)
                }
                if (entity.connectionOriginType == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, entity.connectionOriginType)
                }
                if (entity.connectionOriginPictureUrl == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, entity.connectionOriginPictureUrl)
                }
                if (entity.connectionDestinationCode == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, entity.connectionDestinationCode)
                }
                if (entity.connectionDestinationType == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindText(18, entity.connectionDestinationType)
                }
                if (entity.connectionDestinationPictureUrl == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindText(19, entity.connectionDestinationPictureUrl)
                }
            }
        }

    /**
     * Writes UserRecommendedSearch rows with the same nineteen columns and bind order as
     * UserRecentSearch, but into a separate table with separate keys.
     */
    private val __insertAdapterOfUserRecommendedSearch: EntityInsertAdapter<UserRecommendedSearch> =
        object : EntityInsertAdapter<UserRecommendedSearch>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `UserRecommendedSearch` (`id`,`searchResultId`,`originCode`,`originType`,`originPictureUrl`,`destinationCode`,`destinationType`,`destinationPictureUrl`,`cabinCode`,`cabinLabel`,`bookingFlow`,`connectionDepartureDate`,`connectionReturnDate`,`connectionOriginCode`,`connectionOriginType`,`connectionOriginPictureUrl`,`connectionDestinationCode`,`connectionDestinationType`,`connectionDestinationPictureUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: UserRecommendedSearch,
            ) {
                // The recommended search's key; insertUserRecommendedSearches returns the keys
                // that passenger rows use as recommendedSearchId.
                statement.bindLong(1, entity.id)
                // searchResultId is the link that loadUserRecommendedSearches and
                // deleteUserRecommendedSearchBySearchResultId filter on.
                statement.bindLong(2, entity.searchResultId)
                if (entity.originCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.originCode)
                }
                if (entity.originType == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, entity.originType)
                }
                if (entity.originPictureUrl == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, entity.originPictureUrl)
                }
                if (entity.destinationCode == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.destinationCode)
                }
                if (entity.destinationType == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, entity.destinationType)
                }
                if (entity.destinationPictureUrl == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, entity.destinationPictureUrl)
                }
                if (entity.cabinCode == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, entity.cabinCode)
                }
                if (entity.cabinLabel == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, entity.cabinLabel)
                }
                if (entity.bookingFlow == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, entity.bookingFlow)
                }
                if (entity.connectionDepartureDate == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, entity.connectionDepartureDate)
                }
                if (entity.connectionReturnDate == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, entity.connectionReturnDate)
                }
                if (entity.connectionOriginCode == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, entity.connectionOriginCode)
                }
                if (entity.connectionOriginType == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, entity.connectionOriginType)
                }
                if (entity.connectionOriginPictureUrl == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, entity.connectionOriginPictureUrl)
                }
                if (entity.connectionDestinationCode == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, entity.connectionDestinationCode)
                }
                if (entity.connectionDestinationType == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindText(18, entity.connectionDestinationType)
                }
                if (entity.connectionDestinationPictureUrl == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindText(19, entity.connectionDestinationPictureUrl)
                }
            }
        }

    /**
     * Writes passenger counts for one recent search, each row holding a passenger type and a
     * count.
     */
    private val __insertAdapterOfUserRecentSearchPax: EntityInsertAdapter<UserRecentSearchPax> =
        object : EntityInsertAdapter<UserRecentSearchPax>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `UserRecentSearchPax` (`id`,`recentSearchId`,`type`,`count`) VALUES (nullif(?, 0),?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: UserRecentSearchPax,
            ) {
                statement.bindLong(1, entity.id)
                // recentSearchId is the link that loadUserRecentSearchPaxes and
                // deleteUserRecentSearchPaxByRecentSearchId filter on.
                statement.bindLong(2, entity.recentSearchId)
                if (entity.type == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.type)
                }
                // count is a nullable Int; null stays NULL and is not written as 0.
                if (entity.count == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, entity.count.toLong())
                }
            }
        }

    /**
     * Writes passenger counts for one recommended search, with the same shape as
     * UserRecentSearchPax but in its own table.
     */
    private val __insertAdapterOfUserRecommendedSearchPax: EntityInsertAdapter<UserRecommendedSearchPax> =
        object : EntityInsertAdapter<UserRecommendedSearchPax>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `UserRecommendedSearchPax` (`id`,`recommendedSearchId`,`type`,`count`) VALUES (nullif(?, 0),?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: UserRecommendedSearchPax,
            ) {
                statement.bindLong(1, entity.id)
                // recommendedSearchId is the link that loadUserRecommendedSearchPaxes and
                // deleteUserRecommendedSearchPaxByRecommendedSearchId filter on.
                statement.bindLong(2, entity.recommendedSearchId)
                if (entity.type == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, entity.type)
                }
                if (entity.count == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, entity.count.toLong())
                }
            }
        }

    /**
     * performSuspending(__db, false, true) asks for a writable connection inside a transaction, so
     * if any picture fails the whole list rolls back. The result has one row id per picture in
     * list order, and an empty list gives an empty array.
     */
    override suspend fun insertDestinationPictures(destinationPictures: List<DestinationPicture>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfDestinationPicture.insertAndReturnIdsArrayBox(__tsConnection, destinationPictures) as Array<Long>
        }

    /**
     * Inserts a single row and returns its row id, the new key when id was 0.
     */
    override suspend fun insertUserPreferredSearch(userPreferredSearch: UserPreferredSearch): Long =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfUserPreferredSearch.insertAndReturnId(__tsConnection, userPreferredSearch)
        }

    /**
     * The returned id is the key to pass as searchResultId when writing the preferred, recent and
     * recommended searches of this result.
     */
    override suspend fun insertUserSearchResult(userSearchResult: UserSearchResult): Long =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfUserSearchResult.insertAndReturnId(__tsConnection, userSearchResult)
        }

    /**
     * Sets isActive to 1 on every Recommendation row with this iataCode, across all markets; it
     * leaves other rows as they are.
     */
    override suspend fun activateRecommendation(iataCode: String) {
        val _sql: String = "UPDATE Recommendation SET isActive = 1 WHERE iataCode = ?"
        // The UPDATE runs in its own writable transaction, so pairing it with
        // deactivateRecommendations is not atomic unless the caller wraps both.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, iataCode)
                // step executes the UPDATE, which yields no rows, so its result is ignored. The
                // finally block closes the statement even when binding or stepping throws.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Clears isActive on every row whose iataCode differs from the argument.
     */
    override suspend fun deactivateRecommendations(iataCode: String) {
        // Using != leaves the given code untouched. After activateRecommendation(X) and
        // deactivateRecommendations(X), in either order, only rows with iataCode X keep isActive =
        // 1, which is what loadActiveRecommendation then finds.
        val _sql: String = "UPDATE Recommendation SET isActive = 0 WHERE iataCode != ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, iataCode)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the base class's saveDestinationData body inside one transaction, so the DAO calls it
     * makes commit together or roll back together.
     */
    override suspend fun saveDestinationData(
        destinationPictures: List<DestinationPicture>,
        isTravelGuideAvailable: Boolean?,
        destinationsCode: List<String>,
    ) {
        performInTransactionSuspending(__db) {
            super.saveDestinationData(destinationPictures, isTravelGuideAvailable, destinationsCode)
        }
    }

    /**
     * Inserts or replaces each Flight in one transaction and returns their row ids in list order;
     * cabin classes and segments can then use these ids.
     */
    override suspend fun insertFlights(flightInfo: List<Flight>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfFlight.insertAndReturnIdsArrayBox(__tsConnection, flightInfo) as Array<Long>
        }

    /**
     * Returns the CabinClass row ids in list order; these are the values amenities use as
     * cabinClassId.
     */
    override suspend fun insertCabinClasses(cabinClasses: List<CabinClass>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfCabinClass.insertAndReturnIdsArrayBox(__tsConnection, cabinClasses) as Array<Long>
        }

    /**
     * Runs the base class's saveFlightsDeep inside one transaction, so a failure in any nested
     * insert undoes the whole save.
     */
    override suspend fun saveFlightsDeep(flights: List<Flight>?) {
        performInTransactionSuspending(__db) {
            super.saveFlightsDeep(flights)
        }
    }

    /**
     * Inserts Temperature rows in one transaction and returns their ids in list order.
     */
    override suspend fun insertTemperatures(temperature: List<Temperature>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfTemperature.insertAndReturnIdsArrayBox(__tsConnection, temperature) as Array<Long>
        }

    /**
     * Returns each Forecast's row id in list order; these are what temperatures use as forecastId.
     */
    override suspend fun insertForecasts(forecasts: List<Forecast>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfForecast.insertAndReturnIdsArrayBox(__tsConnection, forecasts) as Array<Long>
        }

    /**
     * Inserts all amenities in one transaction and returns their row ids in list order.
     */
    override suspend fun insertAmenities(amenity: List<Amenity>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfAmenity.insertAndReturnIdsArrayBox(__tsConnection, amenity) as Array<Long>
        }

    /**
     * Runs the base class's saveWeathersInDeep inside one transaction, so weathers and their
     * nested rows are stored all or nothing.
     */
    override suspend fun saveWeathersInDeep(weathers: List<Weather>?) {
        performInTransactionSuspending(__db) {
            super.saveWeathersInDeep(weathers)
        }
    }

    /**
     * Inserts monthly averages in one transaction and returns their row ids in list order.
     */
    override suspend fun insertAverages(averages: List<Averages>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfAverages.insertAndReturnIdsArrayBox(__tsConnection, averages) as Array<Long>
        }

    /**
     * Inserts country rows in one transaction and returns their ids in list order.
     */
    override suspend fun insertDestinationCountries(destinationCountries: List<DestinationCountry>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfDestinationCountry.insertAndReturnIdsArrayBox(__tsConnection, destinationCountries) as Array<Long>
        }

    /**
     * Unlike the other list inserts this one returns nothing, since the table is reached by
     * cityIata rather than by a generated id.
     */
    override suspend fun insertDestinationTravelGuides(destinationTravelGuide: List<DestinationTravelGuide>) {
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfDestinationTravelGuide.insert(__tsConnection, destinationTravelGuide)
        }
    }

    /**
     * Returns the paragraph row ids in list order.
     */
    override suspend fun insertDestinationParagraphs(destinationParagraph: List<DestinationParagraph>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfDestinationParagraph.insertAndReturnIdsArrayBox(__tsConnection, destinationParagraph) as Array<Long>
        }

    override suspend fun insertDestinationPictureSlideShows(destinationPictureSlideShow: List<DestinationPictureSlideShow>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfDestinationPictureSlideShow.insertAndReturnIdsArrayBox(__tsConnection, destinationPictureSlideShow) as Array<Long>
        }

    override suspend fun insertDestinationOtherVideos(otherVideo: List<DestinationOtherVideo>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfDestinationOtherVideo.insertAndReturnIdsArrayBox(__tsConnection, otherVideo) as Array<Long>
        }

    override suspend fun insertDestinationOtherVideoContents(otherVideoContent: List<DestinationOtherVideoContent>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfDestinationOtherVideoContent.insertAndReturnIdsArrayBox(__tsConnection, otherVideoContent) as Array<Long>
        }

    override suspend fun insertDestinationRankings(destinationRanking: List<DestinationRanking>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfDestinationRanking.insertAndReturnIdsArrayBox(__tsConnection, destinationRanking) as Array<Long>
        }

    override suspend fun insertWeathers(weather: List<Weather>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfWeather.insertAndReturnIdsArrayBox(__tsConnection, weather) as Array<Long>
        }

    /**
     * Returns the row id of the stored recommendation, which is the new key when its id was 0.
     */
    override suspend fun insertRecommendation(recommendation: Recommendation): Long =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfRecommendation.insertAndReturnId(__tsConnection, recommendation)
        }

    /**
     * Inserts flight segments in one transaction and returns their ids in list order.
     */
    override suspend fun insertSegments(segments: List<Segment>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfSegment.insertAndReturnIdsArrayBox(__tsConnection, segments) as Array<Long>
        }

    /**
     * The returned ids, in list order, are what each recent search's passenger rows need as
     * recentSearchId.
     */
    override suspend fun insertUserRecentSearches(userRecentSearches: List<UserRecentSearch>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfUserRecentSearch.insertAndReturnIdsArrayBox(__tsConnection, userRecentSearches) as Array<Long>
        }

    override suspend fun insertUserRecentSearchPaxes(userRecentSearchPaxes: List<UserRecentSearchPax>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfUserRecentSearchPax.insertAndReturnIdsArrayBox(__tsConnection, userRecentSearchPaxes) as Array<Long>
        }

    /**
     * The returned ids, in list order, are what each recommended search's passenger rows need as
     * recommendedSearchId.
     */
    override suspend fun insertUserRecommendedSearches(userRecommendedSearches: List<UserRecommendedSearch>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfUserRecommendedSearch.insertAndReturnIdsArrayBox(__tsConnection, userRecommendedSearches) as Array<Long>
        }

    override suspend fun insertUserRecommendedSearchPaxes(userRecommendedSearchPaxes: List<UserRecommendedSearchPax>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfUserRecommendedSearchPax.insertAndReturnIdsArrayBox(__tsConnection, userRecommendedSearchPaxes) as Array<Long>
        }

    /**
     * The returned ids, in list order, are what themes need as destinationId.
     */
    override suspend fun insertRecommendedDestinations(destination: List<RecommendedDestination>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfRecommendedDestination.insertAndReturnIdsArrayBox(__tsConnection, destination) as Array<Long>
        }

    override suspend fun insertRecommendedDestinationThemes(destinationTheme: List<RecommendedDestinationTheme>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfRecommendedDestinationTheme.insertAndReturnIdsArrayBox(__tsConnection, destinationTheme) as Array<Long>
        }

    /**
     * Inserts offers in one transaction and returns their ids; saveHolidayOffers is the
     * transactional wrapper meant for replacing the whole set.
     */
    override suspend fun insertHolidayOffers(holidayOffers: List<HolidayOffers>): Array<Long> =
        performSuspending(__db, false, true) { __tsConnection ->
            __insertAdapterOfHolidayOffers.insertAndReturnIdsArrayBox(__tsConnection, holidayOffers) as Array<Long>
        }

    /**
     * Reads every Weather row without any filter or ordering, so rows come in whatever order
     * SQLite produces.
     */
    override suspend fun loadWeathers(): List<Weather> {
        val _sql: String = "SELECT * FROM Weather "
        // performSuspending(__db, true, false) asks for a read-only connection with no
        // transaction, which is enough for one SELECT.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Columns are located by name because the query is SELECT *. getColumnIndexOrThrow
                // throws when the table lacks a column, instead of silently reading a different
                // one.
                val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _result: MutableList<Weather> = mutableListOf()
                // step returns true while a row is available, so an empty table gives an empty
                // list, never null.
                while (_stmt.step()) {
                    val _item: Weather
                    val _tmpCity: String
                    _tmpCity = _stmt.getText(_columnIndexOfCity)
                    // Weather takes only city in its constructor, so id and downloadDate are
                    // assigned to the new object afterwards.
                    _item = Weather(_tmpCity)
                    _item.id = _stmt.getLong(_columnIndexOfId)
                    _item.downloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the base class's loadWeatherInDeep inside a transaction, so the several reads it makes
     * see one consistent state of the tables.
     */
    override suspend fun loadWeatherInDeep() =
        performInTransactionSuspending(__db) {
            super.loadWeatherInDeep()
        }

    /**
     * Looks up one Weather by exact city text; the comparison is case-sensitive under SQLite's
     * default collation.
     */
    override suspend fun loadWeatherByCity(city: String): Weather? {
        val _sql: String = "SELECT * FROM Weather WHERE city = ? "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, city)
                _argIndex = 2
                val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                // Only the first row is read. If several rows share the city, the others are
                // ignored, and no match gives null.
                val _result: Weather?
                if (_stmt.step()) {
                    val _tmpCity: String
                    _tmpCity = _stmt.getText(_columnIndexOfCity)
                    // Same construction as in loadWeathers: city through the constructor, then id
                    // and downloadDate assigned in apply.
                    _result = Weather(_tmpCity).apply {
                        this.id = _stmt.getLong(_columnIndexOfId)
                        this.downloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the Weather row with this id; an id that is not present changes nothing and raises
     * no error.
     */
    override suspend fun deleteWeatherById(weatherId: Long) {
        val _sql: String = "DELETE FROM Weather WHERE id = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, weatherId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every Forecast under one weatherId, in no guaranteed order, since the query has no
     * ORDER BY.
     */
    override suspend fun loadForecasts(weatherId: Long): List<Forecast> {
        val _sql: String = "SELECT * FROM Forecast WHERE weatherId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, weatherId)
                _argIndex = 2
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfIsGoodWeather: Int = getColumnIndexOrThrow(_stmt, "isGoodWeather")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfWeatherId: Int = getColumnIndexOrThrow(_stmt, "weatherId")
                val _columnIndexOfDescriptionCode: Int = getColumnIndexOrThrow(_stmt, "description_code")
                val _columnIndexOfDescriptionLabel: Int = getColumnIndexOrThrow(_stmt, "description_label")
                val _columnIndexOfDescriptionDescription: Int = getColumnIndexOrThrow(_stmt, "description_description")
                val _result: MutableList<Forecast> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Forecast
                    val _tmpDate: String?
                    if (_stmt.isNull(_columnIndexOfDate)) {
                        _tmpDate = null
                    } else {
                        _tmpDate = _stmt.getText(_columnIndexOfDate)
                    }
                    // isGoodWeather is first read as a nullable Int so that NULL can be told apart
                    // from 0 before it becomes a Boolean.
                    val _tmpIsGoodWeather: Boolean?
                    val _tmp: Int?
                    if (_stmt.isNull(_columnIndexOfIsGoodWeather)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfIsGoodWeather).toInt()
                    }
                    // NULL stays null, 0 becomes false and any other integer becomes true, so
                    // stored values 1 and 2 both read as true.
                    _tmpIsGoodWeather = _tmp?.let { it != 0 }
                    // The Description is null only when all three description_ columns are NULL.
                    // If any one holds text, a Description is built with the missing fields as
                    // null, so Description("SUN", null, null) round-trips intact.
                    val _tmpDescription: Description?
                    if (_stmt.isNull(_columnIndexOfDescriptionCode) && _stmt.isNull(_columnIndexOfDescriptionLabel) &&
                        _stmt.isNull(_columnIndexOfDescriptionDescription)
                    ) {
                        _tmpDescription = null
                    } else {
                        val _tmpCode: String?
                        if (_stmt.isNull(_columnIndexOfDescriptionCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = _stmt.getText(_columnIndexOfDescriptionCode)
                        }
                        val _tmpLabel: String?
                        if (_stmt.isNull(_columnIndexOfDescriptionLabel)) {
                            _tmpLabel = null
                        } else {
                            _tmpLabel = _stmt.getText(_columnIndexOfDescriptionLabel)
                        }
                        val _tmpDescription_1: String?
                        if (_stmt.isNull(_columnIndexOfDescriptionDescription)) {
                            _tmpDescription_1 = null
                        } else {
                            _tmpDescription_1 = _stmt.getText(_columnIndexOfDescriptionDescription)
                        }
                        _tmpDescription = Description(_tmpCode, _tmpLabel, _tmpDescription_1)
                    }
                    // Forecast is built from date, isGoodWeather and description; its id and
                    // weatherId are assigned afterwards because they are not constructor
                    // parameters.
                    _item = Forecast(_tmpDate, _tmpIsGoodWeather, _tmpDescription).apply {
                        this.id = _stmt.getLong(_columnIndexOfId)
                        this.weatherId = _stmt.getLong(_columnIndexOfWeatherId)
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every Averages row under one weatherId, in no guaranteed order.
     */
    override suspend fun loadAveragesByWeatherId(weatherId: Long): List<Averages> {
        val _sql: String = "SELECT * FROM Averages WHERE weatherId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, weatherId)
                _argIndex = 2
                val _columnIndexOfMonth: Int = getColumnIndexOrThrow(_stmt, "month")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                // The rainDaysPercentage column holds what the entity calls rainDays.
                val _columnIndexOfRainDays: Int = getColumnIndexOrThrow(_stmt, "rainDaysPercentage")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfWeatherId: Int = getColumnIndexOrThrow(_stmt, "weatherId")
                val _columnIndexOfTemperature: Int = getColumnIndexOrThrow(_stmt, "temperature")
                val _columnIndexOfDescriptionCode: Int = getColumnIndexOrThrow(_stmt, "description_code")
                val _columnIndexOfDescriptionLabel: Int = getColumnIndexOrThrow(_stmt, "description_label")
                val _columnIndexOfDescriptionDescription: Int = getColumnIndexOrThrow(_stmt, "description_description")
                val _result: MutableList<Averages> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Averages
                    val _tmpMonth: String?
                    if (_stmt.isNull(_columnIndexOfMonth)) {
                        _tmpMonth = null
                    } else {
                        _tmpMonth = _stmt.getText(_columnIndexOfMonth)
                    }
                    val _tmpLabel: String?
                    if (_stmt.isNull(_columnIndexOfLabel)) {
                        _tmpLabel = null
                    } else {
                        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    }
                    val _tmpRainDays: Int?
                    if (_stmt.isNull(_columnIndexOfRainDays)) {
                        _tmpRainDays = null
                    } else {
                        // toInt keeps the low 32 bits of the stored Long, so values inside the Int
                        // range come back unchanged.
                        _tmpRainDays = _stmt.getLong(_columnIndexOfRainDays).toInt()
                    }
                    // Same Description rule as in loadForecasts: null only when all three
                    // description_ columns are NULL.
                    val _tmpDescription: Description?
                    if (_stmt.isNull(_columnIndexOfDescriptionCode) && _stmt.isNull(_columnIndexOfDescriptionLabel) &&
                        _stmt.isNull(_columnIndexOfDescriptionDescription)
                    ) {
                        _tmpDescription = null
                    } else {
                        val _tmpCode: String?
                        if (_stmt.isNull(_columnIndexOfDescriptionCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = _stmt.getText(_columnIndexOfDescriptionCode)
                        }
                        val _tmpLabel_1: String?
                        if (_stmt.isNull(_columnIndexOfDescriptionLabel)) {
                            _tmpLabel_1 = null
                        } else {
                            _tmpLabel_1 = _stmt.getText(_columnIndexOfDescriptionLabel)
                        }
                        val _tmpDescription_1: String?
                        if (_stmt.isNull(_columnIndexOfDescriptionDescription)) {
                            _tmpDescription_1 = null
                        } else {
                            _tmpDescription_1 = _stmt.getText(_columnIndexOfDescriptionDescription)
                        }
                        _tmpDescription = Description(_tmpCode, _tmpLabel_1, _tmpDescription_1)
                    }
                    // Averages takes month, label, rainDays and description; averageId, weatherId
                    // and temperature are set after construction.
                    _item = Averages(_tmpMonth, _tmpLabel, _tmpRainDays, _tmpDescription).apply {
                        this.averageId = _stmt.getLong(_columnIndexOfId)
                        this.weatherId = _stmt.getLong(_columnIndexOfWeatherId)
                        // temperature keeps NULL as null instead of 0, matching how the adapter
                        // stored a missing value.
                        this.temperature = if (_stmt.isNull(_columnIndexOfTemperature)) null else _stmt.getLong(_columnIndexOfTemperature).toInt()
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the Temperature rows of one forecast that have the requested isMaxTemp flag.
     */
    override suspend fun loadTemperatures(forecastId: Long, isMaxTemp: Boolean): List<Temperature> {
        val _sql: String = "SELECT * FROM Temperature WHERE forecastId = ? AND isMaxTemp = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, forecastId)
                _argIndex = 2
                // The flag is encoded as 1 or 0, the same way the adapter stored it, so the
                // equality matches. For example, loadTemperatures(7, true) binds 7 and 1 and
                // returns forecast 7's maximum readings.
                val _tmp: Int = if (isMaxTemp) 1 else 0
                _stmt.bindLong(_argIndex, _tmp.toLong())
                _argIndex = 3
                val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
                val _columnIndexOfIsMaxTemp: Int = getColumnIndexOrThrow(_stmt, "isMaxTemp")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfForecastId: Int = getColumnIndexOrThrow(_stmt, "forecastId")
                val _result: MutableList<Temperature> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Temperature
                    val _tmpValue: Int?
                    if (_stmt.isNull(_columnIndexOfValue)) {
                        _tmpValue = null
                    } else {
                        _tmpValue = _stmt.getLong(_columnIndexOfValue).toInt()
                    }
                    val _tmpIsMaxTemp: Boolean
                    val _tmp_1: Int
                    // isMaxTemp is non-null, so it is read without an isNull check; any nonzero
                    // value becomes true.
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsMaxTemp).toInt()
                    _tmpIsMaxTemp = _tmp_1 != 0
                    _item = Temperature(_tmpValue, _tmpIsMaxTemp).apply {
                        this.temperatureId = _stmt.getLong(_columnIndexOfId)
                        this.forecastId = _stmt.getLong(_columnIndexOfForecastId)
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every Amenity whose cabinClassId matches, mapping the same way as
     * loadAmenitiesByAircraftId.
     */
    override suspend fun loadAmenitiesByCabinClassId(cabinClassId: Long): List<Amenity> {
        val _sql: String = "SELECT * FROM Amenity WHERE cabinClassId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, cabinClassId)
                _argIndex = 2
                val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfFilepath: Int = getColumnIndexOrThrow(_stmt, "filepath")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
                val _columnIndexOfCabinClassId: Int = getColumnIndexOrThrow(_stmt, "cabinClassId")
                val _columnIndexOfCategoryCode: Int = getColumnIndexOrThrow(_stmt, "CATEGORY_code")
                val _columnIndexOfCategoryLabel: Int = getColumnIndexOrThrow(_stmt, "CATEGORY_label")
                val _result: MutableList<Amenity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Amenity
                    val _tmpCode: String
                    // code is required, so it is read without an isNull check.
                    _tmpCode = _stmt.getText(_columnIndexOfCode)
                    val _tmpLabel: String?
                    if (_stmt.isNull(_columnIndexOfLabel)) {
                        _tmpLabel = null
                    } else {
                        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    }
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpFilepath: String?
                    if (_stmt.isNull(_columnIndexOfFilepath)) {
                        _tmpFilepath = null
                    } else {
                        _tmpFilepath = _stmt.getText(_columnIndexOfFilepath)
                    }
                    // The Category is null only when both CATEGORY_ columns are NULL. When either
                    // has a value, both are read as text and passed as the Category's code and
                    // label.
                    val _tmpCategory: Category?
                    if (_stmt.isNull(_columnIndexOfCategoryCode) && _stmt.isNull(_columnIndexOfCategoryLabel)) {
                        _tmpCategory = null
                    } else {
                        val _tmpCode_1: String
                        _tmpCode_1 = _stmt.getText(_columnIndexOfCategoryCode)
                        val _tmpLabel_1: String
                        _tmpLabel_1 = _stmt.getText(_columnIndexOfCategoryLabel)
                        _tmpCategory = Category(_tmpCode_1, _tmpLabel_1)
                    }
                    // Amenity's constructor takes category before filepath, unlike the column
                    // order; amenityId, aircraftId and cabinClassId are assigned afterwards in
                    // apply.
                    _item = Amenity(_tmpCode, _tmpLabel, _tmpImageUrl, _tmpDescription, _tmpCategory, _tmpFilepath).apply {
                        this.amenityId = _stmt.getLong(_columnIndexOfId)
                        this.aircraftId = _stmt.getLong(_columnIndexOfAircraftId)
                        this.cabinClassId = _stmt.getLong(_columnIndexOfCabinClassId)
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every Amenity with this cabinClassId and touches no other table.
     */
    override suspend fun deleteAmenitiesByCabinClassId(cabinClassId: Long) {
        val _sql: String = "DELETE FROM Amenity WHERE cabinClassId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, cabinClassId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the country rows of one destination, in no guaranteed order.
     */
    override suspend fun loadDestinationCountries(destinationId: Long): List<DestinationCountry> {
        val _sql: String = "SELECT * FROM DestinationCountry WHERE destinationId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, destinationId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDestinationId: Int = getColumnIndexOrThrow(_stmt, "destinationId")
                val _columnIndexOfDestinationCityCode: Int = getColumnIndexOrThrow(_stmt, "destinationCityCode")
                val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
                val _columnIndexOfCountryLabel: Int = getColumnIndexOrThrow(_stmt, "countryLabel")
                val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "pictureUrl")
                val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
                val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
                val _columnIndexOfIsTravelGuideAvailable: Int = getColumnIndexOrThrow(_stmt, "isTravelGuideAvailable")
                val _columnIndexOfTravelGuideUrl: Int = getColumnIndexOrThrow(_stmt, "travelGuideUrl")
                val _result: MutableList<DestinationCountry> = mutableListOf()
                while (_stmt.step()) {
                    val _item: DestinationCountry
                    val _tmpId: Long
                    // All values, the key included, go through the constructor here, unlike
                    // Weather or Forecast where keys are set after construction.
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDestinationId: Long
                    _tmpDestinationId = _stmt.getLong(_columnIndexOfDestinationId)
                    val _tmpDestinationCityCode: String
                    _tmpDestinationCityCode = _stmt.getText(_columnIndexOfDestinationCityCode)
                    val _tmpCountryCode: String
                    _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
                    val _tmpCountryLabel: String?
                    if (_stmt.isNull(_columnIndexOfCountryLabel)) {
                        _tmpCountryLabel = null
                    } else {
                        _tmpCountryLabel = _stmt.getText(_columnIndexOfCountryLabel)
                    }
                    val _tmpPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfPictureUrl)) {
                        _tmpPictureUrl = null
                    } else {
                        _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
                    }
                    val _tmpLatitude: Double
                    _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
                    val _tmpLongitude: Double
                    _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
                    val _tmpIsTravelGuideAvailable: Boolean
                    val _tmp: Int
                    // isTravelGuideAvailable is non-null, so it is read without an isNull check,
                    // and nonzero means true.
                    _tmp = _stmt.getLong(_columnIndexOfIsTravelGuideAvailable).toInt()
                    _tmpIsTravelGuideAvailable = _tmp != 0
                    val _tmpTravelGuideUrl: String?
                    if (_stmt.isNull(_columnIndexOfTravelGuideUrl)) {
                        _tmpTravelGuideUrl = null
                    } else {
                        _tmpTravelGuideUrl = _stmt.getText(_columnIndexOfTravelGuideUrl)
                    }
                    // The constructor arguments follow the entity's parameter order, which matches
                    // the column order written by the DestinationCountry adapter.
                    _item = DestinationCountry(_tmpId, _tmpDestinationId,
                        _tmpDestinationCityCode, _tmpCountryCode, _tmpCountryLabel,
                        _tmpPictureUrl, _tmpLatitude, _tmpLongitude, _tmpIsTravelGuideAvailable, _tmpTravelGuideUrl)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the paragraphs of one destination, in no guaranteed order.
     */
    override suspend fun loadDestinationParagraphs(destinationId: Long): List<DestinationParagraph> {
        val _sql: String = "SELECT * FROM DestinationParagraph WHERE destinationId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, destinationId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDestinationId: Int = getColumnIndexOrThrow(_stmt, "destinationId")
                val _columnIndexOfDestinationCityCode: Int = getColumnIndexOrThrow(_stmt, "destinationCityCode")
                val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _result: MutableList<DestinationParagraph> = mutableListOf()
                while (_stmt.step()) {
                    val _item: DestinationParagraph
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDestinationId: Long
                    _tmpDestinationId = _stmt.getLong(_columnIndexOfDestinationId)
                    val _tmpDestinationCityCode: String
                    _tmpDestinationCityCode = _stmt.getText(_columnIndexOfDestinationCityCode)
                    val _tmpText: String?
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _stmt.getText(_columnIndexOfText)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    // DestinationParagraph is built entirely through its constructor, key
                    // included.
                    _item = DestinationParagraph(_tmpId,
                        _tmpDestinationId, _tmpDestinationCityCode, _tmpText, _tmpTitle)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the slide-show images of one destination, in no guaranteed order.
     */
    override suspend fun loadDestinationPictureSlideShows(destinationId: Long): List<DestinationPictureSlideShow> {
        val _sql: String = "SELECT * FROM DestinationPictureSlideShow WHERE destinationId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, destinationId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDestinationId: Int = getColumnIndexOrThrow(_stmt, "destinationId")
                val _columnIndexOfDestinationCityCode: Int = getColumnIndexOrThrow(_stmt, "destinationCityCode")
                val _columnIndexOfImageAccessibility: Int = getColumnIndexOrThrow(_stmt, "imageAccessibility")
                val _columnIndexOfImageCaption: Int = getColumnIndexOrThrow(_stmt, "imageCaption")
                val _columnIndexOfImageAuthorRights: Int = getColumnIndexOrThrow(_stmt, "imageAuthorRights")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _result: MutableList<DestinationPictureSlideShow> = mutableListOf()
                while (_stmt.step()) {
                    val _item: DestinationPictureSlideShow
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDestinationId: Long
                    _tmpDestinationId = _stmt.getLong(_columnIndexOfDestinationId)
                    val _tmpDestinationCityCode: String
                    _tmpDestinationCityCode = _stmt.getText(_columnIndexOfDestinationCityCode)
                    val _tmpImageAccessibility: String?
                    if (_stmt.isNull(_columnIndexOfImageAccessibility)) {
                        _tmpImageAccessibility = null
                    } else {
                        _tmpImageAccessibility = _stmt.getText(_columnIndexOfImageAccessibility)
                    }
                    val _tmpImageCaption: String?
                    if (_stmt.isNull(_columnIndexOfImageCaption)) {
                        _tmpImageCaption = null
                    } else {
                        _tmpImageCaption = _stmt.getText(_columnIndexOfImageCaption)
                    }
                    val _tmpImageAuthorRights: String?
                    if (_stmt.isNull(_columnIndexOfImageAuthorRights)) {
                        _tmpImageAuthorRights = null
                    } else {
                        _tmpImageAuthorRights = _stmt.getText(_columnIndexOfImageAuthorRights)
                    }
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    // All seven values, including the optional image fields left null, go straight
                    // into the constructor.
                    _item = DestinationPictureSlideShow(_tmpId,
                        _tmpDestinationId, _tmpDestinationCityCode, _tmpImageAccessibility,
                        _tmpImageCaption, _tmpImageAuthorRights, _tmpImageUrl)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the other-video rows of one destination, in no guaranteed order.
     */
    override suspend fun loadDestinationOtherVideos(destinationId: Long): List<DestinationOtherVideo> {
        val _sql: String = "SELECT * FROM DestinationOtherVideo WHERE destinationId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, destinationId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDestinationId: Int = getColumnIndexOrThrow(_stmt, "destinationId")
                val _columnIndexOfDestinationCityCode: Int = getColumnIndexOrThrow(_stmt, "destinationCityCode")
                val _columnIndexOfVideoTopic: Int = getColumnIndexOrThrow(_stmt, "videoTopic")
                val _columnIndexOfVideoSource: Int = getColumnIndexOrThrow(_stmt, "videoSource")
                val _columnIndexOfVideoImageUrl: Int = getColumnIndexOrThrow(_stmt, "videoImageUrl")
                val _columnIndexOfVideoAccessibility: Int = getColumnIndexOrThrow(_stmt, "videoAccessibility")
                val _columnIndexOfVideoTitle: Int = getColumnIndexOrThrow(_stmt, "videoTitle")
                val _columnIndexOfVideoPlayerId: Int = getColumnIndexOrThrow(_stmt, "videoPlayerId")
                val _columnIndexOfIntroduction: Int = getColumnIndexOrThrow(_stmt, "introduction")
                val _result: MutableList<DestinationOtherVideo> = mutableListOf()
                while (_stmt.step()) {
                    val _item: DestinationOtherVideo
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDestinationId: Long
                    _tmpDestinationId = _stmt.getLong(_columnIndexOfDestinationId)
                    val _tmpDestinationCityCode: String
                    _tmpDestinationCityCode = _stmt.getText(_columnIndexOfDestinationCityCode)
                    val _tmpVideoTopic: String?
                    if (_stmt.isNull(_columnIndexOfVideoTopic)) {
                        _tmpVideoTopic = null
                    } else {
                        _tmpVideoTopic = _stmt.getText(_columnIndexOfVideoTopic)
                    }
                    val _tmpVideoSource: String?
                    if (_stmt.isNull(_columnIndexOfVideoSource)) {
                        _tmpVideoSource = null
                    } else {
                        _tmpVideoSource = _stmt.getText(_columnIndexOfVideoSource)
                    }
                    val _tmpVideoImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfVideoImageUrl)) {
                        _tmpVideoImageUrl = null
                    } else {
                        _tmpVideoImageUrl = _stmt.getText(_columnIndexOfVideoImageUrl)
                    }
                    val _tmpVideoAccessibility: String?
                    if (_stmt.isNull(_columnIndexOfVideoAccessibility)) {
                        _tmpVideoAccessibility = null
                    } else {
                        _tmpVideoAccessibility = _stmt.getText(_columnIndexOfVideoAccessibility)
                    }
                    val _tmpVideoTitle: String?
                    if (_stmt.isNull(_columnIndexOfVideoTitle)) {
                        _tmpVideoTitle = null
                    } else {
                        _tmpVideoTitle = _stmt.getText(_columnIndexOfVideoTitle)
                    }
                    val _tmpVideoPlayerId: String?
                    if (_stmt.isNull(_columnIndexOfVideoPlayerId)) {
                        _tmpVideoPlayerId = null
                    } else {
                        _tmpVideoPlayerId = _stmt.getText(_columnIndexOfVideoPlayerId)
                    }
                    val _tmpIntroduction: String?
                    if (_stmt.isNull(_columnIndexOfIntroduction)) {
                        _tmpIntroduction = null
                    } else {
                        _tmpIntroduction = _stmt.getText(_columnIndexOfIntroduction)
                    }
                    // All ten column values go to the constructor in the entity's parameter order.
                    _item = DestinationOtherVideo(_tmpId,
                        _tmpDestinationId, _tmpDestinationCityCode, _tmpVideoTopic,
                        _tmpVideoSource, _tmpVideoImageUrl, _tmpVideoAccessibility, _tmpVideoTitle, _tmpVideoPlayerId,
                        _tmpIntroduction)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the video content rows of one destination, in no guaranteed order.
     */
    override suspend fun loadDestinationOtherVideoContents(destinationId: Long):
            List<DestinationOtherVideoContent> {
        val _sql: String = "SELECT * FROM DestinationOtherVideoContent WHERE destinationId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, destinationId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDestinationId: Int = getColumnIndexOrThrow(_stmt, "destinationId")
                val _columnIndexOfDestinationCityCode: Int = getColumnIndexOrThrow(_stmt, "destinationCityCode")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfVideoTopic: Int = getColumnIndexOrThrow(_stmt, "videoTopic")
                val _result: MutableList<DestinationOtherVideoContent> = mutableListOf()
                while (_stmt.step()) {
                    val _item: DestinationOtherVideoContent
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDestinationId: Long
                    _tmpDestinationId = _stmt.getLong(_columnIndexOfDestinationId)
                    val _tmpDestinationCityCode: String
                    _tmpDestinationCityCode = _stmt.getText(_columnIndexOfDestinationCityCode)
                    val _tmpUrl: String?
                    if (_stmt.isNull(_columnIndexOfUrl)) {
                        _tmpUrl = null
                    } else {
                        _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    }
                    val _tmpVideoTopic: String?
                    if (_stmt.isNull(_columnIndexOfVideoTopic)) {
                        _tmpVideoTopic = null
                    } else {
                        _tmpVideoTopic = _stmt.getText(_columnIndexOfVideoTopic)
                    }
                    // DestinationOtherVideoContent is built entirely through its constructor.
                    _item = DestinationOtherVideoContent(_tmpId,
                        _tmpDestinationId, _tmpDestinationCityCode, _tmpUrl, _tmpVideoTopic)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the base class's deleteOldDestinationPictures inside one transaction, so its deletions
     * are applied all together or not at all.
     */
    override suspend fun deleteOldDestinationPictures(destinationPictures: List<DestinationPicture>?) {
        performInTransactionSuspending(__db) {
            super.deleteOldDestinationPictures(destinationPictures)
        }
    }

    /**
     * Runs the base class's deleteOldDestinationPicturesByWidthHeight inside one transaction, with
     * the same all-or-nothing effect.
     */
    override suspend fun deleteOldDestinationPicturesByWidthHeight(destinationPictures: List<DestinationPicture>?) {
        performInTransactionSuspending(__db) {
            super.deleteOldDestinationPicturesByWidthHeight(destinationPictures)
        }
    }

    /**
     * The parameter is named destinationId but is compared with the id column, which is the column
     * the adapter fills from a picture's destinationId, so the two agree.
     */
    override suspend fun deleteDestinationPictureById(destinationId: Long) {
        val _sql: String = "DELETE FROM DestinationPicture WHERE id = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, destinationId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the base class's loadDestinationPictures inside a transaction, so its several reads see
     * one consistent state of the tables.
     */
    override suspend fun loadDestinationPictures(destinationsCode: List<String>, unaccompaniedMinor: Boolean?, tripMotive: String?):
            List<DestinationPicture> =
        performInTransactionSuspending(__db) {
            super.loadDestinationPictures(destinationsCode, unaccompaniedMinor, tripMotive)
        }

    /**
     * Runs the base class's loadDestination inside a transaction, so the rows it gathers from
     * different tables match one another.
     */
    override suspend fun loadDestination(destinationsCode: List<String>) =
        performInTransactionSuspending(__db) {
            super.loadDestination(destinationsCode)
        }

    /**
     * Returns the travel guide entry for one cityIata, or null when none is stored.
     */
    override suspend fun loadDestinationTravelGuide(cityIata: String): DestinationTravelGuide? {
        val _sql: String = "SELECT * FROM DestinationTravelGuide WHERE cityIata = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, cityIata)
                _argIndex = 2
                val _columnIndexOfCityIata: Int = getColumnIndexOrThrow(_stmt, "cityIata")
                val _columnIndexOfIsTravelGuideAvailable: Int = getColumnIndexOrThrow(_stmt, "isTravelGuideAvailable")
                val _columnIndexOfTravelGuideUrl: Int = getColumnIndexOrThrow(_stmt, "travelGuideUrl")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                // Only the first matching row is read; no match gives null.
                val _result: DestinationTravelGuide?
                if (_stmt.step()) {
                    val _tmpCityIata: String
                    _tmpCityIata = _stmt.getText(_columnIndexOfCityIata)
                    val _tmpIsTravelGuideAvailable: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsTravelGuideAvailable).toInt()
                    // Any nonzero stored value reads as true.
                    _tmpIsTravelGuideAvailable = _tmp != 0
                    val _tmpTravelGuideUrl: String?
                    if (_stmt.isNull(_columnIndexOfTravelGuideUrl)) {
                        _tmpTravelGuideUrl = null
                    } else {
                        _tmpTravelGuideUrl = _stmt.getText(_columnIndexOfTravelGuideUrl)
                    }
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    // DestinationTravelGuide is built through its constructor, which takes the
                    // four columns in table order.
                    _result = DestinationTravelGuide(_tmpCityIata, _tmpIsTravelGuideAvailable, _tmpTravelGuideUrl,
                        _tmpDownloadDate)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the first DestinationPicture with this iataCode, or null when none exists. The first
     * matching row wins.
     */
    override suspend fun loadDestinationPictureByIataCode(destinationIataCode: String): DestinationPicture? {
        val _sql: String = "SELECT * FROM DestinationPicture WHERE iataCode = ?"
        // performSuspending(__db, true, true) asks for a read-only connection inside a
        // transaction, unlike the other single-table reads, which use no transaction.
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, destinationIataCode)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfIataCode: Int = getColumnIndexOrThrow(_stmt, "iataCode")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "pictureUrl")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfUnaccompaniedMinor: Int = getColumnIndexOrThrow(_stmt, "unaccompaniedMinor")
                val _columnIndexOfTripMotive: Int = getColumnIndexOrThrow(_stmt, "tripMotive")
                val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
                val _columnIndexOfIsTravelGuideAvailable: Int = getColumnIndexOrThrow(_stmt, "isTravelGuideAvailable")
                val _columnIndexOfTravelGuideUrl: Int = getColumnIndexOrThrow(_stmt, "travelGuideUrl")
                val _columnIndexOfTravelGuideName: Int = getColumnIndexOrThrow(_stmt, "travelGuideName")
                val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _result: DestinationPicture?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpIataCode: String
                    _tmpIataCode = _stmt.getText(_columnIndexOfIataCode)
                    val _tmpLabel: String?
                    if (_stmt.isNull(_columnIndexOfLabel)) {
                        _tmpLabel = null
                    } else {
                        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    }
                    val _tmpPictureUrl: String
                    _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    val _tmpUnaccompaniedMinor: Boolean?
                    val _tmp: Int?
                    if (_stmt.isNull(_columnIndexOfUnaccompaniedMinor)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfUnaccompaniedMinor).toInt()
                    }
                    // NULL stays null, and any other value becomes a Boolean by comparing it with
                    // 0, preserving the three states the adapter wrote.
                    _tmpUnaccompaniedMinor = _tmp?.let { it != 0 }
                    val _tmpTripMotive: String?
                    if (_stmt.isNull(_columnIndexOfTripMotive)) {
                        _tmpTripMotive = null
                    } else {
                        _tmpTripMotive = _stmt.getText(_columnIndexOfTripMotive)
                    }
                    val _tmpCountryCode: String?
                    if (_stmt.isNull(_columnIndexOfCountryCode)) {
                        _tmpCountryCode = null
                    } else {
                        _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
                    }
                    val _tmpIsTravelGuideAvailable: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsTravelGuideAvailable).toInt()
                    _tmpIsTravelGuideAvailable = _tmp_1 != 0
                    val _tmpTravelGuideUrl: String?
                    if (_stmt.isNull(_columnIndexOfTravelGuideUrl)) {
                        _tmpTravelGuideUrl = null
                    } else {
                        _tmpTravelGuideUrl = _stmt.getText(_columnIndexOfTravelGuideUrl)
                    }
                    val _tmpTravelGuideName: String?
                    if (_stmt.isNull(_columnIndexOfTravelGuideName)) {
                        _tmpTravelGuideName = null
                    } else {
                        _tmpTravelGuideName = _stmt.getText(_columnIndexOfTravelGuideName)
                    }
                    val _tmpIntro: String?
                    if (_stmt.isNull(_columnIndexOfIntro)) {
                        _tmpIntro = null
                    } else {
                        _tmpIntro = _stmt.getText(_columnIndexOfIntro)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    // Built with all thirteen columns in constructor order; pictureUrl and
                    // iataCode are required, and the rest may be null.
                    _result = DestinationPicture(_tmpId, _tmpIataCode, _tmpLabel, _tmpPictureUrl, _tmpDownloadDate, _tmpUnaccompaniedMinor,
                        _tmpTripMotive, _tmpCountryCode, _tmpIsTravelGuideAvailable, _tmpTravelGuideUrl,
                        _tmpTravelGuideName, _tmpIntro, _tmpTitle)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Finds the first picture whose iataCode matches and whose unaccompaniedMinor and tripMotive
     * equal the filters, where a null filter means the stored value must be NULL.
     */
    override suspend fun loadDestinationPictureFiltered(
        destinationIataCode: String,
        unaccompaniedMinorFilter: Boolean?,
        tripMotiveFilter: String?,
    ): DestinationPicture? {
        // IS, unlike =, treats two NULLs as equal. For example,
        // loadDestinationPictureFiltered("X", null, null) matches only rows where both columns are
        // NULL, and ("X", true, "LEISURE") matches rows stored with 1 and that exact text.
        val _sql: String = "SELECT * FROM DestinationPicture WHERE iataCode = ? AND unaccompaniedMinor " +
                "IS ? AND tripMotive IS ?"
        // Read-only connection in a transaction, the same mode as
        // loadDestinationPictureByIataCode.
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, destinationIataCode)
                _argIndex = 2
                // The Boolean? filter is encoded the same way the adapter stored
                // unaccompaniedMinor: true as 1, false as 0, null as NULL. This is what lets IS
                // compare them.
                val _tmp: Int? = unaccompaniedMinorFilter?.let { if (it) 1 else 0 }
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, _tmp.toLong())
                }
                _argIndex = 3
                // A null trip motive is bound as NULL and not skipped, so the query never widens
                // to all motives.
                if (tripMotiveFilter == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, tripMotiveFilter)
                }
                _argIndex = 4
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfIataCode: Int = getColumnIndexOrThrow(_stmt, "iataCode")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "pictureUrl")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfUnaccompaniedMinor: Int = getColumnIndexOrThrow(_stmt, "unaccompaniedMinor")
                val _columnIndexOfTripMotive: Int = getColumnIndexOrThrow(_stmt, "tripMotive")
                val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
                val _columnIndexOfIsTravelGuideAvailable: Int = getColumnIndexOrThrow(_stmt, "isTravelGuideAvailable")
                val _columnIndexOfTravelGuideUrl: Int = getColumnIndexOrThrow(_stmt, "travelGuideUrl")
                val _columnIndexOfTravelGuideName: Int = getColumnIndexOrThrow(_stmt, "travelGuideName")
                val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _result: DestinationPicture?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpIataCode: String
                    _tmpIataCode = _stmt.getText(_columnIndexOfIataCode)
                    val _tmpLabel: String?
                    if (_stmt.isNull(_columnIndexOfLabel)) {
                        _tmpLabel = null
                    } else {
                        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    }
                    val _tmpPictureUrl: String
                    _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    val _tmpUnaccompaniedMinor: Boolean?
                    val _tmp_1: Int?
                    if (_stmt.isNull(_columnIndexOfUnaccompaniedMinor)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfUnaccompaniedMinor).toInt()
                    }
                    // Same three-state conversion as the bound filter, so the returned picture
                    // reports the flag it was matched on.
                    _tmpUnaccompaniedMinor = _tmp_1?.let { it != 0 }
                    val _tmpTripMotive: String?
                    if (_stmt.isNull(_columnIndexOfTripMotive)) {
                        _tmpTripMotive = null
                    } else {
                        _tmpTripMotive = _stmt.getText(_columnIndexOfTripMotive)
                    }
                    val _tmpCountryCode: String?
                    if (_stmt.isNull(_columnIndexOfCountryCode)) {
                        _tmpCountryCode = null
                    } else {
                        _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
                    }
                    val _tmpIsTravelGuideAvailable: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsTravelGuideAvailable).toInt()
                    _tmpIsTravelGuideAvailable = _tmp_2 != 0
                    val _tmpTravelGuideUrl: String?
                    if (_stmt.isNull(_columnIndexOfTravelGuideUrl)) {
                        _tmpTravelGuideUrl = null
                    } else {
                        _tmpTravelGuideUrl = _stmt.getText(_columnIndexOfTravelGuideUrl)
                    }
                    val _tmpTravelGuideName: String?
                    if (_stmt.isNull(_columnIndexOfTravelGuideName)) {
                        _tmpTravelGuideName = null
                    } else {
                        _tmpTravelGuideName = _stmt.getText(_columnIndexOfTravelGuideName)
                    }
                    val _tmpIntro: String?
                    if (_stmt.isNull(_columnIndexOfIntro)) {
                        _tmpIntro = null
                    } else {
                        _tmpIntro = _stmt.getText(_columnIndexOfIntro)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    _result = DestinationPicture(_tmpId,
                        _tmpIataCode, _tmpLabel, _tmpPictureUrl, _tmpDownloadDate, _tmpUnaccompaniedMinor,
                        _tmpTripMotive, _tmpCountryCode, _tmpIsTravelGuideAvailable, _tmpTravelGuideUrl,
                        _tmpTravelGuideName, _tmpIntro, _tmpTitle)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the rankings of one destination, in no guaranteed order.
     */
    override suspend fun loadDestinationRankings(destinationId: Long): List<DestinationRanking> {
        val _sql: String = "SELECT * FROM DestinationRanking WHERE destinationId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, destinationId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDestinationId: Int = getColumnIndexOrThrow(_stmt, "destinationId")
                val _columnIndexOfDestinationCityCode: Int = getColumnIndexOrThrow(_stmt, "destinationCityCode")
                val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
                val _result: MutableList<DestinationRanking> = mutableListOf()
                while (_stmt.step()) {
                    val _item: DestinationRanking
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDestinationId: Long
                    _tmpDestinationId = _stmt.getLong(_columnIndexOfDestinationId)
                    val _tmpDestinationCityCode: String
                    _tmpDestinationCityCode = _stmt.getText(_columnIndexOfDestinationCityCode)
                    val _tmpCode: String?
                    if (_stmt.isNull(_columnIndexOfCode)) {
                        _tmpCode = null
                    } else {
                        _tmpCode = _stmt.getText(_columnIndexOfCode)
                    }
                    val _tmpLabel: String?
                    if (_stmt.isNull(_columnIndexOfLabel)) {
                        _tmpLabel = null
                    } else {
                        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    }
                    val _tmpValue: Int?
                    if (_stmt.isNull(_columnIndexOfValue)) {
                        _tmpValue = null
                    } else {
                        // value keeps NULL as null and otherwise narrows the stored Long back to
                        // Int.
                        _tmpValue = _stmt.getLong(_columnIndexOfValue).toInt()
                    }
                    _item = DestinationRanking(_tmpId,
                        _tmpDestinationId, _tmpDestinationCityCode, _tmpCode, _tmpLabel,
                        _tmpValue)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the Recommendation for one iataCode and marketCode pair, or null. Both must match
     * exactly, so rows with a NULL marketCode are never found here.
     */
    override suspend fun loadRecommendation(iataCode: String, marketCode: String): Recommendation? {
        val _sql: String = "SELECT * FROM Recommendation WHERE iataCode = ? AND marketCode = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, iataCode)
                _argIndex = 2
                _stmt.bindText(_argIndex, marketCode)
                _argIndex = 3
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfIataCode: Int = getColumnIndexOrThrow(_stmt, "iataCode")
                val _columnIndexOfOriginLabel: Int = getColumnIndexOrThrow(_stmt, "originLabel")
                val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfOriginType: Int = getColumnIndexOrThrow(_stmt, "originType")
                val _columnIndexOfMarketCode: Int = getColumnIndexOrThrow(_stmt, "marketCode")
                // Only the first matching row is read, if any.
                val _result: Recommendation?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpIataCode: String
                    _tmpIataCode = _stmt.getText(_columnIndexOfIataCode)
                    val _tmpOriginLabel: String?
                    if (_stmt.isNull(_columnIndexOfOriginLabel)) {
                        _tmpOriginLabel = null
                    } else {
                        _tmpOriginLabel = _stmt.getText(_columnIndexOfOriginLabel)
                    }
                    val _tmpIsActive: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    // isActive is non-null; any nonzero value reads as true.
                    _tmpIsActive = _tmp != 0
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    val _tmpOriginType: String?
                    if (_stmt.isNull(_columnIndexOfOriginType)) {
                        _tmpOriginType = null
                    } else {
                        _tmpOriginType = _stmt.getText(_columnIndexOfOriginType)
                    }
                    val _tmpMarketCode: String?
                    if (_stmt.isNull(_columnIndexOfMarketCode)) {
                        _tmpMarketCode = null
                    } else {
                        _tmpMarketCode = _stmt.getText(_columnIndexOfMarketCode)
                    }
                    _result = Recommendation(_tmpId, _tmpIataCode, _tmpOriginLabel, _tmpIsActive, _tmpDownloadDate, _tmpOriginType, _tmpMarketCode)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns a row with isActive = 1, or null when none is active. The query has no ORDER BY, so
     * if several rows are active, SQLite decides which one comes first.
     */
    override suspend fun loadActiveRecommendation(): Recommendation? {
        val _sql: String = "SELECT * FROM Recommendation WHERE isActive = 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfIataCode: Int = getColumnIndexOrThrow(_stmt, "iataCode")
                val _columnIndexOfOriginLabel: Int = getColumnIndexOrThrow(_stmt, "originLabel")
                val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfOriginType: Int = getColumnIndexOrThrow(_stmt, "originType")
                val _columnIndexOfMarketCode: Int = getColumnIndexOrThrow(_stmt, "marketCode")
                // Only the first active row is read; the rest are ignored.
                val _result: Recommendation?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpIataCode: String
                    _tmpIataCode = _stmt.getText(_columnIndexOfIataCode)
                    val _tmpOriginLabel: String?
                    if (_stmt.isNull(_columnIndexOfOriginLabel)) {
                        _tmpOriginLabel = null
                    } else {
                        _tmpOriginLabel = _stmt.getText(_columnIndexOfOriginLabel)
                    }
                    val _tmpIsActive: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    _tmpIsActive = _tmp != 0
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    val _tmpOriginType: String?
                    if (_stmt.isNull(_columnIndexOfOriginType)) {
                        _tmpOriginType = null
                    } else {
                        _tmpOriginType = _stmt.getText(_columnIndexOfOriginType)
                    }
                    val _tmpMarketCode: String?
                    if (_stmt.isNull(_columnIndexOfMarketCode)) {
                        _tmpMarketCode = null
                    } else {
                        _tmpMarketCode = _stmt.getText(_columnIndexOfMarketCode)
                    }
                    _result = Recommendation(_tmpId, _tmpIataCode, _tmpOriginLabel, _tmpIsActive, _tmpDownloadDate, _tmpOriginType, _tmpMarketCode)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every Recommendation, active or not, in every market.
     */
    override suspend fun loadRecommendations(): List<Recommendation> {
        val _sql: String = "SELECT * FROM Recommendation"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfIataCode: Int = getColumnIndexOrThrow(_stmt, "iataCode")
                val _columnIndexOfOriginLabel: Int = getColumnIndexOrThrow(_stmt, "originLabel")
                val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfOriginType: Int = getColumnIndexOrThrow(_stmt, "originType")
                val _columnIndexOfMarketCode: Int = getColumnIndexOrThrow(_stmt, "marketCode")
                val _result: MutableList<Recommendation> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Recommendation
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpIataCode: String
                    _tmpIataCode = _stmt.getText(_columnIndexOfIataCode)
                    val _tmpOriginLabel: String?
                    if (_stmt.isNull(_columnIndexOfOriginLabel)) {
                        _tmpOriginLabel = null
                    } else {
                        _tmpOriginLabel = _stmt.getText(_columnIndexOfOriginLabel)
                    }
                    val _tmpIsActive: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    _tmpIsActive = _tmp != 0
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    val _tmpOriginType: String?
                    if (_stmt.isNull(_columnIndexOfOriginType)) {
                        _tmpOriginType = null
                    } else {
                        _tmpOriginType = _stmt.getText(_columnIndexOfOriginType)
                    }
                    val _tmpMarketCode: String?
                    if (_stmt.isNull(_columnIndexOfMarketCode)) {
                        _tmpMarketCode = null
                    } else {
                        _tmpMarketCode = _stmt.getText(_columnIndexOfMarketCode)
                    }
                    // Built the same way as in loadRecommendation, once per row.
                    _item = Recommendation(_tmpId, _tmpIataCode, _tmpOriginLabel, _tmpIsActive,
                        _tmpDownloadDate, _tmpOriginType, _tmpMarketCode)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns destinations whose originCode and marketId both match; rows stored with a NULL
     * originCode never match because of the = comparison.
     */
    override suspend fun loadRecommendedDestinations(originCode: String, marketId: Long): List<RecommendedDestination> {
        val _sql: String = "SELECT * FROM RecommendedDestination WHERE originCode = ? AND marketId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, originCode)
                _argIndex = 2
                _stmt.bindLong(_argIndex, marketId)
                _argIndex = 3
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfMarketId: Int = getColumnIndexOrThrow(_stmt, "marketId")
                val _columnIndexOfOriginCode: Int = getColumnIndexOrThrow(_stmt, "originCode")
                val _columnIndexOfDestinationCode: Int = getColumnIndexOrThrow(_stmt, "destinationCode")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfDestinationDepartureDate: Int = getColumnIndexOrThrow(_stmt, "destination_departureDate")
                val _columnIndexOfDestinationReturnDate: Int = getColumnIndexOrThrow(_stmt, "destination_returnDate")
                val _columnIndexOfDestinationDisplayPrice: Int = getColumnIndexOrThrow(_stmt, "destination_displayPrice")
                val _columnIndexOfDestinationDuration: Int = getColumnIndexOrThrow(_stmt, "destination_duration")
                val _result: MutableList<RecommendedDestination> = mutableListOf()
                while (_stmt.step()) {
                    val _item: RecommendedDestination
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpMarketId: Long
                    _tmpMarketId = _stmt.getLong(_columnIndexOfMarketId)
                    val _tmpOriginCode: String?
                    if (_stmt.isNull(_columnIndexOfOriginCode)) {
                        _tmpOriginCode = null
                    } else {
                        _tmpOriginCode = _stmt.getText(_columnIndexOfOriginCode)
                    }
                    val _tmpDestinationCode: String?
                    if (_stmt.isNull(_columnIndexOfDestinationCode)) {
                        _tmpDestinationCode = null
                    } else {
                        _tmpDestinationCode = _stmt.getText(_columnIndexOfDestinationCode)
                    }
                    val _tmpLabel: String?
                    if (_stmt.isNull(_columnIndexOfLabel)) {
                        _tmpLabel = null
                    } else {
                        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    }
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpIntro: String?
                    if (_stmt.isNull(_columnIndexOfIntro)) {
                        _tmpIntro = null
                    } else {
                        _tmpIntro = _stmt.getText(_columnIndexOfIntro)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    // The destination object is null only when all four destination_ columns are
                    // NULL. If any one holds text, the object is built with the missing fields as
                    // null, so a price-only entry survives.
                    val _tmpDestination: RecommendedDestinationMoreInformation?
                    if (_stmt.isNull(_columnIndexOfDestinationDepartureDate) &&
                        _stmt.isNull(_columnIndexOfDestinationReturnDate) &&
                        _stmt.isNull(_columnIndexOfDestinationDisplayPrice) &&
                        _stmt.isNull(_columnIndexOfDestinationDuration)
                    ) {
                        _tmpDestination = null
                    } else {
                        val _tmpDepartureDate: String?
                        if (_stmt.isNull(_columnIndexOfDestinationDepartureDate)) {
                            _tmpDepartureDate = null
                        } else {
                            _tmpDepartureDate = _stmt.getText(_columnIndexOfDestinationDepartureDate)
                        }
                        val _tmpReturnDate: String?
                        if (_stmt.isNull(_columnIndexOfDestinationReturnDate)) {
                            _tmpReturnDate = null
                        } else {
                            _tmpReturnDate = _stmt.getText(_columnIndexOfDestinationReturnDate)
                        }
                        val _tmpDisplayPrice: String?
                        if (_stmt.isNull(_columnIndexOfDestinationDisplayPrice)) {
                            _tmpDisplayPrice = null
                        } else {
                            _tmpDisplayPrice = _stmt.getText(_columnIndexOfDestinationDisplayPrice)
                        }
                        val _tmpDuration: String?
                        if (_stmt.isNull(_columnIndexOfDestinationDuration)) {
                            _tmpDuration = null
                        } else {
                            _tmpDuration = _stmt.getText(_columnIndexOfDestinationDuration)
                        }
                        _tmpDestination = RecommendedDestinationMoreInformation(_tmpDepartureDate, _tmpReturnDate,
                            _tmpDisplayPrice, _tmpDuration)
                    }
                    // RecommendedDestination takes all ten values through its constructor, the
                    // embedded object last.
                    _item = RecommendedDestination(_tmpId, _tmpMarketId, _tmpOriginCode, _tmpDestinationCode,
                        _tmpLabel, _tmpImageUrl, _tmpTitle, _tmpIntro, _tmpCurrency, _tmpDestination)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the theme rows whose destinationId matches, in no guaranteed order.
     */
    override suspend fun loadRecommendedDestinationThemes(destinationId: Long): List<RecommendedDestinationTheme> {
        val _sql: String = "SELECT * FROM RecommendedDestinationTheme WHERE destinationId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, destinationId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDestinationId: Int = getColumnIndexOrThrow(_stmt, "destinationId")
                val _columnIndexOfThemeCode: Int = getColumnIndexOrThrow(_stmt, "themeCode")
                val _result: MutableList<RecommendedDestinationTheme> = mutableListOf()
                while (_stmt.step()) {
                    val _item: RecommendedDestinationTheme
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDestinationId: Long
                    _tmpDestinationId = _stmt.getLong(_columnIndexOfDestinationId)
                    val _tmpThemeCode: String?
                    if (_stmt.isNull(_columnIndexOfThemeCode)) {
                        _tmpThemeCode = null
                    } else {
                        _tmpThemeCode = _stmt.getText(_columnIndexOfThemeCode)
                    }
                    // Built through the constructor; themeCode may be null.
                    _item = RecommendedDestinationTheme(_tmpId, _tmpDestinationId, _tmpThemeCode)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the legs stored under one flightInfoId, in no guaranteed order.
     */
    override suspend fun loadSegments(flightInfoId: Long): List<Segment> {
        val _sql: String = "SELECT * FROM Segment WHERE flightInfoId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, flightInfoId)
                _argIndex = 2
                val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
                val _columnIndexOfDestination: Int = getColumnIndexOrThrow(_stmt, "destination")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfFlightInfoId: Int = getColumnIndexOrThrow(_stmt, "flightInfoId")
                val _result: MutableList<Segment> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Segment
                    val _tmpOrigin: String
                    _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
                    val _tmpDestination: String
                    _tmpDestination = _stmt.getText(_columnIndexOfDestination)
                    // Segment takes origin and destination in its constructor; segmentId and
                    // flightInfoId are set afterwards in apply.
                    _item = Segment(_tmpOrigin, _tmpDestination).apply {
                        this.segmentId = _stmt.getLong(_columnIndexOfId)
                        this.flightInfoId = _stmt.getLong(_columnIndexOfFlightInfoId)
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every leg with this flightInfoId; zero matches is not an error.
     */
    override suspend fun deleteSegmentsByFlightInfoId(flightInfoId: Long) {
        val _sql: String = "DELETE FROM Segment WHERE flightInfoId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, flightInfoId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the cabin classes of one flight; loadCabinClassesOfFlight runs the same query, with
     * a trailing space in the SQL text.
     */
    override suspend fun loadCabinClassesByFlightId(flightId: Long): List<CabinClass> {
        val _sql: String = "SELECT * FROM CabinClass WHERE flightId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, flightId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfFlightId: Int = getColumnIndexOrThrow(_stmt, "flightId")
                val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
                val _columnIndexOfAmenitiesNb: Int = getColumnIndexOrThrow(_stmt, "amenitiesNb")
                val _result: MutableList<CabinClass> = mutableListOf()
                while (_stmt.step()) {
                    val _item: CabinClass
                    // CabinClass has a no-argument constructor, so every column, key included, is
                    // assigned as a property after construction.
                    _item = CabinClass().apply {
                        this.cabinClassId = _stmt.getLong(_columnIndexOfId)
                        this.flightId = _stmt.getLong(_columnIndexOfFlightId)
                        if (_stmt.isNull(_columnIndexOfCode)) {
                            this.code = null
                        } else {
                            this.code = _stmt.getText(_columnIndexOfCode)
                        }
                        if (_stmt.isNull(_columnIndexOfAmenitiesNb)) {
                            this.amenitiesNb = null
                        } else {
                            // amenitiesNb keeps NULL as null instead of 0 and narrows the stored
                            // Long to Int.
                            this.amenitiesNb = _stmt.getLong(_columnIndexOfAmenitiesNb).toInt()
                        }
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Same filter and same per-row mapping as loadCabinClassesByFlightId, so both return equal
     * lists for the same flightId.
     */
    override suspend fun loadCabinClassesOfFlight(flightId: Long): List<CabinClass> {
        val _sql: String = "SELECT * FROM CabinClass WHERE flightId = ? "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, flightId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfFlightId: Int = getColumnIndexOrThrow(_stmt, "flightId")
                val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
                val _columnIndexOfAmenitiesNb: Int = getColumnIndexOrThrow(_stmt, "amenitiesNb")
                val _result: MutableList<CabinClass> = mutableListOf()
                while (_stmt.step()) {
                    val _item: CabinClass
                    _item = CabinClass().apply {
                        this.cabinClassId = _stmt.getLong(_columnIndexOfId)
                        this.flightId = _stmt.getLong(_columnIndexOfFlightId)
                        if (_stmt.isNull(_columnIndexOfCode)) {
                            this.code = null
                        } else {
                            this.code = _stmt.getText(_columnIndexOfCode)
                        }
                        if (_stmt.isNull(_columnIndexOfAmenitiesNb)) {
                            this.amenitiesNb = null
                        } else {
                            this.amenitiesNb = _stmt.getLong(_columnIndexOfAmenitiesNb).toInt()
                        }
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the first preferred search stored under this searchResultId, or null when there is
     * none.
     */
    override suspend fun loadUserPreferredSearch(searchResultId: Long): UserPreferredSearch? {
        val _sql: String = "SELECT * FROM UserPreferredSearch WHERE searchResultId = ? "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, searchResultId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSearchResultId: Int = getColumnIndexOrThrow(_stmt, "searchResultId")
                val _columnIndexOfOriginCode: Int = getColumnIndexOrThrow(_stmt, "originCode")
                val _columnIndexOfOriginType: Int = getColumnIndexOrThrow(_stmt, "originType")
                val _columnIndexOfOriginPictureUrl: Int = getColumnIndexOrThrow(_stmt, "originPictureUrl")
                val _columnIndexOfDestinationCode: Int = getColumnIndexOrThrow(_stmt, "destinationCode")
                val _columnIndexOfDestinationType: Int = getColumnIndexOrThrow(_stmt, "destinationType")
                val _columnIndexOfDestinationPictureUrl: Int = getColumnIndexOrThrow(_stmt, "destinationPictureUrl")
                val _columnIndexOfCabinCode: Int = getColumnIndexOrThrow(_stmt, "cabinCode")
                val _columnIndexOfCabinLabel: Int = getColumnIndexOrThrow(_stmt, "cabinLabel")
                // Only the first matching row is read; any others are ignored.
                val _result: UserPreferredSearch?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpSearchResultId: Long
                    _tmpSearchResultId = _stmt.getLong(_columnIndexOfSearchResultId)
                    val _tmpOriginCode: String?
                    if (_stmt.isNull(_columnIndexOfOriginCode)) {
                        _tmpOriginCode = null
                    } else {
                        _tmpOriginCode = _stmt.getText(_columnIndexOfOriginCode)
                    }
                    val _tmpOriginType: String?
                    if (_stmt.isNull(_columnIndexOfOriginType)) {
                        _tmpOriginType = null
                    } else {
                        _tmpOriginType = _stmt.getText(_columnIndexOfOriginType)
                    }
                    val _tmpOriginPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfOriginPictureUrl)) {
                        _tmpOriginPictureUrl = null
                    } else {
                        _tmpOriginPictureUrl = _stmt.getText(_columnIndexOfOriginPictureUrl)
                    }
                    val _tmpDestinationCode: String?
                    if (_stmt.isNull(_columnIndexOfDestinationCode)) {
                        _tmpDestinationCode = null
                    } else {
                        _tmpDestinationCode = _stmt.getText(_columnIndexOfDestinationCode)
                    }
                    val _tmpDestinationType: String?
                    if (_stmt.isNull(_columnIndexOfDestinationType)) {
                        _tmpDestinationType = null
                    } else {
                        _tmpDestinationType = _stmt.getText(_columnIndexOfDestinationType)
                    }
                    val _tmpDestinationPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfDestinationPictureUrl)) {
                        _tmpDestinationPictureUrl = null
                    } else {
                        _tmpDestinationPictureUrl = _stmt.getText(_columnIndexOfDestinationPictureUrl)
                    }
                    val _tmpCabinCode: String?
                    if (_stmt.isNull(_columnIndexOfCabinCode)) {
                        _tmpCabinCode = null
                    } else {
                        _tmpCabinCode = _stmt.getText(_columnIndexOfCabinCode)
                    }
                    val _tmpCabinLabel: String?
                    if (_stmt.isNull(_columnIndexOfCabinLabel)) {
                        _tmpCabinLabel = null
                    } else {
                        _tmpCabinLabel = _stmt.getText(_columnIndexOfCabinLabel)
                    }
                    // Built through the constructor with all ten columns in table order.
                    _result = UserPreferredSearch(_tmpId,
                        _tmpSearchResultId, _tmpOriginCode, _tmpOriginType, _tmpOriginPictureUrl, _tmpDestinationCode,
                        _tmpDestinationType, _tmpDestinationPictureUrl, _tmpCabinCode, _tmpCabinLabel)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every recent search of one search result, in no guaranteed order.
     */
    override suspend fun loadUserRecentSearches(searchResultId: Long): List<UserRecentSearch> {
        val _sql: String = "SELECT * FROM UserRecentSearch WHERE searchResultId = ? "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, searchResultId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSearchResultId: Int = getColumnIndexOrThrow(_stmt, "searchResultId")
                val _columnIndexOfOriginCode: Int = getColumnIndexOrThrow(_stmt, "originCode")
                val _columnIndexOfOriginType: Int = getColumnIndexOrThrow(_stmt, "originType")
                val _columnIndexOfOriginPictureUrl: Int = getColumnIndexOrThrow(_stmt, "originPictureUrl")
                val _columnIndexOfDestinationCode: Int = getColumnIndexOrThrow(_stmt, "destinationCode")
                val _columnIndexOfDestinationType: Int = getColumnIndexOrThrow(_stmt, "destinationType")
                val _columnIndexOfDestinationPictureUrl: Int = getColumnIndexOrThrow(_stmt, "destinationPictureUrl")
                val _columnIndexOfCabinCode: Int = getColumnIndexOrThrow(_stmt, "cabinCode")
                val _columnIndexOfCabinLabel: Int = getColumnIndexOrThrow(_stmt, "cabinLabel")
                val _columnIndexOfBookingFlow: Int = getColumnIndexOrThrow(_stmt, "bookingFlow")
                val _columnIndexOfConnectionDepartureDate: Int = getColumnIndexOrThrow(_stmt, "connectionDepartureDate")
                val _columnIndexOfConnectionReturnDate: Int = getColumnIndexOrThrow(_stmt, "connectionReturnDate")
                val _columnIndexOfConnectionOriginCode: Int = getColumnIndexOrThrow(_stmt, "connectionOriginCode")
                val _columnIndexOfConnectionOriginType: Int = getColumnIndexOrThrow(_stmt, "connectionOriginType")
                val _columnIndexOfConnectionOriginPictureUrl: Int = getColumnIndexOrThrow(_stmt, "connectionOriginPictureUrl")
                val _columnIndexOfConnectionDestinationCode: Int = getColumnIndexOrThrow(_stmt, "connectionDestinationCode")
                val _columnIndexOfConnectionDestinationType: Int = getColumnIndexOrThrow(_stmt, "connectionDestinationType")
                val _columnIndexOfConnectionDestinationPictureUrl: Int = getColumnIndexOrThrow(_stmt, "connectionDestinationPictureUrl")
                val _result: MutableList<UserRecentSearch> = mutableListOf()
                while (_stmt.step()) {
                    val _item: UserRecentSearch
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpSearchResultId: Long
                    _tmpSearchResultId = _stmt.getLong(_columnIndexOfSearchResultId)
                    val _tmpOriginCode: String?
                    if (_stmt.isNull(_columnIndexOfOriginCode)) {
                        _tmpOriginCode = null
                    } else {
                        _tmpOriginCode = _stmt.getText(_columnIndexOfOriginCode)
                    }
                    val _tmpOriginType: String?
                    if (_stmt.isNull(_columnIndexOfOriginType)) {
                        _tmpOriginType = null
                    } else {
                        _tmpOriginType = _stmt.getText(_columnIndexOfOriginType)
                    }
                    val _tmpOriginPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfOriginPictureUrl)) {
                        _tmpOriginPictureUrl = null
                    } else {
                        _tmpOriginPictureUrl = _stmt.getText(_columnIndexOfOriginPictureUrl)
                    }
                    val _tmpDestinationCode: String?
                    if (_stmt.isNull(_columnIndexOfDestinationCode)) {
                        _tmpDestinationCode = null
                    } else {
                        _tmpDestinationCode = _stmt.getText(_columnIndexOfDestinationCode)
                    }
                    val _tmpDestinationType: String?
                    if (_stmt.isNull(_columnIndexOfDestinationType)) {
                        _tmpDestinationType = null
                    } else {
                        _tmpDestinationType = _stmt.getText(_columnIndexOfDestinationType)
                    }
                    val _tmpDestinationPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfDestinationPictureUrl)) {
                        _tmpDestinationPictureUrl = null
                    } else {
                        _tmpDestinationPictureUrl = _stmt.getText(_columnIndexOfDestinationPictureUrl)
                    }
                    val _tmpCabinCode: String?
                    if (_stmt.isNull(_columnIndexOfCabinCode)) {
                        _tmpCabinCode = null
                    } else {
                        _tmpCabinCode = _stmt.getText(_columnIndexOfCabinCode)
                    }
                    val _tmpCabinLabel: String?
                    if (_stmt.isNull(_columnIndexOfCabinLabel)) {
                        _tmpCabinLabel = null
                    } else {
                        _tmpCabinLabel = _stmt.getText(_columnIndexOfCabinLabel)
                    }
                    val _tmpBookingFlow: String?
                    if (_stmt.isNull(_columnIndexOfBookingFlow)) {
                        _tmpBookingFlow = null
                    } else {
                        _tmpBookingFlow = _stmt.getText(_columnIndexOfBookingFlow)
                    }
                    val _tmpConnectionDepartureDate: String?
                    if (_stmt.isNull(_columnIndexOfConnectionDepartureDate)) {
                        _tmpConnectionDepartureDate = null
                    } else {
                        _tmpConnectionDepartureDate = _stmt.getText(_columnIndexOfConnectionDepartureDate)
                    }
                    val _tmpConnectionReturnDate: String?
                    if (_stmt.isNull(_columnIndexOfConnectionReturnDate)) {
                        _tmpConnectionReturnDate = null
                    } else {
                        _tmpConnectionReturnDate = _stmt.getText(_columnIndexOfConnectionReturnDate)
                    }
                    val _tmpConnectionOriginCode: String?
                    if (_stmt.isNull(_columnIndexOfConnectionOriginCode)) {
                        _tmpConnectionOriginCode = null
                    } else {
                        _tmpConnectionOriginCode = _stmt.getText(_columnIndexOfConnectionOriginCode)
                    }
                    val _tmpConnectionOriginType: String?
                    if (_stmt.isNull(_columnIndexOfConnectionOriginType)) {
                        _tmpConnectionOriginType = null
                    } else {
                        _tmpConnectionOriginType = _stmt.getText(_columnIndexOfConnectionOriginType)
                    }
                    val _tmpConnectionOriginPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfConnectionOriginPictureUrl)) {
                        _tmpConnectionOriginPictureUrl = null
                    } else {
                        _tmpConnectionOriginPictureUrl = _stmt.getText(_columnIndexOfConnectionOriginPictureUrl)
                    }
                    val _tmpConnectionDestinationCode: String?
                    if (_stmt.isNull(_columnIndexOfConnectionDestinationCode)) {
                        _tmpConnectionDestinationCode = null
                    } else {
                        _tmpConnectionDestinationCode = _stmt.getText(_columnIndexOfConnectionDestinationCode)
                    }
                    val _tmpConnectionDestinationType: String?
                    if (_stmt.isNull(_columnIndexOfConnectionDestinationType)) {
                        _tmpConnectionDestinationType = null
                    } else {
                        _tmpConnectionDestinationType = _stmt.getText(_columnIndexOfConnectionDestinationType)
                    }
                    val _tmpConnectionDestinationPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfConnectionDestinationPictureUrl)) {
                        _tmpConnectionDestinationPictureUrl = null
                    } else {
                        _tmpConnectionDestinationPictureUrl = _stmt.getText(_columnIndexOfConnectionDestinationPictureUrl)
                    }
                    // All nineteen values go to the constructor in the same order as the adapter's
                    // column list.
                    _item = UserRecentSearch(_tmpId, _tmpSearchResultId,
                        _tmpOriginCode, _tmpOriginType, _tmpOriginPictureUrl, _tmpDestinationCode,
                        _tmpDestinationType, _tmpDestinationPictureUrl, _tmpCabinCode, _tmpCabinLabel,
                        _tmpBookingFlow, _tmpConnectionDepartureDate, _tmpConnectionReturnDate, _tmpConnectionOriginCode,
                        _tmpConnectionOriginType, _tmpConnectionOriginPictureUrl, _tmpConnectionDestinationCode,
                        _tmpConnectionDestinationType, _tmpConnectionDestinationPictureUrl)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the passenger rows of one recent search.
     */
    override suspend fun loadUserRecentSearchPaxes(recentSearchId: Long): List<UserRecentSearchPax> {
        val _sql: String = "SELECT * FROM UserRecentSearchPax WHERE recentSearchId = ? "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, recentSearchId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfRecentSearchId: Int = getColumnIndexOrThrow(_stmt, "recentSearchId")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
                val _result: MutableList<UserRecentSearchPax> = mutableListOf()
                while (_stmt.step()) {
                    val _item: UserRecentSearchPax
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpRecentSearchId: Long
                    _tmpRecentSearchId = _stmt.getLong(_columnIndexOfRecentSearchId)
                    val _tmpType: String?
                    if (_stmt.isNull(_columnIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _stmt.getText(_columnIndexOfType)
                    }
                    val _tmpCount: Int?
                    if (_stmt.isNull(_columnIndexOfCount)) {
                        _tmpCount = null
                    } else {
                        // count keeps NULL as null and otherwise narrows the stored Long to Int.
                        _tmpCount = _stmt.getLong(_columnIndexOfCount).toInt()
                    }
                    _item = UserRecentSearchPax(_tmpId, _tmpRecentSearchId, _tmpType, _tmpCount)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every recommended search of one search result, in no guaranteed order.
     */
    override suspend fun loadUserRecommendedSearches(searchResultId: Long): List<UserRecommendedSearch> {
        val _sql: String = "SELECT * FROM UserRecommendedSearch WHERE searchResultId = ? "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, searchResultId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSearchResultId: Int = getColumnIndexOrThrow(_stmt, "searchResultId")
                val _columnIndexOfOriginCode: Int = getColumnIndexOrThrow(_stmt, "originCode")
                val _columnIndexOfOriginType: Int = getColumnIndexOrThrow(_stmt, "originType")
                val _columnIndexOfOriginPictureUrl: Int = getColumnIndexOrThrow(_stmt, "originPictureUrl")
                val _columnIndexOfDestinationCode: Int = getColumnIndexOrThrow(_stmt, "destinationCode")
                val _columnIndexOfDestinationType: Int = getColumnIndexOrThrow(_stmt, "destinationType")
                val _columnIndexOfDestinationPictureUrl: Int = getColumnIndexOrThrow(_stmt, "destinationPictureUrl")
                val _columnIndexOfCabinCode: Int = getColumnIndexOrThrow(_stmt, "cabinCode")
                val _columnIndexOfCabinLabel: Int = getColumnIndexOrThrow(_stmt, "cabinLabel")
                val _columnIndexOfBookingFlow: Int = getColumnIndexOrThrow(_stmt, "bookingFlow")
                val _columnIndexOfConnectionDepartureDate: Int = getColumnIndexOrThrow(_stmt, "connectionDepartureDate")
                val _columnIndexOfConnectionReturnDate: Int = getColumnIndexOrThrow(_stmt, "connectionReturnDate")
                val _columnIndexOfConnectionOriginCode: Int = getColumnIndexOrThrow(_stmt, "connectionOriginCode")
                val _columnIndexOfConnectionOriginType: Int = getColumnIndexOrThrow(_stmt, "connectionOriginType")
                val _columnIndexOfConnectionOriginPictureUrl: Int = getColumnIndexOrThrow(_stmt, "connectionOriginPictureUrl")
                val _columnIndexOfConnectionDestinationCode: Int = getColumnIndexOrThrow(_stmt, "connectionDestinationCode")
                val _columnIndexOfConnectionDestinationType: Int = getColumnIndexOrThrow(_stmt, "connectionDestinationType")
                val _columnIndexOfConnectionDestinationPictureUrl: Int = getColumnIndexOrThrow(_stmt, "connectionDestinationPictureUrl")
                val _result: MutableList<UserRecommendedSearch> = mutableListOf()
                while (_stmt.step()) {
                    val _item: UserRecommendedSearch
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpSearchResultId: Long
                    _tmpSearchResultId = _stmt.getLong(_columnIndexOfSearchResultId)
                    val _tmpOriginCode: String?
                    if (_stmt.isNull(_columnIndexOfOriginCode)) {
                        _tmpOriginCode = null
                    } else {
                        _tmpOriginCode = _stmt.getText(_columnIndexOfOriginCode)
                    }
                    val _tmpOriginType: String?
                    if (_stmt.isNull(_columnIndexOfOriginType)) {
                        _tmpOriginType = null
                    } else {
                        _tmpOriginType = _stmt.getText(_columnIndexOfOriginType)
                    }
                    val _tmpOriginPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfOriginPictureUrl)) {
                        _tmpOriginPictureUrl = null
                    } else {
                        _tmpOriginPictureUrl = _stmt.getText(_columnIndexOfOriginPictureUrl)
                    }
                    val _tmpDestinationCode: String?
                    if (_stmt.isNull(_columnIndexOfDestinationCode)) {
                        _tmpDestinationCode = null
                    } else {
                        _tmpDestinationCode = _stmt.getText(_columnIndexOfDestinationCode)
                    }
                    val _tmpDestinationType: String?
                    if (_stmt.isNull(_columnIndexOfDestinationType)) {
                        _tmpDestinationType = null
                    } else {
                        _tmpDestinationType = _stmt.getText(_columnIndexOfDestinationType)
                    }
                    val _tmpDestinationPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfDestinationPictureUrl)) {
                        _tmpDestinationPictureUrl = null
                    } else {
                        _tmpDestinationPictureUrl = _stmt.getText(_columnIndexOfDestinationPictureUrl)
                    }
                    val _tmpCabinCode: String?
                    if (_stmt.isNull(_columnIndexOfCabinCode)) {
                        _tmpCabinCode = null
                    } else {
                        _tmpCabinCode = _stmt.getText(_columnIndexOfCabinCode)
                    }
                    val _tmpCabinLabel: String?
                    if (_stmt.isNull(_columnIndexOfCabinLabel)) {
                        _tmpCabinLabel = null
                    } else {
                        _tmpCabinLabel = _stmt.getText(_columnIndexOfCabinLabel)
                    }
                    val _tmpBookingFlow: String?
                    if (_stmt.isNull(_columnIndexOfBookingFlow)) {
                        _tmpBookingFlow = null
                    } else {
                        _tmpBookingFlow = _stmt.getText(_columnIndexOfBookingFlow)
                    }
                    val _tmpConnectionDepartureDate: String?
                    if (_stmt.isNull(_columnIndexOfConnectionDepartureDate)) {
                        _tmpConnectionDepartureDate = null
                    } else {
                        _tmpConnectionDepartureDate = _stmt.getText(_columnIndexOfConnectionDepartureDate)
                    }
                    val _tmpConnectionReturnDate: String?
                    if (_stmt.isNull(_columnIndexOfConnectionReturnDate)) {
                        _tmpConnectionReturnDate = null
                    } else {
                        _tmpConnectionReturnDate = _stmt.getText(_columnIndexOfConnectionReturnDate)
                    }
                    val _tmpConnectionOriginCode: String?
                    if (_stmt.isNull(_columnIndexOfConnectionOriginCode)) {
                        _tmpConnectionOriginCode = null
                    } else {
                        _tmpConnectionOriginCode = _stmt.getText(_columnIndexOfConnectionOriginCode)
                    }
                    val _tmpConnectionOriginType: String?
                    if (_stmt.isNull(_columnIndexOfConnectionOriginType)) {
                        _tmpConnectionOriginType = null
                    } else {
                        _tmpConnectionOriginType = _stmt.getText(_columnIndexOfConnectionOriginType)
                    }
                    val _tmpConnectionOriginPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfConnectionOriginPictureUrl)) {
                        _tmpConnectionOriginPictureUrl = null
                    } else {
                        _tmpConnectionOriginPictureUrl = _stmt.getText(_columnIndexOfConnectionOriginPictureUrl)
                    }
                    val _tmpConnectionDestinationCode: String?
                    if (_stmt.isNull(_columnIndexOfConnectionDestinationCode)) {
                        _tmpConnectionDestinationCode = null
                    } else {
                        _tmpConnectionDestinationCode = _stmt.getText(_columnIndexOfConnectionDestinationCode)
                    }
                    val _tmpConnectionDestinationType: String?
                    if (_stmt.isNull(_columnIndexOfConnectionDestinationType)) {
                        _tmpConnectionDestinationType = null
                    } else {
                        _tmpConnectionDestinationType = _stmt.getText(_columnIndexOfConnectionDestinationType)
                    }
                    val _tmpConnectionDestinationPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfConnectionDestinationPictureUrl)) {
                        _tmpConnectionDestinationPictureUrl = null
                    } else {
                        _tmpConnectionDestinationPictureUrl = _stmt.getText(_columnIndexOfConnectionDestinationPictureUrl)
                    }
                    // Built with the same nineteen-value constructor layout as UserRecentSearch.
                    _item = UserRecommendedSearch(_tmpId, _tmpSearchResultId,
                        _tmpOriginCode, _tmpOriginType, _tmpOriginPictureUrl, _tmpDestinationCode,
                        _tmpDestinationType, _tmpDestinationPictureUrl, _tmpCabinCode, _tmpCabinLabel,
                        _tmpBookingFlow, _tmpConnectionDepartureDate, _tmpConnectionReturnDate, _tmpConnectionOriginCode,
                        _tmpConnectionOriginType, _tmpConnectionOriginPictureUrl, _tmpConnectionDestinationCode,
                        _tmpConnectionDestinationType, _tmpConnectionDestinationPictureUrl)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the passenger rows of one recommended search.
     */
    override suspend fun loadUserRecommendedSearchPaxes(recommendedSearchId: Long):
            List<UserRecommendedSearchPax> {
        val _sql: String = "SELECT * FROM UserRecommendedSearchPax WHERE recommendedSearchId = ? "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, recommendedSearchId)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfRecommendedSearchId: Int = getColumnIndexOrThrow(_stmt, "recommendedSearchId")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
                val _result: MutableList<UserRecommendedSearchPax> = mutableListOf()
                while (_stmt.step()) {
                    val _item: UserRecommendedSearchPax
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpRecommendedSearchId: Long
                    _tmpRecommendedSearchId = _stmt.getLong(_columnIndexOfRecommendedSearchId)
                    val _tmpType: String?
                    if (_stmt.isNull(_columnIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _stmt.getText(_columnIndexOfType)
                    }
                    val _tmpCount: Int?
                    if (_stmt.isNull(_columnIndexOfCount)) {
                        _tmpCount = null
                    } else {
                        _tmpCount = _stmt.getLong(_columnIndexOfCount).toInt()
                    }
                    _item = UserRecommendedSearchPax(_tmpId, _tmpRecommendedSearchId,
                        _tmpType, _tmpCount)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the base class's loadFlightsDeep inside a transaction, so flights and their nested rows
     * are read from one consistent state.
     */
    override suspend fun loadFlightsDeep() =
        performInTransactionSuspending(__db) {
            super.loadFlightsDeep()
        }

    /**
     * Returns every Flight without filtering, in no guaranteed order.
     */
    override suspend fun loadFlights(): List<Flight> {
        val _sql: String = "SELECT * FROM Flight "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfFlightInfoAcv: Int = getColumnIndexOrThrow(_stmt, "FLIGHTINFO_acv")
                val _columnIndexOfFlightInfoOperatingAirline: Int = getColumnIndexOrThrow(_stmt, "FLIGHTINFO_operatingAirline")
                val _result: MutableList<Flight> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Flight
                    // FlightInfo is null only when both FLIGHTINFO_ columns are NULL. If either
                    // holds text, a FlightInfo is built with the other field null, so
                    // FlightInfo("A320", null) round-trips intact.
                    val _tmpFlightInfo: FlightInfo?
                    if (_stmt.isNull(_columnIndexOfFlightInfoAcv) && _stmt.isNull(_columnIndexOfFlightInfoOperatingAirline)) {
                        _tmpFlightInfo = null
                    } else {
                        val _tmpAcv: String?
                        if (_stmt.isNull(_columnIndexOfFlightInfoAcv)) {
                            _tmpAcv = null
                        } else {
                            _tmpAcv = _stmt.getText(_columnIndexOfFlightInfoAcv)
                        }
                        val _tmpOperatingAirline: String?
                        if (_stmt.isNull(_columnIndexOfFlightInfoOperatingAirline)) {
                            _tmpOperatingAirline = null
                        } else {
                            _tmpOperatingAirline = _stmt.getText(_columnIndexOfFlightInfoOperatingAirline)
                        }
                        _tmpFlightInfo = FlightInfo(_tmpAcv, _tmpOperatingAirline)
                    }
                    // Flight has a no-argument constructor; id, code, downloadDate and the rebuilt
                    // flightInfo are all assigned afterwards.
                    _item = Flight().apply {
                        this.flightId = _stmt.getLong(_columnIndexOfId)
                        this.code = _stmt.getText(_columnIndexOfCode)
                        this.downloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                        this.flightInfo = _tmpFlightInfo
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the first Flight whose code matches exactly, or null.
     */
    override suspend fun loadFlightByCode(flightCode: String): Flight? {
        val _sql: String = "SELECT * FROM Flight WHERE code = ? "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, flightCode)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfFlightInfoAcv: Int = getColumnIndexOrThrow(_stmt, "FLIGHTINFO_acv")
                val _columnIndexOfFlightInfoOperatingAirline: Int = getColumnIndexOrThrow(_stmt, "FLIGHTINFO_operatingAirline")
                val _result: Flight?
                if (_stmt.step()) {
                    val _tmpFlightInfo: FlightInfo?
                    if (_stmt.isNull(_columnIndexOfFlightInfoAcv) && _stmt.isNull(_columnIndexOfFlightInfoOperatingAirline)) {
                        _tmpFlightInfo = null
                    } else {
                        val _tmpAcv: String?
                        if (_stmt.isNull(_columnIndexOfFlightInfoAcv)) {
                            _tmpAcv = null
                        } else {
                            _tmpAcv = _stmt.getText(_columnIndexOfFlightInfoAcv)
                        }
                        val _tmpOperatingAirline: String?
                        if (_stmt.isNull(_columnIndexOfFlightInfoOperatingAirline)) {
                            _tmpOperatingAirline = null
                        } else {
                            _tmpOperatingAirline = _stmt.getText(_columnIndexOfFlightInfoOperatingAirline)
                        }
                        _tmpFlightInfo = FlightInfo(_tmpAcv, _tmpOperatingAirline)
                    }
                    // Same property-by-property construction as loadFlights.
                    _result = Flight().apply {
                        this.flightId = _stmt.getLong(_columnIndexOfId)
                        this.code = _stmt.getText(_columnIndexOfCode)
                        this.downloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                        this.flightInfo = _tmpFlightInfo
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the one Flight with this id; cabin classes and segments are not touched by this
     * statement.
     */
    override suspend fun deleteFlightById(flightId: Long) {
        val _sql: String = "DELETE FROM Flight WHERE id = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, flightId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every CabinClass with this flightId.
     */
    override suspend fun deleteCabinClassesByFlightId(flightId: Long) {
        val _sql: String = "DELETE FROM CabinClass WHERE flightId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, flightId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every Amenity with this aircraftId; amenities are also reachable by cabinClassId
     * through deleteAmenitiesByCabinClassId.
     */
    override suspend fun deleteAmenitiesByAircraftId(aircraftId: Long) {
        val _sql: String = "DELETE FROM Amenity WHERE aircraftId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, aircraftId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every Amenity whose aircraftId matches, using the same mapping as
     * loadAmenitiesByCabinClassId.
     */
    override suspend fun loadAmenitiesByAircraftId(aircraftId: Long): List<Amenity> {
        val _sql: String = "SELECT * FROM Amenity WHERE aircraftId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, aircraftId)
                _argIndex = 2
                val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfFilepath: Int = getColumnIndexOrThrow(_stmt, "filepath")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
                val _columnIndexOfCabinClassId: Int = getColumnIndexOrThrow(_stmt, "cabinClassId")
                val _columnIndexOfCategoryCode: Int = getColumnIndexOrThrow(_stmt, "CATEGORY_code")
                val _columnIndexOfCategoryLabel: Int = getColumnIndexOrThrow(_stmt, "CATEGORY_label")
                val _result: MutableList<Amenity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Amenity
                    val _tmpCode: String
                    _tmpCode = _stmt.getText(_columnIndexOfCode)
                    val _tmpLabel: String?
                    if (_stmt.isNull(_columnIndexOfLabel)) {
                        _tmpLabel = null
                    } else {
                        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    }
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpFilepath: String?
                    if (_stmt.isNull(_columnIndexOfFilepath)) {
                        _tmpFilepath = null
                    } else {
                        _tmpFilepath = _stmt.getText(_columnIndexOfFilepath)
                    }
                    // Same Category rule: null only when both CATEGORY_ columns are NULL.
                    val _tmpCategory: Category?
                    if (_stmt.isNull(_columnIndexOfCategoryCode) && _stmt.isNull(_columnIndexOfCategoryLabel)) {
                        _tmpCategory = null
                    } else {
                        val _tmpCode_1: String
                        _tmpCode_1 = _stmt.getText(_columnIndexOfCategoryCode)
                        val _tmpLabel_1: String
                        _tmpLabel_1 = _stmt.getText(_columnIndexOfCategoryLabel)
                        _tmpCategory = Category(_tmpCode_1, _tmpLabel_1)
                    }
                    // category comes before filepath in the constructor; the three ids are
                    // assigned afterwards.
                    _item = Amenity(_tmpCode, _tmpLabel, _tmpImageUrl, _tmpDescription, _tmpCategory, _tmpFilepath).apply {
                        this.amenityId = _stmt.getLong(_columnIndexOfId)
                        this.aircraftId = _stmt.getLong(_columnIndexOfAircraftId)
                        this.cabinClassId = _stmt.getLong(_columnIndexOfCabinClassId)
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reads the first UserSearchResult row with no filter, whatever its market, or null when the
     * table is empty.
     */
    override suspend fun loadUserSearchResult(): UserSearchResult? {
        val _sql: String = "SELECT * FROM UserSearchResult"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfMarket: Int = getColumnIndexOrThrow(_stmt, "market")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _result: UserSearchResult?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpMarket: String?
                    if (_stmt.isNull(_columnIndexOfMarket)) {
                        _tmpMarket = null
                    } else {
                        _tmpMarket = _stmt.getText(_columnIndexOfMarket)
                    }
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    // Built through the constructor; market may be null.
                    _result = UserSearchResult(_tmpId, _tmpMarket, _tmpDownloadDate)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the first header row whose market equals the filter, or null.
     */
    override suspend fun loadUserSearchResultByMarket(marketFilter: String): UserSearchResult? {
        val _sql: String = "SELECT * FROM UserSearchResult WHERE market = ? "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, marketFilter)
                _argIndex = 2
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfMarket: Int = getColumnIndexOrThrow(_stmt, "market")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _result: UserSearchResult?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpMarket: String?
                    if (_stmt.isNull(_columnIndexOfMarket)) {
                        _tmpMarket = null
                    } else {
                        _tmpMarket = _stmt.getText(_columnIndexOfMarket)
                    }
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    _result = UserSearchResult(_tmpId, _tmpMarket, _tmpDownloadDate)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the base class's saveSearchResult inside one transaction, so the header and whatever it
     * writes with it are stored all or nothing.
     */
    override suspend fun saveSearchResult(searchResult: UserSearchResult) {
        performInTransactionSuspending(__db) {
            super.saveSearchResult(searchResult)
        }
    }

    /**
     * Deletes every header row for this market; rows that reference it through searchResultId are
     * removed only by their own delete methods.
     */
    override suspend fun deleteUserSearchResultByMarket(marketFilter: String) {
        val _sql: String = "DELETE FROM UserSearchResult WHERE market = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, marketFilter)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the preferred search rows of one search result.
     */
    override suspend fun deleteUserPreferredSearchBySearchResultId(searchResultId: Long) {
        val _sql: String = "DELETE FROM UserPreferredSearch WHERE searchResultId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, searchResultId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the recent search rows of one search result; their passenger rows are removed
     * separately by deleteUserRecentSearchPaxByRecentSearchId.
     */
    override suspend fun deleteUserRecentSearchBySearchResultId(searchResultId: Long) {
        val _sql: String = "DELETE FROM UserRecentSearch WHERE searchResultId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, searchResultId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the passenger rows of one recent search.
     */
    override suspend fun deleteUserRecentSearchPaxByRecentSearchId(recentSearchId: Long) {
        val _sql: String = "DELETE FROM UserRecentSearchPax WHERE recentSearchId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, recentSearchId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the recommended search rows of one search result; their passenger rows are removed
     * through deleteUserRecommendedSearchPaxByRecommendedSearchId.
     */
    override suspend fun deleteUserRecommendedSearchBySearchResultId(searchResultId: Long) {
        val _sql: String = "DELETE FROM UserRecommendedSearch WHERE searchResultId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, searchResultId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the passenger rows of one recommended search.
     */
    override suspend fun deleteUserRecommendedSearchPaxByRecommendedSearchId(recommendedSearchId: Long) {
        val _sql: String = "DELETE FROM UserRecommendedSearchPax WHERE recommendedSearchId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, recommendedSearchId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the base class's market-filtered loadUserSearchResult inside a transaction, so the
     * header and its child lists are read from one consistent state. This overload is distinct
     * from the parameterless query above.
     */
    override suspend fun loadUserSearchResult(market: String) =
        performInTransactionSuspending(__db) {
            super.loadUserSearchResult(market)
        }

    /**
     * Deletes the recommendation with this iataCode and marketCode pair; a row with a NULL
     * marketCode is never matched.
     */
    override suspend fun deleteRecommendation(iataCode: String, marketCode: String) {
        val _sql: String = "DELETE FROM Recommendation WHERE iataCode = ? AND marketCode = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, iataCode)
                _argIndex = 2
                _stmt.bindText(_argIndex, marketCode)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every stored offer, in no guaranteed order.
     */
    override suspend fun loadHolidayOffers(): List<HolidayOffers> {
        val _sql: String = "SELECT * FROM HolidayOffers"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfSubTitle: Int = getColumnIndexOrThrow(_stmt, "subTitle")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfRedirectionUrl: Int = getColumnIndexOrThrow(_stmt, "redirectionUrl")
                val _columnIndexOfDisclaimer: Int = getColumnIndexOrThrow(_stmt, "disclaimer")
                val _columnIndexOfEventValue: Int = getColumnIndexOrThrow(_stmt, "eventValue")
                val _result: MutableList<HolidayOffers> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HolidayOffers
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpSubTitle: String?
                    if (_stmt.isNull(_columnIndexOfSubTitle)) {
                        _tmpSubTitle = null
                    } else {
                        _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpPrice: String?
                    if (_stmt.isNull(_columnIndexOfPrice)) {
                        _tmpPrice = null
                    } else {
                        _tmpPrice = _stmt.getText(_columnIndexOfPrice)
                    }
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    val _tmpDownloadDate: Long
                    _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
                    val _tmpType: HolidayOfferType
                    // type is required and goes through __HolidayOfferType_stringToEnum. Text that
                    // is not one of the four names throws IllegalArgumentException and aborts the
                    // whole load, not just that row.
                    _tmpType = __HolidayOfferType_stringToEnum(_stmt.getText(_columnIndexOfType))
                    val _tmpRedirectionUrl: String?
                    if (_stmt.isNull(_columnIndexOfRedirectionUrl)) {
                        _tmpRedirectionUrl = null
                    } else {
                        _tmpRedirectionUrl = _stmt.getText(_columnIndexOfRedirectionUrl)
                    }
                    val _tmpDisclaimer: String?
                    if (_stmt.isNull(_columnIndexOfDisclaimer)) {
                        _tmpDisclaimer = null
                    } else {
                        _tmpDisclaimer = _stmt.getText(_columnIndexOfDisclaimer)
                    }
                    val _tmpEventValue: String?
                    if (_stmt.isNull(_columnIndexOfEventValue)) {
                        _tmpEventValue = null
                    } else {
                        _tmpEventValue = _stmt.getText(_columnIndexOfEventValue)
                    }
                    // HolidayOffers is built through its constructor with all eleven columns in
                    // table order.
                    _item = HolidayOffers(_tmpId, _tmpTitle, _tmpSubTitle, _tmpCurrency,
                        _tmpPrice, _tmpImageUrl, _tmpDownloadDate, _tmpType, _tmpRedirectionUrl, _tmpDisclaimer,
                        _tmpEventValue)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every offer with no condition, leaving the table empty.
     */
    override suspend fun deleteHolidayOffers() {
        val _sql: String = "DELETE FROM HolidayOffers"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the base class's saveHolidayOffers inside one transaction, so readers of the table see
     * either the old set or the new one.
     */
    override suspend fun saveHolidayOffers(holidayOffersList: List<HolidayOffers>) {
        performInTransactionSuspending(__db) {
            super.saveHolidayOffers(holidayOffersList)
        }
    }

    /**
     * Runs the base class's deleteOldFlights inside one transaction, so its deletions apply
     * together.
     */
    override suspend fun deleteOldFlights(flights: List<Flight>?) {
        performInTransactionSuspending(__db) {
            super.deleteOldFlights(flights)
        }
    }

    /**
     * Runs the base class's deleteOldWeathers inside one transaction, so its deletions apply
     * together.
     */
    override suspend fun deleteOldWeathers(weathers: List<Weather>?) {
        performInTransactionSuspending(__db) {
            super.deleteOldWeathers(weathers)
        }
    }

    /**
     * The when has no else branch, so adding a HolidayOfferType constant fails compilation here
     * until its stored name is added.
     */
    private fun __HolidayOfferType_enumToString(_value: HolidayOfferType): String = when(_value) {
            HolidayOfferType.CAMPAIGN -> "CAMPAIGN"
            HolidayOfferType.SUBTITLE -> "SUBTITLE"
            HolidayOfferType.DISCLAIMERTEXT -> "DISCLAIMERTEXT"
            HolidayOfferType.BUTTON -> "BUTTON"
        }

    /**
     * This when needs an else branch because any text can come from the column, so a new constant
     * must also be added here by hand, or rows written with it will throw when loaded.
     */
    private fun __HolidayOfferType_stringToEnum(_value: String): HolidayOfferType = when(_value) {
            "CAMPAIGN" -> HolidayOfferType.CAMPAIGN
            "SUBTITLE" -> HolidayOfferType.SUBTITLE
            "DISCLAIMERTEXT" -> HolidayOfferType.DISCLAIMERTEXT
            "BUTTON" -> HolidayOfferType.BUTTON
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
                    _value)
        }

    /**
     * Reports the type converter classes this DAO needs from the database.
     */
    public companion object {
        /**
         * The list is empty because the only custom mapping, HolidayOfferType, is handled by the
         * two private functions above.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
