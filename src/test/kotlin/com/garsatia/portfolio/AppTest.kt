package com.garsatia.portfolio

import android.content.Intent
import android.net.Uri
import cb.c_2
import cb.g_2
import cb.u_2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun mainActivityOpensAlsoFromAWidgetDeepLink() {
        val launched = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(launched.isFinishing)
        val link = Uri.parse("coinfolio://message?type=portfolio&id=p1")
        val linked = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        assertFalse(linked.isFinishing)
        assertEquals(link, linked.intent.data)
    }

    @Test
    fun arrayIteratorStopsAtItsEnd() {
        val iterator = c_2.a(arrayOf("a"))
        assertEquals("a", iterator.next())
        assertFalse(iterator.hasNext())
        assertTrue(runCatching { iterator.next() }.exceptionOrNull() is NoSuchElementException)
        assertFalse(iterator.hasNext())
    }

    /** A collection whose size says [size] while it holds [items]. */
    private fun sized(size: Int, vararg items: Any?) = object : AbstractCollection<Any?>() {
        override val size = size
        override fun iterator() = items.iterator()
    }

    @Test
    fun collectionToArrayFollowsIteration() {
        assertArrayEquals(arrayOf<Any?>(1, 2), g_2.a(listOf(1, 2)))
        assertArrayEquals(arrayOf<Any?>(1), g_2.a(sized(3, 1)))
        assertArrayEquals(arrayOf<Any?>(1, 2, 3, 4), g_2.a(sized(2, 1, 2, 3, 4)))
        assertSame(g_2.a(emptyList<Any>()), g_2.a(sized(0)))
    }

    @Test
    fun collectionIntoArrayFillsOrReplacesIt() {
        val equal = arrayOfNulls<Any?>(2)
        assertSame(equal, g_2.b(listOf(1, 2), equal))
        assertArrayEquals(arrayOf<Any?>(1, 2), equal)
        val longer = arrayOf<Any?>(9, 9, 9)
        assertSame(longer, g_2.b(listOf(1), longer))
        assertArrayEquals(arrayOf<Any?>(1, null, 9), longer)
        val shorter = arrayOfNulls<String>(1) as Array<Any?>
        val grown = g_2.b(listOf("x", "y"), shorter)
        assertArrayEquals(arrayOf<Any?>("x", "y"), grown)
        assertEquals(String::class.java, grown.javaClass.componentType)
        val empty = arrayOf<Any?>(9, 9)
        g_2.b(emptyList<Any>(), empty)
        assertNull(empty[0])
        assertEquals(9, empty[1])
    }

    @Test
    fun classReferenceComparesByClassOnly() {
        assertEquals(u_2(String::class.java, "a"), u_2(String::class.java, "b"))
        assertEquals(u_2(String::class.java, "a").hashCode(), u_2(String::class.java, "b").hashCode())
        assertNotEquals(u_2(String::class.java, "a"), u_2(Int::class.java, "a"))
        assertEquals("class java.lang.String (Kotlin reflection is not available)", u_2(String::class.java, "a").toString())
        assertSame(String::class.java, u_2(String::class.java, "a").b())
    }
}
