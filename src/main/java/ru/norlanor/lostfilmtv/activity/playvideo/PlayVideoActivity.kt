/*
 * Hosts the video player fragment and asks for a second back press within two seconds before
 * closing.
 */
package ru.norlanor.lostfilmtv.activity.playvideo

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import ru.norlanor.lostfilmtv.app.App

class PlayVideoActivity : FragmentActivity() {

    private var doubleBackToExitPressedOnce: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(android.R.id.content, PlayVideoFragment(), "PLAY")
                .commit()
    }

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish()
        } else {
            App.makeToast("Нажми еще раз для выхода")
        }
        // The flag is set after the check, so the first press only shows the toast. Each press
        // schedules a reset 2000 ms later.
        doubleBackToExitPressedOnce = true
        Handler(Looper.getMainLooper()).postDelayed({
            doubleBackToExitPressedOnce = false
        }, 2000)
    }

    companion object {
        const val VIDEO = "video"
    }
}
