package ru.norlanor.lostfilmtv.activity.settings

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Shows SettingsFragment, which opens the main settings list and the pages under it.
 */
class SettingsActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = SettingsFragment()
            // As the primary navigation fragment, Back first returns through its pages.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .setPrimaryNavigationFragment(fragment)
                .commit()
        }
    }
}
