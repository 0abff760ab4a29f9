package com.velmevan.proxypass.data.models

/** A row of the notifications table; an id of 0 lets the table assign one. */
class Notification(
    var id: Long = 0,
    var title: String? = null,
    var body: String? = null,
    var receiveTime: Long = 0,
    var isRead: Boolean = false,
) {
    constructor(title: String?, body: String?, arrivalTime: Long) : this(0, title, body, arrivalTime, false)
}
