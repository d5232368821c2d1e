package com.dradara.data;

/**
 * Klasa opisuje jedna przyczyne wewnetrznego bledu.
 *
 */
public class InternalErrorCause
{
    /**
     * Both fields are fixed at construction. InternalBSWError.getCauseDesc looks causes up by this
     * code.
     */
    private int code;
    private String desc;
    
    /**
     * Tworzy obiekt InternalErrorCause o podanym kodzie i opisie przyczyny bledu.
     */
    public InternalErrorCause(int code, String desc)
    {
        this.code = code;
        this.desc = desc;
    }
    
    /**
     * Zwraca opis przyczyny.
     */
    public String getCauseDesc()
    {
        return this.desc;
    }
    
    /**
     * Zwraca numer przyczyny.
     */
    public int getCauseNumber()
    {
        return this.code;
    }
}
