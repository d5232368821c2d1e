/*
 * Callback contract for reporting a job: start and finish, activity text, percentage updates,
 * error, warning, information and internal log messages, and menu actions.
 */
package com.dradara.util;

import javax.swing.Action;

public interface IProgressListener {
	void startProgress();
	void setActityDescriptor(String activityDescriptor);
	void setMainActivity(String mainActivity);
    void setPercent(int perCent);
    void setPercent(int perCent, int jobSize, int numberOfJobsDone);
    void fireErrorMessage(String errorMessage, Throwable e);
    void fireWarningMessage(String warningMessage);
    void fireInformationMessage(String infoMessage);
	void setActions(Action[] fileMenu);
	void fireInternalLogMessage(String logMessage);
	void finishProgress();
}
