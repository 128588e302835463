package hu.alvetor.rossmann.bl.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointType;

import java.util.List;

@Dao
public interface DeliveryPointTypeDao {

    @Query("SELECT * FROM deliverypointtype")
    List<DeliveryPointType> getAll();

    @Query("SELECT * FROM deliverypointtype WHERE id = 10")
    List<DeliveryPointType> getRossmann();

    @Query("DELETE FROM deliverypointtype")
    void deleteAll();

    /**
     * Returns the number of rows changed, 0 when no type has this id.
     */
    @Query("UPDATE DeliveryPointType SET price = :price  WHERE id = :id")
    int updatePriceById(Integer id, Integer price);

    /**
     * A type whose id is already stored overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTypes(List<DeliveryPointType> types);
}
