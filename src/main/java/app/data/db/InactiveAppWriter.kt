package app.data.db

import com.velmevan.proxypass.data.models.Application
import app.sqlite.SqliteConnection

class InactiveAppWriter(
    private val owner: ApplicationsDaoImpl,
    private val application: Application,
    private val mode: Int
) : (SqliteConnection) -> Unit {
    /**
     * Mode 0 inserts; every other mode deletes, including unknown values.
     */
    override fun invoke(connection: SqliteConnection) {
        when (mode) {
            0 -> owner.applicationAdapter.insert(connection, application)
            else -> owner.applicationDeleteAdapter.handle(connection, application)
        }
    }
}
