/*
 * Wraps a response's JSON without parsing it, keeping it available as dataJSON.
 */
package com.pellaren.ott.vlab.core.foudation

import org.json.JSONObject

internal class RawJSONObjectData(val dataJSON : JSONObject) : BaseData()
