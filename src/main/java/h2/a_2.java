package h2;

/**
 * Function without arguments.
 * @param <R> result type
 */
public interface a_2<R> extends kotlin.Function<R> {
    /**
     * Function that takes no arguments; k produces the result of type R.
     */
    R k();
}
