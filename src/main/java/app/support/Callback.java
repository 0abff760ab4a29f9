/*
 * Single-method callback that receives one untyped result object.
 */
package app.support;

public interface Callback {
    void onResult2(Object obj);
}
