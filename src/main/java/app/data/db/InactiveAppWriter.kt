/*
 * Runs one write of an Application against a connection on behalf of ApplicationsDaoImpl. Mode 0
 * inserts it with the DAO's insert adapter, and any other mode passes it to handle on the DAO's
 * second adapter.
 */
package app.data.db

import com.velmevan.proxypass.data.models.Application
import androidx.sqlite.SQLiteConnection

class InactiveAppWriter(
    private val owner: ApplicationsDaoImpl,
    private val application: Application,
    private val mode: Int
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        when (mode) {
            0 -> owner.__insertAdapterOfApplication.insert(connection, application)
            else -> owner.__existingAppAdapterOfApplication.handle(connection, application)
        }
    }
}
