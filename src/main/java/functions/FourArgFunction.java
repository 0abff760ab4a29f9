package functions;

import sh.c_2;

/**
 * It takes four Object arguments and returns Object, so callers cast the result.
 */
public interface FourArgFunction extends c_2 {
   Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
