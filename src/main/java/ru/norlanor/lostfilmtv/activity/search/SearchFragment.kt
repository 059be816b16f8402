/*
 * Sets up a leanback search screen that acts as its own result provider, backed by an empty row
 * adapter. Its query callbacks mark every text change and submission as handled without loading
 * anything.
 */
package ru.norlanor.lostfilmtv.activity.search

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.SearchBar
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.main.presenter.RoundedListRowPresenter

class SearchFragment : SearchSupportFragment(), SearchSupportFragment.SearchResultProvider {
    private lateinit var mRowAdapter: ArrayObjectAdapter

    private var mResultsFound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Rows are drawn by RoundedListRowPresenter, the same presenter that SearchFragmentOld
        // uses.
        mRowAdapter = ArrayObjectAdapter(RoundedListRowPresenter())

        title = "денег до зарплаты"
        badgeDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_launcher_round, null)

        setSearchResultProvider(this)
    }

    override fun getResultsAdapter(): ObjectAdapter {
        return mRowAdapter
    }

    override fun onQueryTextChange(newQuery: String?): Boolean {
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    /**
     * Both conditions must hold: at least one row in the adapter and mResultsFound set.
     */
    fun hasResults(): Boolean {
        return mRowAdapter.size() > 0 && mResultsFound
    }

    fun focusOnSearch() {
        // view is null before the layout exists or after it is destroyed, and then no focus is
        // requested.
        val bar = view?.findViewById<SearchBar>(R.id.lb_search_bar)
        if (bar != null) {
            bar.requestFocus()
        }
    }
}
