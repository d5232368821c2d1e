package com.dradara.data;

import java.util.Vector;

/**
 * Klasa opisujaca pojedynczy blad wewnatrz BSW.
 *
 */
public class InternalBSWError implements Comparable
{
    private String name;
    private int number;
    private int service;
    private String description;
    private boolean oldStyle;
    private Vector causes;
    
    /**
     * Tworzy obiekt InternalBSWError o podanej nazwie i numerze.
     */
    public InternalBSWError(String n, int num)
    {
        // Description starts as an empty string rather than null, and the error starts out not old
        // style.
        this.name = n;
        this.number = num;
        this.oldStyle = false;
        this.description = "";
        this.causes = new Vector();
    }
    
    /**
     * Tworzy obiekt InternalBSWError z podanym opisem.
     *
     * @param n nazwa bledu.
     * @param num numer bledu.
     * @param desc opis bledu.
     */
    public InternalBSWError(String n, int num, String desc)
    {
        this(n, num);
        this.description = desc;
    }
    
    /**
     * Zwraca nazwe bledu.
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Ustala nazwe bledu.
     */
    public void setName(String n)
    {
        this.name = n;
    }
    
    /**
     * Zwraca numer bledu.
     */
    public int getNumber()
    {
        return this.number;
    }
    
    /**
     * Ustala numer bledu.
     */
    public void setNumber(int num)
    {
        this.number = num;
    }
    
    public void accept(Visitor v)
    {
        v.visitInternalBSWError(this);
    }    
    
    /**
     * Orders by name only, so two errors with the same name compare as equal whatever their
     * numbers. A null name throws NullPointerException, and any other type throws
     * ClassCastException.
     */
    public int compareTo(Object o)
    {
        if(!(o instanceof InternalBSWError))
            throw new ClassCastException("Cannot compare objects.");
        
        return this.name.compareTo(((InternalBSWError)o).getName());
    }

    /**
     * Zwraca opis bledu.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Ustala opis bledu.
     */
    public void setDescription(String d)
    {
        this.description = d;
    }
    
    /**
     * Dodaje przyczyne bledu.
     */
    public void addCause(InternalErrorCause cause)
    {
        this.causes.add(cause);
    }

    /**
     * Zwraca opis przyczyny bledu.
     */
    public String getCauseDesc(int causeId)
    {
        // Falls back to the cause number as text, e.g. "7", when no cause with that number was
        // added. If several causes share the number, the first one added wins.
        String ret = Integer.toString(causeId);
        if(this.causes != null) {
            for(int i = 0; i < this.causes.size(); i++) {
                if(((InternalErrorCause)this.causes.get(i)).getCauseNumber() == causeId) {
                    ret = ((InternalErrorCause)this.causes.get(i)).getCauseDesc();
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * Once set, the error stays old style; nothing here clears the flag.
     */
    public void setOldStyle()
    {
        this.oldStyle = true;
    }
    
    public boolean isOldStyle()
    {
        return this.oldStyle;
    }
}
