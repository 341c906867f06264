package ir.tapsell.mediation.time

import ir.tapsell.mediation.core.utils.common.Time

/**
 * The device's clock reading and time zone when a report was made.
 */
data class DeviceTimeInfo(val time: Time, val timeZone: String)
