/*
 * Builds a flat list of ProjectApplication entries from a project's BSW configs, one per board for
 * each of the application and HCM2 features its config has, so a board can appear twice. Lookups
 * scan this list by node number and content type.
 */
package com.dradara.data;

import java.util.ArrayList;
import java.util.List;

public class ProjectApplications {

    private List<ProjectApplication> projectApplication = new ArrayList<ProjectApplication>();
    public ProjectApplications(Project project) {
        List<BSWConfig> bswConfigs = project.getBSWConfigs();
        projectApplication.clear();

        for (int i=0; i<bswConfigs.size(); i++) {
            BSWConfig bswConfig = bswConfigs.get(i);
            // Null configs in the project's list are skipped.
            if (bswConfig != null) {
                List<Board> boards = bswConfig.getBoards();
                ApplicationFeature applicationFeature = bswConfig.getApplicationFeature();
                Hcm2Feature hcm2Feature = bswConfig.getHcm2Feature();
                for (int j=0; j<boards.size(); j++) {
                    Board board = boards.get(j);

                    if(applicationFeature != null) {
                        projectApplication.add(new ProjectApplication(project, board, ApplicationFileContentType.APPLICATION));
                    }

                    if(hcm2Feature != null) {
                        projectApplication.add(new ProjectApplication(project, board, ApplicationFileContentType.DATA_SET));
                    }
                }
            }
        }    
    }
    
    public List<ProjectApplication> getProjectApplications() {
        // Returns the live list, so changes made by the caller alter this object's contents.
        return this.projectApplication;
    }

    public ProjectApplication getProjectApplication(int nodeNumber, ApplicationFileContentType contentType) {
        for(ProjectApplication prjApp : projectApplication) {
            // Returns the first entry in build order that matches both node number and content
            // type, or null. The contentType argument must be non-null because equals is called on
            // it.
            if(prjApp.getNodeNumber() == nodeNumber && contentType.equals(prjApp.getContentType())){
                return prjApp;
            }
        }
        return null;
    }

    public ProjectApplication getProjectApplication(int nodeNumber) {
        return getProjectApplication(nodeNumber, ApplicationFileContentType.APPLICATION);
    }
}
