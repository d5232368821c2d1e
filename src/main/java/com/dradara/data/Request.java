package com.dradara.data;

import com.dradara.util.MlsString;

import java.util.Iterator;
import java.util.Vector;

/**
 * A request has a name, a header, some request data, a permission
 * and a flag whether it has a current value.
 */
public class Request implements Comparable
{
    /** The name */
    private MlsString name;

    /** The header */
    private short[] header;

    /** The request data */
    private Vector requestData;

    /** The permission */
    private Permission permission;

    /** HasCurrentValue */
    private boolean hasCurrentValue;

    /** The default hasCurrentValue field. */
    public static final boolean DEFAULT_HAS_CURRENT_VALUE = false;

    /**
     * The constructor.  Does not do any checking.
     * @param n the name of the request
     * @param head the header array.
     * @param perm Permission, a new Permission is created if null
     */
    public Request(MlsString n, short[] head, Permission perm)
    {
        name = n;
        // The header is copied element by element, so later changes to the caller's array do not
        // reach this request; a null head throws NullPointerException.
        header = new short[head.length];
        hasCurrentValue = false;
        for (int i = 0; i < head.length; i++)
        {
            header[i] = head[i];
        }

        requestData = new Vector();

        // A null perm is replaced by a new Permission, so this constructor never leaves the
        // permission null.
        if (perm == null)
        {
            permission = new Permission();
        }
        else
        {
            permission = perm;
        }
    }


    /**
     * The constructor.  Does not do any checking. Permission, if it exists, must be attached by a call to setPermission.
     * You should *never* move the permission from one request to another, or have more than one request with the same permission.
     * @param n the name of the request
     * @param head the header array.
     */
    public Request(MlsString n, short[] head)
    {
        name = n;
        header = new short[head.length];
        hasCurrentValue = false;
        for (int i = 0; i < head.length; i++)
        {
            header[i] = head[i];
        }

        requestData = new Vector();

        // create permission that allows everything
        permission = new Permission();
    }


    /**
     * Gets the name.
     *
     * @return Returns the name.
     */
    public String getName()
    {
    	// A null name yields an empty string rather than null.
    	String retName = "";
    	if (name != null)
    	{
    		retName = name.toString();
    	}

        return retName;
    }

    /**
     * Gets the original unchanged name.
     *
     * @return Returns the name.
     */
    public String getOrigName()
    {
    	// As in getName, a null name yields an empty string.
    	String retName = "";
    	if (name != null)
    	{
    		retName = name.getOrigString();
    	}

        return retName;
    }

    /**
     * Sets the name.
     *
     * @param aName the new name.
     */
    public void setName(MlsString aName)
    {
        name = aName;
    }

    /**
     * Gets a copy of the header as a short array.
     *
     * @return Returns the header
     */
    public short[] getHeader()
    {
        // Returns a copy, so callers cannot change the stored header through the result.
        short[] head = new short[header.length];
        for (int i = 0; i < header.length; i++)
        {
            head[i] = header[i];
        }

        return head;
    }


    /**
     * Sets the header of this request.  The length of the argument is not checked.
     * @param head the new value of the header
     *
     */
    public void setHeader(short[] head)
    {
        // Replaces the header with a copy of the argument; a null head throws
        // NullPointerException.
        header = new short[head.length];
        for (int i = 0; i < head.length; i++)
        {
            header[i] = head[i];
        }
    }

    /**
     * Gets if this Request has a current value.
     *
     * @return Returns a boolean.
     */
    public boolean getHasCurrentValue()
    {
    	return hasCurrentValue;
    }

    /**
     * Sets if this Request has a current value.
     *
     * @param hasCur boolean.
     */
    public void setHasCurrentValue(boolean hasCur)
    {
    	hasCurrentValue = hasCur;
    }

    /**
     * Gets a copy of the request data of this request.
     *
     * @return Returns the request data
     */
    public Vector<RequestData> getRequestData()
    {
        // Shallow copy: adding or removing through the result does not affect this request, but
        // the RequestData elements are shared.
        return (Vector) requestData.clone();
    }

   /**
    * Returns the RequestData at the specified index position in the Vector requestData.
    * @param i the index position.
    * @return the RequestData at the specified index position.
    */
   public RequestData getRequestData(int i)
   {
      // An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
      return (RequestData) requestData.get(i);
   }

    /**
     * Adds a RequestData object to the Vector requestData.
     * @param rd the RequestData object.
     */
    public void addRequestData(RequestData rd)
    {
        requestData.add(rd);
    }

    /**
     * Removes a RequestData object from the Vector requestData.
     * @param rd the RequestData object.
     */
    public void removeRequestData(RequestData rd)
    {
        // Removes only the first element equal to rd; nothing happens if rd is absent.
        requestData.removeElement(rd);
    }

    /**
     * Sets the requestData objects of this request.
     *
     * @param aRequestData the new value of requestData.
     *
     */
    public void setRequestData(Vector aRequestData)
    {
        // A copy is kept, so later changes to the caller's Vector do not alter this request.
        requestData = (Vector) aRequestData.clone();
    }

    /**
     * Gets the permission.
     * @return The permission of this Request
     */
    public Permission getPermission()
    {
        return permission;
    }

    /**
     * Sets the permission of this Request.
     * @param aPermission the new Permission of this Request
     */
    public void setPermission(Permission aPermission)
    {
        permission = aPermission;
    }


    /**
     * @see com.dradara.data.Container#accept
     */
    public void accept(Visitor v)
    {
        // Visit order is the request, then its permission if present, then each RequestData in
        // insertion order.
        v.visitRequest(this);
        if (permission != null)
        {
            permission.accept(v);
        }

        Iterator it = requestData.iterator();
        while (it.hasNext())
        {
            RequestData x = (RequestData) it.next();
            x.accept(v);
        }
    }


    /**
     * Compares this request to another request.
     *
     * @param o the other request
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     * @exception ClassCastException if the specified object's type prevents it from being compared to this Object.
     */
    public int compareTo(Object o)
    {
        String nameStr = "";

        // A non-Request argument throws ClassCastException instead of returning a value.
        if (!(o instanceof Request))
        {
            throw new ClassCastException("Cannot compare objects.");
        }

        if (name != null)
        {
            nameStr = name.toString();
        }

        // Requests are ordered by name text; the other side goes through getName, which gives ""
        // for a null name.
        return (nameStr.compareTo(((Request) o).getName()));
    }
}
