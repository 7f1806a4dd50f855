package cb

interface e_2 : ib.c_2 {
    /**
     * Implementations return the backing Java class, as u_2 does.
     */
    fun b(): Class<*>
}
