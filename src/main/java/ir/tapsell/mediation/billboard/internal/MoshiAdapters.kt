/*
 * Asks Moshi for an adapter with no qualifier annotations and passes name as the field name that
 * Moshi puts in its error messages; a null result becomes an IllegalStateException carrying
 * message.
 */
package ir.tapsell.mediation.billboard.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

object MoshiAdapters {

    /**
     * The adapter that [moshi] gives for [type], for the property [name]; [message] is the error
     * when it gives none.
     */
    fun <T> adapter(moshi: Moshi, type: Type, name: String, message: String): JsonAdapter<T> =
        checkNotNull(moshi.adapter<T>(type, emptySet(), name)) { message }
}
