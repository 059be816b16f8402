/*
 * Renders an episode's description block on a Leanback details screen. onCreateViewHolder inflates
 * the details_description layout, and ViewHolder looks up its four text views once.
 * onBindViewHolder then fills them from the bound item: a title, the series subtitle, a metadata
 * line joined by " · " and an italic HTML description. The item must be an Episode, or the cast
 * throws ClassCastException.
 */
package ru.norlanor.lostfilmtv.activity.details.episode.presenter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.leanback.widget.Presenter

import java.util.concurrent.TimeUnit

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.database.entity.Episode

class EpisodeDetailPresenter : Presenter() {

  override fun onCreateViewHolder(parent: ViewGroup): EpisodeDetailPresenter.ViewHolder {
    val view =
      LayoutInflater.from(parent.context).inflate(R.layout.details_description, parent, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
    onBindDescription(viewHolder as ViewHolder, item)
  }

  private fun onBindDescription(vh: ViewHolder, item: Any?) {
    val episode = item as Episode
    // A Russian title that is empty or only whitespace falls back to the English title.
    vh.title.text =
      if (episode.episodeTitleRu.isBlank()) episode.episodeTitleEn else episode.episodeTitleRu
    vh.subtitle.text = episode.seriesTitleRu
    // Each part is added in order and then joined by " · ". For example, season 3, episode 7,
    // rating 8.5 and 2,759,000 ms give "S03E07 · 8.5 · 45 мин.".
    vh.body.text = buildList {
      // 999 marks a whole-season entry, shown without an episode number
      if (episode.episode == 999) {
        // padStart pads to at least two digits, so season 3 becomes "03" and season 12 stays "12".
        add("S" + episode.season.toString().padStart(2, '0'))
      } else {
        add(
          "S" + episode.season.toString().padStart(2, '0') + "E" + episode.episode.toString().padStart(2, '0')
        )
      }
      add(episode.rating)
      // When the duration is null, the minutes part is left out. toMinutes truncates, so 119,999
      // ms shows as 1 minute.
      episode.playbackDurationMillis?.let {
        add(TimeUnit.MILLISECONDS.toMinutes(it).toString() + " мин.")
      }
    }.joinToString(" · ")
    // A null or empty description binds an empty text. Otherwise the text is wrapped in <i> so it
    // renders in italics, and any markup already in the description is interpreted as HTML too.
    vh.desc.text = HtmlCompat.fromHtml(
      if (episode.description.isNullOrEmpty()) {
        ""
      } else {
        "<i>${episode.description}</i>"
      },
      HtmlCompat.FROM_HTML_MODE_LEGACY
    )
  }

  override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
  }

  /**
   * Caches the child views and their measurements once, when the holder is built.
   */
  class ViewHolder(view: View) : Presenter.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.lb_details_description_title)
    val subtitle: TextView = view.findViewById(R.id.lb_details_description_subtitle)
    val body: TextView = view.findViewById(R.id.lb_details_description_body)
    val desc: TextView = view.findViewById(R.id.lb_details_description)

    /**
     * Properties initialize in declaration order, so subtitle must be declared above this line.
     * The subtitle font's ascent is negative, so adding it moves the margin up from the baseline
     * dimension.
     */
    private val mSubTitleMargin: Int =
      view.resources.getDimensionPixelSize(R.dimen.lb_details_description_title_baseline) +
              getFontMetricsInt(subtitle).ascent
    private val mUnderTitleBaselineMargin: Int =
      view.resources.getDimensionPixelSize(R.dimen.lb_details_description_under_title_baseline_margin)
    private val mUnderSubtitleBaselineMargin: Int =
      view.resources.getDimensionPixelSize(R.dimen.lb_details_description_under_subtitle_baseline_margin)
    private val mTitleLineSpacing: Int =
      view.resources.getDimensionPixelSize(R.dimen.lb_details_description_title_line_spacing)
    private val mBodyLineSpacing: Int =
      view.resources.getDimensionPixelSize(R.dimen.lb_details_description_body_line_spacing)
    private val mTitleMaxLines: Int = title.maxLines
    private val mTitleFontMetricsInt: Paint.FontMetricsInt = getFontMetricsInt(title)
    private val mSubtitleFontMetricsInt: Paint.FontMetricsInt = getFontMetricsInt(subtitle)
    private val mBodyFontMetricsInt: Paint.FontMetricsInt = getFontMetricsInt(body)

    /**
     * Uses a separate Paint with the view's text size and typeface, so the integer font metrics
     * are read without touching the view's own paint.
     */
    private fun getFontMetricsInt(textView: TextView): Paint.FontMetricsInt {
      val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
      paint.textSize = textView.textSize
      paint.typeface = textView.typeface
      return paint.fontMetricsInt
    }
  }
}
