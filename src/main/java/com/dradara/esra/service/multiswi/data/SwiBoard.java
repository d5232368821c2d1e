/*
 * Compares a board from the project configuration with the board the connected unit reports
 * (BCUInfo) and sorts the result into an integer problem type and a coarser analysis state.
 * Comparison runs in compareInfo, reached through createUnitBoard with comparison enabled, so the
 * project side should be set before the unit side is created. The checks run from presence, to
 * hardware STN, to hardware revision, to the first application of each side, and then, for boards
 * with HCM type info and a unit data set, to firmware and parameter data set versions. Results are
 * written to this board and also to the first application info of each side through setState.
 * Download and erase progress are tracked separately in their own enums.
 */
package com.dradara.esra.service.multiswi.data;

import com.dradara.data.ApplicationFile;
import com.dradara.data.Board;
import com.dradara.data.KcfVersion;
import com.dradara.data.Version;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.service.hcm.HCMTypeInfo;
import com.dradara.esra.service.par.ParameterFileServiceDataSet;
import com.dradara.esra.service.retrofit.RetrofitCheckResult;
import com.dradara.esra.service.ste.BCUInfo;
import com.dradara.esra.service.swi.SwiUtil;
import com.dradara.project.BoardUtils;
import com.dradara.project.ProjectProperties;
import com.dradara.util.StringConvert;

import java.util.Date;

public class SwiBoard extends SwiComponent {

    /**
     * Problem type codes handed to setProblemType; compareInfo picks exactly one per run, and
     * dataSetProblemType only ever receives OK, UNKNOWN or one of the _PAR codes from inside this
     * class.
     */
    public static final int PROBLEM_TYPE_OK                   = 0;
    public static final int PROBLEM_TYPE_DIFFERENT_APPLICATION = 1;
    public static final int PROBLEM_TYPE_NEWER_APPLICATION     = 2;
    public static final int PROBLEM_TYPE_OLDER_APPLICATION     = 3;
    public static final int PROBLEM_TYPE_UNKNOWN               = 4;
    public static final int PROBLEM_TYPE_MAJOR                 = 5;
    public static final int PROBLEM_TYPE_HW_REVISION_CONFLICT  = 6;
    public static final int PROBLEM_TYPE_DIFFERENT_BOARD       = 7;
    public static final int PROBLEM_TYPE_ADDITIONAL_BOARD      = 8;
    public static final int PROBLEM_TYPE_MISSING_BOARD          = 9;
    public static final int PROBLEM_TYPE_POWER_BOARD            = 10;
    public static final int PROBLEM_TYPE_MISSING_APPLICATION    = 11;
    public static final int PROBLEM_TYPE_NOT_APPLICATION_BOARD  = 12;
    public static final int PROBLEM_TYPE_MISSING_OR_DEFAULT_BOARD = 13;
    public static final int PROBLEM_TYPE_IN_PROGRESS            = 14;
    public static final int PROBLEM_TYPE_DIFFERENT_APPLICATION_PAR = 15;
    public static final int PROBLEM_TYPE_OLDER_APPLICATION_PAR      = 16;
    public static final int PROBLEM_TYPE_NEWER_APPLICATION_PAR      = 17;
    public static final int PROBLEM_TYPE_OK_NAME                    = 18;
    public static final int PROBLEM_TYPE_DIFFERENT_NAME             = 19;
    public static final int PROBLEM_TYPE_STATE                      = 20;
    public static final int PROBLEM_TYPE_INCOMPLETE_READ            = 21;
    public static final int PROBLEM_TYPE_INSUFFICENT_FIRMWARE_VERSION = 22;
    public static final int PROBLEM_TYPE_DIFFERENT_FIRMWARE           = 23;

    /**
     * Null for a board that only the unit reports, which is the case after the BCUInfo
     * constructor.
     */
    private SwiRack swiRack;
    private SwiProjectBoardInfo projectBoard;
    /**
     * Null when the unit did not report this board, or when createUnitBoard was given a null
     * BCUInfo.
     */
    private SwiTargetBoardInfo unitBoard;

    private RetrofitCheckResult retrofitCheckResult;

    public RetrofitCheckResult getRetrofitCheckResult() {
        return retrofitCheckResult;
    }

    public void setRetrofitCheckResult(RetrofitCheckResult retrofitCheckResult) {
        this.retrofitCheckResult = retrofitCheckResult;
    }

