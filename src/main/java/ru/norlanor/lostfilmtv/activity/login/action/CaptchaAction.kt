/*
 * A guided action type that the extended stylist recognises by class to give it a captcha layout.
 * Its builder turns off the editable activator view before the standard values are applied.
 */
package ru.norlanor.lostfilmtv.activity.login.action

import android.content.Context
import androidx.leanback.widget.GuidedAction

class CaptchaAction : GuidedAction() {

    abstract class BuilderBase<T : BuilderBase<T>>(context: Context) : GuidedAction.BuilderBase<T>(context) {
        init {
            hasEditableActivatorView(false)
        }

        /**
         * Makes the base applyValues reachable from Builder.build.
         */
        protected fun applyValues(action: CaptchaAction) {
            super.applyValues(action)
        }
    }

    class Builder(context: Context) : BuilderBase<Builder>(context) {

        fun build(): CaptchaAction = CaptchaAction().also { applyValues(it) }
    }

}
