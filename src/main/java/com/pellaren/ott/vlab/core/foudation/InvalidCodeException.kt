package com.pellaren.ott.vlab.core.foudation

import jupiter.jvm.network.http.HTTPRequest

/**
 * The response's code is not 2000; msg is the server's message.
 */
class InvalidCodeException(request: HTTPRequest, val code: Int, msg: String) :
    Exception("code $code, msg: $msg, request: $request")
