package cb

// Iterators

internal class ArrayIterator<T> (private val array: Array<out T>) : Iterator<T> {
    private var index = 0

    override fun hasNext() = index < array.size
    override fun next() = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        // index++ has already advanced before the throw. Undoing it keeps index at array.size, so
        // hasNext stays false.
        index--
        throw NoSuchElementException(e.message)
    }

}
