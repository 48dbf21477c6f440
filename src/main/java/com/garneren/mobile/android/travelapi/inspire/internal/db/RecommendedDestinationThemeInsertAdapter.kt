/*
 * Binds a RecommendedDestinationTheme to the three-column insert Room runs for each theme entity.
 * Slots follow the column-list order.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestinationTheme

internal class RecommendedDestinationThemeInsertAdapter :
    EntityInsertAdapter<RecommendedDestinationTheme>() {
    /**
     * nullif(?, 0) stores id 0 as NULL. Conflicting keys replace the existing row.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `RecommendedDestinationTheme` (`id`,`destinationId`,`themeCode`) VALUES (nullif(?, 0),?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecommendedDestinationTheme) {
        // destinationId is bound with no nullif, so 0 is stored literally, unlike id.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.destinationId)
        val themeCode: String? = entity.themeCode
        if (themeCode == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, themeCode)
        }
    }
}
