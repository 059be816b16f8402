/*
 * Shows the channel preferences and records whether any episode-channel or series-channel option
 * was clicked. When its view is destroyed, it reports that to the target fragment set by
 * SettingsFragment, using one result code for each combination.
 */
package ru.norlanor.lostfilmtv.activity.settings.fragments

import android.os.Bundle
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.preference.Preference
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.settings.SettingsFragment

class ChannelSetting : LeanbackPreferenceFragmentCompat() {
    /**
     * These flags only go from false to true, so a single click on a matching key is enough to
     * trigger a report.
     */
    private var setEpResult: Boolean = false
    private var setSerResult: Boolean = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_channel)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        if (listOf("channel_only_favorite", "channel_only_unwatched").contains(preference.key)) {
            if (setEpResult.not()) {
                setEpResult = true
            }
        }

        if (listOf("chserie_only_wide_poster", "chserie_hide_not_started").contains(preference.key)) {
            if (setSerResult.not()) {
                setSerResult = true
            }
        }

        return true
    }

    /**
     * Nothing is sent when neither flag is set.
     */
    override fun onDestroyView() {
        if (setEpResult && !setSerResult) {
            targetFragment?.onActivityResult(targetRequestCode, SettingsFragment.EP_UPDATE, null)
        }
        if (!setEpResult && setSerResult) {
            targetFragment?.onActivityResult(targetRequestCode, SettingsFragment.SER_UPDATE, null)
        }
        if (setEpResult && setSerResult) {
            // When both changed, the code is 200 + 250 = 450, which differs from either code
            // alone.
            targetFragment?.onActivityResult(targetRequestCode, SettingsFragment.EP_UPDATE + SettingsFragment.SER_UPDATE, null)
        }
        super.onDestroyView()
    }

}
