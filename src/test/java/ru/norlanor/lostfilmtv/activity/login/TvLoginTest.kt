/*
 * Robolectric tests of the guided login steps on the TV. start() builds LoginActivity and takes
 * its current step as a LoginStepFragment, and the LoginSteps helpers pick the site and fill in
 * the rows. The tests cover a successful login, which saves the host, the login state and the user
 * name; a wrong password, whose message from the site is shown; and a captcha that is asked for
 * after repeated failures and entered before login succeeds.
 */
package ru.norlanor.lostfilmtv.activity.login

import android.app.Activity
import androidx.leanback.app.GuidedStepSupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.utils.SharedPrefs

@RunWith(SiteTestRunner::class)
@Config(qualifiers = "television")
class TvLoginTest {
    private fun start(): Pair<LoginActivity, LoginStepFragment> {
        // Site.server is read before the activity is built, and only that read matters here, since
        // its value is not used.
        Site.server
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val fragment = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(activity.supportFragmentManager)
        return activity to fragment as LoginStepFragment
    }

    @Test
    fun theGuidedStepsLogIn() {
        val (activity, fragment) = start()
        fragment.chooseSite()
        // Choosing the site saves its host in the settings.
        assertEquals(Site.WWW, SharedPrefs.wwwHost)
        fragment.enter(LoginStepFragment.EMAIL_ID, Site.EMAIL)
        fragment.enter(LoginStepFragment.PASS_ID, Site.PASSWORD)
        fragment.onGuidedActionClicked(fragment.action(R.string.login_log_in))
        // The finish action appears only after a successful login.
        val end = Site.await { fragment.actions.firstOrNull { it.title == fragment.getString(R.string.login_finish) } }
        assertTrue(SharedPrefs.logged)
        assertEquals("Тестер", SharedPrefs.userName)

        // Finishing returns RESULT_OK and closes the activity.
        fragment.onGuidedActionClicked(end)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aWrongPasswordShowsTheSitesAnswer() {
        val (_, fragment) = start()
        fragment.chooseSite()
        fragment.enter(LoginStepFragment.EMAIL_ID, Site.EMAIL)
        fragment.enter(LoginStepFragment.PASS_ID, "wrong-pass")
        fragment.onGuidedActionClicked(fragment.action(R.string.login_log_in))
        // The site's answer, which contains "пароль", is shown in the guidance description.
        Site.await { fragment.guidanceStylist.descriptionView.text.toString().takeIf { it.contains("пароль") } }
        assertFalse(SharedPrefs.logged)
        // The site counts failures: a good login resets the count for the next tests.
        Site.logIn()
    }

    @Test
    fun theSiteAsksForTheCaptchaAfterFailures() {
        val (_, fragment) = start()
        fragment.chooseSite()
        fragment.enter(LoginStepFragment.EMAIL_ID, Site.EMAIL)
        // Two failed attempts in a row.
        repeat(2) {
            fragment.enter(LoginStepFragment.PASS_ID, "wrong-pass")
            fragment.onGuidedActionClicked(fragment.action(R.string.login_log_in))
            Site.await { fragment.guidanceStylist.descriptionView.text.toString().takeIf { it.contains("пароль") } }
            // Clears the message, so the next wait only passes on a fresh answer from the site.
            fragment.guidanceStylist.descriptionView.text = ""
        }
        fragment.enter(LoginStepFragment.PASS_ID, Site.PASSWORD)
        fragment.onGuidedActionClicked(fragment.action(R.string.login_log_in))
        // The captcha rows come with the picture from the site.
        Site.await { fragment.findActionById(LoginStepFragment.CAPTCHA_ID) }
        // Reads the single captcha code the test server has issued.
        val code = Site.await { Site.server.captchaCodes().singleOrNull() }
        fragment.enter(LoginStepFragment.CAPTCHA_ID, code)
        fragment.onGuidedActionClicked(fragment.action(R.string.login_log_in))
        Site.await { fragment.actions.firstOrNull { it.title == fragment.getString(R.string.login_finish) } }
        // With the captcha entered, the login succeeds.
        assertTrue(SharedPrefs.logged)
    }
}
