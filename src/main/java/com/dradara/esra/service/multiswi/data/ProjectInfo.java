package com.dradara.esra.service.multiswi.data;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.Board;

import java.util.Date;
import java.util.Locale;

/**
 * Provides information about the project (such as board name, ID, application, version, and
 * related).
 * </p>
 *
 */
public class ProjectInfo {

    /** The name of the board **/
    private String boardName = "";
    /** The node number of the board **/
    private int nodeNumber;
    /** The STN of the board **/
    private String stnNumber = "";
    /** The application name as provided by the ApplicationFeature **/
    private String applicationName = "";
    /** The application STN (short part only, without the first four characters) **/
    private String applicationStnNumber = "";

    /** The application version number as provided by the ApplicationFeature **/
    private String versionNumber = "";
    /** The creation date of the application **/
    private Date creationDate = new Date(0);

    /**
     * Creates a project info instance from the provided board.
     *
     * @param board
     */
    public ProjectInfo(Board board) {

        this.boardName = board.getName();
        this.nodeNumber = board.getNodeNumber();
        // A board STN starting with "N.A." in any letter case is stored as empty.
        this.stnNumber =
            board.getSTNNumber().toUpperCase(Locale.ENGLISH).startsWith("N.A.") ? "" : board.getSTNNumber();

        // Without a BSW config holding an ApplicationFeature, the application fields stay empty
        // and the creation date stays at epoch 0.
        if (board.hasBSWConfig()
            && board.getBSWConfig().hasFeature(ApplicationFeature.class)) {
            com.dradara.data.ApplicationFeature applicationFeature =
                board.getBSWConfig()
                    .getFeature(com.dradara.data.ApplicationFeature.class);

            this.applicationName = board.getBSWConfig().getApplicationFeature().getApplicationName();
            // Drops the first four characters; an STN shorter than four characters throws
            // StringIndexOutOfBoundsException.
            this.applicationStnNumber = applicationFeature.getCatalogInfo().getSTNNumber().substring(4);
            this.versionNumber = applicationFeature.getVersionNumber();

            // A null version date keeps the epoch default, so getCreationDate never returns null.
            if (applicationFeature.getVersion().getDate() != null) {
                this.creationDate = applicationFeature.getVersion().getDate();
            }
        }

    }

    /** Gets the boardName attribute of the ProjectInfo object **/
    public String getBoardName() {
        return boardName;
    }

    /** Gets the nodeNumber attribute of the ProjectInfo object **/
    public int getNodeNumber() {
        return nodeNumber;
    }

    /** Gets the stnNumber attribute of the ProjectInfo object **/
    public String getStnNumber() {
        return stnNumber;
    }

    /** Gets the applicationName attribute of the ProjectInfo object **/
    public String getApplicationName() {
        return applicationName;
    }

    /** Gets the applicationStnNumber attribute of the ProjectInfo object **/
    public String getApplicationStnNumber() {
        return applicationStnNumber;
    }

    /** Gets the versionNumber attribute of the ProjectInfo object **/
    public String getVersionNumber() {
        return versionNumber;
    }

    /** Gets the creationDate attribute of the ProjectInfo object **/
    public Date getCreationDate() {
        return creationDate;
    }

}
