/*
 * Records one filter choice in the view model's itemMap, then builds a query over the servers
 * table from every recorded choice and posts the DAO result, after first posting null. Access,
 * favourite and protocol choices become WHERE conditions joined by AND. Ping, connected-device and
 * connect-duration choices become ORDER BY keys in that fixed order, and `order` ascending always
 * ends the list.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import androidx.sqlite.db.SimpleSQLiteQuery

class QueryServersCoroutine(
    private val viewModel: ServerSelectionViewModel,
    private val key: String,
    private val value: Int
) {
    suspend operator fun invoke() {
        // The map keeps earlier choices, so filters build up over calls; a value other than 1 or 2
        // clears that filter.
        viewModel.itemMap[key] = value

        viewModel.mutableResults.postValue(null)

        val filters = viewModel.itemMap

        val base = StringBuilder("SELECT * FROM servers")

        val whereClauses: MutableList<String> = ArrayList<String>()

        when (filters["by_access"]) {
            1 -> whereClauses.add("isFree = 1")
            2 -> whereClauses.add("isFree = 0")
        }

        if (filters["by_favorite"] == 1) {
            whereClauses.add("isFavorite = 1")
        }

        when (filters["by_protocol"]) {
            1 -> whereClauses.add("LOWER(protocol) = 'tcp'")
            2 -> whereClauses.add("LOWER(protocol) = 'udp'")
        }

        if (whereClauses.isNotEmpty()) {
            base.append(
                whereClauses.joinToString(
                    separator = " AND ",
                    prefix = " WHERE "
                )
            )
        }

        val orderClauses: MutableList<String> = ArrayList<String>()
        when (filters["by_ping"]) {
                1 -> orderClauses.add("ping ASC")
                2 -> orderClauses.add("ping DESC")
            }

        when (filters["by_connected_devices"]) {
                1 -> orderClauses.add("connectedDevices ASC")
                2 -> orderClauses.add("connectedDevices DESC")
            }

        when (filters["by_connect_duration"]) {
            // The boolean key puts nonzero durations first, e.g. ASC yields 5, 30, 0 and DESC
            // yields 0, 30, 5.
            1 -> orderClauses.add("freeConnectDuration = 0 ASC, freeConnectDuration ASC")
            2 -> orderClauses.add("freeConnectDuration = 0 DESC, freeConnectDuration DESC")
        }

        if (orderClauses.isEmpty()) {
            base.append(" ORDER BY `order` ASC")
        } else {
            // E.g. by_ping 1 alone gives " ORDER BY ping ASC, `order` ASC".
            base.append(
                orderClauses.joinToString(
                    separator = ", ",
                    prefix = " ORDER BY ",
                    postfix = ", `order` ASC"
                )
            )
        }

        val sql = base.toString()

        val query = SimpleSQLiteQuery(sql)

        viewModel.mutableResults.postValue(viewModel.repository.serversDao.query(query))
    }
}
