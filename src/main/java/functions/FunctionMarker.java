package functions;

import sh.c_2;

/**
 * It declares no method and only adds the c_2 supertype to implementers.
 */
public interface FunctionMarker extends c_2 {
}
