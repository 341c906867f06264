/*
 * Checks TapsellMoshi's conversions: plain values and lists, refusal of a JSON null, adding
 * adapters with extend (a new instance) versus enhance (the same instance), and the Date and Time
 * formats. Each test gets a fresh TapsellMoshi from the field, so an adapter that enhance adds
 * cannot reach another test.
 */
package ir.tapsell.mediation.core.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.utils.common.Time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class TapsellMoshiTest {
    private val moshi = TapsellMoshi()

    /**
     * Reads a string as upper case and writes it unchanged, so an upper-case result shows that
     * this adapter handled the read.
     */
    private object ShoutingStringAdapter : JsonAdapter<String>() {
        override fun fromJson(reader: JsonReader) = reader.nextString().uppercase()
        override fun toJson(writer: JsonWriter, value: String?) {
            writer.value(value)
        }
    }

    @Test
    fun readsAndWritesValuesAndRefusesJsonNull() {
        assertEquals("\"text\"", moshi.toJson(String::class.java, "text"))
        assertEquals(listOf("a"), moshi.fromJson(List::class.java, "[\"a\"]"))
        // A JSON null for a String is rejected with TapsellException instead of coming back as
        // null.
        assertThrows(TapsellException::class.java) { moshi.fromJson(String::class.java, "null") }
    }

    @Test
    fun extendLeavesTheOriginalWhileEnhanceChangesIt() {
        val extended = moshi.extend { add(String::class.java, ShoutingStringAdapter) }
        assertEquals("ABC", extended.fromJson(String::class.java, "\"abc\""))
        assertEquals("abc", moshi.fromJson(String::class.java, "\"abc\""))

        moshi.enhance { add(String::class.java, ShoutingStringAdapter) }
        assertEquals("ABC", moshi.fromJson(String::class.java, "\"abc\""))
    }

    @Test
    fun datesReadFromMillisOrThePatternAndAreWrittenInThePattern() {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        val date = format.parse("2024-03-01T12:30:00+0330")

        assertEquals(date, moshi.fromJson(Date::class.java, "\"${date.time}\""))
        assertEquals(date, moshi.fromJson(Date::class.java, "\"2024-03-01T12:30:00+0330\""))
        assertEquals("\"${format.format(date)}\"", moshi.toJson(Date::class.java, date))

        val locale = Locale.getDefault()
        try {
            // Under a Persian (Iran) default locale the written text must still equal the
            // US-locale pattern output; finally restores the previous default for later tests.
            Locale.setDefault(Locale("fa", "IR"))
            assertEquals("\"${format.format(date)}\"", moshi.toJson(Date::class.java, date))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun timeIsWrittenAsMillisAndReadBack() {
        // Time is written as a bare number of milliseconds: 90 seconds becomes 90000, and 90000
        // reads back as a Time equal to 90 seconds.
        assertEquals("90000", moshi.toJson(Time::class.java, Time(90, TimeUnit.SECONDS)))
        assertEquals(Time(90, TimeUnit.SECONDS), moshi.fromJson(Time::class.java, "90000"))
    }
}
