/*
 * Runs a site search as the user types or submits and turns the answer into rows of series, films
 * and people; tapping a series or film opens its details. doRequest records the latest text in
 * query and drops answers for any older text, so a late reply cannot overwrite newer results. The
 * first answer adds three rows in a fixed order, and later answers refill those rows by index.
 * SearchActivity calls hasResults and focusOnSearch, and voice input returns through
 * onActivityResult.
 */
package ru.norlanor.lostfilmtv.activity.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.SearchBar
import org.json.JSONException
import org.json.JSONObject
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.details.serie.SerieDetailsActivity
import ru.norlanor.lostfilmtv.activity.main.presenter.RoundedListRowPresenter
import ru.norlanor.lostfilmtv.activity.search.presenter.PeoplePresenter
import ru.norlanor.lostfilmtv.activity.search.presenter.SeriesPresenter
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.Utils

class SearchFragmentOld : SearchSupportFragment(), SearchSupportFragment.SearchResultProvider {
    private lateinit var mRowsAdapter: ArrayObjectAdapter

    /** The text of the latest request; an answer to any other is dropped. */
    private var query = ""

    companion object {
        private const val REQUEST_SPEECH = 0x00000010
        private const val FINISH_ON_RECOGNIZER_CANCELED = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSearchResultProvider(this)

        mRowsAdapter = ArrayObjectAdapter(RoundedListRowPresenter())

        // Header ids 1 to 3 mark the series, films and people rows, so only the first two open
        // SerieDetailsActivity. The item must be a JSONObject with string "id" and "link" fields,
        // or the cast or getString throws.
        this.setOnItemViewClickedListener { _, item, _, row ->
            if (row.id <= 2) {
                item as JSONObject
                val intent = Intent(context, SerieDetailsActivity::class.java)
                intent.putExtra("serie", item.getString("id"))
                // This is the same "movies/" test doRequest uses to sort answers into the films
                // row.
                if (item.getString("link").contains("movies/"))
                    intent.putExtra("isMovie", true)
                startActivity(intent)
            }
        }
    }

    override fun getResultsAdapter(): ArrayObjectAdapter {
        return mRowsAdapter
    }

    override fun onQueryTextChange(newQuery: String): Boolean {
        // A search starts only for text longer than two characters that is not blank. "abc" starts
        // one, while "ab" or three spaces do not and leave the current rows as they are.
        if (!newQuery.isBlank() && newQuery.length > 2) {
            doRequest(newQuery)
        }
        return true
    }

    /**
     * A submitted query also becomes the fragment title. Null is reported as not handled.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null) {
            title = query
            doRequest(query)
            return true
        }
        return false
    }

    private fun doRequest(text: String) {
        // An empty submission removes all rows, so hasResults becomes false and the next answer
        // rebuilds the three rows.
        if (text.isEmpty()) {
            resultsAdapter.clear()
            return
        }
        query = text
        // Example: typing "abc" and then "abcd" sends two requests. If the reply for "abc" arrives
        // after query became "abcd", the check below drops it.
        Api().siteSearch(text) { response ->
            if (text != query) return@siteSearch
            val series = ArrayList<JSONObject>()
            val movies = ArrayList<JSONObject>()
            val people = ArrayList<JSONObject>()

            if (response != null) {
                // Text that is not valid JSON, such as an error page, counts as no data.
                val data = try { JSONObject(response).opt("data") } catch (e: JSONException) { null }
                // If "data" is missing or not an object, nothing changes and the earlier rows stay
                // on screen.
                if (data is JSONObject) {
                    val seriesJson = data.optJSONArray("series")
                    if (seriesJson != null) {
                        Log.d("SSEARCH", seriesJson.toString(2))

                        for (i in 0 until seriesJson.length()) {
                            val serie = seriesJson.getJSONObject(i)
                            if (serie.getString("link").contains("movies/"))
                                movies.add(serie)
                            else
                                series.add(serie)
                        }
                    }
                    val peopleJson = data.optJSONArray("names")
                    if (peopleJson != null) {
                        Log.d("SSEARCH", peopleJson.toString(1))

                        for (i in 0 until peopleJson.length()) {
                            val person = peopleJson.getJSONObject(i)
                            people.add(person)
                        }
                    }

                    // Rows are only ever added as the full set of three below, so indices 0, 1 and
                    // 2 are series, films and people. setItems with a null differ replaces each
                    // row's items in full, and empty lists leave empty rows.
                    if (hasResults()) {
                        val seriesAdapter = (resultsAdapter.get(0) as ListRow).adapter as ArrayObjectAdapter
                        seriesAdapter.setItems(series, null)
                        val moviesAdapter = (resultsAdapter.get(1) as ListRow).adapter as ArrayObjectAdapter
                        moviesAdapter.setItems(movies, null)
                        val peopleAdapter = (resultsAdapter.get(2) as ListRow).adapter as ArrayObjectAdapter
                        peopleAdapter.setItems(people, null)
                    } else {

                        // The order of these adds fixes both the indices used above and the header
                        // ids checked by the click listener.
                        resultsAdapter.add(
                            ListRow(
                                HeaderItem(1, "Сериалы"),
                                Utils.copyIntoArrayObjectAdapter(
                                    series,
                                    ArrayObjectAdapter(SeriesPresenter())
                                )
                            )
                        )

                        resultsAdapter.add(
                            ListRow(
                                HeaderItem(2, "Фильмы"),
                                Utils.copyIntoArrayObjectAdapter(
                                    movies,
                                    ArrayObjectAdapter(SeriesPresenter())
                                )
                            )
                        )

                        resultsAdapter.add(
                            ListRow(
                                HeaderItem(3, "Люди"),
                                Utils.copyIntoArrayObjectAdapter(
                                    people,
                                    ArrayObjectAdapter(PeoplePresenter())
                                )
                            )
                        )
                    }
                }
            } else {
                // A null response shows a toast and drops all rows, so the next answer builds them
                // again.
                App.makeToast("Ничего не нашлось")
                resultsAdapter.clear()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On success, the speech result is put into the search bar and submitted, because the
        // second argument is true.
        if (requestCode == REQUEST_SPEECH) {
            if (resultCode == Activity.RESULT_OK) {
                setSearchQuery(data, true)
                return
            }
            // If recognition is cancelled or fails and there are no rows, focus moves to the
            // results frame. requireView throws if the view is already gone.
            if (!hasResults()) {
                requireView().findViewById<View>(R.id.lb_results_frame).requestFocus()
            }
        }
    }

    fun hasResults(): Boolean {
        // This counts rows, not items, so three empty rows from an earlier answer still return
        // true.
        return mRowsAdapter.size() > 0
    }

    fun focusOnSearch() {
        val bar = view?.findViewById<SearchBar>(R.id.lb_search_bar)
        if (bar != null) {
            bar.requestFocus()
        }
    }
}
