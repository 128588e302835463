/*
 * Keeps one process-wide Room database over the DeliveryPoint and DeliveryPointType tables and
 * hands out their DAOs. init must run with a Context before any getInstance call.
 */
package hu.alvetor.rossmann.bl.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointType;

@Database(entities = {DeliveryPoint.class, DeliveryPointType.class}, version = 3)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public static AppDatabase getInstance() {
        if(instance == null) throw new IllegalStateException("Database not initialized");
        return instance;
    }

    public abstract DeliveryPointDao deliveryPointDao();
    public abstract DeliveryPointTypeDao deliveryTypeDao();

    // Each call builds a new database and replaces the held one. If the schema version changes
    // with no migration, the destructive fallback drops and recreates the tables, so stored points
    // are lost.
    public static void init(Context context) {
        instance = Room.databaseBuilder(context, AppDatabase.class, "rossmann")
                .fallbackToDestructiveMigration()
                .build();
    }
}
