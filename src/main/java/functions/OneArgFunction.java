package functions;

import sh.c_2;

/**
 * The argument and result are both Object, so callers cast the result themselves.
 */
public interface OneArgFunction extends c_2 {
   Object invoke(Object arg);
}
