/*
 * Upgrades the Room database schema one version at a time, from 6 to 13. Each object pairs a start
 * and an end version with the SQL that reshapes the tables between them. Room chains the
 * registered migrations, so a database at version 9 runs the 9 to 10 step, then 10 to 11, and so
 * on. Each step therefore relies on the tables the previous step left behind. The earlier steps
 * drop and rebuild the destination and weather tables, which discards their rows, while the later
 * steps only add tables or a column. Child tables point at their parent's integer id through
 * foreign keys declared ON DELETE CASCADE.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Drops all seven destination tables but recreates only DestinationPicture. The other six are
 * therefore absent at version 7 until the 7 to 8 step creates them. Rows in every dropped table
 * are lost.
 */
internal val MIGRATION_6_7: Migration =
    object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS DestinationPicture")
            database.execSQL("DROP TABLE IF EXISTS DestinationRanking")
            database.execSQL("DROP TABLE IF EXISTS DestinationParagraph")
            database.execSQL("DROP TABLE IF EXISTS DestinationPictureSlideShow")
            database.execSQL("DROP TABLE IF EXISTS DestinationOtherVideo")
            database.execSQL("DROP TABLE IF EXISTS DestinationOtherVideoContent")
            database.execSQL("DROP TABLE IF EXISTS DestinationCountry")

            // This DestinationPicture has no surrogate id: a row is identified by the triple
            // iataCode, aspectRatio and minWidth. Inserting the same triple twice violates the
            // primary key.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `DestinationPicture` " +
                    "(`iataCode` TEXT NOT NULL, " +
                    "`aspectRatio` TEXT NOT NULL, " +
                    "`minWidth` INTEGER NOT NULL, " +
                    "`pictureUrl` TEXT NOT NULL, " +
                    "`downloadDate` INTEGER NOT NULL, " +
                    "`filepath` TEXT, " +
                    "`unaccompaniedMinor` INTEGER, " +
                    "`tripMotive` TEXT, " +
                    "PRIMARY KEY(`iataCode`, `aspectRatio`, `minWidth`))",
            )
        }
    }

/**
 * The suppression covers a length rule. The body rebuilds eleven tables and nine indexes in one
 * method.
 */
