/*
 * Builds the top settings screen in code and reacts to results that come back from its
 * sub-screens. onCreatePreferences creates one Preference per entry, each either naming a fragment
 * class to open or carrying an intent. It then adds only some of them to a screen titled with the
 * stored user name, and the channel and UI entries appear only when Utils.isTV() is true.
 * onActivityResult later starts background synchronizers, chosen by the result code returned for
 * the channel request.
 */
package ru.norlanor.lostfilmtv.activity.settings.fragments

import android.content.Intent
import android.os.Bundle
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.preference.Preference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.AboutActivity
import ru.norlanor.lostfilmtv.activity.settings.SettingsFragment
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.Utils
import ru.norlanor.lostfilmtv.worker.NewEpisodeSynchronizer
import ru.norlanor.lostfilmtv.worker.SeriesSynchronizer

class MainSetting : LeanbackPreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val ctx = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(ctx)
        screen.title = SharedPrefs.userName

        val hostPref = Preference(ctx)
        hostPref.key = "pref_host"
        // The fragment name is a fully qualified class name built from the context's package name,
        // and a click passes it on so that sub-screen is opened.
        hostPref.fragment = "${ctx.packageName}.activity.settings.fragments.HostSetting"
        hostPref.setTitle(R.string.setting_pref_host)

        val channelPref = Preference(ctx)
        channelPref.key = "pref_channel"
        channelPref.fragment = "${ctx.packageName}.activity.settings.fragments.ChannelSetting"
        channelPref.setTitle(R.string.setting_pref_channel)

        val playPref = Preference(ctx)
        playPref.key = "pref_play"
        playPref.fragment = "${ctx.packageName}.activity.settings.fragments.PlaySetting"
        playPref.setTitle(R.string.setting_pref_play)

        val uiPref = Preference(ctx)
        uiPref.key = "pref_ui"
        uiPref.fragment = "${ctx.packageName}.activity.settings.fragments.UiSetting"
        uiPref.setTitle(R.string.setting_pref_ui)

        val aboutPref = Preference(ctx)
        aboutPref.key = "about"
        aboutPref.setTitle(R.string.about)
        // This entry starts AboutActivity through its intent instead of opening a fragment.
        aboutPref.intent = Intent(ctx, AboutActivity::class.java)

        val debugPref = Preference(ctx)
        debugPref.key = "debug"
        debugPref.title = "DEBUG"
        debugPref.fragment = "${ctx.packageName}.activity.settings.fragments.DebugSetting"

        screen.addPreference(hostPref)
        // The TV check decides visibility when the screen is built and is not run again while the
        // screen stays open.
        if (Utils.isTV()) {
            screen.addPreference(channelPref)
        }
        screen.addPreference(playPref)
        if (Utils.isTV()) {
            screen.addPreference(uiPref)
        }
        screen.addPreference(aboutPref)

        preferenceScreen = screen
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result codes select what to refresh: new episodes, the channel, or both
        when (requestCode) {
            // Only PREF_CHANNEL_CODE is handled. Other result codes start no work.
            SettingsFragment.PREF_CHANNEL_CODE -> {
                when (resultCode) {
                    // GlobalScope and App.context keep the sync running after this fragment is
                    // closed, since neither is tied to its lifecycle.
                    SettingsFragment.EP_UPDATE -> GlobalScope.launch {
                        NewEpisodeSynchronizer.synchronize(App.context)
                    }
                    // The summed code means both updates, which run one after the other in a
                    // single coroutine: episodes first, then the channel.
                    SettingsFragment.EP_UPDATE + SettingsFragment.SER_UPDATE -> GlobalScope.launch {
                        NewEpisodeSynchronizer.synchronize(App.context)
                        SeriesSynchronizer.updateChannel(App.context)
                    }
                    SettingsFragment.SER_UPDATE -> {
                        GlobalScope.launch {
                            SeriesSynchronizer.updateChannel(App.context)
                        }
                    }
                }
            }
        }
    }
}
