/*
 * Serves search suggestions as a read-only content provider. query accepts only URIs whose first
 * path segment is "search" and takes the first selection argument as the search text. search
 * passes that text through Series.searchableText, asks the series DAO for matches, and writes each
 * match into a new row of a MatrixCursor built with the suggestion columns. insert, update and
 * delete always throw.
 */
package ru.norlanor.lostfilmtv.providers

import android.app.SearchManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns
import android.util.Log
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Series

class LFProvider : ContentProvider() {
    /**
     * Resolved lazily, so onCreate does no database work and the first search opens it; context!!
     * throws if the provider has no context at that point.
     */
    private val database: LFDatabase by lazy {
        LFDatabase.getInstance(context!!)
    }
    /**
     * Columns of every cursor that search returns; two plain-string names sit beside the
     * SearchManager constants.
     */
    private val queryProjection =
        arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE, "suggest_production_year",
            "suggest_duration", SearchManager.SUGGEST_COLUMN_CONTENT_TYPE)

    override fun onCreate(): Boolean {
        return true                                                                 // ContentProvider ready
    }

    /**
     * Answers search suggestion queries; the first path segment of the URI must be "search".
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        if (uri.pathSegments.firstOrNull() != "search") {
            throw IllegalArgumentException("Invalid URI: $uri")
        }

        Log.d(TAG, "Handling query for $uri ${selectionArgs?.firstOrNull()}")

        // "dummy" returns null without touching the database; a missing or empty selectionArgs
        // also returns null through the safe calls.
        return if (selectionArgs?.firstOrNull() == "dummy") {
            null
        } else {
            selectionArgs?.firstOrNull()?.let { search(it) }
        }
    }

    override fun getType(uri: Uri): String? {
        Log.d(TAG, "getType for $uri")
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Requested operation not supported")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Requested operation not supported")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Requested operation not supported")
    }

    private fun search(selector: String): Cursor {
        val toFind = Series.searchableText(selector)
        Log.d(TAG, "Start search $toFind")
        val data = database.series().searchQuery(toFind)
        val cursor = MatrixCursor(queryProjection)
        // With no matches the cursor is still returned, empty but carrying all columns.
        if (data.isNotEmpty()) {
            data.forEach { item ->
                item.copyToCursor(
                    cursor.newRow()
                )
            }
        }
        Log.d(TAG, "Found: ${data.size}")
        return cursor
    }

    companion object {
        private const val TAG = "LFProvider"
    }
}
