package com.dradara.openproject.projectimporter;

/**
 * Reperesents a single event from the project file, without any process data.
 *
 */
public class ProjectEvent {
    private String myName;
    private String myCode;
    private boolean visible;
    private int envVarGroupForEvent;
    /**
     * Null until setEnvGroup is called. toString then prints "null".
     */
    private HSPEnvGroup myEnvGroup=null;

    /**
     * Standard notation for the event
     *
     * @param name the name of the event
     * @param visibility if the event is visible
     * @param code the event code
     * @param groupIndex the group index
     */
    public ProjectEvent(String name,  boolean visibility, String code, int groupIndex) {
        // The code is kept as the complete string from the file.
        myName=name;
        visible=visibility;
        myCode=code;
        envVarGroupForEvent=groupIndex;
    }

    /**
     * Sets the Environment group of data to the event
     * @param myGroup the environment data group
     */
    void setEnvGroup (HSPEnvGroup myGroup) {
        myEnvGroup=myGroup;
    }

    /**
     *Return the name of this event
     *
     * @return String with the event name
     */
    String getName() {
        return myName;
    }

    /**
     *Returns the complete string code of this event
     *
     * @return String with the event code
     */
    String getCode() {
        return myCode;
    }

    /**
     *Is this event visible
     *
     * @return boolean true if the event  is user visible
     */
    boolean isVisible(){
        return visible;
    }

    /**
     *Returns the environment data group of this event
     *
     * @return the environment data group of this event
     */
    HSPEnvGroup getEnvGroup(){
        return myEnvGroup;
    }

    /**
     * Returns all event data
     *
     * @return with all the data from the event as readable Strings
     */
    public String toString() {
        // The environment group is rendered through its own toString.
        return "Name="+myName+" code="+myCode+" visible="+visible+" EnvGroup="+myEnvGroup;
    }
}
