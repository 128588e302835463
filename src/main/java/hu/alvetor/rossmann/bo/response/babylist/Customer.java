/*
 * Sits between BabyListResponse and Babies, and gives a new empty list when babies is absent.
 */
package hu.alvetor.rossmann.bo.response.babylist;

import java.util.ArrayList;
import java.util.List;

class Customer {
    private Babies babies;

    public List<Baby> getBabyList(){
        return babies != null ? babies.getBabyList() : new ArrayList<>();
    }
}
