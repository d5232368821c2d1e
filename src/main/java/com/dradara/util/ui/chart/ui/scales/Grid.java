package com.dradara.util.ui.chart.ui.scales;

import java.io.Serializable;

/**
 * A structure to store the grid elements for the scalers.
 */
public class Grid implements Serializable {
     
     /**
      * Line styles are booleans: false draws a normal line, true a bold one.
      */
     public static final boolean NORMAL = false;
     public static final boolean BOLD = true;
     
     // Defines the grid lines position from the top or left side.
     private int coord = 0;
     
     // Defines the grid lines style
     // (normal or bold)
     private boolean style = NORMAL;
     
    /**
     * Constructs a Grid element.
     * @param coord The axe's coordinate of the grid line
     */
     public Grid( int coord ){
         this.coord = coord;
     }
     
     /**
      * The one-argument constructor gives NORMAL.
      */
     public Grid( int coord, boolean style ){
         this.coord = coord;
         this.style = style;
     }
     
     public int getCoord(){
         return coord;
     }
     
     public boolean getStyle(){
         return style;
     }     

    
}
