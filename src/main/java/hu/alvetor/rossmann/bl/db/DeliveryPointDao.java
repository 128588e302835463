/*
 * Declares the Room queries on the deliverypoint table: reads of all rows, of active rows or of
 * typeId 10 rows, a single lookup by id within typeId 10, a bulk delete, the removal of rows
 * lacking coordinates, and a bulk upsert.
 */
package hu.alvetor.rossmann.bl.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;

import java.util.List;

@Dao
public interface DeliveryPointDao {

    @Query("SELECT * FROM deliverypoint")
    List<DeliveryPoint> getAll();

    /**
     * active is stored as an INTEGER, so only rows holding 1 match. Rows with 0 or NULL are left
     * out.
     */
    @Query("SELECT * FROM deliverypoint WHERE active = 1")
    List<DeliveryPoint> getAllActive();

    /**
     * Ids repeat across types, and the id that this takes is a shop's, so only shops match.
     */
    @Query("SELECT * FROM deliverypoint WHERE id = :id AND typeId = 10")
    DeliveryPoint getById(Integer id);

    @Query("SELECT * FROM deliverypoint WHERE typeId = 10")
    List<DeliveryPoint> getRossmann();

    @Query("DELETE FROM deliverypoint")
    public void deleteAll();

    /**
     * Deletes a row if either coordinate is NULL, even when the other is set.
     */
    @Query("DELETE FROM deliverypoint WHERE deliverypoint.latitude IS NULL OR deliverypoint.longitude IS NULL")
    public void removeNullPositions();

    /**
     * A row whose (typeId, id) pair already exists is replaced as a whole rather than merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertPoints(List<DeliveryPoint> points);
}
