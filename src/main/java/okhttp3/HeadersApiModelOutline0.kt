/*
 * Static wrappers exposed to Java via @JvmStatic: each one builds an UncheckedIOException, looks
 * up a ClassValue entry or creates a CompletableFuture.
 */
package okhttp3

import java.io.IOException
import java.io.UncheckedIOException
import java.util.concurrent.CompletableFuture

object HeadersApiModelOutline0 {
    @JvmStatic
    fun toUncheckedIoException(e: IOException?): UncheckedIOException {
        return UncheckedIOException(e)
    }

    @JvmStatic
    fun get(o: ClassValue<*>, c: Class<*>): Any? {
        return o.get(c)
    }

    @JvmStatic
    fun newCompletableFuture(): CompletableFuture<*> {
        // The future starts incomplete and untyped, so callers must complete it themselves.
        return CompletableFuture<Any>()
    }
}
