/*
 * Both tags are data class values, so any Tag built with the same name equals them.
 */
package ir.tapsell.mediation.core

import ir.tapsell.mediation.core.internal.log.Tag

/**
 * The tags of the library's log items.
 */
object LogTag {
    val T_INIT = Tag("Init")
    val T_TASK = Tag("Task")
}
