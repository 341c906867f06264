/*
 * Models when a billboard event fires: after a delay from the page start, or after a delay from
 * the start or completion of the video tagged videoTag. Both sealed levels are read and written
 * through the type label in TapsellAdapterFactory, and an omitted delay means zero milliseconds.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.core.utils.common.Time
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * When something happens on a billboard page.
 */
sealed class TriggerTime {
    /**
     * Set in the body rather than the constructor, so it is left out of data class equals and
     * copy: two equal Exact values have different ids, and a copy gets a new one.
     */
    var id: String = UUID.randomUUID().toString()

    /**
     * After [delay] from the page's start.
     */
    @JsonClass(generateAdapter = true)
    data class Exact(val delay: Time = Time(0, TimeUnit.MILLISECONDS)) : TriggerTime()

    /**
     * At a playback position of the video that carries [videoTag].
     */
    @JsonClass(generateAdapter = true)
    data class VideoRelative(val videoTag: String, val position: PlaybackPosition) : TriggerTime() {

        sealed class PlaybackPosition {
            /**
             * After [delay] from the video's start.
             */
            @JsonClass(generateAdapter = true)
            data class Start(val delay: Time = Time(0, TimeUnit.MILLISECONDS)) : PlaybackPosition()

            /**
             * After [delay] from the video's completion.
             */
            @JsonClass(generateAdapter = true)
            data class Complete(val delay: Time = Time(0, TimeUnit.MILLISECONDS)) : PlaybackPosition()
        }
    }
}
