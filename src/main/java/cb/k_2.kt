package cb

interface k_2<R> : Function<R> {
    val arity: Int
}
