/*
 * Stand-in for androidx.leanback.preference (no registry here serves it): a preference screen
 * shown inside LeanbackSettingsFragmentCompat, as androidx.preference shows it.
 */
package androidx.leanback.preference

import androidx.preference.PreferenceFragmentCompat

abstract class LeanbackPreferenceFragmentCompat : PreferenceFragmentCompat()
