/*
 * Locates the project or DCU data source in a measurement configuration, checks it against an
 * opened project, and decides whether a source/target project pair needs a configuration update.
 * Callers first pick a data source with getProjectDataSourceForUpdate or
 * getActiveDcuDSOnDefaultConnection, then pass it to checkEsra or checkDcu. Those throw
 * ProjectMismatchException when the STN or project name does not match, and return a
 * ProjectChangedContainer when only the version differs. The isUpdateNeeded methods work
 * separately on sync wizard pair data, comparing board software configuration versions and board
 * counts. All methods are static and keep no state.
 */
package com.dradara.esra.winst.measurement.handler;

import com.dradara.data.KcfVersion;
import com.dradara.data.Project;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.sync.DcuBoardInfo;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuProjectPairData;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;
import com.dradara.esra.winst.measurement.ProjectMismatchException;
import com.dradara.esra.winst.measurement.ProjectMismatchException.TYPE;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.util.KBResourceBundle;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ProjectSyncHandler {

    /**
     * Returns the first ProjectDataSource found in a channel group of an active default
     * connection, in the map's key iteration order and then the group order. If none is found
     * there, it falls back to the configuration-wide list, but only when that list holds exactly
     * one entry; zero or several entries give null.
     */
    public static ProjectDataSource getProjectDataSourceForUpdate(MeasurementConfigurationData configuration) {
        ProjectDataSource pds = null;
        for (Connection connection : configuration.getConnectionToChannelGroups().keySet()) {
            // Once a data source is found in one connection's groups, the remaining connections
            // are skipped.
            if (pds != null) {
                break;
            }
            if (connection.isActive() && connection.isDefault()) {
                for (ChannelGroup chg : configuration.getConnectionToChannelGroups().get(connection)) {
                    if (!chg.getDataSources(ProjectDataSource.class).isEmpty()) {
                        pds = chg.getDataSources(ProjectDataSource.class).get(0);
                        break;
                    }
                }
            }
        }

        if (pds == null) {
            List<ProjectDataSource> pdList = configuration.getDataSources(ProjectDataSource.class);
            if (pdList != null && pdList.size() == 1) {
                pds = pdList.get(0);
            }

        }
        return pds;
    }

    /**
     * Works like getProjectDataSourceForUpdate, but within each channel group a DcuTchDataSource
     * is taken before a DcuV3DataSource.
     */
    public static DcuDataSource getActiveDcuDSOnDefaultConnection(MeasurementConfigurationData configuration) {
        DcuDataSource dcuDs = null;
        for (Connection connection : configuration.getConnectionToChannelGroups().keySet()) {
            if (dcuDs != null) {
                break;
            }
            if (connection.isActive() && connection.isDefault()) {
                for (ChannelGroup chg : configuration.getConnectionToChannelGroups().get(connection)) {
                    if (!chg.getDataSources(DcuTchDataSource.class).isEmpty()) {
                        dcuDs = chg.getDataSources(DcuTchDataSource.class).get(0);
                        break;
                    }
                    if (!chg.getDataSources(DcuV3DataSource.class).isEmpty()) {
                        dcuDs = chg.getDataSources(DcuV3DataSource.class).get(0);
                        break;
                    }
                }
            }
        }
        // Fallback: a single configuration-wide DcuTchDataSource wins; only when there is not
        // exactly one of those is a single DcuV3DataSource used, so two Tch sources and one V3
        // source yield the V3 one.
        if (dcuDs == null) {
            List<DcuTchDataSource> pdList = configuration.getDataSources(DcuTchDataSource.class);
            if (pdList != null && pdList.size() == 1) {
                dcuDs = pdList.get(0);
            } else {
                List<DcuV3DataSource> pdV3List = configuration.getDataSources(DcuV3DataSource.class);
                if (pdV3List != null && pdV3List.size() == 1) {
                    dcuDs = pdV3List.get(0);
                }
            }

        }
        return dcuDs;
    }

    /**
     * With a null project no check runs and the list comes back empty. Otherwise the STN or name
     * check runs first and may throw, so the version check is reached only for a matching project;
     * the list then holds at most one ProjectChangedContainer.
     */
    public static LinkedList<AbstractContainer> checkEsra(ProjectDataSource pds, Project project) throws ProjectMismatchException {
        LinkedList<AbstractContainer> containers = new LinkedList<>();
        if (project != null) {
            checkProjectSTNEsra(pds, project);

            checkProjectVersionEsra(project, pds, containers);
        }
        return containers;

    }

    /**
     * A non-empty STN on the data source decides alone: it must equal the project's catalog STN
     * ignoring case, or PROJECT_STN_MISMATCH is thrown. Without an STN the data source name is
     * compared with the catalog name; a null on either side or an exact match passes.
     */
    private static void checkProjectSTNEsra(ProjectDataSource pds, Project project) throws ProjectMismatchException {
        if (pds.getStn() != null && pds.getStn().length() > 0) {
            if (!pds.getStn().equalsIgnoreCase(project.getCatalogInfo().getSTNNumber())) {
                throw new ProjectMismatchException(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                        .getString("The_measurement_file_belongs_to_project_<pr>", new Object[] { pds.getName() }), TYPE.PROJECT_STN_MISMATCH);
            }
        } else {
            String name = pds.getName();
            String pname = project.getCatalogInfo().getName();
            if (name != null && pname != null && !pname.equals(name)) {
                // Each strip cuts the original name at the last occurrence of the extension
                // anywhere in it, ignoring case, and only when that index is above zero, so a name
                // that starts with the extension is kept whole. Example: name "Plant.PRJ", catalog
                // name "plant": index 5 gives "Plant", which matches ignoring case.
                int index = name.toUpperCase(Locale.ENGLISH).lastIndexOf("." + "prj".toUpperCase(Locale.ENGLISH));
                if (index > 0) {
                    name = pds.getName().substring(0, index);
                }
                if (!pname.equalsIgnoreCase(name)) {
                    index = pds.getName().toUpperCase(Locale.ENGLISH).lastIndexOf("." + "project".toUpperCase(Locale.ENGLISH));
                    if (index > 0) {
                        name = pds.getName().substring(0, index);
                    }

                    if (!pname.equalsIgnoreCase(name)) {
                        index = pds.getName().toUpperCase(Locale.ENGLISH).lastIndexOf("." + "prz".toUpperCase(Locale.ENGLISH));
                        if (index > 0) {
                            name = pds.getName().substring(0, index);
                        }
                        // The .eprz strip runs right after .prz with no comparison in between, so
                        // when both occur it overrides the .prz result.
                        index = pds.getName().toUpperCase(Locale.ENGLISH).lastIndexOf("." + "eprz".toUpperCase(Locale.ENGLISH));
                        if (index > 0) {
                            name = pds.getName().substring(0, index);
                        }
                        // If the stripped form still does not match, the full name is compared
                        // once more ignoring case before DIFFERENT_PROJECT is thrown.
                        if (!pname.equalsIgnoreCase(name)) {
                            name = pds.getName();
                        }

                        if (!pname.equalsIgnoreCase(name)) {
                            throw new ProjectMismatchException(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                    .getString("The_measurement_file_belongs_to_project_<pr>", new Object[] { pds.getName() }), TYPE.DIFFERENT_PROJECT);
                        }

                    }
                }
            }
        }
    }

    /**
     * Adds a container with the data source version as old and the project version as new when the
     * stored version is non-empty and differs ignoring case; an empty or null stored version is
     * never reported.
     */
    private static void checkProjectVersionEsra(Project project, ProjectDataSource pds, LinkedList<AbstractContainer> containers) {
        if (pds.getVersion() != null && pds.getVersion().length() > 0 && !pds.getVersion().equalsIgnoreCase(project.getVersion().getVersionNumber())) {
            containers.add(new ProjectChangedContainer(pds.getVersion(), project.getVersion().getVersionNumber()));
        }
    }

    /**
     * Same flow as checkEsra, applied to a DCU data source.
     */
    public static LinkedList<AbstractContainer> checkDcu(DcuDataSource dcuDs, Project project) throws ProjectMismatchException {
        LinkedList<AbstractContainer> containers = new LinkedList<>();
        if (project != null) {
            checkProjectSTNDcu(dcuDs, project);
            checkProjectVersionDcu(project, dcuDs, containers);
        }
        return containers;
    }

    /**
     * Same rules as checkProjectSTNEsra, except the project name is first normalized by
     * getNameForDataSource before comparison.
     */
    private static void checkProjectSTNDcu(DcuDataSource dcuDs, Project project) throws ProjectMismatchException {
        if (dcuDs.getStn() != null && dcuDs.getStn().length() > 0) {
            if (!dcuDs.getStn().equalsIgnoreCase(project.getCatalogInfo().getSTNNumber())) {
                throw new ProjectMismatchException(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                        .getString("The_measurement_file_belongs_to_project_<pr>", new Object[] { dcuDs.getName() }), TYPE.PROJECT_STN_MISMATCH);
            }
        } else {
            String name = dcuDs.getName();
            String pname = getNameForDataSource(project);
            if (name != null && pname != null && !pname.equals(name)) {
                int index = name.toUpperCase(Locale.ENGLISH).lastIndexOf("." + "prj".toUpperCase(Locale.ENGLISH));
                if (index > 0) {
                    name = dcuDs.getName().substring(0, index);
                }
                if (!pname.equalsIgnoreCase(name)) {
                    index = dcuDs.getName().toUpperCase(Locale.ENGLISH).lastIndexOf("." + "project".toUpperCase(Locale.ENGLISH));
                    if (index > 0) {
                        name = dcuDs.getName().substring(0, index);
                    }

                    if (!pname.equalsIgnoreCase(name)) {
                        index = dcuDs.getName().toUpperCase(Locale.ENGLISH).lastIndexOf("." + "prz".toUpperCase(Locale.ENGLISH));
                        if (index > 0) {
                            name = dcuDs.getName().substring(0, index);
                        }
                        index = dcuDs.getName().toUpperCase(Locale.ENGLISH).lastIndexOf("." + "eprz".toUpperCase(Locale.ENGLISH));
                        if (index > 0) {
                            name = dcuDs.getName().substring(0, index);
                        }
                        if (!pname.equalsIgnoreCase(name)) {
                            name = dcuDs.getName();
                        }

                        if (!pname.equalsIgnoreCase(name)) {
                            throw new ProjectMismatchException(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                    .getString("The_measurement_file_belongs_to_project_<pr>", new Object[] { dcuDs.getName() }), TYPE.DIFFERENT_PROJECT);
                        }

                    }
                }
            }
        }
    }

    /**
     * Replaces every character other than ASCII letters, digits and underscore with an underscore,
     * so "Plant-1 A" becomes "Plant_1_A"; a null project yields an empty string. Only the
     * pattern's source text is used, passed to String.replaceAll.
     */
    private static String getNameForDataSource(Project project) {
        String name = "";
        if (project != null) {
            Pattern p = Pattern.compile("[^a-zA-Z0-9_]");
            name = project.getCatalogInfo().getName().replaceAll(p.pattern(), "_");
        }
        return name;
    }

    /**
     * Mirrors checkProjectVersionEsra for the DCU data source's version.
     */
    private static void checkProjectVersionDcu(Project project, DcuDataSource dcuDs, LinkedList<AbstractContainer> containers) {
        if (dcuDs.getVersion() != null && dcuDs.getVersion().length() > 0 && !dcuDs.getVersion().equalsIgnoreCase(project.getVersion().getVersionNumber())) {
            containers.add(new ProjectChangedContainer(dcuDs.getVersion(), project.getVersion().getVersionNumber()));
        }
    }

    /**
     * Returns false when there is no target project. Otherwise each source SV board is matched to
     * the target board with the same node number; boards without a match or without software
     * configuration versions are skipped, and the first version difference returns true. If no
     * version differs, differing counts of event boards or IO boards still require an update.
     */
    public static boolean isUpdateNeededEsra(ProjectPairData ppd) {
        boolean updateNeeded = false;

        if (ppd.getTargetProjectInfo() != null) {

            for (Board sourceBoard : ppd.getSourceProjectInfo().getPds().getSvBoards()) {
                Board targetBoard = ppd.getTargetProjectInfo().getPds().getBoardByNodeNumber(sourceBoard.getNodeNumber());
                if (targetBoard != null && sourceBoard.getSwConfig() != null && targetBoard.getSwConfig() != null && sourceBoard.getSwConfig().getVersion() != null
                        && targetBoard.getSwConfig().getVersion() != null) {
                    // Each version number is wrapped in a KcfVersion with a leading byte of 0 and
                    // compared together with its date; any non-zero result counts as a difference,
                    // newer or older.
                    if (KcfVersion.compareValues(new KcfVersion((byte) 0, sourceBoard.getSwConfig().getVersion().getVersionNumber()), sourceBoard.getSwConfig().getVersion()
                            .getDate(), new KcfVersion((byte) 0, targetBoard.getSwConfig().getVersion().getVersionNumber()),
                            targetBoard.getSwConfig().getVersion().getDate()) != 0) {
                        updateNeeded = true;
                        break;
                    }
                }
            }
            // Only event and IO board counts are compared here; SV boards present in the target
            // but not in the source do not affect the result.
            if (!updateNeeded && ((ppd.getSourceProjectInfo().getPds().getEventBoards().size() != ppd.getTargetProjectInfo().getPds().getEventBoards().size()) || (ppd
                    .getSourceProjectInfo().getPds().getIoBoards().size() != ppd.getTargetProjectInfo().getPds().getIoBoards().size()))) {
                updateNeeded = true;
            }
        }
        return updateNeeded;
    }

    /**
     * Same checks as isUpdateNeededEsra, except that a matched SV board pair whose isEdlg flags
     * differ also triggers an update.
     */
    public static boolean isUpdateNeededEsraDlg(ProjectPairData ppd) {
        boolean updateNeeded = false;

        if (ppd.getTargetProjectInfo() != null) {

            for (Board sourceBoard : ppd.getSourceProjectInfo().getPds().getSvBoards()) {
                Board targetBoard = ppd.getTargetProjectInfo().getPds().getBoardByNodeNumber(sourceBoard.getNodeNumber());
                if (targetBoard != null && sourceBoard.getSwConfig() != null && targetBoard.getSwConfig() != null && sourceBoard.getSwConfig().getVersion() != null
                        && targetBoard.getSwConfig().getVersion() != null) {
                    if (KcfVersion.compareValues(new KcfVersion((byte) 0, sourceBoard.getSwConfig().getVersion().getVersionNumber()), sourceBoard.getSwConfig().getVersion()
                            .getDate(), new KcfVersion((byte) 0, targetBoard.getSwConfig().getVersion().getVersionNumber()),
                            targetBoard.getSwConfig().getVersion().getDate()) != 0
                            || sourceBoard.getSwConfig().isEdlg() != targetBoard.getSwConfig().isEdlg()) {
                        updateNeeded = true;
                        break;
                    }
                }
            }
            if (!updateNeeded && ((ppd.getSourceProjectInfo().getPds().getEventBoards().size() != ppd.getTargetProjectInfo().getPds().getEventBoards().size()) || (ppd
                    .getSourceProjectInfo().getPds().getIoBoards().size() != ppd.getTargetProjectInfo().getPds().getIoBoards().size()))) {
                updateNeeded = true;
            }
        }

        return updateNeeded;
    }

    /**
     * A missing target board info always means an update is needed. Otherwise an update is needed
     * only when both DCU software configurations and their versions exist and compare unequal; a
     * missing configuration or version on either side gives false. The source info and both
     * project infos are dereferenced without null checks, so they must be present.
     */
    public static boolean isUpdateNeededDcu(DcuProjectPairData ppd) {
        boolean updateNeeded = false;
        DcuBoardInfo source = ppd.getSourceProjectInfo().getDcuBoardInfo();
        DcuBoardInfo target = ppd.getTargetProjectInfo().getDcuBoardInfo();
        updateNeeded = target == null
                || (source.getDcu().getSwConfig() != null && target.getDcu().getSwConfig() != null && source.getDcu().getSwConfig().getVersion() != null
                        && target.getDcu().getSwConfig().getVersion() != null && KcfVersion.compareValues(
                        new KcfVersion((byte) 0, source.getDcu().getSwConfig().getVersion().getVersionNumber()), source.getDcu().getSwConfig().getVersion().getDate(),
                        new KcfVersion((byte) 0, target.getDcu().getSwConfig().getVersion().getVersionNumber()), target.getDcu().getSwConfig().getVersion().getDate()) != 0);
        return updateNeeded;
    }
    
}
