package cb

class u_2(private val jClass: Class<*>, private val moduleName: String) : e_2 {
    override fun b(): Class<*> = jClass

    /**
     * Equality and hash use only jClass. moduleName is ignored, so instances that differ only in
     * module compare equal.
     */
    override fun equals(other: Any?) = other is u_2 && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() = jClass.toString() + " (Kotlin reflection is not available)"
}
