/*
 * Checks the login form fields and runs the login request, publishing form state and outcome
 * through two LiveData pairs. loginDataChanged checks email, password and captcha in that order
 * and publishes only the first failure, carrying over whether a captcha is required. login calls
 * Api().login on the IO dispatcher and reads the result, error, success and need_captcha fields of
 * the JSON reply. It then switches to the main thread to post a LoginResult, and, when a captcha
 * is needed, a form state that asks for one. A successful login also stores the user name and
 * logged flag in SharedPrefs.
 */
package ru.norlanor.lostfilmtv.mobile.login

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class LoginViewModel : ViewModel() {

    private val _loginForm = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> = _loginForm

    private val _loginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> = _loginResult

    /**
     * Input with '@' must match the full email pattern, while input without it only has to be
     * non-blank, so "user" passes and "a@" fails.
     */
    private fun isEmailValid(email: String): Boolean {
        return if (email.contains('@')) {
            Patterns.EMAIL_ADDRESS.matcher(email).matches()
        } else {
            email.isNotBlank()
        }
    }

    /**
     * At least six characters: "12345" fails and "123456" passes.
     */
    private fun isPasswordValid(password: String): Boolean {
        return password.length > 5
    }

    /**
     * Reads the last published form state, so the five-character rule applies only after a
     * response has asked for a captcha.
     */
    private fun isCaptchaValid(captcha: String): Boolean {
        return if (loginFormState.value?.needCaptcha == true) {
            captcha.length == 5
        } else true
    }

    fun login(email: String, password: String, captcha: String = "") {
        viewModelScope.launch(Dispatchers.IO) {
            val api = Api()
            val response = api.login(email, password, captcha)
            // A null response posts nothing, so observers get no result for this attempt.
            response?.let {
                var success = false
                // Starts true whenever a captcha was sent, so any failed attempt with a captcha is
                // reported with error code 1 and not 2.
                var needCaptcha = captcha.isNotEmpty()
                var message = ""
                // Any result other than "ok" leaves success false and the message empty.
                if ("ok" == it.optString("result")) {
                    if (it.opt("error") != null) {
                        // Error 1 counts as success, 4 means a wrong captcha, and any other value
                        // means wrong credentials.
                        message = when(it.opt("error")){
                            1 -> {success = true; "Вы уже авторизованы."}
                            4 -> "Ошиблись в вводе числа с картинки"
                            else -> "Не верный E-Mail или пароль"
                        }
                    } else if (it.opt("success") != null) {
                        SharedPrefs.userName = it.getString("name")
                        val prefs = SharedPrefs.appPrefs.edit()
                        // Each fresh login resets this preference to true.
                        prefs.putBoolean("channel_only_favorite", true)
                        prefs.apply()
                        success = true
                        message = "Приветствую тебя ${SharedPrefs.userName}"
                    } else    if (it.opt("need_captcha") != null) {
                        needCaptcha = true
                        message = "Требуется ввод Captcha"
                    }
                }
                // LiveData.value may only be set on the main thread.
                withContext(Dispatchers.Main) {
                    if (success) {
                        // Set both for a fresh login and for error code 1.
                        SharedPrefs.logged = true
                        _loginResult.value = LoginResult(
                            success = LoginSuccess(true, message),
                            error = null
                        )
                    } else if (needCaptcha){
                        _loginResult.value = LoginResult(
                            success = null,
                            error = LoginError(1, message)
                        )
                        // Replaces the whole form state, so other fields fall back to their
                        // defaults until the next loginDataChanged.
                        _loginForm.value = LoginFormState(needCaptcha = true)
                    } else {
                        _loginResult.value = LoginResult(
                            success = null,
                            error = LoginError(2, message)
                        )
                    }
                }
            }
        }
    }


    fun loginDataChanged(email: String, password: String, captcha: String) {
        // A captcha, once asked for, stays asked for in every new state.
        val needCaptcha = loginFormState.value?.needCaptcha == true
        // The first failing check wins: a valid email with a short password and a bad captcha
        // yields only passError.
        if (!isEmailValid(email)) {
            _loginForm.value = LoginFormState(emailError = 0, needCaptcha = needCaptcha)
        } else if (!isPasswordValid(password)) {
            _loginForm.value = LoginFormState(passError = 0, needCaptcha = needCaptcha)
        } else if (!isCaptchaValid(captcha)) {
            _loginForm.value = LoginFormState(captchaError = 0, needCaptcha = needCaptcha)
        } else {
            _loginForm.value = LoginFormState(isDataValid = true, needCaptcha = needCaptcha)
        }
    }
}
