/*
 * Permissive comment policy: comments are visible and editable, troubleshooting is editable, and
 * the comment label and the six access level labels come from the Winst resource bundle. The
 * access levels are built once in the constructor, and the same array is returned on every
 * getAccessLevels call.
 */
package com.dradara.esra.winst.events;

import com.dradara.util.KBResourceBundle;

public class DefaultCommentPolicy implements CommentPolicy {
    /**
     * The array index is not the code: index 0 holds ALL (-1), and indexes 3 and 4 hold CONTRACTOR
     * (4) and SERVICE_ENGINEER (2) in that order.
     */
    private final AccessLevel[] accessLevels = new AccessLevel[6];

    public final static int ALL = -1;
    public final static int DEFAULT = 0;
    public final static int OPERATOR_AND_OEM = 1;
    public final static int SERVICE_ENGINEER = 2;
    public final static int DEVELOPER = 3;
    public final static int CONTRACTOR = 4;


    public DefaultCommentPolicy() {
        accessLevels[0] = new AccessLevel(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("All"), ALL);
        accessLevels[1] = new AccessLevel(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Default"), DEFAULT);
        accessLevels[2] = new AccessLevel(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Operator_and_OEM"), OPERATOR_AND_OEM);
        accessLevels[3] = new AccessLevel(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Contractor"), CONTRACTOR);
        accessLevels[4] = new AccessLevel(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Service_Engineer"), SERVICE_ENGINEER);
        accessLevels[5] = new AccessLevel(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Developer"), DEVELOPER);
    }


    @Override
    public boolean isCommentEditable() {
        return true;
    }


    @Override
    public boolean isCommentVisible() {
        return true;
    }


    @Override
    public boolean isTroubleshootingEditable() {
        return true;
    }


    @Override
    public String getCommentLabel() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Customer_Comment");
    }


    @Override
    public AccessLevel[] getAccessLevels() {
        // Returns the instance's own array, so a change made by one caller is seen by every later
        // caller.
        return accessLevels;
    }

}
