/*
 * Singleton that sends exceptions to one shared WarningDialog and counts them. addMessage and
 * showDialog create the dialog lazily under the instance lock. destroy drops the instance,
 * destroys the dialog and resets the count, so the next get starts fresh.
 */
package com.dradara.openproject;

import java.awt.Component;

public class WarningHandler {
    
    private static WarningHandler myObject = null;
    
    private static WarningDialog dialog;
    
    /**
     * Messages added since this instance was created; closing the dialog does not reset it.
     */
    private int counter = 0;
    
    /** Creates a new instance of WarningHandler */
    private WarningHandler() {
    }
    
    public static WarningHandler get() {
        if (myObject == null) {
            myObject = new WarningHandler();
        }
        return myObject;
    }
    
    /**
     * Does nothing when no instance exists, even if a dialog is set.
     */
    public static void destroy() {
        if (myObject != null) {
            myObject.counter = 0;
            myObject = null;
            if (dialog != null) {
                dialog.destroy();
            }
            dialog = null;
        }
    }

    private WarningDialog createDialog() {
        // Keeps an existing dialog so warnings pile up in it until destroy.
        dialog = (dialog == null ? new WarningDialog() : dialog);
        return dialog;
    }
    
    public synchronized void addMessage(Exception e) {
        createDialog().addWarning(e);
        counter++;
    }
    
    public synchronized void addMessage(String message, Exception e) {
        createDialog().addWarning(message,e);
        counter++;
    }
    
    public int getMessageCounter() {
        return counter;
    }
    
    public void showDialog(Component parent) {
        WarningDialog shown;
        synchronized (this) {
            shown = createDialog();
        }
        // Shown outside the lock, so showing does not hold up threads adding messages.
        shown.showDialog(parent);
    }
    
}
