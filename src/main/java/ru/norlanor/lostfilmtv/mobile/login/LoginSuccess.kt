package ru.norlanor.lostfilmtv.mobile.login

/**
 * Data class holding the success flag and message
 */
data class LoginSuccess(val success: Boolean = false, val msg: String)