@Suppress("LongMethod")
internal val MIGRATION_7_8: Migration =
    object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // These drops repeat those of the 6 to 7 step. IF EXISTS lets them succeed whether or
            // not each table is present, for instance the six tables that step removed without
            // recreating.
            database.execSQL("DROP TABLE IF EXISTS DestinationPicture")
            database.execSQL("DROP TABLE IF EXISTS DestinationRanking")
            database.execSQL("DROP TABLE IF EXISTS DestinationParagraph")
            database.execSQL("DROP TABLE IF EXISTS DestinationPictureSlideShow")
            database.execSQL("DROP TABLE IF EXISTS DestinationOtherVideo")
            database.execSQL("DROP TABLE IF EXISTS DestinationOtherVideoContent")
            database.execSQL("DROP TABLE IF EXISTS DestinationCountry")

            // Weather tables
            database.execSQL("DROP TABLE IF EXISTS `Weather`")
            // The weather tables are dropped with IF EXISTS too, so this step works whether or not
            // they exist at version 7; any rows they held are discarded.
            database.execSQL("DROP TABLE IF EXISTS `Forecast`")
            database.execSQL("DROP TABLE IF EXISTS `Temperature`")
            database.execSQL("DROP TABLE IF EXISTS `Averages`")

            // DestinationPicture now gets an AUTOINCREMENT integer id, so each child table can
            // reference it through a single column. iataCode, aspectRatio and minWidth stay NOT
            // NULL but are no longer a key, so duplicate triples are now accepted.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `DestinationPicture` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`iataCode` TEXT NOT NULL, `aspectRatio` TEXT NOT NULL, " +
                    "`label` TEXT, `minWidth` INTEGER NOT NULL, " +
                    "`pictureUrl` TEXT NOT NULL, " +
                    "`downloadDate` INTEGER NOT NULL, " +
                    "`filepath` TEXT, " +
                    "`unaccompaniedMinor` INTEGER, " +
                    "`tripMotive` TEXT, " +
                    "`countryCode` TEXT, " +
                    "`isTravelGuideAvailable` INTEGER NOT NULL, " +
                    "`travelGuideUrl` TEXT, " +
                    "`travelGuideName` TEXT, " +
                    "`intro` TEXT, " +
                    "`title` TEXT" +
                    ")",
            )

            // Every destination child table has the same shape: destinationId refers to
            // DestinationPicture(id) with ON DELETE CASCADE. Deleting picture row 5 also removes
            // each ranking, paragraph, slide, video, video content and country row whose
            // destinationId is 5, provided SQLite foreign key enforcement is on for the
            // connection. destinationCityCode is stored alongside and must be non-null.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `DestinationRanking` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`destinationId` INTEGER NOT NULL, " +
                    "`destinationCityCode` TEXT NOT NULL, " +
                    "`code` TEXT, " +
                    "`label` TEXT, `value` INTEGER, " +
                    "FOREIGN KEY(`destinationId`) REFERENCES " +
                    "`DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            // The name follows Room's index_<Table>_<column> pattern. An index on destinationId
            // lets cascade deletes and lookups by parent find child rows without scanning the
            // whole table.
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS 'index_DestinationRanking_destinationId' ON 'DestinationRanking' ('destinationId')",
            )

            // A paragraph row holds only nullable text and title besides its links to the parent
            // picture.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `DestinationParagraph` " +
                    "(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`destinationId` INTEGER NOT NULL, " +
                    "`destinationCityCode` TEXT NOT NULL, " +
                    "`text` TEXT, " +
                    "`title` TEXT, " +
                    "FOREIGN KEY(`destinationId`) REFERENCES " +
                    "`DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS 'index_DestinationParagraph_destinationId' ON 'DestinationParagraph' ('destinationId')",
            )

            // Slide show rows carry four nullable image columns, so a row may exist with only its
            // parent link filled in.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `DestinationPictureSlideShow` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`destinationId` INTEGER NOT NULL, " +
                    "`destinationCityCode` TEXT NOT NULL, " +
                    "`imageAccessibility` TEXT, " +
                    "`imageCaption` TEXT, " +
                    "`imageAuthorRights` TEXT, " +
                    "`imageUrl` TEXT, " +
                    "FOREIGN KEY(`destinationId`) REFERENCES " +
                    "`DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS 'index_DestinationPictureSlideShow_destinationId' ON 'DestinationPictureSlideShow' ('destinationId')",
            )

            // Both video tables key on destinationId only. Nothing links a
            // DestinationOtherVideoContent row to a particular DestinationOtherVideo row, apart
            // from the shared destinationId and the videoTopic text.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `DestinationOtherVideo` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`destinationId` INTEGER NOT NULL, " +
                    "`destinationCityCode` TEXT NOT NULL, " +
                    "`videoTopic` TEXT, " +
                    "`videoSource` TEXT, " +
                    "`videoImageUrl` TEXT, " +
                    "`videoAccessibility` TEXT, " +
                    "`videoTitle` TEXT, " +
                    "`videoPlayerId` TEXT, " +
                    "`introduction` TEXT, " +
                    "FOREIGN KEY(`destinationId`) REFERENCES " +
                    "`DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS 'index_DestinationOtherVideo_destinationId' ON 'DestinationOtherVideo' ('destinationId')",
            )

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `DestinationOtherVideoContent` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`destinationId` INTEGER NOT NULL, " +
                    "`destinationCityCode` TEXT NOT NULL, " +
                    "`url` TEXT, " +
                    "`videoTopic` TEXT, " +
                    "FOREIGN KEY(`destinationId`) REFERENCES " +
                    "`DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS 'index_DestinationOtherVideoContent_destinationId' ON 'DestinationOtherVideoContent' ('destinationId')",
            )

            // DestinationCountry requires countryCode, latitude, longitude and
            // isTravelGuideAvailable on every insert, since those columns are NOT NULL with no
            // default.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `DestinationCountry` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`destinationId` INTEGER NOT NULL, " +
                    "`destinationCityCode` TEXT NOT NULL, " +
                    "`countryCode` TEXT NOT NULL, " +
                    "`countryLabel` TEXT, " +
                    "`pictureUrl` TEXT, " +
                    "`latitude` REAL NOT NULL, " +
                    "`longitude` REAL NOT NULL, " +
                    "`isTravelGuideAvailable` INTEGER NOT NULL, " +
                    "`travelGuideUrl` TEXT, " +
                    "FOREIGN KEY(`destinationId`) REFERENCES " +
                    "`DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS 'index_DestinationCountry_destinationId' ON 'DestinationCountry' ('destinationId')",
            )

            // Weather is the root of the weather tables. Forecast and Averages reference it by
            // weatherId, and Temperature references Forecast. Deleting one Weather row therefore
            // cascades two levels, through its forecasts down to their temperatures, along with
            // its averages.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Weather` " +
                    "(`city` TEXT NOT NULL, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`downloadDate` INTEGER NOT NULL" +
                    ")",
            )

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Forecast` " +
                    "(`date` TEXT, " +
                    "`isGoodWeather` INTEGER, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`weatherId` INTEGER NOT NULL, " +
                    "`description_code` TEXT, " +
                    "`description_label` TEXT, " +
                    "`description_description` TEXT, " +
                    "FOREIGN KEY(`weatherId`) REFERENCES " +
                    "`Weather`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS 'index_Forecast_weatherId' ON 'Forecast' ('weatherId')",
            )

            // Temperature hangs off Forecast rather than Weather. isMaxTemp must be supplied,
            // while value may be NULL.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Temperature` " +
                    "(`value` INTEGER, " +
                    "`isMaxTemp` INTEGER NOT NULL, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`forecastId` INTEGER NOT NULL, " +
                    "FOREIGN KEY(`forecastId`) REFERENCES " +
                    "`Forecast`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS 'index_Temperature_forecastId' ON 'Temperature' ('forecastId')",
            )

            // Averages sits beside Forecast under the same Weather parent. It has its own
            // description_ columns and a single nullable temperature value instead of Temperature
            // rows.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Averages` " +
                    "(`month` TEXT, " +
                    "`label` TEXT, " +
                    "`rainDaysPercentage` INTEGER, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`weatherId` INTEGER NOT NULL, " +
                    "`temperature` INTEGER, " +
                    "`description_code` TEXT, " +
                    "`description_label` TEXT, " +
                    "`description_description` TEXT, " +
                    "FOREIGN KEY(`weatherId`) REFERENCES " +
                    "`Weather`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            // This is the last of the nine indexes built in this step, one per foreign key column.
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS 'index_Averages_weatherId' ON 'Averages' ('weatherId')",
            )
        }
    }

