/*
 * Fills a Leanback details description area for a Series or Movies entity. onCreateViewHolder
 * inflates the layout, and onBindViewHolder passes each item to onBindDescription. That method
 * writes the title, the original title, a bold-labelled HTML list of facts into the body view, and
 * a description plus an optional plot into the scrollable text. The nested ViewHolder looks up the
 * views once, makes the scroll container focusable, toggles header visibility with its focus, and
 * stores spacing dimensions and font metrics at construction. Series show rating, status,
 * production and genre lines, plus type when present; Movies show only rating and genre.
 */
package ru.norlanor.lostfilmtv.activity.details.serie.presenter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.leanback.widget.Presenter
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Series

class SerieDetailPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.details_description, parent, false)
        return ViewHolder(view)
    }

    /**
     * The cast assumes the holder came from this presenter's onCreateViewHolder; a holder of any
     * other class makes it throw.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        onBindDescription(viewHolder as ViewHolder, item)
    }

    /**
     * Items that are neither Series nor Movies, including null, match neither branch and leave
     * whatever text the recycled holder already showed.
     */
    private fun onBindDescription(vh: ViewHolder, item: Any?) {
        if (item is Series) {
            vh.title.text = item.title
            vh.subtitle.text = item.title_orig
            var content = ArrayList<String>()
            content.add("<b>Рейтинг</b>: ${item.rating}")
            content.add("<b>Статус</b>: ${item.serieStatus()}")
            // With a country this reads as channels followed by the country in parentheses; a null
            // country shows the channels alone.
            content.add("<b>Производство</b>: ${if (item.country != null) "${item.channels} (${item.country})" else item.channels}")
            // Comma-separated genres become dot-separated, e.g. "a,b" turns into "a · b".
            content.add("<b>Жанр</b>: ${item.genres.replace(",", " · ")}")
            val type = item.type
            // The type line is added only when it has non-whitespace text, so a missing type
            // leaves no empty label.
            if (!type.isNullOrBlank()) {
                content.add("<b>Тип</b>: ${type.replace(",", " · ")}")
            }
            // Lines are joined with <br> and parsed as HTML so the <b> labels render bold on
            // separate lines.
            vh.body.text = HtmlCompat.fromHtml(content.joinToString("<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY)

            val itemDescription = item.description
            // Only the first occurrence of the word Описание is dropped, because the text gets its
            // own bold heading; null or blank text falls back to a plain notice.
            val description =
                if (!itemDescription.isNullOrBlank()) "<b>ОПИСАНИЕ:</b><br>" + itemDescription.replaceFirst(
                    "Описание",
                    ""
                ) else "Описание отсутствует"
            val itemPlot = item.plot
            val plot =
                if (!itemPlot.isNullOrBlank()) itemPlot.replaceFirst("Сюжет", "") else null
            // The doubled <p> separates the plot block from the description; without a plot
            // nothing is appended.
            val plotText = if (plot != null) "<p><p><b>СЮЖЕТ:</b><br>$plot" else ""
            vh.desc.text = HtmlCompat.fromHtml(description + plotText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else if (item is Movies) {
            vh.title.text = item.title
            vh.subtitle.text = item.title_orig
            var content = ArrayList<String>()
            content.add("<b>Рейтинг</b>: ${item.rating}")
            content.add("<b>Жанр</b>: ${item.genres.replace(",", " · ")}")
            vh.body.text = HtmlCompat.fromHtml(content.joinToString("<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY)

            val itemDescription = item.description
            // Besides dropping the first Описание, a line break is inserted after the first
            // спойлеры!, and later occurrences are left as they are.
            val description =
                if (!itemDescription.isNullOrBlank()) "<b>ОПИСАНИЕ:</b><br>" + itemDescription.replaceFirst(
                    "Описание",
                    ""
                ).replaceFirst("спойлеры!", "спойлеры!<br>") else "Описание отсутствует"
            val itemPlot = item.plot
            val plot =
                if (!itemPlot.isNullOrBlank()) itemPlot.replaceFirst("Сюжет", "") else null
            val plotText = if (plot != null) "<p><p><b>СЮЖЕТ:</b><br>$plot" else ""
            vh.desc.text = HtmlCompat.fromHtml(description + plotText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    /**
     * Resolves the child views once per inflated layout, so binding only has to set text on title,
     * subtitle, body and desc.
     */
    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        val title: TextView
        val subtitle: TextView
        val body: TextView
        private val scroll: ScrollView
        val desc: TextView
        private val mSubTitleMargin: Int

        private val mUnderTitleBaselineMargin: Int
        private val mUnderSubtitleBaselineMargin: Int
        private val mTitleLineSpacing: Int
        private val mBodyLineSpacing: Int
        private val mTitleMaxLines: Int
        private val mTitleFontMetricsInt: Paint.FontMetricsInt
        private val mSubtitleFontMetricsInt: Paint.FontMetricsInt
        private val mBodyFontMetricsInt: Paint.FontMetricsInt

        init {
            title = view.findViewById(R.id.lb_details_description_title)
            subtitle = view.findViewById(R.id.lb_details_description_subtitle)
            body = view.findViewById(R.id.lb_details_description_body)
            scroll = view.findViewById(R.id.lb_details_scroll)
            desc = view.findViewById(R.id.lb_details_description)

            val subtextPaint = getFontMetricsInt(subtitle)
            val titleBaseline = view.resources
                .getDimensionPixelSize(2131165406)
            // Making the scroll focusable lets D-pad focus move into the description, which the
            // listener below relies on.
            scroll.isFocusable = true
            // Hide the header texts while the description scroll has focus
            scroll.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // GONE rather than INVISIBLE collapses the header space, giving the
                    // description more room while the scroll is focused.
                    title.visibility = View.GONE
                    subtitle.visibility = View.GONE
                    body.visibility = View.GONE
                } else {
                    // Losing focus restores all three views, so they do not stay hidden once focus
                    // leaves the description.
                    title.visibility = View.VISIBLE
                    subtitle.visibility = View.VISIBLE
                    body.visibility = View.VISIBLE
                }
            }

            // Font ascent is negative, so this takes the subtitle's ascent height away from the
            // title baseline dimension, e.g. 40 px with an ascent of -12 gives 28.
            mSubTitleMargin = titleBaseline + subtextPaint.ascent

            mUnderTitleBaselineMargin = view.resources
                .getDimensionPixelSize(2131165413)
            mUnderSubtitleBaselineMargin = view.resources
                .getDimensionPixelSize(2131165412)
            mTitleLineSpacing = view.resources
                .getDimensionPixelSize(2131165407)
            mBodyLineSpacing = view.resources
                .getDimensionPixelSize(2131165403)
            // maxLines is read from the freshly inflated title, so it reflects the layout's
            // setting at construction time.
            mTitleMaxLines = title.maxLines
            mTitleFontMetricsInt = getFontMetricsInt(title)
            mSubtitleFontMetricsInt = getFontMetricsInt(subtitle)
            mBodyFontMetricsInt = getFontMetricsInt(body)
        }

        /**
         * Builds a standalone anti-aliased Paint with the view's text size and typeface, so the
         * metrics match how that view draws text without measuring the view.
         */
        private fun getFontMetricsInt(textView: TextView): Paint.FontMetricsInt {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textSize = textView.textSize
            paint.typeface = textView.typeface
            return paint.fontMetricsInt
        }
    }
}
