/*
 * Turns log items into Sentry event maps and passes them to the courier. initialize sets the
 * threshold from config before registering with the logger, so the very first item is already
 * filtered; SentryLogConfigListener re-reads the threshold on each config update.
 */
package ir.tapsell.mediation.sentry.internal

import ir.tapsell.mediation.core.internal.config.ConfigRegistry
import ir.tapsell.mediation.core.internal.config.ConfigUpdateListener
import ir.tapsell.mediation.core.internal.log.LogHandler
import ir.tapsell.mediation.core.internal.log.LogItem
import ir.tapsell.mediation.core.internal.log.LogLevel
import ir.tapsell.mediation.core.internal.log.Tlog
import java.util.UUID

private const val LEVEL_KEY = "sentryLogLevel"

/**
 * Sends each log item at or above the configured level (ERROR when none is configured) as a
 * Sentry event, with the data of the registered data providers.
 */
internal class SentryLogHandler(
    val configRegistry: ConfigRegistry,
    private val courier: NetworkCourier,
    private val reportDataCollector: ReportDataCollector,
) : LogHandler {

    /**
     * Volatile so a config update's write is seen by onLog on any thread.
     */
    @Volatile
    private var level = LogLevel.ERROR

    fun initialize() {
        updateLevel()
        Tlog.addHandler(this)
    }

    fun updateLevel() {
        level = configRegistry.getString(LEVEL_KEY)?.let(LogLevel::valueOf) ?: LogLevel.ERROR
    }

    override fun onLog(logItem: LogItem) {
        if (logItem.level < level) return
        // Collector data overrides log data on a shared key; every value is turned into a string,
        // with nulls kept as null.
        val extra = (logItem.logData + reportDataCollector.collect()).mapValues { it.value?.toString() }
        // event_id is a UUID stripped of hyphens, 32 hex digits as Sentry expects; timestamp is
        // seconds with a millisecond fraction, so 1234 ms becomes 1.234.
        courier.sendEvent(
            mapOf(
                "event_id" to UUID.randomUUID().toString().replace("-", ""),
                "timestamp" to System.currentTimeMillis() / 1000.0,
                "platform" to "java",
                "level" to when (logItem.level) {
                    // The when must cover every level, mapping TRACE to Sentry's debug and WARN to
                    // warning.
                    LogLevel.TRACE -> "debug"
                    LogLevel.WARN -> "warning"
                    LogLevel.ERROR -> "error"
                },
                "message" to logItem.message,
                "tags" to mapOf("log_tags" to logItem.tags.joinToString(",") { it.name }),
                "exception" to logItem.throwable?.let { throwable ->
                    mapOf("values" to listOf(mapOf("type" to throwable.javaClass.name, "value" to throwable.message)))
                },
                "extra" to extra,
            )
        )
    }
}

internal class SentryLogConfigListener(private val handler: SentryLogHandler) : ConfigUpdateListener {
    override fun onConfigUpdate() = handler.updateLevel()
}