    /**
     * Coarse outcome of compareInfo. PROBLEM_TYPE_STATE, PROBLEM_TYPE_OK_NAME and every
     * application or data set result are reported here as BOARD_OK.
     */
    public enum ANALYSIS_STATES {
        NOT_ANALYZED,
        BOARD_OK,
        DIFFERENT_BOARD,
        MISSING_BOARD,
        MISSING_OR_DEFAULT_BOARD,
        HW_REVISION_CONFLICT,
        ADDITIONAL_BOARD
    }

    public enum ERASE_STATES {

        NOT_SELECTED (-1),
        ERASE_OK (0),
        ERASE_COULD_NOT_BE_DONE (1),
        ERASE_TO_BE_DONE (2),
        ERASE_ERROR(3);

        private int id;
        ERASE_STATES(int id) { this.id = id; }

        /**
         * Linear search over the declared ids. An id that is not declared, such as 7, returns null
         * rather than throwing.
         */
        public static ERASE_STATES getById(int id) {
            for(ERASE_STATES e : values()) {
                if(e.id == id) return e;
            }
            return null;
        }
    }

    public enum DOWNLOAD_STATES {

        NOT_SELECTED (-1),
        DOWNLOADED_OK (0),
        DOWNLOAD_IN_PROGRESS (1),
        DOWNLOAD_TO_BE_DONE (2),
        DOWNLOAD_ERROR (3),
        DOWNLOAD_CANCELED(4);

        private int id;
        DOWNLOAD_STATES(int id) { this.id = id; }

        /**
         * Same lookup as ERASE_STATES.getById; ids -1 to 4 are declared, any other id gives null.
         */
        public static DOWNLOAD_STATES getById(int id) {
            for(DOWNLOAD_STATES e : values()) {
                if(e.id == id) return e;
            }
            return null;
        }
    }

    /**
     * Character sets passed as the third argument to StringConvert comparisons. The version set
     * adds '.', the STN set adds '/', and the application name set adds '_'.
     */
    public static String VERSION_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijlkmnopqrstuvwxyz0123456789.";
    public static String STN_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijlkmnopqrstuvwxyz0123456789/";
    public static String APPLICATION_NAME_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijlkmnopqrstuvwxyz_0123456789";

    private ANALYSIS_STATES analisysState = ANALYSIS_STATES.NOT_ANALYZED;
    private DOWNLOAD_STATES downloadState = DOWNLOAD_STATES.NOT_SELECTED;
    private ERASE_STATES eraseState = ERASE_STATES.NOT_SELECTED;

    /**
     * Only consulted when a project application is in state MISSING_APPLICATION; it stays true for
     * boards built from BCUInfo.
     */
    private boolean isSWI = true;

    /**
     * Starts as UNKNOWN and is changed only by checkDataSet, by the insufficient firmware branch
     * of compareInfo or by the public setter.
     */
    private int dataSetProblemType = PROBLEM_TYPE_UNKNOWN;


    /**
     * The project side wins when both sides exist; -1 means neither side is present.
     */
    public int getNodeNumber() {
        if (projectBoard != null) {
            return projectBoard.getNodeNumber();
        }
        else if (unitBoard != null) {
            return unitBoard.getNodeNumber();
        }
        else {
            return -1;
        }
    }

    /**
     * Returns -1000 for a unit-only board even though a unit board exists.
     */
    public int getBoardId() {
        if (projectBoard != null) {
            return projectBoard.getBoardId();
        }
        else {
            return -1000;
        }
    }

