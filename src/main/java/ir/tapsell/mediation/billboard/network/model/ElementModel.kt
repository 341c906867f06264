/*
 * Declares the four element kinds that a billboard page can hold. TapsellAdapterFactory picks the
 * subtype from the JSON's type label, and that subtype's generated adapter fills the fields.
 * Parameters with defaults may be left out of the JSON. Nullable ones without a default read as
 * null when absent, and the rest must be present. An explicit JSON null for a nullable parameter
 * such as shape stays null rather than taking the default.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ad.Color
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.internal.ContentScale

/**
 * An element of a billboard page, as the ad response gives it.
 */
sealed class ElementModel {

    /**
     * Shows the image at url, and the optional placeholder until it loads. With no
     * appearAnimations given the list is empty, so the image appears without animation; shape and
     * contentScale fall back to RECTANGLE and FIT.
     */
    @JsonClass(generateAdapter = true)
    data class Image(
        val tag: String,
        val size: Size,
        val position: Position,
        val visibility: Visibility,
        val appearTime: TriggerTime,
        val hideTime: TriggerTime?,
        val mandatory: Boolean,
        val onClick: OnClick,
        val appearAnimations: List<Animation> = emptyList(),
        val url: String,
        val placeholder: Placeholder? = null,
        val shape: Shape? = Shape.RECTANGLE,
        val contentScale: ContentScale? = ContentScale.FIT,
    ) : ElementModel()

    /**
     * color has no default but is nullable, so an icon whose JSON leaves out color reads as null
     * instead of failing; secondaryName and backgroundColor default to null.
     */
    @JsonClass(generateAdapter = true)
    data class Icon(
        val tag: String,
        val size: Size,
        val position: Position,
        val visibility: Visibility,
        val appearTime: TriggerTime,
        val hideTime: TriggerTime?,
        val mandatory: Boolean,
        val onClick: OnClick,
        val appearAnimations: List<Animation> = emptyList(),
        val name: String,
        val secondaryName: String? = null,
        val color: Color.Jsonized?,
        val backgroundColor: Color.Jsonized? = null,
        val shape: Shape? = Shape.RECTANGLE,
    ) : ElementModel()

    /**
     * Of its three booleans, indeterminate defaults to false and horizontal to true, while fill
     * stays null when absent, so code reading fill must handle three states.
     */
    @JsonClass(generateAdapter = true)
    data class Progress(
        val tag: String,
        val size: Size,
        val position: Position,
        val visibility: Visibility,
        val appearTime: TriggerTime,
        val hideTime: TriggerTime?,
        val mandatory: Boolean,
        val onClick: OnClick,
        val appearAnimations: List<Animation> = emptyList(),
        val progressColor: Color.Jsonized?,
        val trackColor: Color.Jsonized?,
        val indeterminate: Boolean = false,
        val horizontal: Boolean = true,
        val fill: Boolean? = null,
    ) : ElementModel()

    /**
     * Unlike the other kinds, size and position may be omitted and default to 48 by 48 dp at 0,0;
     * it has no appearAnimations, and text and txtFontName have defaults.
     */
    @JsonClass(generateAdapter = true)
    data class DeviceBackButton(
        val tag: String,
        val size: Size = Size(48, 48),
        val position: Position = Position(0, 0),
        val visibility: Visibility,
        val appearTime: TriggerTime,
        val hideTime: TriggerTime?,
        val mandatory: Boolean,
        val onClick: OnClick,
        val text: String = "",
        val bgColor: Color.Jsonized? = null,
        val txtColor: Color.Jsonized? = null,
        val txtFontName: String = "sans-serif",
    ) : ElementModel()
}
