/*
 * Gives each basketball world a display label and a numeric id, and builds an id-to-type lookup.
 */
package com.prirovia.wormy2d.basketballworlds;

import java.util.HashMap;
import java.util.Map;

public enum BasketballWorldType {
    PRACTICE("Practice",0),
    DEFAULT_WORLD("Normal",1),
    LEFT_RIGHT("Move Left/Right",2),
    UP_DOWN("Move Up/Down",3),
    SIDE_WALLS("Walls",4),
    DIAGONAL_UP_RIGHT("Diagonal Up",5),
    DIAGONAL_DOWN_RIGHT("Diagonal Down",6),
    DEFAULT_WORLD_WINDY("Windy",7),
    LEFT_RIGHT_WINDY("Windy Left/Right",8),
    UP_DOWN_WINDY("Windy Up/Down",9),
    SIDE_WALLS_WINDY("Windy Walls",10),
    DIAGONAL_UP_RIGHT_WINDY("Windy Diag Up",11),
    DIAGONAL_DOWN_RIGHT_WINDY("Windy Diag Down",12);

    public final String displayName;
    public final int id;

    BasketballWorldType(String displayName, int id){
        this.displayName = displayName;
        this.id = id;
    }

    /**
     * Builds a fresh map on each call by walking values() in declaration order; ids 0 to 12 are
     * distinct, so all 13 constants appear, but a repeated id would keep only the later constant.
     */
    public static Map<Integer,BasketballWorldType> getTypeIds(){
        Map<Integer,BasketballWorldType> result = new HashMap<Integer, BasketballWorldType>();
        for(BasketballWorldType t : BasketballWorldType.values())
            result.put(t.id, t);

        return result;
    }
}