    /**
     * Each branch assigns problemType and in most cases the analysis state. finished only matters
     * when the hardware STNs differ: the board counts as DIFFERENT_BOARD once reading is finished
     * or the unit already reports a hardware article, and until then it is PROBLEM_TYPE_STATE with
     * analysis BOARD_OK.
     */
    private void compareInfo(boolean finished) {
        int problemType;
        if (projectBoard == null) {
            problemType = SwiBoard.PROBLEM_TYPE_ADDITIONAL_BOARD;
            setAnalisysState(ANALYSIS_STATES.ADDITIONAL_BOARD);
        }
        else if (unitBoard == null || (unitBoard != null && unitBoard.getBcuInfo() != null && unitBoard.getBcuInfo().getState() == -1)) {      // Board in the project, but not available on the unit
            problemType = SwiBoard.PROBLEM_TYPE_MISSING_BOARD;
            setAnalisysState(ANALYSIS_STATES.MISSING_BOARD);
        }
        else {

            // equalSTN can also return false when no hardware data is usable. The inner test
            // repeats its hardware condition to choose between an STN mismatch and a name
            // comparison.
            if(!equalSTN(projectBoard, unitBoard)) {
                //If hardware is available, compare STN
                if (!projectBoard.getHardwareArticle().isEmpty() && unitBoard.getNodeNumber() != 0) {
                    if (finished || unitBoard.hasHardwareArticle()) {
                        problemType = SwiBoard.PROBLEM_TYPE_DIFFERENT_BOARD;
                        setAnalisysState(ANALYSIS_STATES.DIFFERENT_BOARD);
                    } else {
                        problemType = SwiBoard.PROBLEM_TYPE_STATE;
                        setAnalisysState(ANALYSIS_STATES.BOARD_OK);
                    }
                }
                //If hardware is not available, compare specific name
                else {
                    // This is reached when names match but equalSTN was false, which in that path
                    // means the project board has no applications.
                    if (projectBoard.getName().equals(unitBoard.getName())) {
                        problemType = SwiBoard.PROBLEM_TYPE_OK_NAME;
                        setAnalisysState(ANALYSIS_STATES.BOARD_OK);
                    }
                    else {
                        problemType = SwiBoard.PROBLEM_TYPE_DIFFERENT_NAME;
                        setAnalisysState(ANALYSIS_STATES.DIFFERENT_BOARD);
                    }
                }
            }
            else {
                // Case-insensitive string order, so a unit at revision "B" against project "C"
                // conflicts, while a unit at "D" passes. Only an older unit revision is flagged.
                if (unitBoard.hasHardwareRevision() && projectBoard.hasHardwareRevision() &&
                    unitBoard.getHardwareRevision().compareToIgnoreCase(projectBoard.getHardwareRevision()) < 0) {
                    problemType = SwiBoard.PROBLEM_TYPE_HW_REVISION_CONFLICT;
                    setAnalisysState(ANALYSIS_STATES.HW_REVISION_CONFLICT);
                }
                else {
                    setAnalisysState(ANALYSIS_STATES.BOARD_OK);

                    // Only the first application in each list is compared; later entries are
                    // ignored.
                    SwiApplicationInfo projectApplication = null;
                    if(!projectBoard.getApplicationInfoList().isEmpty()) {
                        projectApplication = projectBoard.getApplicationInfoList().get(0);
                    }
                    SwiApplicationInfo targetApplication  = null;
                    if(!unitBoard.getApplicationInfoList().isEmpty()) {
                        targetApplication = unitBoard.getApplicationInfoList().get(0);
                    }

                    if (projectApplication != null) {

                        // A null result sends the board to the plain application check, because
                        // boardAndProjectAreHCMType requires a non-null hcmInfo.
                        HCMTypeInfo hcmInfo = HCMTypeInfo.createHCMTypeInfo(projectBoard.getBoard());

                        // With isSWI false, a missing project application is compared like any
                        // other application.
                        if (isSWI &&
                                projectApplication.getState() == SwiApplicationInfo.STATES.MISSING_APPLICATION) {
                            problemType = SwiBoard.PROBLEM_TYPE_MISSING_APPLICATION;
                        }
                        else if(targetApplication == null) {
                            problemType = SwiBoard.PROBLEM_TYPE_DIFFERENT_APPLICATION;
                            projectApplication.setState(SwiApplicationInfo.STATES.DIFFERENT_APPLICATION);
                        }
                        else if(boardAndProjectAreHCMType(hcmInfo)) {

                            // A firmware STN mismatch is reported before any version check and
                            // leaves both application states unchanged.
                            if (!isStnEquals(unitBoard.getBcuInfo().getFirmwareSTN(), projectBoard.getFirmwareArticle())) {
                                problemType = SwiBoard.PROBLEM_TYPE_DIFFERENT_FIRMWARE;
                            }
                            else if (firmwareEqualsOrNewerThanInitial(hcmInfo.getInitialFirmwareVersion(),
                                unitBoard.getBcuInfo())) {
                                // The data set is checked only when the application itself
                                // matches, so an application difference hides any data set
                                // difference.
                                problemType = checkApplication(targetApplication, projectApplication);
                                if(problemType == SwiBoard.PROBLEM_TYPE_OK) {
                                    problemType = checkDataSet(targetApplication, projectApplication, hcmInfo);
                                }
                            }
                            else {
                                // The data set problem is reset to OK because the data set was not
                                // compared. Both applications are marked DIFFERENT so that a
                                // download is offered.
                                problemType = SwiBoard.PROBLEM_TYPE_INSUFFICENT_FIRMWARE_VERSION;
                                setDataSetProblemType(SwiBoard.PROBLEM_TYPE_OK);
                                targetApplication.setState(SwiApplicationInfo.STATES.DIFFERENT_APPLICATION);
                                projectApplication.setState(SwiApplicationInfo.STATES.DIFFERENT_APPLICATION);
                            }
                        }
                        else {
                            problemType = checkApplication(targetApplication, projectApplication);
                        }
                    }
                    else if (targetApplication != null) {
                        problemType = SwiBoard.PROBLEM_TYPE_DIFFERENT_APPLICATION;
                        targetApplication.setState(SwiApplicationInfo.STATES.DIFFERENT_APPLICATION);
                    }
                    else {
                        problemType = SwiBoard.PROBLEM_TYPE_NOT_APPLICATION_BOARD;
                    }
                }
            }
        }
        // Runs for every branch, so each call replaces the previous problem type.
        setProblemType(problemType);
    }

