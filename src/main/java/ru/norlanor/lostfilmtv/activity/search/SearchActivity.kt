/*
 * Hosts the search fragment as this activity's whole content and passes the search key and left
 * D-pad presses to it, choosing the action by whether the fragment shows results.
 */
package ru.norlanor.lostfilmtv.activity.search

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

class SearchActivity : FragmentActivity() {
    private lateinit var mFragment: SearchFragmentOld

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new fragment replaces android.R.id.content under the tag "SEARCH" on every onCreate;
        // mFragment must be set here before any key callback reads it.
        mFragment = SearchFragmentOld()
        supportFragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(android.R.id.content, mFragment, "SEARCH")
                .commit()
    }

    /**
     * With results shown, the search key opens a fresh SearchActivity on top; otherwise it starts
     * voice input in this one. Returning true marks the request as handled.
     */
    override fun onSearchRequested(): Boolean {
        if (mFragment.hasResults()) {
            startActivity(Intent(this, SearchActivity::class.java))
        } else {
            mFragment.startRecognition()
        }
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // If there are no results, move focus back to the search bar
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !mFragment.hasResults()) {
            mFragment.focusOnSearch()
        }

        // The key event is always passed to super, so the left press still gets its normal
        // handling after focusOnSearch.
        return super.onKeyDown(keyCode, event)
    }
}
