package ru.norlanor.lostfilmtv.activity

import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import ru.norlanor.lostfilmtv.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity(){
    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        // Back is intercepted so the screen closes with no animation. overrideActivityTransition
        // exists only from API 34, so older versions fall back to overridePendingTransition.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // custom transition
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE,
                        0, 0);
                else
                    @Suppress("DEPRECATION")
                    overridePendingTransition(0,0);
                finishAfterTransition()
            }
        })
        setContentView(binding.root)
        // Hard-coded, and must match the "0.1.50" shown as the current version in UpdateActivity.
        binding.aboutVersion.text = " v0.1.50"
    }
}
