package com.dradara.data;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Klasa opisuje jedna ceche przypisana do aplikacji lub konfiguracji - internal error.
 *
 */
public class InternalBSWErrorFeature extends BSWConfigFeature
{
    private Vector errors;
    
    /**
     * Tworzy pusty obiekt InternalBSWErrorFeature.
     */
    public InternalBSWErrorFeature()
    {
        this.errors = new Vector();
    }
    
    /**
     * Zwraca blad wewnetrzny o podanym indeksie.
     */
    public InternalBSWError getInternalBSWError(int i)
    {
        return (InternalBSWError)this.errors.get(i);
    }

    /**
     * Zwraca wszystkie bledy.
     */
    public Vector getInternalBSWErrors()
    {
        // Shallow copy: the vector is new, but the error objects are shared.
        return (Vector)this.errors.clone();
    }
    
    /**
     * Dodaje blad.
     */
    public void addInternalBSWError(InternalBSWError ie)
    {
        this.errors.add(ie);
    }
    
    /**
     * Ustala wszystkie bledy wewnetrzne.
     */
    public void setInternalBSWErrors(Vector newErrors)
    {
        // Copies the vector, so later changes to newErrors do not affect this feature.
        this.errors = (Vector)newErrors.clone();
    }

    /**
     * Zwraca blad wewnetrzny o podanej nazwie. Null gdy nie znaleziony.
     */
    public InternalBSWError getInternalBSWErrorByName(String n)
    {
        // Linear scan; the first error with a matching name wins.
        for(Iterator it = this.errors.iterator(); it.hasNext(); ) {
            InternalBSWError ie = (InternalBSWError)it.next();
            if(ie.getName().equals(n))
                return ie;
        }
        return null;
    }
    
    /**
     * Zwraca blad wewnetrzny o podanym numerze. Null gdy nie znaleziony.
     */
    public InternalBSWError getInternalBSWErrorByNumber(int num)
    {
        for(Iterator it = this.errors.iterator(); it.hasNext(); ) {
            InternalBSWError ie = (InternalBSWError)it.next();
            if(ie.getNumber() == num)
                return ie;
        }
        return null;
    }

    public void accept(Visitor v)
    {
        v.visitInternalBSWErrorFeature(this);
        
        // The TreeSet sorts with InternalBSWError.compareTo, so errors are visited in name order
        // and errors sharing a name are visited only once. The feature itself is visited before
        // its errors.
        for(Iterator it = (new TreeSet(this.errors)).iterator(); it.hasNext();) {
            ((InternalBSWError)it.next()).accept(v);
        }
    }
}
