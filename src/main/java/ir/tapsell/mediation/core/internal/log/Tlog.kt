package ir.tapsell.mediation.core.internal.log

/**
 * An extension to TapsellLogger which allows adding a listener to all logs.
 */
object Tlog : TapsellLogger() {

    fun addLogListener(onLog: (message: String, tags: Set<Tag>, level: String, throwable: Throwable?, logCatLevel: String?, datas:Map<String,Any>) -> Unit) {
        addHandler(object : LogHandler {
            override fun onLog(logItem: LogItem) {
                // Level and logCatLevel are passed by enum name; logCatLevel is null when the item
                // has none.
                onLog(logItem.message, logItem.tags, logItem.level.name, logItem.throwable,logItem.logCatLevel?.name,logItem.logData)
            }
        })
    }
}
