/*
 * Custom leanback title bar with a search orb, a title text and three badge orbs that open the
 * calendar, filter and settings screens. It is its own TitleViewAdapter.Provider, and the
 * anonymous adapter forwards title, visibility flags, search listener, colors and animation calls
 * to the public methods here. The badges start non-focusable. Their key listeners make the target
 * focusable just before requesting focus and drop the source, and animateOnFocus drops any badge
 * that loses focus, so ordinary focus search does not land on a badge. The second init block sets
 * the zoom and duration that animateOnFocus reads.
 */
package ru.norlanor.lostfilmtv.activity.main.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.widget.SearchOrbView
import androidx.leanback.widget.TitleViewAdapter

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.calendar.CalendarActivity
import ru.norlanor.lostfilmtv.activity.filter.FilterActivity
import ru.norlanor.lostfilmtv.activity.settings.SettingsActivity
import ru.norlanor.lostfilmtv.databinding.CustomTitleviewBinding

class CustomTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), TitleViewAdapter.Provider {

    /**
     * The three badges reuse SearchOrbView for the same look and color animation; only they are
     * made non-focusable below.
     */
    private val mSearchOrbView: SearchOrbView
    private val mCalendarBadgeView: SearchOrbView
    private val mFilterBadgeView: SearchOrbView
    private val mSettingsBadgeView: SearchOrbView
    private val mTitleView: TextView
    private val mTitleViewAdapter: TitleViewAdapter
    // Badges/title and search orb visible
    private var flags = TitleViewAdapter.FULL_VIEW_VISIBLE

    /**
     * Set to true once a non-null search listener is given. Together with the SEARCH_VIEW_VISIBLE
     * bit it decides whether the orb is shown.
     */
    private var mHasSearchListener = false
    /**
     * Scale of a focused badge and the length of that animation, both read from leanback header
     * resources in the second init block.
     */
    private val mFocusedZoom: Float
    private val mScaleDurationMs: Int

