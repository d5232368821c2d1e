package com.dradara.data;

import com.dradara.util.MlsString;

public class ProcessData extends Signal {

    private int id;
    private Permission permission;
    private PDFeature pdFeature;
    private MlsString description;
    
    // to make sure every process data has a unique ID,
    // the following field is used unless an id is given explicitly
    private static int firstUnusedID = 0;
    
    public ProcessData(Variable variable, Permission perm) {
        super(variable);
        pdFeature = null;
        if (perm == null) {
            // A null permission is replaced by one with the default masks.
            permission = new Permission();
        }
        else {
            permission = perm;
        }
        // Each call takes the next value of the static counter shared by all instances.
        id = (firstUnusedID++);
    }
    /**
     * Creates process data with an explicit id and description.
     * @param variable
     * @param perm
     * @param id
     * @param description
     */
    public ProcessData(Variable variable, Permission perm, int id, MlsString description) {
        this(variable, perm);
        this.id = id;
        this.description = description;
        // Takes back the increment made by the delegated constructor, then keeps the counter above
        // the explicit id so later automatic ids do not repeat it. Example: counter 5 and id 9
        // give counter 10; id 2 leaves it at 5.
        firstUnusedID--;
        if (id >= firstUnusedID) {
            firstUnusedID = id + 1;
        }
    }
    
    public Permission getPermission() {
        return permission;
    }
    
    public void setPermission(Permission aPermission) {
        permission = aPermission;
    }
    
    public PDFeature getPDFeature() {
        return pdFeature;
    }
    
    public void setPDFeature(PDFeature pdFeat) {
        pdFeature = pdFeat;
    }
    
    public int getIndex() {
        if (pdFeature == null) {
            return -1;
        }
        else {
            // Position in the owning feature's list, found with equals. It is -1 when there is no
            // owner or the entry is not in the list.
            return pdFeature.getData().indexOf(this);
        }
    }
    
    public void accept(Visitor v) {
        v.visitProcessData(this);
    }
    
    public int getID() {
        return id;
    }
    
    public String getDescription() {
    	String retDescription = null;
    	if (description != null) {
    		retDescription = description.toString();
    	}
    	return retDescription;
    }
}
