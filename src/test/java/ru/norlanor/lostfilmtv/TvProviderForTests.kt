/*
 * An in-memory content provider where a URI's first path segment names a table, an optional
 * numeric second segment picks one row, and an optional "channel" query parameter keeps only rows
 * with that channel_id. query, update and delete all select their rows through rows(). insert
 * draws ids from a single counter shared by every table. openFile ties each id to one temporary
 * file, so whatever is written there can be read back later. The selection, its arguments and the
 * sort order are ignored throughout.
 */
package ru.norlanor.lostfilmtv

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * The TV launcher's channel provider (authority android.media.tv), which Robolectric lacks: rows
 * kept in memory per table (channel, preview_program, watch_next_program), and channel logos as
 * files, so the app's channel code reads back what it wrote.
 */
class TvProviderForTests : ContentProvider() {
    /**
     * Rows are keyed by id. linkedMapOf keeps insertion order, so queries return rows in the order
     * they were inserted.
     */
    val tables = mutableMapOf<String, MutableMap<Long, ContentValues>>()
    val logos = mutableMapOf<Long, File>()
    /**
     * Ids are shared by all tables: a channel inserted first gets 1, and a program inserted after
     * it gets 2.
     */
    private var nextId = 1L

    override fun onCreate() = true

    /**
     * For example, "channel/3" matches only row 3, and "preview_program?channel=3" matches the
     * rows whose channel_id is 3. An unknown table is created empty and matches nothing. The pairs
     * hold the stored ContentValues themselves, so update changes them in place.
     */
    private fun rows(uri: Uri): List<Pair<Long, ContentValues>> {
        val table = tables.getOrPut(uri.pathSegments[0]) { linkedMapOf() }
        // A second segment that is not a number gives null, and then every row matches.
        val id = uri.pathSegments.getOrNull(1)?.toLongOrNull()
        val channel = uri.getQueryParameter("channel")?.toLong()
        return table.entries.map { it.key to it.value }
            .filter { (rowId, values) -> (id == null || rowId == id) && (channel == null || values.getAsLong("channel_id") == channel) }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
        val rows = rows(uri)
        // The columns are the union of the keys of the matched rows, with _id first. A row without
        // a column gets null there. With no match, the cursor has only the _id column and no rows.
        val columns = (listOf("_id") + rows.flatMap { it.second.keySet() }).distinct()
        return MatrixCursor(columns.toTypedArray()).apply {
            rows.forEach { (id, values) -> addRow(columns.map { if (it == "_id") id else values.get(it) }) }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = nextId++
        tables.getOrPut(uri.pathSegments[0]) { linkedMapOf() }[id] = ContentValues(values)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        val rows = rows(uri)
        rows.forEach { it.second.putAll(values) }
        return rows.size
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val rows = rows(uri)
        // Removing from the table is safe here because the loop walks the separate list from
        // rows(). The table is sure to exist, since rows() creates it.
        rows.forEach { tables[uri.pathSegments[0]]!!.remove(it.first) }
        return rows.size
    }

    override fun getType(uri: Uri): String? = null

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // The second segment must be a numeric id. The file is created on the first open and
        // reused after that.
        val file = logos.getOrPut(uri.pathSegments[1].toLong()) { File.createTempFile("logo", ".png") }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }
}
