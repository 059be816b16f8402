/*
 * Shows a login form for email, password and captcha, and passes every edit and submit to
 * LoginViewModel. The view model replies through two LiveData streams. loginFormState enables the
 * button and sets field errors. loginResult either reports a failure, revealing the captcha on
 * code 1, or toasts the message and closes the screen. Host auto-detection starts before the view
 * model is created.
 */
package ru.norlanor.lostfilmtv.mobile.login

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import coil.Coil
import coil.request.ImageRequest
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.databinding.MobileLoginActivityBinding
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.Utils

class LoginActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate and also read by showLoginFailed, so that method must not run before
     * onCreate.
     */
    private lateinit var binding: MobileLoginActivityBinding
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = MobileLoginActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val mobileEmail = binding.mobileEmail
        val mobilePassword = binding.mobilePassword
        val loginButton = binding.loginButton
        val mobileCaptcha = binding.mobileCaptcha

        // Fall back to the manual default host when auto-detection fails
        Api.autoHost {
            if (!it) {
                SharedPrefs.hostType = "manual"
                SharedPrefs.wwwHost = "www.lostfilm.tv"
            }
        }

        // Scoped to this activity, so the same view model survives configuration changes and
        // replays its latest LiveData values to the new observers.
        loginViewModel = ViewModelProvider(this)
            .get(LoginViewModel::class.java)

        loginViewModel.loginFormState.observe(this, Observer {
            // Null emissions are ignored.
            val loginState = it ?: return@Observer

            loginButton.isEnabled = loginState.isDataValid

            if (loginState.emailError != null) {
                mobileEmail.error = "Ошибка ввода e-mail"
            }
            // The password error is shown only once something is typed, so an untouched empty
            // field is not flagged; the email error has no such check.
            if (loginState.passError != null && mobilePassword.length() > 0) {
                mobilePassword.error = "Не менее 5 символов"
            }
        })

        loginViewModel.loginResult.observe(this, Observer {
            val loginResult = it ?: return@Observer

            // Error and success are handled independently, so a result carrying both runs both
            // branches, error first.
            loginResult.error?.let { res -> showLoginFailed(res) }
            loginResult.success?.let { resp ->
                updateUiWithUser(resp)
                // RESULT_OK is set even when resp.success is false; in that case the activity
                // stays open.
                setResult(RESULT_OK)

                //Complete and destroy login activity once successful
                if (resp.success)
                    finishAfterTransition()
            }
        })

        // Every watcher sends all three current values, so validation always sees the whole form
        // whichever field changed.
        Utils.afterTextChanged(mobileEmail) {
            loginViewModel.loginDataChanged(
                mobileEmail.text.toString(),
                mobilePassword.text.toString(),
                mobileCaptcha.text.toString()
            )
        }

        Utils.afterTextChanged(mobileCaptcha) {
            loginViewModel.loginDataChanged(
                mobileEmail.text.toString(),
                mobilePassword.text.toString(),
                mobileCaptcha.text.toString()
            )
        }

        Utils.afterTextChanged(mobilePassword) {
            loginViewModel.loginDataChanged(
                mobileEmail.text.toString(),
                mobilePassword.text.toString(),
                mobileCaptcha.text.toString()
            )
        }

        // Returning false leaves the key event to the IME's default handling after the login call;
        // actions other than Done do nothing.
        mobilePassword.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE ->
                    loginViewModel.login(
                        mobileEmail.text.toString(),
                        mobilePassword.text.toString(),
                        mobileCaptcha.text.toString()
                    )
            }
            false
        }

        loginButton.setOnClickListener {
            loginViewModel.login(
                mobileEmail.text.toString(),
                mobilePassword.text.toString(),
                mobileCaptcha.text.toString()
            )
        }
    }

    private fun updateUiWithUser(resp: LoginSuccess) {
        App.makeToast(resp.msg)
    }

    /**
     * Called for every LoginResult that carries an error.
     */
    private fun showLoginFailed(error: LoginError) {
        // Error code 1 means the server asks for a captcha
        if (error.errorCode == 1) {
            binding.mobileCaptchaImg.visibility = View.VISIBLE
            val captchaImg = binding.mobileCaptchaImg
            val request = ImageRequest.Builder(captchaImg.context)
                .data("")
                .target(captchaImg)
                .build()
            Coil.imageLoader(captchaImg.context).enqueue(request)

            // The callback replaces whatever drawable the captcha view currently holds.
            Api().getCaptcha {
                binding.mobileCaptchaImg.setImageDrawable(it)
            }

            binding.mobileCaptcha.visibility = View.VISIBLE
        }
        // The toast is shown for every error, including the captcha case.
        App.makeToast(error.errorMsg)
    }
}
