/*
 * Declares a function type that also reports its arity as an integer.
 */
package cb

interface FunctionBase<R> : Function<R> {
    val arity: Int
}
