package ru.norlanor.lostfilmtv.activity.login.action

import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import ru.norlanor.lostfilmtv.R

/**
 * Gives every CaptchaAction its own view type and maps that type to the guided_action_captcha
 * layout. Every other action keeps the base stylist's type and layout.
 */
class GuidedActionsStylistExtended: GuidedActionsStylist() {
    override fun getItemViewType(action: GuidedAction): Int {
        return when (action) {
            is CaptchaAction -> VIEW_TYPE_CAPTCHA
            else -> super.getItemViewType(action)
        }
    }

    override fun onProvideItemLayoutId(viewType: Int): Int {
        return when(viewType) {
            VIEW_TYPE_CAPTCHA -> R.layout.guided_action_captcha
            else -> super.onProvideItemLayoutId(viewType)
        }
    }

    companion object {
        /**
         * Both overrides must use this same constant, or a CaptchaAction would not get the captcha
         * layout.
         */
        private const val VIEW_TYPE_CAPTCHA = 1488
    }
}
