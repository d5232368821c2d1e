/*
 * Notice that the version stored for a project differs from the opened project's version; it keeps
 * both version strings and builds a localized user message from them.
 */
package com.dradara.esra.winst.measurement.handler;

import com.dradara.data.MESSAGE_TYPE;
import com.dradara.util.KBResourceBundle;

public class ProjectChangedContainer extends AbstractContainer {

    private String newProjectVersion;
    private String oldProjectVersion;
    
    
    public ProjectChangedContainer(String oldProjectVersion, String newProjectVersion){
        // Null versions become empty strings, so getMessage and equals never see null.
        this.newProjectVersion = newProjectVersion == null ? "" : newProjectVersion;
        this.oldProjectVersion = oldProjectVersion == null ? "" : oldProjectVersion;
               
        this.messageType = MESSAGE_TYPE.PROJECT_CHANGE;
    }

    public String getNewProjectVersion() {
        return newProjectVersion;
    }

    public String getOldProjectVersion() {
        return oldProjectVersion;
    }

    @Override
    public String getMessage() {
        String key = "The_version_<project_version>_of_the_project_file_differs_that_is_in_the_configuration_file_<config_version>.";
        // The new version fills the first placeholder and the old one the second, matching the
        // key's <project_version> then <config_version> order.
        return KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(key, new Object[] { newProjectVersion, oldProjectVersion });
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ProjectChangedContainer) {
            ProjectChangedContainer pcc = (ProjectChangedContainer) obj;
            // Equal when both version strings match exactly, case included; the board name is not
            // compared.
            return newProjectVersion.equals(pcc.newProjectVersion) && oldProjectVersion.equals(pcc.oldProjectVersion);
        }
        return false;
    }
}
