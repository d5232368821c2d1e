package com.dradara.esra.winst.licensing;

import com.dradara.esra.winst.bgpic.SetBgPicAction;
import com.dradara.esra.winst.closeproject.CloseProjectCreateAction;
import com.dradara.esra.winst.eepdescriptor.EEPDescriptorFromFileCreateAction;
import com.dradara.esra.winst.importcustomgroup.ImportCGFromProjectFileCreateAction;
import com.dradara.esra.winst.importfilterfile.ImportFilterFilesCreateAction;
import com.dradara.esra.winst.openproject.OpenProjectCreateAction;
import com.dradara.esra.winst.project.OpenSubprojectAction;
import com.dradara.esra.winst.saveasproject.SaveAsProjectCreateAction;
import com.dradara.licensing.LevelDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The project functions of WinST: closing projects, opening sub projects, the project imports and
 * the password dialog.
 */
public class ProjectPlugInDescriptor extends WinstLevelDescriptor {

    public ProjectPlugInDescriptor(int esraLevel, int dcuLevel) {
        super(LEVEL_1, "Project_functions", esraLevel, dcuLevel);
    }

    @Override
    protected LevelDescriptor copyWithLevels(int esraLevel, int dcuLevel) {
        return new ProjectPlugInDescriptor(esraLevel, dcuLevel);
    }

    @Override
    public Object create() {
        List<Object> actions = new ArrayList<Object>();
        add(actions, "OpenProject", () -> new OpenProjectCreateAction(null));
        add(actions, "CloseProject", () -> new CloseProjectCreateAction(null));
        add(actions, "SaveProjectAs", () -> new SaveAsProjectCreateAction(null));
        add(actions, "OpenSubproject", () -> OpenSubprojectAction.getInstance());
        add(actions, "ImportCustomGroup", () -> new ImportCGFromProjectFileCreateAction(null));
        add(actions, "ImportFilterFiles", () -> new ImportFilterFilesCreateAction(getEsraLevel(), getDcuLevel(), null));
        add(actions, "EEPDescriptorFromFile", () -> new EEPDescriptorFromFileCreateAction(getEsraLevel(), getDcuLevel(), null));
        add(actions, "SetBackgroundPicture", () -> new SetBgPicAction(getEsraLevel(), getDcuLevel(), null));
        // Passwords can be changed only where the installation enables the password feature.
        if (LicenseManager.getInstance().isPasswordFeatureEnabled()) {
            add(actions, "PasswordChange", () -> new PasswordChangeCreateAction());
        }
        return actions;
    }
}
