package com.dradara.esra.winst.licensing;

import com.dradara.esra.winst.bgpic.SetBgPicAction;
import com.dradara.esra.winst.closeproject.CloseProjectCreateAction;
import com.dradara.esra.winst.eepdescriptor.EEPDescriptorFromFileCreateAction;
import com.dradara.esra.winst.importcustomgroup.ImportCGFromProjectFileCreateAction;
import com.dradara.esra.winst.importfilterfile.ImportFilterFilesCreateAction;
import com.dradara.esra.winst.openproject.OpenProjectCreateAction;
import com.dradara.esra.winst.project.OpenSubprojectAction;
import com.dradara.licensing.LevelDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The project functions of WinST: closing projects, opening sub projects, the project imports and
 * the license answer and password dialogs.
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
        actions.add(new OpenProjectCreateAction(null));
        actions.add(new CloseProjectCreateAction(null));
        actions.add(OpenSubprojectAction.getInstance());
        actions.add(new ImportCGFromProjectFileCreateAction(null));
        actions.add(new ImportFilterFilesCreateAction(getEsraLevel(), getDcuLevel(), null));
        actions.add(new EEPDescriptorFromFileCreateAction(getEsraLevel(), getDcuLevel(), null));
        actions.add(new SetBgPicAction(getEsraLevel(), getDcuLevel(), null));
        actions.add(new AnswerCreateAction());
        // Passwords can be changed only where the installation enables the password feature.
        if (LicenseManager.getInstance().isPasswordFeatureEnabled()) {
            actions.add(new PasswordChangeCreateAction());
        }
        return actions;
    }
}
