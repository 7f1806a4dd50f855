/*
 * Wraps a Java class as a Kotlin declaration container whose identity is that class alone, and
 * throws on any request for its members.
 */
package cb

import kotlin.reflect.KCallable

class PackageReference(override val jClass: Class<*>, private val moduleName: String) : ClassBasedDeclarationContainer {
    override val members: Collection<KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

    /**
     * Equality and the hash both use only jClass, so references that differ only in moduleName
     * compare equal.
     */
    override fun equals(other: Any?) = other is PackageReference && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() = jClass.toString() + " (Kotlin reflection is not available)"
}