/**
 * Only adds tables and leaves every existing one untouched, so destination and weather rows
 * survive this step.
 */
internal val MIGRATION_8_9: Migration =
    object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Recommendation is the parent of the chain created here. RecommendedDestination
            // refers to it, and RecommendedDestinationTheme refers to RecommendedDestination.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Recommendation` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`iataCode` TEXT NOT NULL, " +
                    "`originLabel` TEXT, " +
                    "`isActive` INTEGER NOT NULL, " +
                    "`downloadDate` INTEGER NOT NULL, " +
                    "`originType` TEXT, " +
                    "`marketCode` TEXT)",
            )

            // marketId holds Recommendation's integer id, not the text in its marketCode column.
            // Deleting a Recommendation row cascades to these destinations and, from them, to
            // their theme rows.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `RecommendedDestination` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`marketId` INTEGER NOT NULL, " +
                    "`originCode` TEXT, " +
                    "`destinationCode` TEXT, " +
                    "`label` TEXT, `imageUrl` TEXT, " +
                    "`title` TEXT, `intro` TEXT, " +
                    "`currency` TEXT, " +
                    "`destination_departureDate` TEXT, " +
                    "`destination_returnDate` TEXT, " +
                    "`destination_displayPrice` TEXT, " +
                    "`destination_duration` TEXT, " +
                    "FOREIGN KEY(`marketId`) REFERENCES " +
                    "`Recommendation`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            // Each theme row belongs to exactly one RecommendedDestination through destinationId.
            // themeCode is nullable, and nothing stops two rows for the same destination from
            // sharing a code.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `RecommendedDestinationTheme` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`destinationId` INTEGER NOT NULL, `themeCode` TEXT, " +
                    "FOREIGN KEY(`destinationId`) REFERENCES " +
                    "`RecommendedDestination`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )
        }
    }

