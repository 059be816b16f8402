/*
 * Lets Room keep a list of strings in one text column, stored as a Gson JSON array.
 */
package ru.norlanor.lostfilmtv.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DatabaseConverters {
    private val gson = Gson()

    @TypeConverter
    fun toStringList(value: String?): List<String> {
        // The anonymous TypeToken subclass keeps the element type that generic erasure would drop.
        val listType = object : TypeToken<List<String>>() {}.type
        return gson.fromJson<List<String>>(value, listType)
    }

    @TypeConverter
    fun fromStringList(value: List<String>): String {
        return gson.toJson(value)
    }
}
