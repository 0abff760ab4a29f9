package app.data.db;

import androidx.datastore.core.t1_2;
import androidx.datastore.core.z0_2;
import androidx.room.RoomDatabase;

import com.velmevan.proxypass.data.local.daos.NotificationsDao;
import com.velmevan.proxypass.data.models.Notification;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import sh.y_2;
import wh.d_2;

public final class NotificationsDaoImpl implements NotificationsDao {
   public final RoomDatabase __db;
   public final DaoInsertAdapter __insertAdapterOfNotification;

   public NotificationsDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      // Selector 1 here. ApplicationsDaoImpl uses 0 with this class.
      this.__insertAdapterOfNotification = new DaoInsertAdapter(1);
   }

   @Override
   public Object insert(final Notification notification,
      final d_2 $completion) {
      // The result is returned as is, unlike the writes below, which swap in y_2.a.
      return androidx.room.util.a_2.o(this.__db, new t1_2(4, this, notification), $completion, false, true);
   }

   @Override
   public Object getAll(final d_2 $completion) {
      return androidx.room.util.a_2.o(this.__db, new z0_2(23), $completion, true, false);
   }

   @Override
   public Object getUnreadCount(final d_2 $completion) {
      // Reads pass true, false as the last two flags. Every write in this class passes false,
      // true.
      return androidx.room.util.a_2.o(this.__db, new z0_2(20), $completion, true, false);
   }

   @Override
   public Object setAllRead(final d_2 $completion) {
      Object result = androidx.room.util.a_2.o(this.__db, new z0_2(22), $completion, false, true);
      // Returning the suspension marker unchanged lets the coroutine resume. A finished call
      // yields y_2.a.
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return y_2.a;
   }

   @Override
   public Object deleteAll(final d_2 $completion) {
      Object result = androidx.room.util.a_2.o(this.__db, new z0_2(21), $completion, false, true);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return y_2.a;
   }

   @Override
   public Object delete(final long id, final d_2 $completion) {
      // The id goes to NotificationDeleteAction with mode 0 and is not checked here.
      Object result = androidx.room.util.a_2.o(this.__db, new NotificationDeleteAction(id, 0), $completion, false, true);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return y_2.a;
   }
}
