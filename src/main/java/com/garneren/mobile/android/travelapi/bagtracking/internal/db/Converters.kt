package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.TypeConverter
import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode

/**
 * Type Converters for Room
 * Lets Room save a [MilestoneCode] as a string in the database, and convert it back to the original object.
 */
internal class Converters {

    // Converts the stored string code back to a MilestoneCode.
    @TypeConverter
    fun toMilestoneCode(code: String): MilestoneCode {
        // The stored string is matched back through MilestoneCode.fromCode, so any code written to
        // a row must stay accepted there.
        return MilestoneCode.fromCode(code)
    }

    // Converts a MilestoneCode to the string code stored in the database.
    @TypeConverter
    fun fromMilestoneCode(milestoneCode: MilestoneCode): String {
        // Rows keep only this code, so changing a constant's code leaves rows written earlier
        // holding the old string.
        return milestoneCode.code
    }
}
