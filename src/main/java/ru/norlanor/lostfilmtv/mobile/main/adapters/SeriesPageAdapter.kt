/*
 * Backs a ViewPager2 with one SeriesTabFragment per entry of pagesList, passing the Int at that
 * page's position.
 */
package ru.norlanor.lostfilmtv.mobile.main.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import ru.norlanor.lostfilmtv.mobile.main.fragments.SeriesTabFragment

class SeriesPageAdapter(fr: FragmentManager,
                        lf: Lifecycle,
                        private val pagesList: List<Int>
): FragmentStateAdapter(fr, lf){
    override fun getItemCount(): Int {
        return pagesList.size
    }

    /**
     * FragmentStateAdapter calls this only when it holds no saved fragment for the page.
     */
    override fun createFragment(position: Int): Fragment {
        return SeriesTabFragment(
            pagesList[position]
        )
    }
}
