/*
 * STAND-IN: the backend's request authentication. Its scheme (keys, header, what is signed) is
 * nowhere in the tree, and the backend stand-in checks none, so this interceptor hands each
 * request on unchanged.
 */
package auth

import okhttp3.Interceptor
import okhttp3.Response

class RsaAuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
