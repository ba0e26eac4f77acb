package com.pellaren.ott.vlab.core.foudation

import java.net.URL
import jupiter.jvm.network.http.HTTPRequest
import jupiter.jvm.network.http.HTTPResponseStatus

/**
 * The 200 answer for a URL served from the app's assets instead of the network.
 */
class TestHTTPResponse(url: URL) : HTTPResponseStatus(HTTPRequest(url), 200, null)
