/*
 * Drives a leanback guided-step login screen: the user first picks a site host, the screen then
 * asks the site for its login form and rebuilds its action list to show email, password and, if
 * asked for, a captcha, and finally posts the credentials and shows the outcome. All screen
 * changes go through the shared actionList, which is cleared or extended and then assigned to
 * actions to redraw. The validation flags set in checkAction decide when the FINISH button is
 * enabled and where focus jumps after each edit. Sub-action clicks lead to checkSite, then to the
 * FINISH click, then to sendAuth, and on success to END, which closes the flow with RESULT_OK.
 */
package ru.norlanor.lostfilmtv.activity.login

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.login.action.CaptchaAction
import ru.norlanor.lostfilmtv.activity.login.action.GuidedActionsStylistExtended
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class LoginStepFragment : GuidedStepSupportFragment() {
    /**
     * Validation flags, written only by checkAction and read by the edit and click handlers to
     * decide whether FINISH may be enabled.
     */
    private var emailOk = false
    private var passOk = false
    private var captchaOk = false
    /**
     * Starts true; it is set again by checkSite when a form loads and by checkAction for the
     * manual host field.
     */
    private var hostOk = true
    /**
     * Set to true by checkSite or by the login reply; nothing here resets it to false, so once set
     * every later login expects a captcha value.
     */
    internal var needCaptcha = false
    /**
     * Working copy of the screen's actions; each builder method appends to it in display order, so
     * callers must clear it or call the builders in the right order before assigning it to
     * actions.
     */
    private val actionList: MutableList<GuidedAction> = mutableListOf()

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return GuidedActionsStylistExtended()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?) =
        GuidanceStylist.Guidance(
            getString(R.string.login_first_title),
            getString(R.string.login_first_desc),
            getString(R.string.app_name), null
        )

    /**
     * Only the host selector is shown at first; the login fields appear after checkSite gets a
     * form.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        addActionHost()
        actions.addAll(actionList)
    }

    /**
     * Validates the edited field, then returns the id to focus next; the branches are tried in
     * order. For example, a valid email with a too-short password gives PASS_ID, and a valid email
     * and password with a required but empty captcha gives CAPTCHA_ID.
     */
    override fun onGuidedActionEditedAndProceed(action: GuidedAction): Long {
        checkAction(action)
        return when {
            emailOk && passOk && !needCaptcha -> {
                canLogin(true)
                FINISH
            }
            !emailOk && passOk -> {
                canLogin(false)
                EMAIL_ID
            }
            emailOk && !passOk -> {
                canLogin(false)
                PASS_ID
            }
            needCaptcha && !captchaOk -> {
                canLogin(false)
                CAPTCHA_ID
            }
            // Reached only when needCaptcha is true, since the first branch already took the
            // no-captcha case.
            emailOk && passOk && captchaOk -> {
                canLogin(true)
                FINISH
            }
            else -> super.onGuidedActionEditedAndProceed(action)
        }
    }

    /**
     * The two checks together enable FINISH when email and password are valid and the captcha is
     * either not needed or valid; this handler never disables it.
     */
    override fun onGuidedActionEditCanceled(action: GuidedAction) {
        checkAction(action)
        if (emailOk && passOk && !needCaptcha) {
            canLogin(true)
        }
        if (emailOk && passOk && needCaptcha && captchaOk) {
            canLogin(true)
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
       when(action.id) {
            EMAIL_ID, PASS_ID -> {
                if (emailOk && passOk && (!needCaptcha || captchaOk)) {
                    canLogin(true)
                }
            }
            // Clicking the captcha image asks for a new picture and redraws that row when it
            // arrives.
            CAPTCHA_PIC -> {
                val pic = findActionById(CAPTCHA_PIC)
                Api().getCaptcha {
                    pic?.icon = it
                    notifyActionChanged(findActionPositionById(CAPTCHA_PIC))
                }
            }
            FINISH -> {
                // needCaptcha is not checked here; an empty captcha is sent as an empty string.
                if (emailOk && passOk) {
                    val email = findActionById(EMAIL_ID)?.editTitle ?: ""
                    val pass = findActionById(PASS_ID)?.editTitle ?: ""
                    val captcha =
                        if (needCaptcha) findActionById(CAPTCHA_ID)?.editTitle ?: "" else ""

                    sendAuth(email, pass, captcha)
                } else {
                    App.makeToast("Check email or pass")
                }
                return
            }
            END -> {
                // END exists only after successLogin, so the calling activity gets RESULT_OK only
                // after a successful login.
                activity?.setResult(Activity.RESULT_OK)
                finishGuidedStepSupportFragments()
                return
            }
            CHECK_HOST -> {
                val hostEntry = findActionById(HOST_ENTRY_ID)?.editTitle?.toString()
                    ?.replace("https://", "")
                    ?.replace("http://", "")
                    ?.replace("/", "")

                Api.changeHost(hostEntry!!)
                checkSite()
                return
            }
        }
    }

    /**
     * Picking a preset host changes the host and probes the site at once; picking manual only
     * records the choice, and collapseSubActions then adds the entry fields.
     */
    override fun onSubGuidedActionClicked(action: GuidedAction): Boolean {
        when(action.id) {
            ORIG_ID -> {
                SharedPrefs.hostType = "orig"
                Api.changeHost("www.lostfilm.tv")
                checkSite()
            }
            MIRROR_ID -> {
                SharedPrefs.hostType = "manual"
                Api.changeHost("www.lostfilm.download")
                checkSite()
            }
            MANUAL_ID -> {
                SharedPrefs.hostType = "manual"
            }
        }
        // Returning true collapses the sub-action list, which runs collapseSubActions below.
        return true
    }

    /**
     * With a manual host, the entry field and check button are added only while the single host
     * selector is the only action shown, so collapsing again does not add them twice.
     */
    override fun collapseSubActions() {
        if (SharedPrefs.hostType == "manual") {
            if (actions.size == 1) {
                addActionEntryHost()
            }
            actions = actionList
        }
        super.collapseSubActions()
    }

    /**
     * Builds the manual host text field and the button that applies it; CHECK_HOST is handled in
     * onGuidedActionClicked.
     */
    private fun addActionEntryHost() {
        val hostEntry = GuidedAction.Builder(activity)
            .id(HOST_ENTRY_ID)
            .editable(true)
            .title(R.string.login_host_entry)
            .description("")
            .editTitle(R.string.login_host_entry_title)
            .editDescription(R.string.login_host_entry_desc)
            .descriptionEditable(false)
            .editInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
            .build()

        val hostCheck = GuidedAction.Builder(activity)
            .id(CHECK_HOST)
            .title(R.string.login_host_check)
            .enabled(true)
            .hasNext(true)
            .build()

        actionList.add(hostEntry)
        actionList.add(hostCheck)
    }

    /**
     * The three host options share the default check set, so only one can be checked at a time.
     */
    private fun addActionHost() {
        val hosts = mutableListOf<GuidedAction>()
        val originalHost = GuidedAction.Builder(activity)
            .id(ORIG_ID)
            .title("LostFilm.TV")
            .checkSetId(GuidedAction.DEFAULT_CHECK_SET_ID)
            .checked(false)
            .build()

        val mirrorHost = GuidedAction.Builder(activity)
            .id(MIRROR_ID)
            .title("Зеркало")
            .checkSetId(GuidedAction.DEFAULT_CHECK_SET_ID)
            .checked(false)
            .build()

        val manualHost = GuidedAction.Builder(activity)
            .id(MANUAL_ID)
            .title("Вручную")
            .checkSetId(GuidedAction.DEFAULT_CHECK_SET_ID)
            .checked(false)
            .build()

        hosts.add(originalHost)
        hosts.add(mirrorHost)
        hosts.add(manualHost)

        val host = GuidedAction.Builder(activity)
            .id(HOST_ID)
            .title(R.string.login_host)
            .subActions(hosts)
            .build()

        actionList.add(host)
    }

    /**
     * Both fields start with an empty editTitle, so checkAction treats them as invalid until they
     * are edited.
     */
    private fun addActionEmailPass() {
        val email = GuidedAction.Builder(activity)
            .id(EMAIL_ID)
            .editable(true)
            .title(R.string.login_email)
            .description(R.string.login_email_desc)
            .editTitle("")
            .editDescription(R.string.login_email_edit_desc)
            .descriptionEditable(false)
            .descriptionInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
            .editInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
            .build()
        actionList.add(email)
        val pass = GuidedAction.Builder(activity)
            .id(PASS_ID)
            .editable(true)
            .title(R.string.login_password)
            .description(R.string.login_password_desc)
            .editTitle("")
            .editDescription(R.string.login_password_edit_desc)
            .descriptionEditable(false)
            .editInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            .descriptionInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
            .build()
        actionList.add(pass)
    }

    /**
     * The captcha row is added with a placeholder icon and replaced when the asynchronous captcha
     * fetch answers; if the fetch answers before the row is in actions, the position lookup may
     * not find it.
     */
    private fun addActionCaptcha() {
        val captchaPic = CaptchaAction.Builder(requireActivity())
            .id(CAPTCHA_PIC)
            .icon(R.drawable.test)
            .build()
        Api().getCaptcha {
            captchaPic.icon = it
            notifyActionChanged(findActionPositionById(CAPTCHA_PIC))
        }

        val captcha = GuidedAction.Builder(activity)
            .id(CAPTCHA_ID)
            .editable(true)
            .title(R.string.login_captcha_input)
            .description(R.string.login_captcha_input)
            .editTitle("")
            .editDescription(R.string.login_password_edit_desc)
            .descriptionEditable(false)
            .editInputType(InputType.TYPE_CLASS_NUMBER)
            .build()
        // The image goes before its numeric input field, so it appears above it.
        actionList.add(captchaPic)
        actionList.add(captcha)
    }

    /**
     * FINISH starts disabled with a hint text; canLogin enables it and clears the hint.
     */
    private fun addActionAuth() {
        val finish = GuidedAction.Builder(activity)
            .id(FINISH)
            .title(R.string.login_log_in)
            .description("Заполните все поля.")
            .enabled(false)
            .hasNext(true)
            .build()
        actionList.add(finish)
    }

    /**
     * Validates one field by id, stores the result in the matching flag and returns it; ids
     * without a rule return false and change no flag.
     */
    private fun checkAction(action: GuidedAction): Boolean {
        when (action.id) {
            EMAIL_ID -> {
                val email = action.editTitle

                if (email.isNullOrBlank()) {
                    App.makeToast("E-Mail не содержит @")
                    emailOk = false
                } else if (email.contains("@")) {
                    action.editTitle = email.toString().replace(" ", "")
                    action.description = email.toString().replace(" ","")
                    emailOk = true
                } else {
                    App.makeToast("E-Mail не содержит @")
                    emailOk = false
                }
                return emailOk
            }
            PASS_ID -> {
                val passEdit = action.editTitle
                if (passEdit.isNullOrBlank()) {
                    App.makeToast("Пароль короче 6 символов")
                    passOk = false
                } else if (passEdit.length > 5) {
                    action.description = "".padStart(passEdit.length, '*')
                    passOk = true
                } else {
                    App.makeToast("Пароль короче 6 символов")
                    passOk = false
                }
                return passOk
            }
            CAPTCHA_ID -> {
                val captchaEdit = action.editTitle
                if (captchaEdit.isNullOrBlank()) {
                    captchaOk = false
                } else if (captchaEdit.length == 5) {
                    action.description = action.editTitle
                    captchaOk = true
                } else {
                    captchaOk = false
                }
                return captchaOk
            }
            HOST_ENTRY_ID -> {
                val hostEdit = action.editTitle
                if (hostEdit.isNullOrBlank()) {
                    hostOk = false
                } else if (hostEdit.contains("www.")) {
                    action.description = "https://${action.editTitle}/"
                    hostOk = true
                } else {
                    hostOk = false
                }
                notifyActionChanged(findActionPositionById(HOST_ENTRY_ID))
                return hostOk
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Looks FINISH up by id, so it expects that action to be present; the hint text is cleared
     * only when enabling.
     */
    private fun canLogin(visible: Boolean = false) {
        val finish = findActionPositionById(FINISH)
        actions[finish].setEnabled(visible)
        if (visible) {
            actions[finish].description = ""
        }
        notifyActionChanged(finish)
    }

    /**
     * Replaces the whole screen with the single END action, which closes the flow when clicked.
     */
    internal fun successLogin() {
        Api().findSessionId(null)
        val action = GuidedAction.Builder(activity)
            .id(END)
            .editable(false)
            .title(R.string.login_finish)
            .hasNext(true)
            .build()
        actionList.clear()
        actionList.add(action)
        actions = actionList
    }

    /**
     * Runs only when no captcha field exists yet. It drops the last action, which is FINISH
     * because addActionAuth always adds it last, then appends the captcha rows and a new FINISH,
     * so the button stays at the bottom.
     */
    internal fun requireCaptcha() {
        if (findActionPositionById(CAPTCHA_ID) == -1) {
            actionList.removeAt(actionList.lastIndex)
            addActionCaptcha()
            addActionAuth()
            actions = actionList
            selectedActionPosition = findActionPositionById(CAPTCHA_ID)
        }
    }

    /**
     * The network call runs on the IO dispatcher and every view change is moved to Main. A null
     * reply leaves the screen unchanged.
     */
    private fun sendAuth(email: CharSequence, password: CharSequence, captcha: CharSequence) {
        lifecycleScope.launch(Dispatchers.IO) {
            val json = Api().login(email.toString(), password.toString(), captcha.toString())
            json?.let {
                var success = false
                var message = ""
                // A reply whose result is not "ok" keeps success false and an empty message, so
                // the description is cleared and colored red.
                if (it.optString("result") == "ok") {
                    // Keys are checked in order: error, then success, then need_captcha; a reply
                    // with both error and success is handled as an error.
                    when {
                        it.opt("error") != null -> {
                            val error = it.opt("error")
                            // Error code 1 is counted as success, 4 gets its own message, and any
                            // other code gets the credentials message.
                            if (error == 1) {
                                success = true
                                message = "Вы уже авторизованы."
                            } else if (error == 4) {
                                message = "Ошиблись в вводе числа с картинки"
                            } else {
                                message = "Не верный E-Mail или пароль"
                            }
                        }
                        it.opt("success") != null -> {
                            SharedPrefs.userName = it.getString("name")
                            success = true
                            message = "Приветствую тебя ${SharedPrefs.userName}"
                        }
                        it.opt("need_captcha") != null -> {
                            // Changing needCaptcha here, off the main thread, is what makes the
                            // Main block below call requireCaptcha.
                            needCaptcha = true
                            message = "Требуется ввод Captcha"
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    if (success) {
                        SharedPrefs.logged = true
                        guidanceStylist.titleView?.text = message
                        guidanceStylist.titleView?.setTextColor(Color.GREEN)
                        guidanceStylist.descriptionView?.text = null
                        successLogin()
                    } else {
                        if (needCaptcha) {
                            requireCaptcha()
                        }
                        guidanceStylist.descriptionView?.text = message
                        guidanceStylist.descriptionView?.setTextColor(Color.RED)
                    }
                }
            }
        }
    }

    /**
     * Asks the current host for its login form and rebuilds the screen from the answer: 1 shows
     * email, password and FINISH; 2 also sets needCaptcha and adds the captcha rows; 0 only shows
     * a toast and keeps the current actions.
     */
    private fun checkSite() {
        Api().getLoginForm {
            when (it) {
                0 -> {
                    App.makeToast("Не удалось подключиться к сайту")
                }
                1 -> {
                    hostOk = true
                    actionList.clear()
                    addActionEmailPass()
                    addActionAuth()
                    actions = actionList
                }
                2 -> {
                    hostOk = true
                    actionList.clear()
                    needCaptcha = true
                    addActionEmailPass()
                    addActionCaptcha()
                    addActionAuth()
                    actions = actionList

                }
            }
        }
    }

    /**
     * Action ids must all differ because every lookup, focus jump and click branch uses them;
     * FINISH, END and CHECK_HOST are used only inside this class.
     */
    companion object {
        const val EMAIL_ID = 100L
        const val PASS_ID = 200L
        const val CAPTCHA_ID = 300L
        private const val FINISH = -4L
        private const val END = -6L
        const val CAPTCHA_PIC = 250L
        const val HOST_ENTRY_ID = 350L
        const val HOST_ID = 500L
        private const val CHECK_HOST = -2L
        const val ORIG_ID = 501L
        const val MANUAL_ID = 502L
        const val MIRROR_ID = 503L

    }
}
