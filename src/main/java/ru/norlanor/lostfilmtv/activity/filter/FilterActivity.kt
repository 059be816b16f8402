/*
 * Hosts a filter screen where four title views each open a multi-choice dialog for one criteria
 * key ("r", "g", "y", "c"), and a grid fragment below lists the matching series. Dialog taps go to
 * FilterViewModel through setCrit, the view model publishes results on filterList, and the
 * observer hands each list to rowFragment. Focus listeners restyle each title to show focus and
 * whether its key has any criteria set. setupRow runs before the observer is registered because it
 * replaces rowFragment with the instance actually placed in results_frame.
 */
package ru.norlanor.lostfilmtv.activity.filter

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.activity.viewModels
import ru.norlanor.lostfilmtv.app.AppStatic
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.databinding.ActivityFilterBinding

class FilterActivity : FragmentActivity() {

    private var _binding: ActivityFilterBinding? = null
    /**
     * Obtained through viewModels(), so it is scoped to this activity and its criteria survive
     * configuration changes.
     */
    private val filterViewModel: FilterViewModel by viewModels()
    /**
     * This initial instance is never attached; setupRow replaces it with the one committed to the
     * layout.
     */
    private var rowFragment = FilterFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFilterBinding.inflate(layoutInflater).also { _binding = it }
        setContentView(binding.root)
        setupRow()
        binding.titleGroup.setOnClickListener {
            // Keys are the labels shown in the dialog and values are what the view model receives;
            // both arrays come from the same map, so index i in one matches index i in the other.
            val keys = AppStatic.group.keys.toTypedArray()
            val values = AppStatic.group.values.toTypedArray()
            // Read once when the dialog opens, so the checked states reflect the criteria as they
            // were at that moment.
            val crit = filterViewModel.getCrit("r")
            // Each value is tested against crit to build the checked array; the click listener
            // ignores the isChecked flag and only passes the tapped value to setCrit, leaving the
            // change to the criteria up to the view model.
            AlertDialog.Builder(this@FilterActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth)
                .setTitle("Тип")
                .setMultiChoiceItems(
                    keys,
                    values
                        .map { crit.contains(it) }
                        .toBooleanArray()
                ) { _, i: Int, _ ->
                    filterViewModel.setCrit("r", values[i])
                }.create().show()
        }
        // Same pattern as the type dialog, using the genre map and key "g".
        binding.titleGenre.setOnClickListener {
            val keys = AppStatic.genre.keys.toTypedArray()
            val values = AppStatic.genre.values.toTypedArray()
            val crit = filterViewModel.getCrit("g")
            AlertDialog.Builder(this@FilterActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth)
                .setTitle("Жанр")
                .setMultiChoiceItems(
                    keys,
                    values
                        .map { crit.contains(it) }
                        .toBooleanArray()
                ) { _, i: Int, _ ->
                    filterViewModel.setCrit("g", values[i])
                }.create().show()
        }
        // Same pattern, using the year map and key "y".
        binding.titleYear.setOnClickListener {
            val keys = AppStatic.year.keys.toTypedArray()
            val values = AppStatic.year.values.toTypedArray()
            val crit = filterViewModel.getCrit("y")
            AlertDialog.Builder(this@FilterActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth)
                .setTitle("Года выпуска")
                .setMultiChoiceItems(
                    keys,
                    values
                        .map { crit.contains(it) }
                        .toBooleanArray()
                ) { _, i: Int, _ ->
                    filterViewModel.setCrit("y", values[i])
                }.create().show()
        }
        // Same pattern, using the channel map and key "c".
        binding.titleChannel.setOnClickListener {
            val keys = AppStatic.channel.keys.toTypedArray()
            val values = AppStatic.channel.values.toTypedArray()
            val crit = filterViewModel.getCrit("c")
            AlertDialog.Builder(this@FilterActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth)
                .setTitle("Канал")
                .setMultiChoiceItems(
                    keys,
                    values
                        .map { crit.contains(it) }
                        .toBooleanArray()
                ) { _, i: Int, _ ->
                    filterViewModel.setCrit("c", values[i])
                }.create().show()
        }
        // Each title first gets the shared color and scale effect, then is underlined when its key
        // has criteria; only the type title also gets fake bold.
        binding.titleGroup.setOnFocusChangeListener { view, hasFocus ->
            onFocusChange(view as TextView, hasFocus)
            // Criteria are checked only when focus changes, so the underline updates when focus
            // moves, not when a dialog changes the criteria.
            view.paint.isUnderlineText = filterViewModel.getCrit("r").isNotEmpty()
            view.paint.isFakeBoldText = filterViewModel.getCrit("r").isNotEmpty()
        }
        binding.titleChannel.setOnFocusChangeListener { view, hasFocus ->
            onFocusChange(view as TextView, hasFocus)
            view.paint.isUnderlineText = filterViewModel.getCrit("c").isNotEmpty()
        }
        binding.titleYear.setOnFocusChangeListener { view, hasFocus ->
            onFocusChange(view as TextView, hasFocus)
            view.paint.isUnderlineText = filterViewModel.getCrit("y").isNotEmpty()
        }
        binding.titleGenre.setOnFocusChangeListener { view, hasFocus ->
            onFocusChange(view as TextView, hasFocus)
            view.paint.isUnderlineText = filterViewModel.getCrit("g").isNotEmpty()
        }
        // Bound to the activity lifecycle; each emitted list goes to rowFragment, where an empty
        // list clears the grid.
        filterViewModel.filterList.observe(this) { list: List<Series> ->
            rowFragment.setItem(list)
        }
    }

    /**
     * Creates a fresh FilterFragment, puts it in results_frame with replace so any fragment
     * already there is removed, and stores it in rowFragment as the instance that receives lists
     * and back presses.
     */
    fun setupRow() {
        rowFragment = FilterFragment().also {
            supportFragmentManager.beginTransaction().replace(ru.norlanor.lostfilmtv.R.id.results_frame, it).commit()
        }
    }

    /**
     * A focused title turns magenta and grows to 1.2x over 100 ms; losing focus returns it to
     * white at 1.0x.
     */
    private fun onFocusChange(view: TextView, hasFocus: Boolean) {
        if (hasFocus) {
            view.setTextColor(Color.MAGENTA)
        } else {
            view.setTextColor(Color.WHITE)
        }
        val scaleAmount = if (hasFocus) 1.2f else 1.0f
        val animator = view.animate()
        animator.scaleX(scaleAmount).scaleY(scaleAmount).setDuration(100).start()
    }

    /**
     * With results shown, the fragment decides first: it returns false after moving the selection
     * back to the first item, so only a press made on the first item, or with nothing selected,
     * reaches super. With no results the activity finishes with its exit transition.
     */
    override fun onBackPressed() {
        if (rowFragment.itemCount > 0) {
            if (rowFragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            finishAfterTransition()
        }
    }
}
