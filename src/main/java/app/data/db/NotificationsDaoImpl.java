/*
 * Stores app notifications in the notifications table through Room and returns them to coroutine
 * callers: insert, list, unread count, mark all read, clear all, and delete by id. The read column
 * holds an integer: writes set it to 1, the unread count matches 0, and the listing maps any
 * nonzero value to true. Each method runs its SQL inside DBUtil.performSuspending with this
 * database. Writes that have no value to return give back Unit, or the suspension marker while
 * still pending.
 */
package app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.velmevan.proxypass.data.local.daos.NotificationsDao;
import com.velmevan.proxypass.data.models.Notification;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class NotificationsDaoImpl implements NotificationsDao {
   public final RoomDatabase __db;
   /**
    * Insert adapter that builds with selector 1; insert uses it to write rows and get back their
    * ids.
    */
   public final EntityInsertAdapter __insertAdapterOfNotification;

   public NotificationsDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapterOfNotification = new EntityInsertAdapter(1);
   }

   @Override
   public Object insert(final Notification notification,
      final Continuation<? super Long> $completion) {
      // The result is returned as is, unlike the writes below, which swap in Unit.
      return DBUtil.performSuspending(this.__db, false, true,
         connection -> __insertAdapterOfNotification.insertAndReturnId(connection, notification), $completion);
   }

   /** Newest first. */
   @Override
   public Object getAll(final Continuation<? super List<Notification>> $completion) {
      return DBUtil.performSuspending(this.__db, true, false, connection -> {
         try (SQLiteStatement statement = connection.prepare("SELECT * FROM notifications ORDER BY receiveTime DESC")) {
            // Each index is found by name once, before the loop, and reused for every row. A
            // missing column throws at once.
            int id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int title = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int body = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "body");
            int receiveTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "receiveTime");
            int read = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "read");
            List<Notification> result = new ArrayList<>();
            while (statement.step()) {
               // Title and body are checked with isNull, so SQL NULL becomes Java null. read
               // becomes true for any nonzero value: 1 gives true and 0 gives false.
               result.add(new Notification(statement.getLong(id),
                  statement.isNull(title) ? null : statement.getText(title),
                  statement.isNull(body) ? null : statement.getText(body),
                  statement.getLong(receiveTime), statement.getLong(read) != 0));
            }
            return result;
         }
      }, $completion);
   }

   @Override
   public Object getUnreadCount(final Continuation<? super Integer> $completion) {
      // Reads pass true, false as the two flags. Every write in this class passes false, true.
      return DBUtil.performSuspending(this.__db, true, false, connection -> {
         // The placeholder is bound to 0 below, so only unread rows are counted.
         try (SQLiteStatement statement = connection.prepare("SELECT COUNT(*) FROM notifications WHERE read = ?")) {
            statement.bindLong(1, 0);
            // COUNT(*) gives one row even for an empty table. The 0 fallback covers a step that
            // returns no row, and the long count is narrowed to int.
            return statement.step() ? (int) statement.getLong(0) : 0;
         }
      }, $completion);
   }

   @Override
   public Object setAllRead(final Continuation<? super Unit> $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> {
         // No WHERE clause, so every row gets read = 1. That value is what getUnreadCount excludes
         // and what getAll maps to true.
         try (SQLiteStatement statement = connection.prepare("UPDATE notifications SET read = ?")) {
            statement.bindLong(1, 1);
            statement.step();
         }
         return Unit.INSTANCE;
      }, $completion);
      // Returning the suspension marker unchanged lets the coroutine resume. A finished call
      // yields Unit.
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object deleteAll(final Continuation<? super Unit> $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> {
         // Removes every notification, read or not.
         try (SQLiteStatement statement = connection.prepare("DELETE FROM notifications")) {
            statement.step();
         }
         return Unit.INSTANCE;
      }, $completion);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object delete(final long id, final Continuation<? super Unit> $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> {
         // Runs the id-based delete on the connection that performSuspending supplies, with
         // selector 0. The action's own result is discarded in favour of Unit.
         new NotificationDeleteAction(id, 0).invoke(connection);
         return Unit.INSTANCE;
      }, $completion);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }
}
