/*
 * Runs the mobile main screen, where a bottom navigation bar swaps three page fragments inside one
 * frame container, with a progress indicator on top. onCreate reads SharedPrefs.logged and either
 * builds the screen at once or launches LoginActivity, building it only when that returns
 * RESULT_OK. initVar must run before buildUI, because buildUI uses the binding and views that
 * initVar assigns. When the user is logged in, the menu key opens settings, and back exits only on
 * a second press within two seconds.
 */
package ru.norlanor.lostfilmtv.mobile.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.LinearProgressIndicator
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.settings.SettingsActivity
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.databinding.MobileMainActivityBinding
import ru.norlanor.lostfilmtv.mobile.login.LoginActivity
import ru.norlanor.lostfilmtv.mobile.main.fragments.EpisodePageFragment
import ru.norlanor.lostfilmtv.mobile.main.fragments.MoviePageFragment
import ru.norlanor.lostfilmtv.mobile.main.fragments.SeriesPageFragment
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class MainActivity : AppCompatActivity() {

    private lateinit var frame: FrameLayout
    private lateinit var bottomMenu: BottomNavigationView
    private lateinit var pb: LinearProgressIndicator
    private lateinit var binding: MobileMainActivityBinding
    /**
     * Set by a back press and cleared 2000 ms later by a posted callback.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    /**
     * Holds the id of the last selected menu item, and 0 means none has been chosen yet.
     */
    private var selectedMenu: Int = 0

    /**
     * Registered as a field so the launcher exists before the activity is started, as
     * registerForActivityResult requires.
     */
    private val startLogin = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            initVar()
            buildUI()
        } else {
            // On any other result, no content view is set and only a toast with the result text
            // appears.
            App.makeToast(result.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setStickyMode()
        if (SharedPrefs.logged) {
            initVar()
            buildUI()
        } else {
            // No content view is set until the login activity returns.
            startLogin.launch(Intent(this, LoginActivity::class.java))
        }
    }

    private fun initVar() {
        // Each call inflates a new binding and points the view fields at it.
        binding = MobileMainActivityBinding.inflate(layoutInflater)
        pb = binding.mobileMainPb
        bottomMenu = binding.bottomNavigation
        frame = binding.mobileFrameContainer

    }

    private fun buildUI() {
        setContentView(binding.root)
        pb.hideAnimationBehavior = LinearProgressIndicator.HIDE_INWARD
        pb.showAnimationBehavior = LinearProgressIndicator.SHOW_OUTWARD

        // Every selection builds a new fragment instance, and returning true marks the item as
        // selected.
        bottomMenu.setOnItemSelectedListener { item ->
            selectedMenu = item.itemId
            when (item.itemId) {
                R.id.mobile_menu_fav -> openFragment(EpisodePageFragment())
                R.id.mobile_menu_mov -> openFragment(MoviePageFragment())
                R.id.mobile_menu_series -> openFragment(SeriesPageFragment())
                else -> {}
            }
            true
        }
        // Setting selectedItemId fires the listener above, so the favourites page opens first.
        if (selectedMenu == 0) bottomMenu.selectedItemId =  R.id.mobile_menu_fav

    }

    private fun openFragment(fr: Fragment){
        // replace removes whatever fragment the container holds, and the simple class name is used
        // as the tag.
        supportFragmentManager.beginTransaction().replace(R.id.mobile_frame_container, fr, fr.javaClass.simpleName).commit()
    }

    /**
     * Hides the status and navigation bars, and sticky immersive mode lets a swipe show them only
     * for a moment.
     */
    private fun setStickyMode() {
        val decorView = window.decorView
        val uiOptions =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        decorView.systemUiVisibility = uiOptions
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // When not logged in, the menu key only falls through to the default handling.
            if (SharedPrefs.logged) startActivity(Intent(this, SettingsActivity::class.java))
        } else return super.onKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (SharedPrefs.logged) {
            // A press at 0 ms shows the toast, a press at 1500 ms finishes, and a press at 2500 ms
            // shows the toast again.
            if (doubleBackToExitPressedOnce) {
                finishAfterTransition()
            } else {
                App.makeToast("Нажми еще раз для выхода", Toast.LENGTH_SHORT)
            }
            // Set on every press, and each press schedules its own reset 2000 ms later.
            doubleBackToExitPressedOnce = true
            Handler(Looper.getMainLooper()).postDelayed(
                { doubleBackToExitPressedOnce = false }, 2000
            )
        } else super.onBackPressed()
    }
}
