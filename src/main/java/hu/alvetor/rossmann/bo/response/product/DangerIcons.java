/*
 * Wraps the product's list of hazard icons, read from the JSON key "icon".
 */
package hu.alvetor.rossmann.bo.response.product;

import java.util.List;

public class DangerIcons {
    private List<DangerIcon> icon;

    public List<DangerIcon> getDangerIcons(){
        return icon;
    }
}
