/*
 * Checks that billboard page JSON round-trips through the Moshi setup, that every model kind uses
 * a generated adapter, and how absent, null and missing required keys are handled. The JSON is
 * built from shared string pieces: common holds the keys every element needs and is spliced into
 * each element, and page nests all four element kinds plus both trigger kinds.
 */
package ir.tapsell.mediation.billboard

import com.squareup.moshi.JsonDataException
import ir.tapsell.mediation.billboard.ad.Color
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition
import ir.tapsell.mediation.billboard.internal.ContentScale
import ir.tapsell.mediation.billboard.network.model.AdResponseModel.PageModel
import ir.tapsell.mediation.billboard.network.model.ElementModel
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.utils.common.Time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class BillboardPageJsonTest {
    private val moshi = TapsellMoshi()

    /**
     * Bare key list without braces, meant to be inserted inside an element object after its type
     * and tag.
     */
    private val common = """"size":{"width":100,"height":50},"position":{"x":10,"y":20},"visibility":"VISIBLE",
        "appearTime":{"type":"exact","delay":0,"id":"appear"},"mandatory":true,"onClick":"NONE""""

    private val image = """{"type":"image","tag":"cover",$common,"hideTime":{"type":"exact","delay":9000,"id":"hide"},
        "appearAnimations":["FADE"],"url":"https://ads.test/cover.png","placeholder":{"color":{"hex":"#CCCCCC"}},
        "shape":"CIRCLE","contentScale":"CROP"}"""
    private val icon = """{"type":"icon","tag":"logo",$common,"appearAnimations":["SLIDE"],"name":"star",
        "secondaryName":"star-outline","color":{"hex":"#FFFFFF"},"backgroundColor":{"hex":"#000000"},"shape":"CIRCLE"}"""
    private val progress = """{"type":"progress","tag":"bar",$common,"appearAnimations":[],"progressColor":{"hex":"#00FF00"},
        "trackColor":{"hex":"#333333"},"indeterminate":true,"horizontal":false,"fill":true}"""
    private val backButton = """{"type":"deviceBackButton","tag":"back",$common,"text":"Back","bgColor":{"hex":"#222222"},
        "txtColor":{"hex":"#EEEEEE"},"txtFontName":"serif"}"""

    /**
     * Holds every trigger shape the tests check: an exact dismiss with a 15000 ms delay, a
     * videoRelative completeTime with a complete position and 250 ms delay, and a pause layout
     * whose resume trigger uses a start position with 500 ms delay.
     */
    private val page = """{"tag":"page1","elements":[$image,$icon,$progress,$backButton],"backgroundColor":{"hex":"#101010"},
        "dismissTime":{"type":"exact","delay":15000,"id":"dismiss"},
        "completeTime":{"type":"videoRelative","videoTag":"video","position":{"type":"complete","delay":250},"id":"complete"},
        "pauseLayout":{"appearTime":[{"type":"exact","delay":1000,"id":"pause"}],
          "dismissTime":[{"type":"videoRelative","videoTag":"video","position":{"type":"start","delay":500},"id":"resume"}],
          "windowDimLevel":0.5,"elements":[$icon]}}"""

    /**
     * Reads a page through the shared Moshi setup; every test parses through it.
     */
    private fun read(json: String) = moshi.fromJson(PageModel::class.java, json)

    @Test
    fun pageWithEveryElementAndTriggerKindReadsAndWritesBack() {
        val read = read(page)

        // Elements keep their JSON order, and each type label selects its subclass.
        assertEquals(
            listOf(ElementModel.Image::class, ElementModel.Icon::class, ElementModel.Progress::class,
                ElementModel.DeviceBackButton::class),
            read.elements.map { it::class })
        val complete = read.completeTime as TriggerTime.VideoRelative
        assertEquals(PlaybackPosition.Complete(Time(250, TimeUnit.MILLISECONDS)), complete.position)
        assertEquals("complete", complete.id)
        val resume = read.pauseLayout!!.dismissTime.single() as TriggerTime.VideoRelative
        assertEquals(PlaybackPosition.Start(Time(500, TimeUnit.MILLISECONDS)), resume.position)
        // The assertion expects a 15000 ms delay to equal Time(15, SECONDS).
        assertEquals(Time(15, TimeUnit.SECONDS), (read.dismissTime as TriggerTime.Exact).delay)
        assertEquals(0.5f, read.pauseLayout!!.windowDimLevel)
        val progress = read.elements[2] as ElementModel.Progress
        assertEquals(listOf(true, false, true), listOf(progress.indeterminate, progress.horizontal, progress.fill))
        assertEquals(Color.Jsonized("#222222"), (read.elements[3] as ElementModel.DeviceBackButton).bgColor)

        // Writing and re-reading must give an equal page, so the writer emits every field the
        // reader accepts, trigger ids included.
        val written = moshi.toJson(PageModel::class.java, read)
        val again = read(written)
        assertEquals(read, again)
        assertEquals("resume", (again.pauseLayout!!.dismissTime.single()).id)
    }

    @Test
    fun eachKindIsReadByItsOwnAdapter() {
        // A generated Moshi adapter's toString starts with GeneratedJsonAdapter(, so this fails if
        // any kind falls back to a reflective or hand-written adapter.
        listOf(ElementModel.Image::class.java, ElementModel.Icon::class.java, ElementModel.Progress::class.java,
            ElementModel.DeviceBackButton::class.java, TriggerTime.Exact::class.java, PageModel::class.java,
            PlaybackPosition.Start::class.java, PlaybackPosition.Complete::class.java)
            .forEach { assertTrue(moshi.adapter(it).toString().startsWith("GeneratedJsonAdapter(")) }
    }

    @Test
    fun absentDefaultedKeysTakeTheDefaults() {
        // Each minimal element omits every defaulted key; the back button even omits the common
        // keys, so its size falls back to 48 by 48.
        val minimalImage = """{"type":"image","tag":"i",$common,"url":"u"}"""
        val minimalIcon = """{"type":"icon","tag":"c",$common,"name":"n"}"""
        val minimalProgress = """{"type":"progress","tag":"p",$common}"""
        // appearTime gives only its type, so the exact trigger's delay defaults to zero.
        val minimalBack = """{"type":"deviceBackButton","tag":"b","visibility":"VISIBLE",
            "appearTime":{"type":"exact"},"mandatory":false,"onClick":"CLOSE"}"""
        val read = read("""{"tag":"p","elements":[$minimalImage,$minimalIcon,$minimalProgress,$minimalBack],
            "backgroundColor":{"hex":"#000000"}}""")

        // A page without completeTime gets a default exact trigger, while pauseLayout and
        // dismissTime default to null.
        assertEquals(TriggerTime.Exact(), read.completeTime)
        assertNull(read.pauseLayout)
        assertNull(read.dismissTime)
        // RECTANGLE and FIT come from the model defaults, since the JSON names neither.
        val image = read.elements[0] as ElementModel.Image
        assertEquals(listOf(emptyList<Any>(), null, Shape.RECTANGLE, ContentScale.FIT),
            listOf(image.appearAnimations, image.placeholder, image.shape, image.contentScale))
        val icon = read.elements[1] as ElementModel.Icon
        assertEquals(listOf(null, null, null, Shape.RECTANGLE),
            listOf(icon.secondaryName, icon.color, icon.backgroundColor, icon.shape))
        val progress = read.elements[2] as ElementModel.Progress
        assertEquals(listOf(false, true, null), listOf(progress.indeterminate, progress.horizontal, progress.fill))
        val back = read.elements[3] as ElementModel.DeviceBackButton
        assertEquals(Size(48, 48), back.size)
        assertEquals(listOf("", null, "sans-serif"), listOf(back.text, back.txtColor, back.txtFontName))
        assertEquals(Time(0, TimeUnit.MILLISECONDS), (back.appearTime as TriggerTime.Exact).delay)
    }

    @Test
    fun explicitNullKeepsNullWhereDefaultedKeysAllowIt() {
        // Explicit nulls for nullable defaulted keys stay null instead of taking the default, so
        // shape is null rather than RECTANGLE.
        val icon = """{"type":"icon","tag":"c",$common,"name":"n","shape":null,"secondaryName":null}"""
        val read = read("""{"tag":"p","elements":[$icon],"backgroundColor":{"hex":"#000000"}}""")

        assertNull((read.elements.single() as ElementModel.Icon).shape)
    }

    @Test
    fun missingOrNullRequiredKeysFailNamingThem() {
        // The JsonDataException message must name the missing or null key, here at element level.
        val noUrl = """{"tag":"p","elements":[{"type":"image","tag":"i",$common}],"backgroundColor":{"hex":"#0"}}"""
        assertTrue(assertThrows(JsonDataException::class.java) { read(noUrl) }.message!!.contains("'url'"))

        // A missing videoTag is caught even inside a nested trigger.
        val noVideoTag = """{"tag":"p","elements":[],"backgroundColor":{"hex":"#0"},
            "completeTime":{"type":"videoRelative","position":{"type":"start"}}}"""
        assertTrue(assertThrows(JsonDataException::class.java) { read(noVideoTag) }.message!!.contains("'videoTag'"))

        // A null given for the non-null tag fails the same way as an absent key.
        val nullTag = """{"tag":null,"elements":[],"backgroundColor":{"hex":"#0"}}"""
        assertTrue(assertThrows(JsonDataException::class.java) { read(nullTag) }.message!!.contains("'tag'"))

        val nullName = """{"tag":"p","elements":[{"type":"icon","tag":"c",$common,"name":null}],"backgroundColor":{"hex":"#0"}}"""
        assertTrue(assertThrows(JsonDataException::class.java) { read(nullName) }.message!!.contains("'name'"))
    }
}
