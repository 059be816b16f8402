/*
 * Failed-login details; errorCode 1 makes LoginActivity reveal the captcha input.
 */
package ru.norlanor.lostfilmtv.mobile.login

data class LoginError(val errorCode: Int, val errorMsg: String)
