package com.dradara.esra.winst.licensing;

import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.WinstServices;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;

/**
 * Checker of the functions that show the channels and signals of the opened project: it passes
 * only while a project is open.
 */
public class ProjectOpenChecker extends ActionChecker {

    @Override
    public boolean check() {
        if (WinstServices.getProject() != ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE) {
            return true;
        }
        cause = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No_opened_project_file");
        return false;
    }
}
