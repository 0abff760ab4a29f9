/*
 * Builds the list of installed apps that request internet access, each marked active or not by
 * whether the database holds an inactive-app record for its package. getInstalledAppsFlow asks the
 * package manager for every package with its permissions. It drops this app and any package
 * without INTERNET, pairs each remaining package with its matching row from getAllInactiveApps by
 * package name, and sorts the result by label. getInstalledApps then turns each entry into an
 * Application with its icon loaded.
 */
package com.velmevan.proxypass.data.repos

import android.content.Context
import android.content.pm.PackageManager

import com.velmevan.proxypass.data.local.daos.ApplicationsDao
import com.velmevan.proxypass.data.models.Application
import com.velmevan.proxypass.data.models.InstalledAppsFlowModel

class InstalledAppsRepository(
    private val context: Context,
    val appsDao: ApplicationsDao,
) {
    /**
     * The allowed-apps list: every app below, active unless it has an inactive_apps row.
     */
    suspend fun getInstalledApps(): List<Application> = getInstalledAppsFlow().map { app ->
        Application(app.packageName, app.appName).apply {
            // applicationInfo may be null, and then the icon stays null.
            icon = app.packageInfo.applicationInfo?.loadIcon(context.packageManager)
            isActive = app.inactiveApplication == null
        }
    }

    private suspend fun getInstalledAppsFlow(): List<InstalledAppsFlowModel.Inactive> {
        val packageManager: PackageManager = context.packageManager
        // Read once per call; each package is matched against this in-memory list by id in the map
        // below, and a package with no matching row counts as active.
        val tunnelApplications = appsDao.getAllInactiveApps()
        // Only packages other than this app that request the INTERNET permission are listed; a
        // null requestedPermissions means none were requested, so the package is excluded.
        return packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS or PackageManager.GET_META_DATA).asSequence()
            .filter { packageInfo ->
                var flag = false
                if (packageInfo.packageName == context.packageName) return@filter false
                val requestedPermissions = packageInfo.requestedPermissions

                if (requestedPermissions!=null){
                    flag = listOf(*requestedPermissions).contains("android.permission.INTERNET")
                }

                flag
            }
            .map { packageInfo ->
                InstalledAppsFlowModel.Inactive(
                    appName = packageInfo.applicationInfo!!.loadLabel(packageManager).toString(),
                    packageName = packageInfo.packageName,
                    inactiveApplication = tunnelApplications.firstOrNull { it.id == packageInfo.packageName },
                    packageInfo = packageInfo
                )
            }
            .sortedBy { it.appName }
            .toList()
    }
}
