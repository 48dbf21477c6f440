/*
 * Declares the Room database that holds the twelve listed entity tables and hands out the DAO used
 * to query them. Room builds the implementation from these annotations, so this class has no body
 * beyond the DAO accessor.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationCountry
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideo
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideoContent
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationParagraph
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPictureSlideShow
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationTravelGuide
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearchPax
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearchPax

/**
 * Each class here becomes a table, and version 4 is the schema version Room checks when it opens
 * the file. Any change to these entities or their columns needs a higher version and a matching
 * migration, or Room refuses the open.
 */
@Database(entities =
        [Flight::class, DestinationTravelGuide::class,
        DestinationCountry::class, DestinationParagraph::class,
        DestinationOtherVideo::class, DestinationOtherVideoContent::class,
        DestinationPicture::class, DestinationPictureSlideShow::class, UserRecentSearch::class,
        UserRecentSearchPax::class, UserRecommendedSearch::class, UserRecommendedSearchPax::class],
 version = 4,
 )
abstract class InspireDatabase : RoomDatabase() {
    /**
     * Room generates the body of this accessor, which returns the DAO for every read and write on
     * these tables.
     */
    abstract fun getInspireDao(): InspireDao
}
