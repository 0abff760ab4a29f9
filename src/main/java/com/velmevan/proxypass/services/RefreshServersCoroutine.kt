/*
 * Asks the service's server repository to fetch the server list again.
 */
package com.velmevan.proxypass.services

suspend fun refreshServers(service: MessagingService) {
    service.serversRepo.fetchServerList()
}
