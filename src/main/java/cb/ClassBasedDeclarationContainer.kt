package cb

import kotlin.reflect.KDeclarationContainer

interface ClassBasedDeclarationContainer : KDeclarationContainer {
    /**
     * Implementations return the backing Java class, as PackageReference does.
     */
    val jClass: Class<*>
}