    /**
     * MPC boards get KcfVersion format byte 2 in checkApplication and others get 0; the project
     * and unit sides are decided separately.
     */
    private boolean isProjectMPCBoard() {
        return projectBoard != null && BoardUtils.isMPCBoard(projectBoard.getName());
    }
    
    private boolean isTargetMPCBoard() {
        return unitBoard != null && BoardUtils.isMPCBoard(unitBoard.getName());
    }

    /**
     * Called only after boardAndProjectAreHCMType, so the unit data set is non-null here. First
     * the catalog STN and name must match; then project and unit data set versions and dates go to
     * KcfVersion.compareValues with the project first. A positive result means the project is
     * ahead, so the unit is OLDER, and negative means the unit is NEWER.
     */
    private int checkDataSet(SwiApplicationInfo targetApplication, SwiApplicationInfo projectApplication, HCMTypeInfo hcmInfo) {
        int problemType;

        ParameterFileServiceDataSet unitDataSet = unitBoard.getBcuInfo().getParameterFileServiceDataSet();
        // compDS holds 0 or 1 for the identity check and is then overwritten with the sign of the
        // version comparison.
        int compDS = isDataSetAppOK(hcmInfo, unitDataSet) ? 0 : 1;
        if (compDS == 0) {
            String projVersion = hcmInfo.getDatasetVersion().getVersionNumber();
            compDS = KcfVersion.compareValues(new KcfVersion((byte) 2, projVersion),
                    hcmInfo.getDatasetVersion().getDate(),
                    new KcfVersion((byte) 2, unitDataSet.getVersion()),
                    unitDataSet.getCreationDate());
            if (compDS > 0) {
                problemType = SwiBoard.PROBLEM_TYPE_OLDER_APPLICATION_PAR;
                setDataSetProblemType(SwiBoard.PROBLEM_TYPE_OLDER_APPLICATION_PAR);
                targetApplication.setState(SwiApplicationInfo.STATES.OLDER_APPLICATION);
                projectApplication.setState(SwiApplicationInfo.STATES.NEWER_APPLICATION);
            } else if (compDS < 0) {
                problemType = SwiBoard.PROBLEM_TYPE_NEWER_APPLICATION_PAR;
                setDataSetProblemType(SwiBoard.PROBLEM_TYPE_NEWER_APPLICATION_PAR);
                targetApplication.setState(SwiApplicationInfo.STATES.NEWER_APPLICATION);
                projectApplication.setState(SwiApplicationInfo.STATES.OLDER_APPLICATION);
            } else {
                // The data-set problem type is reset to OK here.
                problemType = SwiBoard.PROBLEM_TYPE_OK;
                setDataSetProblemType(SwiBoard.PROBLEM_TYPE_OK);
            }
        } else {
            problemType = SwiBoard.PROBLEM_TYPE_DIFFERENT_APPLICATION_PAR;
            setDataSetProblemType(SwiBoard.PROBLEM_TYPE_DIFFERENT_APPLICATION_PAR);
            targetApplication.setState(SwiApplicationInfo.STATES.DIFFERENT_APPLICATION);
            projectApplication.setState(SwiApplicationInfo.STATES.DIFFERENT_APPLICATION);
        }
        return problemType;
    }

