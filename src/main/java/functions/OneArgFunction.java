package functions;

/**
 * A function of one argument (as Kotlin's Function1).
 */
public interface OneArgFunction<P, R> extends kotlin.Function<R> {
   R invoke(P arg);
}
