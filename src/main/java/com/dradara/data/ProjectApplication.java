/*
 * Wraps one board of a project together with a content type and answers questions about it by
 * reading through the board's BSW config and its application or HCM2 feature. Getters follow that
 * chain on each call and cache nothing, so results track later changes to the board. getHexFile
 * chooses the file to load depending on whether the board has an HCM2 feature, and getMMIType
 * inspects the other boards in the same hardware segment.
 */
package com.dradara.data;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class ProjectApplication {
    private Project project = null;
    private Board board = null;
    /**
     * Fixed at construction, this value lets ProjectApplications hold separate APPLICATION and
     * DATA_SET entries for the same board and match on it.
     */
    private final ApplicationFileContentType contentType;

    public ProjectApplication(Project project, Board board, ApplicationFileContentType contentType) {
        this.project = project;
        this.board = board;
        this.contentType = contentType;
    }
    
    /**
     * get board name from board object
     * @return board name
     */
    public String getBoardName() {
        return board.getName();
    }
    
    public String getHWRevision() {
        return board.getInitialLevel();
    }
    
    /**
     * get board Node number
     * @return Node Number
     */
    public int getNodeNumber() {
          return board.getNodeNumber();
    }
    
    /**
     * get application name from board object
     * @return application name
     */
    public String getApplicationName() {
        // Reads through the board, its BSW config and its application feature with no null checks,
        // so the board must have both.
        return board.getBSWConfig().getApplicationFeature().getName();
    }
    
    /**
     * get application file name from board object
     * @return application file name
     */
    public String getApplicationNameInHexFile() {
        String AppName;
        AppName = this.board.getBSWConfig().getApplicationFeature().getApplicationFile().getName();
        return AppName;
    }
    /**
     * get hex-file from board object
     * @return hex-file
     */
    public ApplicationFile getHexFile() {
        // With HCM2, the data set's application file wins when present. Otherwise the application
        // feature's file is used only if it is a merged S3b file, else null. Without HCM2, the
        // application feature's file is returned as is.
        if (board.hasHCM2Feature()) {
            return board.getBSWConfig().getHcm2Feature().getDataSetFile() != null && board.getBSWConfig().getHcm2Feature().getDataSetFile().getApplicationFile() != null ?
                    board.getBSWConfig().getHcm2Feature().getDataSetFile().getApplicationFile() :
                    board.getBSWConfig().getApplicationFeature().getApplicationFile() instanceof S3bAppFile && ((S3bAppFile) board.getBSWConfig().getApplicationFeature().getApplicationFile()).getS3bFileType() == S3bAppFile.S3bFileType.MERGED ?
                            board.getBSWConfig().getApplicationFeature().getApplicationFile() :
                            null;
        } else {
            return board.getBSWConfig().getApplicationFeature().getApplicationFile();
        }
    }
    /**
     * get total number of lines in hex file
     * @return number of lines
     */
    public int getNumberOfHexLines() {
      // Stays -1 when reading the application lines throws IOException, so callers can tell a
      // failed read from an empty file, which gives 0.
      int numberOfHexLines = -1;
        try {
            numberOfHexLines = this.board.getBSWConfig().getApplicationFeature().getApplicationFile().getAppLines().size();
            } catch (IOException e) {
            }
        return numberOfHexLines;
    }

    /**
     * get the MMI type on the same backplane and same slot
     * @return MMI type. 1-MMIFeature, 2-RTCConfiguration.
     */
    public int getMMIType() {
        // Returns 0 when no board in this board's hardware segment has an MMIFeature, or when the
        // MMI board sits elsewhere.
        int ret = 0;
        BackPlane mmiBackPlane = null, boardBackPlane = null;
        BSWConfig bswConfig = null;
        Board mmi = null;
        
        List<Board> boards = board.getHardwareSegment().getBoards();
        // Stops at the first board whose BSW config has a feature named MMIFeature, so later MMI
        // boards are never examined.
        for (int i=0; i<boards.size() && mmi==null; i++) {
            bswConfig = boards.get(i).getBSWConfig();
            if (bswConfig != null && bswConfig.getFeature("MMIFeature") != null) {
                mmi = boards.get(i);
                if(mmi.getHardwareSegment().getRack() != null && mmi.getHardwareSegment().getRack() != null) {
                    mmiBackPlane = mmi.getHardwareSegment().getRack().getBackPlane();
                    boardBackPlane = board.getHardwareSegment().getRack().getBackPlane();
                    // Backplanes are compared by reference, so the boards count as sharing a slot
                    // only on the same BackPlane object at the same position. The result is then 2
                    // if a project is set, else 1.
                    if (mmiBackPlane == boardBackPlane && mmiBackPlane.getPosition(mmi) == boardBackPlane.getPosition(board)){
                        ret = 1;
                        if (project != null) {
                            ret = 2;
                        }
                    }
                }
                else if ((mmi.getHardwareSegment().getRack() == null && mmi.getHardwareSegment().getRack() == null)) {
                    ret = 1;
                    if (project.getRTCConfig() != null) {
                        ret = 2;
                    }
                }
            }
        }
        
        return ret;
    }
    /**
     * get STN Number form Board Object
     * @return STN Number
     */
    public String getSTNNumber() {
       return this.board.getBSWConfig().getApplicationFeature().getSTNNumber();
    }
    
    public String getBoardStnNumber() {
        return board.getSTNNumber();
    }
    
    /**
     * get version number from Board Object
     * @return Version Number
     */
    public String getVersionNumber() {
        return this.board.getBSWConfig().getApplicationFeature().getVersion().getVersionNumber();
     }
    
    public Date getCreationDate() {
        return this.board.getBSWConfig().getApplicationFeature().getVersion().getDate();
    }
    
    @Override
    public String toString() {
        return getBoardName() + " " + getApplicationName();
    }
    
    public Project getProject() {
        return project;
    }
    
    public Hcm2Feature getHcm2Feature() {
      return this.board.getBSWConfig().getFeature(Hcm2Feature.class);
    }
    
    /**
     * @return the contentType
     */
    public ApplicationFileContentType getContentType() {
        return contentType;
    }
}
