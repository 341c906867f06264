/*
 * For each trace, warn or error call, builds one LogItem carrying a single tag and the non-null
 * data pairs. It hands that same item to every handler, in the order the handlers were added and
 * on the calling thread. Traces get a null logCatLevel; warnings and errors carry their own level
 * as logCatLevel.
 */
package ir.tapsell.mediation.core.internal.log

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Builds log items and hands each to every added [LogHandler]. Warnings and errors are marked for
 * logcat at their own level; traces are not.
 */
open class TapsellLogger {
    /**
     * The copy-on-write list lets handlers be added while another thread is logging; each log call
     * iterates a snapshot.
     */
    private val handlers = CopyOnWriteArrayList<LogHandler>()

    fun addHandler(handler: LogHandler) {
        handlers.add(handler)
    }

    fun trace(tag: Tag, message: String, vararg data: Pair<String, Any?>) =
        log(LogLevel.TRACE, null, tag, message, null, data)

    fun warn(tag: Tag, message: String, vararg data: Pair<String, Any?>) =
        log(LogLevel.WARN, LogLevel.WARN, tag, message, null, data)

    fun error(tag: Tag, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        log(LogLevel.ERROR, LogLevel.ERROR, tag, message, throwable, data)

    private fun log(
        level: LogLevel,
        logCatLevel: LogLevel?,
        tag: Tag,
        message: String,
        throwable: Throwable?,
        data: Array<out Pair<String, Any?>>,
    ) {
        // Null values are dropped, and a repeated key keeps its last value: ("a" to 1, "b" to
        // null, "a" to 2) gives {a=2}.
        val logData = data.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
        val item = LogItem(level, message, setOf(tag), throwable, logCatLevel, logData)
        handlers.forEach { it.onLog(item) }
    }
}
