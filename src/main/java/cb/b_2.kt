package cb

// Iterators

internal class b_2<T> (private val array: Array<out T>) : Iterator<T> {
    private var y = 0

    override fun hasNext() = y < array.size
    override fun next() = try {
        array[y++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        // y++ has already advanced before the throw. Undoing it keeps y at array.size, so hasNext
        // stays false.
        y--
        throw NoSuchElementException(e.message)
    }

}
