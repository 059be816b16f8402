/*
 * Shows the about screen with the app's version name added to a label, and replaces the default
 * back behavior so that closing the screen plays no animation.
 */
package ru.norlanor.lostfilmtv.activity

import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import ru.norlanor.lostfilmtv.BuildConfig
import ru.norlanor.lostfilmtv.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity(){
    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        // The callback is tied to this activity's lifecycle and enabled from the start, so every
        // back press lands here instead of the default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // custom transition
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    // Both branches pass zero animation resources, which turns the close animation
                    // off. The newer call is used from API 34 on, and the older one below that.
                    overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE,
                        0, 0);
                else
                    @Suppress("DEPRECATION")
                    overridePendingTransition(0,0);
                finishAfterTransition()
            }
        })
        setContentView(binding.root)
        binding.aboutVersion.text = " v${BuildConfig.VERSION_NAME}"
    }
}
