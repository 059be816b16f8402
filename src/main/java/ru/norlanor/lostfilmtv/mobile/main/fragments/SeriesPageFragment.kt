/*
 * Hosts a ViewPager2 with a favourites page and an all page, linked to a TabLayout. pagesList
 * feeds both the adapter and the tab titles. The mediator uses a tab's position as an index into
 * that list, so titles match pages only while both read it in the same order.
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
import ru.norlanor.lostfilmtv.mobile.main.adapters.SeriesPageAdapter

class SeriesPageFragment : Fragment() {

    private lateinit var vp2: ViewPager2
    private lateinit var adapter: SeriesPageAdapter
    private val pagesList = listOf(
        R.string.mobile_tab_fav,
        R.string.mobile_tab_all
    )


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mobile_episode_page_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All setup is skipped when the fragment is not attached to an activity.
        activity?.let { fragmentActivity ->
            adapter = SeriesPageAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, pagesList)
            vp2 = view.findViewById(R.id.mobile_episode_vp)
            vp2.adapter = adapter


            val tabLayout = view.findViewById<TabLayout>(R.id.mobile_episode_tabs)

            TabLayoutMediator(tabLayout, vp2) { tab, pos ->
                tab.text = fragmentActivity.getString(pagesList[pos])
            }.attach()
            TabLayout.TabLayoutOnPageChangeListener(tabLayout)

        }
    }
}
