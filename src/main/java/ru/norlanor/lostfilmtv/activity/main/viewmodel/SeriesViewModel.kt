/*
 * Mirrors the series and movies tables into two LiveData lists, each through a private
 * MediatorLiveData fed by a database query.
 */
package ru.norlanor.lostfilmtv.activity.main.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Series

class SeriesViewModel(ctx: Application) : AndroidViewModel(ctx) {

    private val _series = MediatorLiveData<List<Series>>()
    var series: LiveData<List<Series>> = _series

    private val _movies = MediatorLiveData<List<Movies>>()
    var movies: LiveData<List<Movies>> = _movies

    private val db = LFDatabase.getInstance(ctx)

    init {
        _series.addSource(db.series().findAllAsLiveData()) {
            _series.value = it
        }
        _movies.addSource(db.movies().findAllAsLiveData()) {
            _movies.value = it
        }
    }

    fun update() {
        // Re-emits the current values so observers redraw without a new query. postValue delivers
        // them later on the main thread.
        _series.postValue(_series.value)
        _movies.postValue(_movies.value)
    }
}
