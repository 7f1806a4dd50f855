/*
 * Runs JVM tests under Robolectric for the app's deep-link entry and the cb helpers. They check
 * four things: MainActivity stays open with or without a link; the array iterator stays exhausted
 * after a failed next; CollectionToArray follows iteration and fills or replaces a given array;
 * and PackageReference compares by class alone.
 */
package com.garsatia.portfolio

import android.content.Intent
import android.net.Uri
import cb.ArrayIterators
import cb.CollectionToArray
import cb.PackageReference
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
        // A VIEW intent carrying this link must leave the activity open and keep the link as its
        // intent data.
        val link = Uri.parse("coinfolio://message?type=portfolio&id=p1")
        val linked = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        assertFalse(linked.isFinishing)
        assertEquals(link, linked.intent.data)
    }

    @Test
    fun arrayIteratorStopsAtItsEnd() {
        val iterator = ArrayIterators.iterator(arrayOf("a"))
        assertEquals("a", iterator.next())
        assertFalse(iterator.hasNext())
        // The failed next must not move the index past the end, so hasNext is still false
        // afterwards.
        assertTrue(runCatching { iterator.next() }.exceptionOrNull() is NoSuchElementException)
        assertFalse(iterator.hasNext())
    }

    /** A collection whose size says [size] while it holds [items]. */
    private fun sized(size: Int, vararg items: Any?) = object : AbstractCollection<Any?>() {
        // The reported size is independent of the items, which lets the tests check that toArray
        // sizes its result by iteration.
        override val size = size
        override fun iterator() = items.iterator()
    }

    @Test
    fun collectionToArrayFollowsIteration() {
        assertArrayEquals(arrayOf<Any?>(1, 2), CollectionToArray.toArray(listOf(1, 2)))
        assertArrayEquals(arrayOf<Any?>(1), CollectionToArray.toArray(sized(3, 1)))
        // Trace: the 2-slot array fills at i = 2 and grows to 7 >>> 1 = 3. It fills again and
        // grows to 10 >>> 1 = 5. The items end at i = 4, so the result is trimmed to length 4.
        assertArrayEquals(arrayOf<Any?>(1, 2, 3, 4), CollectionToArray.toArray(sized(2, 1, 2, 3, 4)))
        // Both empty inputs report size 0 and return the same shared empty array.
        assertSame(CollectionToArray.toArray(emptyList<Any>()), CollectionToArray.toArray(sized(0)))
    }

    @Test
    fun collectionIntoArrayFillsOrReplacesIt() {
        val equal = arrayOfNulls<Any?>(2)
        // An array exactly the collection's size is filled in place and returned as the same
        // object.
        assertSame(equal, CollectionToArray.toArray(listOf(1, 2), equal))
        assertArrayEquals(arrayOf<Any?>(1, 2), equal)
        val longer = arrayOf<Any?>(9, 9, 9)
        assertSame(longer, CollectionToArray.toArray(listOf(1), longer))
        // A longer array gets null right after the last element and keeps its remaining tail
        // values.
        assertArrayEquals(arrayOf<Any?>(1, null, 9), longer)
        val shorter = arrayOfNulls<String>(1) as Array<Any?>
        val grown = CollectionToArray.toArray(listOf("x", "y"), shorter)
        assertArrayEquals(arrayOf<Any?>("x", "y"), grown)
        // The replacement array keeps the given array's component type, String here.
        assertEquals(String::class.java, grown.javaClass.componentType)
        val empty = arrayOf<Any?>(9, 9)
        CollectionToArray.toArray(emptyList<Any>(), empty)
        assertNull(empty[0])
        assertEquals(9, empty[1])
    }

    @Test
    fun classReferenceComparesByClassOnly() {
        // The module names differ, yet the references are equal and hash alike.
        assertEquals(PackageReference(String::class.java, "a"), PackageReference(String::class.java, "b"))
        assertEquals(PackageReference(String::class.java, "a").hashCode(), PackageReference(String::class.java, "b").hashCode())
        assertNotEquals(PackageReference(String::class.java, "a"), PackageReference(Int::class.java, "a"))
        assertEquals("class java.lang.String (Kotlin reflection is not available)", PackageReference(String::class.java, "a").toString())
        assertSame(String::class.java, PackageReference(String::class.java, "a").jClass)
    }
}
