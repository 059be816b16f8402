/*
 * Validation snapshot; non-null error fields flag inputs, isDataValid enables the login button.
 */
package ru.norlanor.lostfilmtv.mobile.login

data class LoginFormState(
    val emailError: Int? = null,
    val passError: Int? = null,
    val captchaError: Int? = null,
    val needCaptcha: Boolean = false,
    val isDataValid: Boolean = false
)
