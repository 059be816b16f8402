/*
 * Hosts a ViewPager2 of EpisodePageAdapter pages with a tab strip; the view is inflated in
 * onCreateView and then wired to the adapter and the tabs in onViewCreated.
 */
package ru.norlanor.lostfilmtv.mobile.main.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.mobile.main.adapters.EpisodePageAdapter

class EpisodePageFragment : Fragment(R.layout.mobile_episode_page_fragment) {
    /**
     * String resource ids: their count sets how many pages and tabs exist, and each is the title
     * of the tab at its index.
     */
    private val pagesList = listOf(
        R.string.mobile_tab_fav,
        R.string.mobile_tab_all
    )
    private lateinit var vp2: ViewPager2
    private lateinit var adapter: EpisodePageAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mobile_episode_page_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentActivity = activity
        // When activity is null nothing is wired, and vp2 and adapter stay uninitialized, so
        // reading them would throw.
        if (fragmentActivity != null) {
            // childFragmentManager and the view lifecycle tie the page fragments to this
            // fragment's view rather than to the activity.
            adapter = EpisodePageAdapter(childFragmentManager, viewLifecycleOwner.lifecycle,pagesList)

            vp2 = view.findViewById(R.id.mobile_episode_vp)
            vp2.adapter = adapter

            // The adapter is set first because attach needs it to build the tabs; e.g. position 0
            // gets the text of R.string.mobile_tab_fav.
            TabLayoutMediator(
                view.findViewById(R.id.mobile_episode_tabs),
                vp2
            ) { tab, position ->
                tab.text = fragmentActivity.getString(pagesList[position])
            }.attach()

            Log.e("PAGETAB", "activity Not Null")
        }
        Log.e("PAGETAB", "onViewCreate")
    }

}
