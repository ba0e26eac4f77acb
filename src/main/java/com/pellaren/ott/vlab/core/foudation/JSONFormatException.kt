package com.pellaren.ott.vlab.core.foudation

/**
 * The response content could not be made into its data; cause tells why.
 */
class JSONFormatException(val content: String, cause: Throwable) :
    Exception("bad response: $cause", cause)
