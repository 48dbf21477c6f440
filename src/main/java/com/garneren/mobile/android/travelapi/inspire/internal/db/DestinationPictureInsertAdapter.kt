/*
 * Turns a DestinationPicture into one row of the DestinationPicture table for Room's insert calls.
 * bind fills the thirteen placeholders in the order createQuery lists the columns. Non-null
 * strings and longs are bound directly. Nullable strings become NULL when absent. The nullable
 * Boolean becomes 1, 0 or NULL, while the non-null Boolean is always 1 or 0.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture

internal class DestinationPictureInsertAdapter : EntityInsertAdapter<DestinationPicture>() {
    /**
     * A row that conflicts on an existing key is replaced. The first placeholder is wrapped in
     * nullif, so an id of 0 is stored as NULL.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DestinationPicture` (`id`,`iataCode`,`label`,`pictureUrl`,`downloadDate`," +
            "`unaccompaniedMinor`,`tripMotive`,`countryCode`,`isTravelGuideAvailable`,`travelGuideUrl`,`travelGuideName`," +
            "`intro`,`title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DestinationPicture) {
        // rowId 0 reaches the id column as NULL through nullif. Any other value is kept.
        statement.bindLong(1, entity.rowId)
        statement.bindText(2, entity.iataCode)
        val cityName: String? = entity.cityName
        if (cityName == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, cityName)
        }
        // pictureUrl and iataCode are bound with bindText without a null check, matching their
        // non-null types.
        statement.bindText(4, entity.pictureUrl)
        statement.bindLong(5, entity.timestamp)
        // SQLite has no boolean type, so true binds 1 and false binds 0. A null stays NULL,
        // keeping "unknown" apart from false.
        val active: Boolean? = entity.active
        val tmp: Int? = if (active != null) {
            if (active) 1 else 0
        } else {
            null
        }
        if (tmp == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, tmp.toLong())
        }
        val subtitle: String? = entity.subtitle
        if (subtitle == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, subtitle)
        }
        val imageUrl: String? = entity.imageUrl
        if (imageUrl == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, imageUrl)
        }
        // isFeatured is non-null, so this column always gets 1 or 0 and never NULL.
        val _tmp: Int = if (entity.isFeatured) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val caption: String? = entity.caption
        if (caption == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, caption)
        }
        val credit: String? = entity.credit
        if (credit == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, credit)
        }
        val copyright: String? = entity.copyright
        if (copyright == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, copyright)
        }
        val link: String? = entity.link
        if (link == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, link)
        }
    }
}
