package com.velmevan.proxypass.ui.base

/**
 * Links to the app's store page and to its developer page.
 */
data class StoreLinks(
    val appUrl: String,
    val devUrl: String,
)
