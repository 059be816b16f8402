package ru.norlanor.lostfilmtv.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.norlanor.lostfilmtv.SiteTestRunner
import org.robolectric.RuntimeEnvironment
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.http.PersistentCookieStore
import java.net.CookieHandler
import java.net.CookieManager
import java.net.URI

@RunWith(SiteTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsWithPrefsAndAPersistentCookieStore() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        // SharedPrefs is ready: a value written through it reads back.
        SharedPrefs.wwwHost = "www.site.test"
        assertEquals("www.site.test", SharedPrefs.wwwHost)

        // A cookie that a response hands to the VM-wide CookieManager is kept by the store.
        val uri = URI("https://www.site.test/login")
        CookieHandler.getDefault().put(uri, mapOf("Set-Cookie" to listOf("lf_session=abc; Path=/; Max-Age=3600")))
        val cookie = PersistentCookieStore().get(uri).single()
        assertEquals("lf_session" to "abc", cookie.name to cookie.value)
        val sent = CookieHandler.getDefault().get(URI("https://www.site.test/my"), emptyMap())
        assertTrue(sent["Cookie"]!!.joinToString().contains("lf_session=\"abc\""))
        // Another host gets none of it.
        assertTrue(PersistentCookieStore().get(URI("https://other.test/")).isEmpty())
    }

    @Test
    fun cookiesOutlastTheManagerAndExpire() {
        RuntimeEnvironment.getApplication()
        val uri = URI("https://www.site.test/")
        val manager = CookieManager(PersistentCookieStore(), null)
        manager.put(uri, mapOf("Set-Cookie" to listOf("keep=1; Path=/; Max-Age=3600", "gone=1; Path=/; Max-Age=0")))
        // A new store, as after a restart, still holds the live cookie and not the expired one.
        val names = PersistentCookieStore().cookies.map { it.name }
        assertEquals(listOf("keep"), names)
        assertTrue(PersistentCookieStore().removeAll())
        assertTrue(PersistentCookieStore().cookies.isEmpty())
    }
}
