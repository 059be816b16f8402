/*
 * Hosts the calendar screen by putting a new CalendarFragment into the window's content view under
 * the TAG tag. It uses the open transition and adds no back-stack entry, so back leaves the
 * activity.
 */
package ru.norlanor.lostfilmtv.activity.calendar

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

class CalendarActivity : FragmentActivity() {
    companion object {
        private const val TAG: String = "CalendarActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(android.R.id.content, CalendarFragment(), TAG)
                .disallowAddToBackStack()
                .commit()
    }
}
