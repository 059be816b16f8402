/*
 * Checks Api's host lookup and login flow against the test site that SiteTestRunner and Site
 * provide, reading results back through SharedPrefs. Callback-style Api calls write into a local
 * var that Site.await reads, while login returns its JSON answer directly. The login test depends
 * on order: the cookie saved by a correct login is sent with the next call, which the site then
 * answers with error 1. The captcha test needs two failed logins before a correct password is
 * asked for a code.
 */
package ru.norlanor.lostfilmtv.providers

import android.graphics.drawable.Drawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.utils.SharedPrefs

@RunWith(SiteTestRunner::class)
class ApiLoginTest {
    @Before
    fun setUp() = Site.useSite()

    @Test
    fun hostCheckReadsTheImageHost() {
        // A stale host is set first, so the final assertion shows that checkHost wrote the new
        // host rather than finding it already there.
        SharedPrefs.imageHost = "old.example"
        var ok: Boolean? = null
        Api.checkHost({ ok = true }, { ok = false })
        assertTrue(Site.await { ok })
        assertEquals("https://static.site.test", SharedPrefs.imageHost)
    }

    @Test
    fun loginKeepsTheSessionAndASecondLoginIsAlreadyDone() {
        var form: Int? = null
        Api().getLoginForm { form = it }
        assertEquals(1, Site.await { form })

        val wrong = Api().login(Site.EMAIL, "wrong-pass", "")!!
        assertEquals(3, wrong.getInt("error"))

        val ok = Api().login(Site.EMAIL, Site.PASSWORD, "")!!
        assertEquals("ok", ok.getString("result"))
        assertEquals("Тестер", ok.getString("name"))
        assertTrue(SharedPrefs.sessionCookie.startsWith("lf_session="))
        // The cookie travels with the next request, so the site knows the user.
        assertEquals(1, Api().login(Site.EMAIL, Site.PASSWORD, "")!!.getInt("error"))

        Api().findSessionId(null)
        val id = Site.await { SharedPrefs.sessionId.ifEmpty { null } }
        assertTrue(Regex("[a-f0-9]{38}").matches(id))
    }

    @Test
    fun repeatedFailuresAskForTheCaptcha() {
        repeat(2) { Api().login(Site.EMAIL, "wrong-pass", "") }
        assertTrue(Api().login(Site.EMAIL, Site.PASSWORD, "")!!.has("need_captcha"))
        var form: Int? = null
        Api().getLoginForm { form = it }
        assertEquals(2, Site.await { form })

        var image: Drawable? = null
        Api().getCaptcha { image = it }
        assertTrue(Site.await { image }.intrinsicWidth > 0)
        val code = Site.server.captchaCodes().single()
        // Picks a code that can never equal the real one, so error 4 comes from a wrong captcha
        // and not from a chance match.
        assertEquals(4, Api().login(Site.EMAIL, Site.PASSWORD, if (code == "00000") "11111" else "00000")!!.getInt("error"))
        assertTrue(Api().login(Site.EMAIL, Site.PASSWORD, code)!!.has("success"))
    }

    @Test
    fun aSessionThatIsGoneLogsTheAppOut() {
        Site.logIn()
        SharedPrefs.logged = true
        Site.server.expireSessions()
        Api().findSessionId(null)
        // The lambda returns null while the app is still logged in, so the wait ends only once
        // findSessionId has logged the app out.
        Site.await { if (SharedPrefs.logged) null else true }
        assertFalse(SharedPrefs.logged)
        assertEquals("", SharedPrefs.sessionCookie)
    }
}
