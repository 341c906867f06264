package ir.tapsell.mediation.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DateAdapter {

    // Accepts either epoch milliseconds or a formatted date string
    @FromJson
    fun fromJson(json: String): Date {
        // Any string that parses as a Long, even "0" or "-5", is read as epoch milliseconds.
        val millis = json.toLongOrNull()

        return if (millis != null) {
            Date(millis)
        } else {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            dateFormat.parse(json)
        }
    }

    @ToJson
    fun toJson(date: Date): String {
        // Always writes the pattern form, never milliseconds, in ASCII digits whatever the device's
        // locale.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        return dateFormat.format(date)
    }

}
