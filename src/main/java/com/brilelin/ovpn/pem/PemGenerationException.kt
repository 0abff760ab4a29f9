/*
 * An IOException for a PEM object that cannot be built.
 */
package com.brilelin.ovpn.pem

import java.io.IOException

class PemGenerationException(message: String, cause: Throwable? = null) : IOException(message, cause)
