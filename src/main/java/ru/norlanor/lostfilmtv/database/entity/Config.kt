/*
 * Room entity that maps a string id to a list of string values.
 */
package ru.norlanor.lostfilmtv.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Config (
    @PrimaryKey var id: String,
    @ColumnInfo(name = "value") var value: List<String>
)
