/*
 * Supplies the logo image for a full-width details overview row. onCreateViewHolder inflates the
 * Leanback logo layout as an ImageView with a fixed thumbnail size and FIT_CENTER scaling.
 * onBindViewHolder shows the row's drawable and, when isBoundToImage agrees, tells the parent
 * presenter that the logo is bound.
 */
package ru.norlanor.lostfilmtv.activity.details.episode.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.leanback.widget.DetailsOverviewLogoPresenter
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.Presenter

import ru.norlanor.lostfilmtv.R

class EpisodeDetailsLogoPresenter : DetailsOverviewLogoPresenter() {

  /**
   * Exposes the inherited parent presenter and parent holder fields through these getters, so
   * onBindViewHolder can read them.
   */
  class ViewHolder(view: View) : DetailsOverviewLogoPresenter.ViewHolder(view) {
    override fun getParentPresenter(): FullWidthDetailsOverviewRowPresenter? {
      return mParentPresenter
    }

    override fun getParentViewHolder(): FullWidthDetailsOverviewRowPresenter.ViewHolder? {
      return mParentViewHolder
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view: View = inflater.inflate(R.layout.lb_fullwidth_details_overview_logo, parent, false)
    // The cast requires the layout's root view to be an ImageView.
    val imageView: ImageView = view as ImageView
    val resources = parent.resources
    val width = resources.getDimensionPixelSize(R.dimen.detail_thumb_width)
    val height = resources.getDimensionPixelSize(R.dimen.detail_thumb_height)
    // These fixed pixel sizes replace the layout params that were inflated from XML.
    imageView.setLayoutParams(ViewGroup.MarginLayoutParams(width, height))
    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    return ViewHolder(imageView)
  }

  override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
    val row: DetailsOverviewRow = item as DetailsOverviewRow
    val imageView: ImageView = viewHolder.view as ImageView
    imageView.setImageDrawable(row.imageDrawable)
    // The cast only succeeds for holders made by onCreateViewHolder here. With no parent presenter
    // set, no notification is sent.
    if (isBoundToImage(viewHolder as ViewHolder, row)) {
      val parent: FullWidthDetailsOverviewRowPresenter? = viewHolder.parentPresenter
      if (parent != null) {
        parent.notifyOnBindLogo(viewHolder.parentViewHolder)
      }
    }
  }
}