    /**
     * A difference in name (application name characters) or STN (STN characters) yields
     * DIFFERENT_APPLICATION without comparing versions. Otherwise the sign of compareValues, with
     * the project passed first, decides: positive marks the unit OLDER and the project NEWER,
     * negative the reverse, and zero marks both OK.
     */
    private int checkApplication(SwiApplicationInfo targetApplication, SwiApplicationInfo projectApplication) {
        int problemType;

        if (!StringConvert.equals(targetApplication.getName(), projectApplication.getName(), APPLICATION_NAME_CHARACTERS) ||
                !StringConvert.equals(targetApplication.getStn(), projectApplication.getStn(), STN_CHARACTERS)) {
            problemType = SwiBoard.PROBLEM_TYPE_DIFFERENT_APPLICATION;
            projectApplication.setState(SwiApplicationInfo.STATES.DIFFERENT_APPLICATION);
            targetApplication.setState(SwiApplicationInfo.STATES.DIFFERENT_APPLICATION);
        }
        else {

            int comp = KcfVersion.compareValues(
                    new KcfVersion(isProjectMPCBoard() ? (byte) 2 : (byte) 0, projectApplication.getVersion()),
                    projectApplication.getCreationDate(),
                    new KcfVersion(isTargetMPCBoard() ? (byte) 2 : (byte) 0, targetApplication.getVersion()),
                    targetApplication.getCreationDate());
            if (comp > 0) {
                problemType = SwiBoard.PROBLEM_TYPE_OLDER_APPLICATION;
                targetApplication.setState(SwiApplicationInfo.STATES.OLDER_APPLICATION);
                projectApplication.setState(SwiApplicationInfo.STATES.NEWER_APPLICATION);
            } else if (comp < 0) {
                problemType = SwiBoard.PROBLEM_TYPE_NEWER_APPLICATION;
                targetApplication.setState(SwiApplicationInfo.STATES.NEWER_APPLICATION);
                projectApplication.setState(SwiApplicationInfo.STATES.OLDER_APPLICATION);
            } else {
                problemType = SwiBoard.PROBLEM_TYPE_OK;
                targetApplication.setState(SwiApplicationInfo.STATES.OK);
                projectApplication.setState(SwiApplicationInfo.STATES.OK);
            }
        }

        return problemType;
    }

    /**
     * True when the unit reports a parameter data set and hcmInfo is non-null; nothing else about
     * either board is checked.
     */
    private boolean boardAndProjectAreHCMType(HCMTypeInfo hcmInfo) {
        return
                unitBoard.getBcuInfo().getParameterFileServiceDataSet() != null &&
                hcmInfo != null;
    }

    /**
     * The STN comparison respects case, but the name comparison ignores it.
     */
    public static boolean isDataSetAppOK(HCMTypeInfo hcmInfo, ParameterFileServiceDataSet unitDataSet) {
        return StringConvert.equals(hcmInfo.getDatasetCatalogInfo().getSTNNumber(), unitDataSet.getStn(), STN_CHARACTERS) &&
                StringConvert.equalsIgnoreCase(hcmInfo.getDatasetCatalogInfo().getName(), unitDataSet.getName(), APPLICATION_NAME_CHARACTERS);
    }

    /**
     * Hardware articles are compared when the project has one and the unit node is not 0, or when
     * the board names differ; either article being 4 characters or shorter then gives false. When
     * neither applies, the result is true only if the board's project info lists applications, so
     * matching names without hardware data still count as unequal for application-less boards.
     */
    public boolean equalSTN(SwiProjectBoardInfo projectBoardInfo, SwiTargetBoardInfo unitBoardInfo) {
        String projectHardwareArticle = projectBoardInfo.getHardwareArticle();
        String unitHardwareArticle = unitBoardInfo.getHardwareArticle();
        if((!projectHardwareArticle.isEmpty() && unitBoardInfo.getNodeNumber() != 0) || !projectBoardInfo.getName().equals(unitBoardInfo.getName())) {
            //If hardware is available, compare STN
            if (projectHardwareArticle.length() > 4 && unitHardwareArticle.length() > 4) {
                return isStnEquals(unitHardwareArticle, projectHardwareArticle);
            } else {
                return false;
            }
        }
        else {
            if(projectBoard.getApplicationInfoList().isEmpty()) {
                return false;
            }
            else {
                return true;
            }
        }

    }

