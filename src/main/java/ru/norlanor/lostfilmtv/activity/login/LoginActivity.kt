/*
 * Shows the login wizard as the root guided-step fragment over a darkened background. Back works
 * normally only once SharedPrefs.logged is true; otherwise it sets a cancelled result and ends the
 * whole process, so the rest of the app cannot be reached.
 */
package ru.norlanor.lostfilmtv.activity.login

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import kotlin.system.exitProcess

class LoginActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set background
        window.setBackgroundDrawableResource(R.drawable.wizard_background_blackned)
        GuidedStepSupportFragment.addAsRoot(this, LoginStepFragment(), android.R.id.content)
    }

    override fun onBackPressed() {
        if (SharedPrefs.logged)
            super.onBackPressed()
        else {
            setResult(RESULT_CANCELED)
            finishActivity(RESULT_CANCELED)
            exitProcess(RESULT_CANCELED)
        }

    }
}
