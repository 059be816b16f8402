/*
 * Shows the playback settings from XML and keeps the auto_play_low checkbox enabled only while
 * auto_play_quality is not "NONE".
 */
package ru.norlanor.lostfilmtv.activity.settings.fragments

import android.os.Bundle
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class PlaySetting : LeanbackPreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_play)

        val autoPlayLow = findPreference<CheckBoxPreference>("auto_play_low")
        autoPlayLow?.isEnabled = SharedPrefs.autoPlayQuality != "NONE"
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "auto_play_quality" -> {
                val autoPlayLow = findPreference<CheckBoxPreference>("auto_play_low")
                // The listener is installed on click, so it exists only after the user opens the
                // quality item; each click replaces it, and returning true lets the new value be
                // saved.
                preference.setOnPreferenceChangeListener { _, newValue ->
                    autoPlayLow?.isEnabled = newValue.toString() != "NONE"

                    true
                }
            }
        }
        // Calling super keeps the default click handling.
        return super.onPreferenceTreeClick(preference)
    }
}
