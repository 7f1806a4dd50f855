package cb

object c_2 {
    /**
     * The iterator reads the given array directly, so later writes to the array are visible
     * through it.
     */
    @JvmStatic
    fun <T> a(array: Array<out T>): Iterator<T> = b_2(array)
}
