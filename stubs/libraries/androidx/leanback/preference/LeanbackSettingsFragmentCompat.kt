/*
 * Stand-in for androidx.leanback.preference (no registry here serves it), written from the app's
 * calls, on top of androidx.preference: a settings host whose preference screens replace one
 * another in its own panel, the previous one coming back on Back.
 */
package androidx.leanback.preference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat

abstract class LeanbackSettingsFragmentCompat : Fragment(),
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    /** Called once, when the host is first shown: start the first screen here. */
    abstract fun onPreferenceStartInitialScreen()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = CONTAINER_ID }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) onPreferenceStartInitialScreen()
    }

    /** Shows a preference screen in the panel; an earlier one comes back on Back. */
    fun startPreferenceFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment)
        if (childFragmentManager.findFragmentById(CONTAINER_ID) != null) transaction.addToBackStack(null)
        transaction.commit()
    }

    /** Shows any other fragment over the whole settings host. */
    fun startImmersiveFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction().replace(id, fragment).addToBackStack(null).commit()
    }

    companion object {
        private val CONTAINER_ID = View.generateViewId()
    }
}