/**
 * Rebuilds DestinationPicture without the aspectRatio, minWidth and filepath columns. The six
 * child tables and their indexes from the 7 to 8 step are kept but emptied.
 */
internal val MIGRATION_9_10: Migration =
    object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite checks foreign keys against rows, not against the existence of the referenced
            // table, so the parent can be dropped while its child tables remain. The DELETE
            // statements below clear the children whether or not enforcement cascades the drop.
            database.execSQL("DROP TABLE IF EXISTS DestinationPicture")
            // The children are emptied rather than dropped, so their schema and indexes stay as
            // built. Clearing them matters because dropping an AUTOINCREMENT table also removes
            // its sqlite_sequence entry, so the recreated DestinationPicture hands out ids from 1
            // again. A leftover child row with destinationId 1 would otherwise attach to an
            // unrelated new picture. Unlike the drops, these statements fail if a table is
            // missing.
            database.execSQL("DELETE FROM DestinationRanking")
            database.execSQL("DELETE FROM DestinationParagraph")
            database.execSQL("DELETE FROM DestinationPictureSlideShow")
            database.execSQL("DELETE FROM DestinationOtherVideo")
            database.execSQL("DELETE FROM DestinationOtherVideoContent")
            database.execSQL("DELETE FROM DestinationCountry")

            // The recreated table keeps the name the children's foreign keys refer to, so those
            // references resolve to it without being redeclared.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `DestinationPicture` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`iataCode` TEXT NOT NULL, " +
                    "`label` TEXT, " +
                    "`pictureUrl` TEXT NOT NULL, " +
                    "`downloadDate` INTEGER NOT NULL, " +
                    "`unaccompaniedMinor` INTEGER, " +
                    "`tripMotive` TEXT, " +
                    "`countryCode` TEXT, " +
                    "`isTravelGuideAvailable` INTEGER NOT NULL, " +
                    "`travelGuideUrl` TEXT, " +
                    "`travelGuideName` TEXT, " +
                    "`intro` TEXT, " +
                    "`title` TEXT" +
                    ")",
            )
        }
    }

/**
 * Adds a tree of search tables under UserSearchResult, two levels deep, and changes nothing that
 * already exists.
 */
