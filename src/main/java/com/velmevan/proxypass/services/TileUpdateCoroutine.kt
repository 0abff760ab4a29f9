/*
 * Relabels the quick settings tile with the default server's country code or a fallback string; a
 * null qsTile skips everything.
 */
package com.velmevan.proxypass.services

import android.service.quicksettings.Tile
import com.velmevan.proxypass.R

suspend fun QuickConnectService.refreshTile(){
    var server = serversRepo.serversDao.getDefaultServer()
    qsTile?.apply {
        state = Tile.STATE_INACTIVE
        val name = getString(com.velmevan.proxypass.R.string.app_name)
        // This local shadows the tile's state property, so the inactive assignment must stay above
        // it.
        val state = server?.countryCode?.uppercase() ?: getString(com.velmevan.proxypass.R.string.default_server)
        label = getString(com.velmevan.proxypass.R.string.tile_label, name, state)
        updateTile()
    }
}
