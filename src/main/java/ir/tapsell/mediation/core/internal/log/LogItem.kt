/*
 * Defines the record that TapsellLogger builds for each log call and hands to each LogHandler;
 * levels compare by declaration order, TRACE < WARN < ERROR, for handlers that filter by severity.
 */
package ir.tapsell.mediation.core.internal.log

/**
 * One log line. [logCatLevel] is the level at which it is meant for Android's logcat, null when
 * it is not.
 */
class LogItem(
    val level: LogLevel,
    val message: String,
    val tags: Set<Tag>,
    val throwable: Throwable?,
    val logCatLevel: LogLevel?,
    val logData: Map<String, Any>,
)

/**
 * Log levels, from the least to the most severe.
 */
enum class LogLevel { TRACE, WARN, ERROR }

/**
 * Names the part of the library that a log item comes from.
 */
data class Tag(val name: String)

/**
 * Receives every log item of the logger it was added to.
 */
fun interface LogHandler {
    fun onLog(logItem: LogItem)
}
