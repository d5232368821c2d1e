package com.dradara.data;

/**
 * Rack holds the size, the BackPlane and the CatalogInfo of a rack.
 */
public class Rack
{
    /** Size of the rack */
    private int size;

    /** BackPlane */
    private BackPlane backPlane;

    /** CatalogInfo of the rack */
    private CatalogInfo catalogInfo;

    /** Constant for the Size 19'' */
    public final static int SIZE_19 = 0;

    /** Constant for the Size 19''(half) */
    public final static int SIZE_19_HALF = 1;


    /**
     * The constructor of this rack.
     * @param size the size of the rack.
     * @param backplane the BackPlane of the rack
     * @param catalog the CatalogInfo of the rack.
     */
    public Rack(int size, BackPlane backplane, CatalogInfo catalog)
    {
        // Values are stored unchecked: size may be any int, and backplane or catalog may be null,
        // which accept tolerates.
        this.size = size;
        this.backPlane = backplane;
        this.catalogInfo =  catalog;
    }


    /**
     * Gets the size of the rack.
     *
     * @return Returns the size
     */
    public int getSize()
    {
        return size;
    }


    /**
     * Sets the size of the rack.
     *
     * @param aSize the size of the rack
     */
    public void setSize(int aSize)
    {
        // Any int is stored; a value other than SIZE_19 or SIZE_19_HALF makes getSizeStr return
        // null.
        size = aSize;
    }


    /**
     * Gets the BackPlane of the rack.
     *
     * @return Returns the BackPlane
     */
    public BackPlane getBackPlane()
    {
        return backPlane;
    }


    /**
     * Sets the BackPlane of the rack.
     *
     * @param aBackPlane The BackPlane of the rack
     */
    public void setBackPlane(BackPlane aBackPlane)
    {
        backPlane = aBackPlane;
    }


    /**
     * Gets the CatalogInfo of the rack.
     *
     * @return Returns the CatalogInfo of the rack.
     */
    public CatalogInfo getCatalogInfo()
    {
        return catalogInfo;
    }


    /**
     * Sets the CatalogInfo of the rack.
     *
     * @param aCatalogInfo The CatalogInfo of the rack.
     */
    public void setCatalogInfo(CatalogInfo aCatalogInfo)
    {
        catalogInfo = aCatalogInfo;
    }


    /**
     * Gets the size string of the rack.
     *
     * @return Returns the String, or null for an unknown size
     */
    public String getSizeStr()
    {
        // Only the two size constants map to text; callers must handle null for any other size.
        switch (size)
        {
            case SIZE_19:
                return "19";
            case SIZE_19_HALF:
                return "19*1/2";
            default:
                return null;
        }
    }


    /**
     *
     * @see com.dradara.data.Visitor#visitRack(Rack)
     */
    public void accept(Visitor v)
    {
        // The rack is visited first, then its catalog info, then its backplane; null parts are
        // skipped.
        v.visitRack(this);
        if (catalogInfo != null)
        {
            catalogInfo.accept(v);
        }
        if (backPlane != null)
        {
            backPlane.accept(v);
        }
    }
}
