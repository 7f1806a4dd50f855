package cb

interface k_2<R> : pa.c_2<R> {
    val arity: Int
}
