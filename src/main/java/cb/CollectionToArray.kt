/*
 * Copies a collection into an object array while tolerating an iterator that yields fewer or more
 * elements than size reported. The array is sized from size, then trimmed when the iterator ends
 * early or grown about 1.5 times when it runs long. The second overload fills the caller's array
 * when it has room and marks the end with null.
 */
package cb

object CollectionToArray {
    private val EMPTY = arrayOfNulls<Any>(0)

    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        // Empty input returns the same shared zero-length array each time.
        if (size == 0) return EMPTY
        val iter = collection.iterator()
        if (!iter.hasNext()) return EMPTY
        var result: Array<Any?> = arrayOfNulls(size)
        var i = 0
        while (true) {
            result[i++] = iter.next()
            if (i >= result.size) {
                if (!iter.hasNext()) return result
                // Grows by about half: with i = 4 the new size is (13) ushr 1 = 6. If the
                // arithmetic overflows so the size stops growing, it is capped at Int.MAX_VALUE -
                // 2, and at the cap an OutOfMemoryError is thrown.
                var newSize = (i * 3 + 1).ushr(1)
                if (newSize <= i) {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            } else {
                // The iterator ended before filling the array, so the copy is trimmed to the i
                // elements actually read.
                if (!iter.hasNext()) return result.copyOf(i)
            }
        }
    }

    @JvmStatic
    fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        var result: Array<Any?> = array
        val size = collection.size
        if (size == 0) {
            // Following the Collection.toArray(T[]) convention, a null at index 0 tells the caller
            // that no elements were written.
            if (result.size > 0) result[0] = null
        } else {
            val iter = collection.iterator()
            if (!iter.hasNext()) {
                if (result.size > 0)
                    result[0] = null
                return result
            }
            if (size > result.size) {
                // Allocate a new array of the same component type as the given one
                @Suppress("UNCHECKED_CAST")
                result = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var i = 0
            while (true) {
                result[i++] = iter.next()
                if (i >= result.size) {
                    if (!iter.hasNext()) return result
                    var newSize = (i * 3 + 1).ushr(1)
                    if (newSize <= i) {
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else {
                    if (!iter.hasNext()) {
                        // The caller's array had room; the null after the last element marks the
                        // end, and i is always below its length here.
                        if (result === array) {
                            array[i] = null
                            return array
                        } else {
                            return result.copyOf(i)
                        }
                    }
                }
            }
        }
        return result
    }
}
