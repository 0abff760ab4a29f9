/*
 * Lets VPNService fetch and save a remote setting through configRepo.
 */
package com.velmevan.proxypass.services

suspend fun VPNService.remoteSettingsCoroutine() = configRepo.fetchAndSaveSetting()
