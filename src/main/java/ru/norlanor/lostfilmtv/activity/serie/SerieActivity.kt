/*
 * Opens the detail screen for one series. It accepts either a Series object or a series id string
 * stored in the intent extra under ARG. It finishes when neither one yields a series.
 */
package ru.norlanor.lostfilmtv.activity.serie

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Series

class SerieActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (val obj = intent.extras?.get(ARG)) {
            is Series -> showFragment(obj)
            is String -> lifecycleScope.launch(Dispatchers.IO) {
                val serie = LFDatabase.getInstance(applicationContext).series().findById(obj)
                withContext(Dispatchers.Main) {
                    showFragment(serie)
                }
            }
            else -> finish()
        }
    }

    fun showFragment(serie: Series?) {
        if (serie != null) {
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(android.R.id.content, SerieFragment.newInstance(serie), serie.id)
                .commit()
        } else {
            finish()
        }
    }

    companion object {
        const val ARG = "serie"
    }
}
