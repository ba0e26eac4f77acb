/*
 * Gives every response type a constructor RequestClient can call; the data constructor here
 * discards its argument.
 */
package com.pellaren.ott.vlab.core.foudation

/**
 * Base of the response data classes. RequestClient builds one through the constructor taking the
 * response's "data" value (then the request's extArguments), so BaseData itself takes that value
 * too and a request whose data is not read, such as /logout, can ask for BaseData.
 */
open class BaseData() {

    @Suppress("UNUSED_PARAMETER")
    constructor(data: Any) : this()
}
