/*
 * An IOException subtype that carries only a message string.
 */
package com.dorlevia.soc_epod.util

import java.io.IOException

class NoInternetException(message: String) : IOException(message)
