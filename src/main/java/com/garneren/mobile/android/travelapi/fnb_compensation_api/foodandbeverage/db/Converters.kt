package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.db

import androidx.room.TypeConverter

class Converters {

    // List<String> -> String
    @TypeConverter
    fun listToString(value: List<String>): String {
        // Join list elements by comma and space
        // Example: ["A", "B"] becomes "[A, B]"; stringToList splits on the same comma and trims
        // the space to get ["A", "B"] again.
        return "[" + value.joinToString(separator = ", ") + "]"
    }

    // String -> List<String>
    @TypeConverter
    fun stringToList(value: String): List<String> {
        if (value.isEmpty()) return emptyList()
        val trimmed = value.trim()
        // An empty list is written as "[]" by listToString, so this branch reads that value back
        // as an empty list.
        if (trimmed == "[]") return emptyList()

        // Remove brackets "[" and "]"
        val content = if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
            trimmed.substring(1, trimmed.length - 1).trim()
        } else {
            // Fallback: just return empty list
            return emptyList()
        }

        if (content.isEmpty()) return emptyList()
        // Split by comma and trim spaces
        return content.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }
}
