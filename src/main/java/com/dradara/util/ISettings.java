/*
 * Reads, writes and removes keyed values in three scopes: machine-specific,
 * user-and-machine-specific and user-specific. Each getter takes a default as its second argument,
 * and the static type of that default picks the overload and so the return type.
 */
package com.dradara.util;

import java.util.Date;

public interface ISettings {

    /**
     * @return The identifier of the settings
     */
    String getID();

    /**
     * @return An object Representing the value of the key. If the key is not set, the default value of the object parameter is returned.
     */
    public Object getMachineSpecificValue(String key, Object object);
    /**
     * A bare null default does not compile here, because the String and Date overloads both apply
     * and neither is more specific; cast the null to pick one.
     */
    public String getMachineSpecificValue(String key, String string);
    public Date getMachineSpecificValue(String key, Date date);
    public int getMachineSpecificValue(String key, int i);
    public boolean getMachineSpecificValue(String key, boolean b);
    public double getMachineSpecificValue(String key, double d);

    /**
     * Mirrors the machine-specific getters, with one overload per default type.
     */
    public Object getUserAndMachineSpecificValue(String key, Object object);
    public String getUserAndMachineSpecificValue(String key, String string);
    public Date getUserAndMachineSpecificValue(String key, Date date);
    public int getUserAndMachineSpecificValue(String key, int i);
    public boolean getUserAndMachineSpecificValue(String key, boolean b);
    public double getUserAndMachineSpecificValue(String key, double d);

    /**
     * The user-specific getters cover the same six types in a different order.
     */
    public String getUserSpecificValue(String key, String string);
    public int getUserSpecificValue(String key, int i);
    public double getUserSpecificValue(String key, double d);
    public boolean getUserSpecificValue(String key, boolean b);
    public Date getUserSpecificValue(String key, Date date);  
    public Object getUserSpecificValue(String key, Object date);
        
    /**
     * Of the three removers, only this one returns a value.
     */
    public Object removeMachineSpecificKey(String key);
    public void removeUserSpecificKey(String key);
    public void removeUserAndMachineSpecificValue(String key);


    /**
     * This scope has no String or Date setter, so such values resolve to the Object overload.
     */
    public void setMachineSpecificValue(String key, Object object);
    public void setMachineSpecificValue(String key, int i);
    public void setMachineSpecificValue(String key, double d);
    public void setMachineSpecificValue(String key, boolean b);
    
    public void setUserAndMachineSpecificValue(String key, Object object);
    public void setUserAndMachineSpecificValue(String key, int i);
    public void setUserAndMachineSpecificValue(String key, boolean b);
    public void setUserAndMachineSpecificValue(String key, double d);

    /**
     * Only the user-specific scope declares dedicated String and Date setters.
     */
    public void setUserSpecificValue(String key, String string);
    public void setUserSpecificValue(String key, int i);
    public void setUserSpecificValue(String key, boolean b);
    public void setUserSpecificValue(String key, double d);
    public void setUserSpecificValue(String key, Date d);
    public void setUserSpecificValue(String key, Object object);


}