    init {
        // The binding is inflated with this view as parent, so the layout's views go straight into
        // this FrameLayout.
        val binding = CustomTitleviewBinding.inflate(LayoutInflater.from(context), this)

        mSearchOrbView = binding.searchBadge
        mCalendarBadgeView = binding.calendarBadge
        mCalendarBadgeView.orbIcon = ContextCompat.getDrawable(context, R.drawable.ic_calendar)!!
        mCalendarBadgeView.isFocusable = false
        mFilterBadgeView = binding.filterBadge
        mFilterBadgeView.orbIcon = ContextCompat.getDrawable(context, R.drawable.ic_filter)!!
        mFilterBadgeView.isFocusable = false
        mTitleView = binding.titleText
        mSettingsBadgeView = binding.settingsBadge
        mSettingsBadgeView.orbIcon = ContextCompat.getDrawable(context, R.drawable.ic_menu_settings)!!
        mSettingsBadgeView.isFocusable = false

        // D-pad navigation cycles through search -> calendar -> filter -> settings
        mSearchOrbView.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                // Only ACTION_DOWN moves focus and consumes the key; the matching ACTION_UP
                // returns false and is passed on. Right from search goes to calendar, and left
                // wraps round to settings.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // The target becomes focusable first because requestFocus does nothing on
                        // a view that is not focusable.
                        mCalendarBadgeView.isFocusable = true
                        mCalendarBadgeView.requestFocus()
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        mSettingsBadgeView.isFocusable = true
                        mSettingsBadgeView.requestFocus()
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }
                else -> return@setOnKeyListener false
            }
        }

        mCalendarBadgeView.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // The source drops its focusability as it hands over, so only the badge
                        // holding focus stays focusable.
                        mCalendarBadgeView.isFocusable = false
                        mFilterBadgeView.isFocusable = true
                        mFilterBadgeView.requestFocus()
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        mCalendarBadgeView.isFocusable = false
                        // The search orb is never made non-focusable in this class, so it can take
                        // focus without being switched on first.
                        mSearchOrbView.requestFocus()
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }
                else -> return@setOnKeyListener false
            }
        }

        mFilterBadgeView.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        mFilterBadgeView.isFocusable = false
                        mSettingsBadgeView.isFocusable = true
                        mSettingsBadgeView.requestFocus()

                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        mFilterBadgeView.isFocusable = false
                        mCalendarBadgeView.isFocusable = true
                        mCalendarBadgeView.requestFocus()
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }
                else -> return@setOnKeyListener false
            }
        }

        mSettingsBadgeView.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                // Right from settings wraps round to the search orb, closing the cycle; left goes
                // back to filter.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        mSettingsBadgeView.isFocusable = false
                        mSearchOrbView.requestFocus()
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        mSettingsBadgeView.isFocusable = false
                        mFilterBadgeView.isFocusable = true
                        mFilterBadgeView.requestFocus()
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }

                else -> return@setOnKeyListener false
            }
        }

        // Only the three badges get the zoom animation; the search orb keeps its own focus
        // behavior.
        mCalendarBadgeView.setOnFocusChangeListener { view, hasFocus -> animateOnFocus(view!!, hasFocus) }
        mFilterBadgeView.setOnFocusChangeListener { view, hasFocus -> animateOnFocus(view!!, hasFocus) }
        mSettingsBadgeView.setOnFocusChangeListener { view, hasFocus -> animateOnFocus(view!!, hasFocus) }

        // Each badge click starts its screen from this view's context, with no extras on the
        // intent.
        mCalendarBadgeView.setOnClickListener {
            val intent = Intent(context, CalendarActivity::class.java)
            context.startActivity(intent)
        }
        mFilterBadgeView.setOnClickListener {
            val intent = Intent(context, FilterActivity::class.java)
            context.startActivity(intent)
        }
        mSettingsBadgeView.setOnClickListener {
            val intent = Intent(context, SettingsActivity::class.java)
            context.startActivity(intent)
        }


        // Adapter handed to the leanback fragment through getTitleViewAdapter. Each override calls
        // the same-named outer method, except setAnimationEnabled, which calls enableAnimation.
        mTitleViewAdapter = object : TitleViewAdapter() {
            override fun setTitle(titleText: CharSequence?) {
                this@CustomTitleView.setTitle(titleText)
            }

            override fun updateComponentsVisibility(flags: Int) {
                this@CustomTitleView.updateComponentsVisibility(flags)
            }

            override fun setOnSearchClickedListener(listener: OnClickListener?) {
                this@CustomTitleView.setOnSearchClickedListener(listener)
            }

            override fun getSearchAffordanceView(): View {
                return this@CustomTitleView.searchAffordanceView
            }

            override fun setSearchAffordanceColors(colors: SearchOrbView.Colors) {
                this@CustomTitleView.setSearchAffordanceColors(colors)
            }

            override fun getSearchAffordanceColors(): SearchOrbView.Colors {
                return this@CustomTitleView.searchAffordanceColors
            }

            override fun setAnimationEnabled(enable: Boolean) {
                this@CustomTitleView.enableAnimation(enable)
            }

            override fun getTitle(): CharSequence {
                return this@CustomTitleView.getTitle()
            }
        }

    }

    override fun getTitleViewAdapter() = mTitleViewAdapter

    /**
     * A null title is ignored, leaving the previous text in place.
     */
    fun setTitle(titleText: CharSequence?) {
        if (titleText != null) {
            mTitleView.text = titleText
        }
    }

    fun getTitle(): String = mTitleView.text.toString()

    val searchAffordanceView: View
        get() = mSearchOrbView

    /**
     * The same colors go to all four orbs so the badges match the search orb; null leaves every
     * orb unchanged.
     */
    fun setSearchAffordanceColors(colors: SearchOrbView.Colors?) {
        if (colors != null) {
            mSearchOrbView.orbColors = colors
            mCalendarBadgeView.orbColors = colors
            mFilterBadgeView.orbColors = colors
            mSettingsBadgeView.orbColors = colors

        }
    }

    /**
     * Reads back only the search orb's colors, which setSearchAffordanceColors keeps in step with
     * the badges.
     */
    val searchAffordanceColors: SearchOrbView.Colors
        get() = mSearchOrbView.orbColors!!

    fun setOnSearchClickedListener(listener: OnClickListener?) {
        // Orb visibility is recomputed at once, so clearing the listener with null hides the orb
        // even while the search bit is still set.
        mHasSearchListener = listener != null
        mSearchOrbView.setOnOrbClickedListener(listener)
        updateSearchOrbViewVisibility()
    }

    fun enableAnimation(enable: Boolean) {
        // Color animation runs only on whichever orb has focus at the moment of the call, even
        // when enable is true.
        mSearchOrbView.enableOrbColorAnimation(enable && mSearchOrbView.hasFocus())
        mCalendarBadgeView.enableOrbColorAnimation(enable && mCalendarBadgeView.hasFocus())
        mFilterBadgeView.enableOrbColorAnimation(enable && mFilterBadgeView.hasFocus())
        mSettingsBadgeView.enableOrbColorAnimation(enable && mSettingsBadgeView.hasFocus())
    }

    fun updateComponentsVisibility(flags: Int) {
        // Stored so that a later call to setOnSearchClickedListener can check the search bit
        // again.
        this.flags = flags

        // Badges and title visible
        if (flags and TitleViewAdapter.BRANDING_VIEW_VISIBLE == TitleViewAdapter.BRANDING_VIEW_VISIBLE) {
            mCalendarBadgeView.visibility = View.VISIBLE
            mFilterBadgeView.visibility = View.VISIBLE
            mTitleView.visibility = View.VISIBLE
            mSettingsBadgeView.visibility = View.VISIBLE
        } else {
            // With the branding bit clear, the badges and title become GONE and take no space.
            mFilterBadgeView.visibility = View.GONE
            mCalendarBadgeView.visibility = View.GONE
            mTitleView.visibility = View.GONE
            mSettingsBadgeView.visibility = View.GONE
        }

        // The search orb follows its own bit. For example, flags equal to SEARCH_VIEW_VISIBLE
        // alone hide the badges and title but still show the orb if a listener is set.
        updateSearchOrbViewVisibility()
    }

    // Search orb visible
    private fun updateSearchOrbViewVisibility() {
        // Both the listener and the SEARCH_VIEW_VISIBLE bit are needed for VISIBLE. Otherwise
        // INVISIBLE, not GONE, keeps the orb's space in the layout.
        mSearchOrbView.visibility = if (mHasSearchListener && flags and TitleViewAdapter.SEARCH_VIEW_VISIBLE == TitleViewAdapter.SEARCH_VIEW_VISIBLE) View.VISIBLE else View.INVISIBLE
    }

    private fun animateOnFocus(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            // Dropping focusability on blur stops focus search from returning to this badge; only
            // the key listeners turn it back on.
            v.isFocusable = false
        }
        // A focused badge grows to the leanback header select scale and returns to 1 when focus
        // leaves, with the same duration both ways.
        val scale = if (hasFocus) mFocusedZoom else 1f
        v.animate().scaleX(scale).scaleY(scale).setDuration(mScaleDurationMs.toLong()).start()
    }

    init {
        // Runs after the first init block, in declaration order. The focus listeners read these
        // values only when focus changes, after construction.
        mFocusedZoom = ResourcesCompat.getFloat(
            context.resources, R.dimen.lb_browse_header_select_scale
        )
        mScaleDurationMs = context.resources
            .getInteger(R.dimen.lb_browse_header_select_duration)

        // Clipping is turned off so a scaled-up badge can draw beyond its own bounds and this
        // view's padding.
        clipToPadding = false
        clipChildren = false
    }
}
