package com.velmevan.proxypass.data.models

import com.google.gson.annotations.SerializedName

/** A single value the backend sends back, such as the caller's address from request-ip. */
class Setting(@SerializedName("value") val value: String)
