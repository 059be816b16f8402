/*
 * Hosts the Leanback settings UI: it opens MainSetting as the first pane. When a preference names
 * a fragment, it builds that fragment, hands it the preference's extras and key, and links it back
 * to the calling pane so result codes can flow upward. Preference fragments and preference dialogs
 * stay in the settings panes, and any other fragment opens immersively.
 */
package ru.norlanor.lostfilmtv.activity.settings

import androidx.fragment.app.Fragment
import androidx.leanback.preference.LeanbackSettingsFragmentCompat
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import ru.norlanor.lostfilmtv.activity.settings.fragments.MainSetting

class SettingsFragment : LeanbackSettingsFragmentCompat() {
    override fun onPreferenceStartInitialScreen() {
        startPreferenceFragment(MainSetting())
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // Throws if the preference declares no fragment class.
        val fragment = childFragmentManager.fragmentFactory.instantiate(requireActivity().classLoader, pref.fragment!!)
        fragment.arguments = pref.extras.apply {
            putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref.key)
        }
        fragment.setTargetFragment(caller, PREF_CHANNEL_CODE)
        if (fragment !is PreferenceFragmentCompat && fragment !is PreferenceDialogFragmentCompat) startImmersiveFragment(fragment)
        else startPreferenceFragment(fragment)
        return true
    }

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
        return false
    }

    companion object {
        /**
         * The result codes are 100, 200 and 250, and ChannelSetting reports 450 when both kinds of
         * option changed.
         */
        const val PREF_CHANNEL_CODE = 100
        const val EP_UPDATE = PREF_CHANNEL_CODE + 100
        const val SER_UPDATE = EP_UPDATE + 50
    }
}
