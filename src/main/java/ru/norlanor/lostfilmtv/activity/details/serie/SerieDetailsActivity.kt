/*
 * Hosts the details screen for either a series or a movie. onCreate reads the "serie" extra: a
 * Series object is shown at once. A String id is looked up on the IO dispatcher in the movies or
 * series table, as chosen by the "isMovie" flag, and the result is then shown on the main thread.
 * Any other value, or no extras at all, closes the activity. Both showFragment overloads also
 * finish on a null result; otherwise they swap a fragment into the content view, tagged with the
 * item id.
 */
package ru.norlanor.lostfilmtv.activity.details.serie

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.norlanor.lostfilmtv.activity.settings.SettingsActivity
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class SerieDetailsActivity : FragmentActivity() {

  /**
   * Only the String-id path sets this; a Series extra leaves it false.
   */
  private var isMovies = false

  companion object {
    const val ARG = "serie"
    const val MOV = "isMovie"
  }

  private lateinit var serieFragment: SerieDetailsFragment
  private lateinit var movieFragment: MovieDetailsFragment

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    when (val value = intent.extras?.get(ARG)) {
      is Series -> {
        showFragment(value)
      }
      is String -> {
        isMovies = intent.extras?.getBoolean(MOV, false) ?: false
        Log.d("SDA", "Try load [$value] isMovies: $isMovies")
        // lifecycleScope cancels this lookup if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
          if (isMovies) {
            val movie = LFDatabase
              .getInstance(applicationContext)
              .movies()
              .findById(value)
            // Fragment transactions have to run on the main thread, so the result is passed back
            // there.
            withContext(Dispatchers.Main) {
              Log.d("SDA", "show movie ${movie?.title}")
              showFragment(movie)
            }
          } else {
            val serie = LFDatabase
              .getInstance(applicationContext)
              .series()
              .findById(value)
            withContext(Dispatchers.Main) {
              Log.d("SDA", "show ${serie?.title}")
              showFragment(serie)
            }
          }
        }
      }
      else -> {
        finish()
      }
    }
  }

  private fun showFragment(serie: Series?) {
    if (serie == null) {
      finish()
    } else {
      serieFragment = SerieDetailsFragment.newInstance(serie)
      // No back stack entry is made, so Back leaves the activity instead of popping the fragment.
      supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .replace(android.R.id.content, serieFragment, serie.id)
        .disallowAddToBackStack()
        .commit()
    }
  }

  private fun showFragment(movie: Movies?) {
    if (movie == null) {
      finish()
    } else {
      movieFragment = MovieDetailsFragment.newInstance(movie)
      supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .replace(android.R.id.content, movieFragment, movie.id)
        .disallowAddToBackStack()
        .commit()
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // The menu key opens settings only when logged in. The event still goes to super in every
    // case.
    if (keyCode == KeyEvent.KEYCODE_MENU && SharedPrefs.logged) {
      startActivity(Intent(this, SettingsActivity::class.java))
    }
    return super.onKeyDown(keyCode, event)
  }

}
