/*
 * Exposes a static factory that wraps any array in an ArrayIterator.
 */
package cb

object ArrayIterators {
    @JvmStatic
    fun <T> iterator(array: Array<out T>): Iterator<T> = ArrayIterator(array)
}
