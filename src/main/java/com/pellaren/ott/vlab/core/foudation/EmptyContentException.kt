package com.pellaren.ott.vlab.core.foudation

import jupiter.jvm.network.http.HTTPRequest

/**
 * The response body was empty, after decryption if the request needs it.
 */
class EmptyContentException(request: HTTPRequest) : Exception("empty content: $request")
