/*
 * Immutable pair of an integer coordinate and a boolean style flag, where true means BOLD and
 * false NORMAL.
 */
package com.dradara.esra.winst.dlg.visualization;

public class StyledCoordinate
{
    public static final boolean NORMAL = false;
    public static final boolean BOLD = true;

    private int coord = 0;
    private boolean style = NORMAL;

    /**
     * Style stays at its NORMAL default.
     */
    public StyledCoordinate(int coord)
    {
        this.coord = coord;
    }

    public StyledCoordinate(int coord, boolean style)
    {
        this.coord = coord;
        this.style = style;
    }

    /**
     * @return the coord
     */
    public int getCoord()
    {
        return coord;
    }

    /**
     * @return the style
     */
    public boolean getStyle()
    {
        return style;
    }
}
