/*
 * Reads and writes the inactive_apps table through a Room database, one row per inactive app,
 * keyed by package name and display name. Each method hands its database work to
 * DBUtil.performSuspending: reads pass the flags true, false and writes pass false, true. Adding
 * and removing an app both go through InactiveAppWriter and differ only in its last constructor
 * argument. Writes return Unit once they finish and pass the coroutine suspension marker through
 * unchanged.
 */
package app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.velmevan.proxypass.data.local.daos.ApplicationsDao;
import com.velmevan.proxypass.data.models.Application;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Room DAO for application rows. Every call goes through DBUtil.performSuspending with this
 * database.
 */
public final class ApplicationsDaoImpl implements ApplicationsDao {
   /**
    * Database on which every call in this DAO runs.
    */
   public final RoomDatabase __db;
   public final EntityInsertAdapter __insertAdapterOfApplication;
   public final InactiveAppDeleteAdapter __existingAppAdapterOfApplication;

   public ApplicationsDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      // Built with selector 0. The notifications DAO builds the same adapter type with selector 1.
      this.__insertAdapterOfApplication = new EntityInsertAdapter(0);
      this.__existingAppAdapterOfApplication = new InactiveAppDeleteAdapter();
   }

   @Override
   public Object addInactiveApp(final Application app, final Continuation<? super Unit> $completion) {
      // The writer gets this DAO itself, so it can reach the adapters held in its fields, plus the
      // app and selector 0.
      Object result = DBUtil.performSuspending(this.__db, false, true, new InactiveAppWriter(this, app, 0), $completion);
      // The suspension marker must go back unchanged so the coroutine can resume. Once the call
      // has finished, Unit replaces its result.
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object removeInactiveApp(final Application app, final Continuation<? super Unit> $completion) {
      // Same writer as addInactiveApp, but with selector 1.
      Object result = DBUtil.performSuspending(this.__db, false, true, new InactiveAppWriter(this, app, 1), $completion);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object getAllInactiveApps(final Continuation<? super List<Application>> $completion) {
      return DBUtil.performSuspending(this.__db, true, false, connection -> {
         try (SQLiteStatement statement = connection.prepare("SELECT * FROM inactive_apps")) {
            // Indices are looked up by column name before stepping, so the column order of SELECT
            // * does not matter. A missing column throws instead of reading the wrong data.
            int packageName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "packageName");
            int name = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            // An empty table yields an empty list, not null.
            List<Application> result = new ArrayList<>();
            while (statement.step()) {
               result.add(new Application(statement.getText(packageName), statement.getText(name)));
            }
            return result;
         }
      }, $completion);
   }

   /** Makes every app active again by deleting all inactive rows. */
   @Override
   public Object activeAllApps(final Continuation<? super Unit> $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> {
         // With no WHERE clause, the single step deletes every row at once.
         try (SQLiteStatement statement = connection.prepare("DELETE FROM inactive_apps")) {
            statement.step();
         }
         return Unit.INSTANCE;
      }, $completion);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }
}
