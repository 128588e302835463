/*
 * Returns the customer's baby list, or a new empty list when no customer was parsed.
 */
package hu.alvetor.rossmann.bo.response.babylist;

import java.util.ArrayList;
import java.util.List;

public class BabyListResponse {

    private Customer customer;

    public List<Baby> getBabyList(){
        return customer != null ? customer.getBabyList() : new ArrayList<>();
    }
}
