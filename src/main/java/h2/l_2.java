package h2;

/**
 * Function of one argument.
 * @param <P1> argument type
 * @param <R>  result type
 */
public interface l_2<P1, R> extends kotlin.Function<R> {
    /**
     * Function of one argument; y maps a P1 value to an R.
     */
    R y(P1 p1);
}
