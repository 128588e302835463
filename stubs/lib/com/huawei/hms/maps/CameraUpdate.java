// Stand-in for com.huawei.hms.maps.CameraUpdate (HMS Map Kit), which no registry here serves.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;

/**
 * A camera move, made by CameraUpdateFactory: it turns the current camera position into the new
 * one, given the size of the map in pixels.
 */
public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        return move.apply(current, width, height);
    }
}
