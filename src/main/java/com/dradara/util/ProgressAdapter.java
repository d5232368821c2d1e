/*
 * Implements IProgressListener with an empty body for every method, so each progress, action and
 * message callback does nothing; a subclass that overrides only some of them leaves the rest
 * ignored.
 */
package com.dradara.util;

import javax.swing.Action;

public class ProgressAdapter implements IProgressListener {

    public void startProgress() {
    }

    public void setActityDescriptor(String descriptor) {
    }

    public void setMainActivity(String activity) {
    }

    public void setPercent(int percent) {
    }

    public void setPercent(int from, int to, int duration) {
    }

    public void setActions(Action[] actions) {
    }

    public void finishProgress() {
    }

    public void fireErrorMessage(String id, Throwable exc) {
    }

    public void fireWarningMessage(String id) {
    }

    public void fireInformationMessage(String id) {
    }

    public void fireInternalLogMessage(String message) {
    }

}
