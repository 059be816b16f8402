/*
 * Supplies ViewPager2 with one EpisodeTabFragment per entry of pagesList, so the page count equals
 * the list size and each page gets the Int value stored at its position.
 */
package ru.norlanor.lostfilmtv.mobile.main.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import ru.norlanor.lostfilmtv.mobile.main.fragments.EpisodeTabFragment

class EpisodePageAdapter(
    fr: FragmentManager,
    lf: Lifecycle,
    private val pagesList: List<Int>
) :
    FragmentStateAdapter(fr, lf) {

    override fun getItemCount() = pagesList.count()

    override fun createFragment(position: Int): Fragment {
        val page = pagesList[position]
        return EpisodeTabFragment(page)
    }
}
