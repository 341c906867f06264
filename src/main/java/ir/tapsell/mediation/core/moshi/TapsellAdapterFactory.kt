/*
 * Combines three PolymorphicJsonAdapterFactory instances into one factory: create asks each in
 * turn and returns the first adapter any of them makes, or null so that Moshi tries its other
 * factories.
 */
package ir.tapsell.mediation.core.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition
import ir.tapsell.mediation.billboard.network.model.ElementModel
import java.lang.reflect.Type

/**
 * Gives the sealed types their adapters: the JSON of each subtype carries its label under
 * "type", and the subtype's own adapter reads and writes the rest.
 */
class TapsellAdapterFactory : JsonAdapter.Factory {
    /**
     * With the labels below, {"type":"exact","delay":500} reads as TriggerTime.Exact with a 500 ms
     * delay when TimeAdapterFactory is installed too. A missing type, or a label no subtype is
     * registered under, makes the polymorphic adapter throw JsonDataException.
     */
    private val factories = listOf(
        PolymorphicJsonAdapterFactory.of(TriggerTime::class.java, "type")
            .withSubtype(TriggerTime.Exact::class.java, "exact")
            .withSubtype(TriggerTime.VideoRelative::class.java, "videoRelative"),
        PolymorphicJsonAdapterFactory.of(PlaybackPosition::class.java, "type")
            .withSubtype(PlaybackPosition.Start::class.java, "start")
            .withSubtype(PlaybackPosition.Complete::class.java, "complete"),
        PolymorphicJsonAdapterFactory.of(ElementModel::class.java, "type")
            .withSubtype(ElementModel.Image::class.java, "image")
            .withSubtype(ElementModel.Icon::class.java, "icon")
            .withSubtype(ElementModel.Progress::class.java, "progress")
            .withSubtype(ElementModel.DeviceBackButton::class.java, "deviceBackButton"),
    )

    /**
     * A polymorphic factory answers only for its exact base type with no annotations, so a request
     * for a subtype such as ElementModel.Image falls through to that subtype's generated adapter.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        factories.firstNotNullOfOrNull { it.create(type, annotations, moshi) }
}
