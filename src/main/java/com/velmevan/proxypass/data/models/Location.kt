package com.velmevan.proxypass.data.models

/**
 * The servers of one country, shown as a header row above them in the locations list. Its id is
 * negative, below the auto entry's -1, so it never equals a server.
 */
class Location(countryCode: String, val servers: MutableList<Server>) :
    Server(-2 - (countryCode.hashCode() and 0xffff)) {
    var isExpanded: Boolean = false

    init {
        this.countryCode = countryCode
    }
}
