package ru.norlanor.lostfilmtv.mobile.login

/**
 * Authentication result : success or error.
 */
data class LoginResult(
    val success: LoginSuccess? = null,
    val error: LoginError? = null
)
