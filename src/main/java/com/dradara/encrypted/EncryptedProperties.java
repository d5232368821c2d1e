package com.dradara.encrypted;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWorkProperties;
import com.dradara.data.Project;
import com.dradara.dcu.ProjectInfo;
import com.dradara.esra.EsraConstants;
import com.dradara.esra.EsraMeasurementProperties;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.winst.WinstPaths;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.project.ProjectContext;
import com.dradara.licensing.LicenseManager;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.util.IHelpProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * Properties of the measurements of WinST: the measurement flags of ESRA, with the open project
 * as data source, and the version, time zone, folders and help of WinST.
 */
public class EncryptedProperties extends EsraMeasurementProperties {

    /**
     * @param configurable true when the user may change the configuration, see {@link #defaultKey()}
     */
    public EncryptedProperties(boolean configurable) {
        super(configurable);
    }

    /**
     * Measurements may be configured with level 4 or more of the measurement plug-in (24).
     *
     * @return true when the licence allows configuring measurements
     */
    public static boolean defaultKey() {
        return LicenseManager.getInstance().getLicenseLevel(24, WinstServices.getLicenseType()) >= 4;
    }

    @Override
    public List<Class> getDefaultDataSources() {
        List<Class> defaultDS = new ArrayList<Class>();
        defaultDS.add(ProjectDataSource.class);
        defaultDS.add(ExpressionDataSource.class);
        return defaultDS;
    }

    @Override
    public TimeZone getTimeZone() {
        return WinstServices.getInstance().getHardwareConfig().getTimeZone();
    }

    /** returns the full version id = WinSTVersion-WinSTBuildNumber */
    @Override
    public String getFullVersion() {
        return WinstServices.getVersion() + "-" + WinstServices.getBuildNumber();
    }

    @Override
    public String getVersion() {
        return WinstServices.getVersion();
    }

    @Override
    public String getMajorMinorVersion() {
        return WinstServices.getVersionMajorMinor();
    }

    /**
     * The open project, with the file it was opened from; without a project, a list holding null.
     */
    @Override
    public List<ProjectInfo> getProjectInfos() {
        Project project = WinstServices.getProject();
        if (project == null) {
            return new ArrayList<ProjectInfo>(Arrays.asList((ProjectInfo) null));
        }
        String projectFilePath;
        if (project.getProjectType() == Project.ProjectType.MULTIPLE_PROJECT
                || project.getProjectType() == Project.ProjectType.ENCRYPTED_MULTIPLE_PROJECT) {
            projectFilePath = ProjectContext.getInstance().getActiveProject().getFilePath();
        } else {
            projectFilePath = WinstServices.getOpenedProjectFilePath();
        }
        return new ArrayList<ProjectInfo>(Arrays.asList(new ProjectInfo(project, projectFilePath)));
    }

    @Override
    public String getProductPath() {
        return "\\" + EsraConstants.KNORR_BREMSE + "\\" + FrameWorkProperties.getProductName() + "\\" + getMajorMinorVersion() + "\\"
                + WinstPaths.getFolderName();
    }

    @Override
    public String getPrefix() {
        return "st03a";
    }

    @Override
    public IHelpProvider getHelpProvider() {
        // WinST's help, once one is set; the measurement panels need a provider either way
        return WinSTHelpService.getHelpProvider() != null ? WinSTHelpService.getHelpProvider() : super.getHelpProvider();
    }
}