internal val MIGRATION_10_11: Migration =
    object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // UserSearchResult is the root. The preferred, recent and recommended search tables
            // each point at it through searchResultId with cascading deletes.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `UserSearchResult` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`market` TEXT, " +
                    "`downloadDate` INTEGER NOT NULL" +
                    ")",
            )

            // Preferred searches hold only origin, destination and cabin columns. They lack the
            // bookingFlow and connection columns of the other two search tables, and no passenger
            // table hangs off them.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `UserPreferredSearch` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`searchResultId` INTEGER NOT NULL, " +
                    "`originCode` TEXT, " +
                    "`originType` TEXT, " +
                    "`originPictureUrl` TEXT, " +
                    "`destinationCode` TEXT, " +
                    "`destinationType` TEXT, " +
                    "`destinationPictureUrl` TEXT, " +
                    "`cabinCode` TEXT, " +
                    "`cabinLabel` TEXT, " +
                    "FOREIGN KEY(`searchResultId`) REFERENCES " +
                    "`UserSearchResult`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_UserPreferredSearch_searchResultId` ON `UserPreferredSearch` (`searchResultId`)",
            )

            // UserRecentSearch and UserRecommendedSearch have the same column list and differ only
            // in name. Every descriptive column is nullable text.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `UserRecentSearch` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`searchResultId` INTEGER NOT NULL, " +
                    "`originCode` TEXT, " +
                    "`originType` TEXT, " +
                    "`originPictureUrl` TEXT, " +
                    "`destinationCode` TEXT, " +
                    "`destinationType` TEXT, " +
                    "`destinationPictureUrl` TEXT, " +
                    "`cabinCode` TEXT, " +
                    "`cabinLabel` TEXT, " +
                    "`bookingFlow` TEXT, " +
                    "`connectionDepartureDate` TEXT, " +
                    "`connectionReturnDate` TEXT, " +
                    "`connectionOriginCode` TEXT, " +
                    "`connectionOriginType` TEXT, " +
                    "`connectionOriginPictureUrl` TEXT, " +
                    "`connectionDestinationCode` TEXT, " +
                    "`connectionDestinationType` TEXT, " +
                    "`connectionDestinationPictureUrl` TEXT, " +
                    "FOREIGN KEY(`searchResultId`) REFERENCES " +
                    "`UserSearchResult`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            // Backtick quoting is used for index names from this step on, where the 7 to 8 step
            // used single quotes. Both forms produce the same index_<Table>_<column> names.
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_UserRecentSearch_searchResultId` ON `UserRecentSearch` (`searchResultId`)",
            )

            // Recommended searches carry the same connection columns as recent ones, so the same
            // row shape can be written to either table.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `UserRecommendedSearch` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`searchResultId` INTEGER NOT NULL, " +
                    "`originCode` TEXT, " +
                    "`originType` TEXT, " +
                    "`originPictureUrl` TEXT, " +
                    "`destinationCode` TEXT, " +
                    "`destinationType` TEXT, " +
                    "`destinationPictureUrl` TEXT, " +
                    "`cabinCode` TEXT, " +
                    "`cabinLabel` TEXT, " +
                    "`bookingFlow` TEXT, " +
                    "`connectionDepartureDate` TEXT, " +
                    "`connectionReturnDate` TEXT, " +
                    "`connectionOriginCode` TEXT, " +
                    "`connectionOriginType` TEXT, " +
                    "`connectionOriginPictureUrl` TEXT, " +
                    "`connectionDestinationCode` TEXT, " +
                    "`connectionDestinationType` TEXT, " +
                    "`connectionDestinationPictureUrl` TEXT, " +
                    "FOREIGN KEY(`searchResultId`) REFERENCES " +
                    "`UserSearchResult`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_UserRecommendedSearch_searchResultId` ON `UserRecommendedSearch` (`searchResultId`)",
            )

            // Passenger rows are grandchildren of UserSearchResult. Deleting search result 3
            // removes its recent searches and, with them, every UserRecentSearchPax row that
            // points at those searches.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `UserRecentSearchPax` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`recentSearchId` INTEGER NOT NULL, " +
                    "`type` TEXT, " +
                    "`count` INTEGER, " +
                    "FOREIGN KEY(`recentSearchId`) REFERENCES " +
                    "`UserRecentSearch`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_UserRecentSearchPax_recentSearchId` ON `UserRecentSearchPax` (`recentSearchId`)",
            )

            // recommendedSearchId is declared with its foreign key pointing at
            // UserRecommendedSearch(id), so the cascade follows that table.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `UserRecommendedSearchPax` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`recommendedSearchId` INTEGER NOT NULL, " +
                    "`type` TEXT, " +
                    "`count` INTEGER, " +
                    "FOREIGN KEY(`recommendedSearchId`) REFERENCES " +
                    "`UserRecommendedSearch`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")",
            )

            // Each pax table gets an index on its parent column, like the three search tables
            // above.
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_UserRecommendedSearchPax_recommendedSearchId` ON `UserRecommendedSearchPax` (`recommendedSearchId`)",
            )
        }
    }

/**
 * Creates HolidayOffers as a standalone table with no foreign keys. Its NOT NULL type column needs
 * no default because the table starts empty.
 */
internal val MIGRATION_11_12: Migration =
    object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `HolidayOffers` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`title` TEXT, `subTitle` TEXT, `currency` TEXT, " +
                    "`price` TEXT, `imageUrl` TEXT, " +
                    "`downloadDate` INTEGER NOT NULL, " +
                    "`type` TEXT NOT NULL, " +
                    "`redirectionUrl` TEXT, `disclaimer` TEXT" +
                    ")",
            )
        }
    }

/**
 * Extends HolidayOffers in place instead of recreating it, so offers stored at version 12 are
 * kept.
 */
internal val MIGRATION_12_13: Migration =
    object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The new column is nullable with no default, so every existing row reads NULL for
            // eventValue. SQLite only allows a NOT NULL column to be added this way if it has a
            // non-null default.
            database.execSQL(
                "ALTER TABLE `HolidayOffers` ADD COLUMN `eventValue` TEXT",
            )
        }
    }
