package ru.norlanor.lostfilmtv.activity.login

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.Site

/** The TV login's steps as a user goes through them, for the tests and the start command. */
internal fun LoginStepFragment.action(title: Int) = actions.first { it.title == getString(title) }

/** Host row, "Вручную", the site's name, then the check row: the e-mail row appears. */
internal fun LoginStepFragment.chooseSite() {
    val host = findActionById(LoginStepFragment.HOST_ID)!!
    onSubGuidedActionClicked(host.subActions.first { it.id == LoginStepFragment.MANUAL_ID })
    collapseSubActions()
    enter(LoginStepFragment.HOST_ENTRY_ID, Site.WWW)
    onGuidedActionClicked(action(R.string.login_host_check))
    Site.await { findActionById(LoginStepFragment.EMAIL_ID) }
}

internal fun LoginStepFragment.enter(id: Long, text: String) {
    val action = findActionById(id)!!
    action.editTitle = text
    onGuidedActionEditedAndProceed(action)
}
