/*
 * Supplies a list-row presenter whose card shadow overlays use rounded corners of radius 25.
 */
package ru.norlanor.lostfilmtv.activity.main.presenter

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ShadowOverlayHelper

class RoundedListRowPresenter : ListRowPresenter() {
        override fun createShadowOverlayOptions(): ShadowOverlayHelper.Options {
            return ShadowOverlayHelper.Options.DEFAULT.roundedCornerRadius(25)
        }
}