    public boolean isApplicationBoard() {
        return
                projectBoard != null &&
                !projectBoard.getApplicationInfoList().isEmpty();
    }

    /**
     * Only the four comparison outcomes count; any other state of the first project application,
     * such as MISSING_APPLICATION, gives false.
     */
    public boolean hasAppFileToDownload() {
        if (isApplicationBoard()) {
            switch (projectBoard.getApplicationInfoList().get(0).getState()) {
                case OK:
                case OLDER_APPLICATION:
                case NEWER_APPLICATION:
                case DIFFERENT_APPLICATION:
                    return true;
                default:
                    return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * A project board counts only if its Board has a BSW config; a unit-only board always counts.
     */
    public boolean isBoard() {
        return
                projectBoard != null &&
                projectBoard.getBoard() != null &&
                projectBoard.getBoard().getBSWConfig() != null
                ||
                projectBoard == null &&
                unitBoard != null;
    }

    /**
     * The node number is narrowed to short for SwiUtil.canBeDownloaded, and only the first
     * application's file type is checked.
     */
    public boolean appCanBeDownloaded(AbstractTCHConnection connection) {
        return
                isApplicationBoard() &&
                SwiUtil.canBeDownloaded(projectBoard.getApplicationInfoList().get(0).getAppFileType(), connection, (short)projectBoard.getNodeNumber());
    }

    /**
     * Returns the first known type in list order, so with types Unknown, X, Y the result is X.
     */
    public ApplicationFile.AppFileType getAppFileType() {
        if (projectBoard != null) {
            for (SwiApplicationInfo info : projectBoard.getApplicationInfoList()) {
                if (info.getAppFileType() != ApplicationFile.AppFileType.Unknown) {
                    return info.getAppFileType();
                }
            }
        }
        return ApplicationFile.AppFileType.Unknown;
    }

    /**
     * No unit board exists yet and compareInfo is not run. A negative node number marks the board
     * as a power board, and any other value starts as UNKNOWN.
     */
    public SwiBoard(Board projectBoard, boolean isSWI) {
        super(projectBoard.getName());
        this.projectBoard = new SwiProjectBoardInfo(projectBoard);
        if (projectBoard.getNodeNumber() < 0) {
            setProblemType(SwiBoard.PROBLEM_TYPE_POWER_BOARD);
        } else {
            setProblemType(PROBLEM_TYPE_UNKNOWN);
        }
        this.isSWI = isSWI;
    }

    /**
     * bcuInfo must not be null, since the name is read from the unit board built from it. With no
     * project board, the comparison always ends as ADDITIONAL_BOARD.
     */
    public SwiBoard(BCUInfo bcuInfo) {
        super("");
        setProblemType(PROBLEM_TYPE_UNKNOWN);
        createUnitBoard(bcuInfo);
        setName(unitBoard.getName());
    }

    public SwiRack getSwiRack() {
        return swiRack;
    }

    void setSwiRack(SwiRack swiRack) {
        this.swiRack = swiRack;

    }

    public SwiProjectBoardInfo getProjectBoard() {
        return projectBoard;
    }

    public SwiTargetBoardInfo getUnitBoard() {
        return unitBoard;
    }

    /**
     * Compares with finished false, so a hardware STN mismatch stays PROBLEM_TYPE_STATE unless the
     * unit reports a hardware article.
     */
    public void createUnitBoard(BCUInfo bcuInfo) {
        createUnitBoard(bcuInfo, true, false);
    }

    /**
     * A null bcuInfo clears the unit board, and comparing then yields MISSING_BOARD when a project
     * board exists. Passing withCompare false leaves the previous problem type and states in
     * place.
     */
    public void createUnitBoard(BCUInfo bcuInfo, boolean withCompare, boolean finished) {
        if (bcuInfo != null) {
            unitBoard = new SwiTargetBoardInfo(bcuInfo);
        }
        else {
            unitBoard = null;
        }
        if (withCompare) {
            compareInfo(finished);
        }
    }

    /**
     * Does not rerun compareInfo, so call createUnitBoard afterwards to refresh the results.
     */
    public void createProjectBoard(Board projectBoard) {
        if (projectBoard != null) {
            this.projectBoard = new SwiProjectBoardInfo(projectBoard);
        }
        else {
            this.projectBoard = null;
        }
    }

    public ANALYSIS_STATES getAnalisysState() { return analisysState; }

    public void setAnalisysState(ANALYSIS_STATES analisysState) { this.analisysState = analisysState; }

    public DOWNLOAD_STATES getDownloadState() { return downloadState; }

    public void setDownloadState(DOWNLOAD_STATES downloadState) { this.downloadState = downloadState; }

    public ERASE_STATES getEraseState() { return eraseState; }

    public void setEraseState(ERASE_STATES eraseState) { this.eraseState = eraseState; }

    public Board getBoard() {
        return projectBoard != null ? projectBoard.getBoard() : null;
    }

    @Override
    public String toString() {
        // Shows the unit board text unless its board state is 2, then falls back to the project
        // board text, or "" when there is none.
        return unitBoard != null && unitBoard.getBoardState() != 2 ? unitBoard.toString() : projectBoard == null ? "" : projectBoard.toString();
    }

    public int getDataSetProblemType() {
        return dataSetProblemType;
    }

    public void setDataSetProblemType(int dataSetProblem) {
        this.dataSetProblemType = dataSetProblem;
    }

    // Checks whether the firmware on the unit is the same as or newer than the project's initial firmware version
    private boolean firmwareEqualsOrNewerThanInitial(Version initialFwVersion, BCUInfo bcuInfo) {
        KcfVersion bcuVersion = new KcfVersion((byte) 2, bcuInfo.getFirmwareVersion());
        KcfVersion initialFwKcfVersion = new KcfVersion((byte) 2, initialFwVersion.getVersionNumber());
        Date bcuCreationDate = bcuInfo.getFirmwareDate();
        Date projectCreationDate = initialFwVersion.getDate();
        int comp = KcfVersion.compareValues(initialFwKcfVersion, projectCreationDate, bcuVersion, bcuCreationDate);
        return comp <= 0;
    }

    /**
     * Both STNs are normalized by formatSTN first. On boards recognized as EB boards, the unit STN
     * loses a trailing "K" (unless the project STN ends with one) and trailing '/', repeatedly;
     * "EB01A/K" becomes "EB01A/" and then "EB01A". Otherwise, when the normalized project STN has
     * no '/', the unit STN is cut at its first '/'.
     */
    public static boolean isStnEquals(String bcuSTN, String projectSTN) {

        bcuSTN =  formatSTN(bcuSTN);
        projectSTN = formatSTN(projectSTN);
        int index;
        index = projectSTN.indexOf("/");


        if(isEBBoard(projectSTN)) {     // On EB boards, a trailing "K" and trailing separators of the unit STN are ignored
            while ((bcuSTN.endsWith("K") && !projectSTN.endsWith("K")) || bcuSTN.endsWith("/")) {
                bcuSTN = bcuSTN.substring(0, bcuSTN.length() - 1);
            }
        } else if (index < 0) {
            // After formatSTN, a project STN without '/' has at most 5 characters, so project
            // "AB123" against unit "AB123/B" compares "AB123" with "AB123".
            index = bcuSTN.indexOf("/");
            if (index >= 0) {
                bcuSTN = bcuSTN.substring(0, index);
            }
        }

        return StringConvert.equals(bcuSTN, projectSTN, STN_CHARACTERS);
    }

    private static boolean isEBBoard(String projectSTN) {
        // Each of the three fixed STNs is checked through the project's EEC equalsSTN, and any
        // match counts.
        return ProjectProperties.getEEC().equalsSTN("EB01A", projectSTN) || ProjectProperties.getEEC().equalsSTN("EB02A", projectSTN) || ProjectProperties.getEEC().equalsSTN("EB03A", projectSTN);
    }

    /**
     * Null becomes "". Otherwise the text is trimmed, upper-cased and stripped of a leading "STN",
     * and a '/' is inserted after 5 characters when it is longer and has none; "stn ab123b"
     * becomes "AB123/B".
     */
    private static String formatSTN(String stn) {
        if (stn != null) {
            stn = stn.trim().toUpperCase();
            if (stn.startsWith("STN")) {
                stn = stn.substring("STN".length());
            }
            stn = stn.trim();
            int index = stn.indexOf("/");
            if (index < 0 && stn.length() > 5) {
                stn = stn.substring(0, 5) + "/" + stn.substring(5);
            }
        }
        return stn == null ? "" : stn;
    }
}
