/*
 * Wraps the baby list, which is stored under the field named item.
 */
package hu.alvetor.rossmann.bo.response.babylist;

import java.util.List;

public class Babies {
    private List<Baby> item;

    public List<Baby> getBabyList(){
        return item;
    }
}
