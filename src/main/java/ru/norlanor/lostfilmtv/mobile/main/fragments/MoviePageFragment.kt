/*
 * Hosts a two-page ViewPager2 for the all and favourites tabs, with its pages built through
 * MoviesPageAdapter. TabLayoutMediator links the tab strip to the pager, so tapping a tab and
 * swiping stay in step, and each tab's title comes from the resource id at its position.
 */
package ru.norlanor.lostfilmtv.mobile.main.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.mobile.main.adapters.MoviesPageAdapter

class MoviePageFragment : Fragment() {

    private lateinit var vp2: ViewPager2
    private lateinit var adapter: MoviesPageAdapter
    /**
     * The order of this list sets the order of pages and tabs, and the tab strategy indexes it by
     * position.
     */
    private val pagesList: List<Int> = listOf(R.string.mobile_tab_all, R.string.mobile_tab_fav)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.mobile_episode_page_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment has no activity, no pager or tabs are set up.
        activity?.let { fragmentActivity ->

            adapter = MoviesPageAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, pagesList)
            vp2 = view.findViewById(R.id.mobile_episode_vp)
            vp2.adapter = adapter

            val tabs: TabLayout = view.findViewById(R.id.mobile_episode_tabs)

            val strategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = fragmentActivity.getString(pagesList[position])
            }
            // attach() must come after vp2.adapter is set, because the mediator throws when the
            // pager has no adapter.
            TabLayoutMediator(tabs, vp2, strategy)
                .attach()

            TabLayout.TabLayoutOnPageChangeListener(tabs)

        }

    }

}
