package app.data.db;

import androidx.datastore.core.z0_2;
import androidx.room.RoomDatabase;

import com.velmevan.proxypass.data.local.daos.ApplicationsDao;
import com.velmevan.proxypass.data.models.Application;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import sh.y_2;
import wh.d_2;

/**
 * Room DAO for application rows. Every call goes through androidx.room.util.a_2.o with this
 * database.
 */
public final class ApplicationsDaoImpl implements ApplicationsDao {
   public final RoomDatabase __db;
   public final DaoInsertAdapter __insertAdapterOfApplication;
   public final InactiveAppDeleteAdapter __existingAppAdapterOfApplication;

   public ApplicationsDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      // Selector 0 here. NotificationsDaoImpl builds the same adapter class with 1.
      this.__insertAdapterOfApplication = new DaoInsertAdapter(0);
      this.__existingAppAdapterOfApplication = new InactiveAppDeleteAdapter();
   }

   @Override
   public Object addInactiveApp(final Application app, final d_2 $completion) {
      // Writer mode 0 adds and mode 1 removes, so keep the two numbers distinct.
      Object result = androidx.room.util.a_2.o(this.__db, new InactiveAppWriter(this, app, 0), $completion, false, true);
      // The suspension marker must go back unchanged so the coroutine can resume. Once the call
      // has finished, y_2.a replaces its result.
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return y_2.a;
   }

   @Override
   public Object removeInactiveApp(final Application app, final d_2 $completion) {
      Object result = androidx.room.util.a_2.o(this.__db, new InactiveAppWriter(this, app, 1), $completion, false, true);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return y_2.a;
   }

   @Override
   public Object getAllInactiveApps(final d_2 $completion) {
      // There is no marker check here, so the read result or the marker goes straight back.
      return androidx.room.util.a_2.o(this.__db, new z0_2(19), $completion, true, false);
   }

   @Override
   public Object activeAllApps(final d_2 $completion) {
      Object result = androidx.room.util.a_2.o(this.__db, new z0_2(18), $completion, false, true);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return y_2.a;
   }
}
