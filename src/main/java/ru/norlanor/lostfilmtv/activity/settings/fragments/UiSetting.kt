/*
 * Shows the UI settings from XML; with a rootKey it shows only the nested screen with that key, so
 * one resource also serves its sub-screens.
 */
package ru.norlanor.lostfilmtv.activity.settings.fragments

import android.os.Bundle
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import ru.norlanor.lostfilmtv.R

class UiSetting : LeanbackPreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        if (rootKey == null)
            addPreferencesFromResource(R.xml.settings_ui)
        else setPreferencesFromResource(R.xml.settings_ui, rootKey)
    }
}
