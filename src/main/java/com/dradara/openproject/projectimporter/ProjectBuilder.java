/*
 * Builds a data Project from a parsed ProjectFile in fixed stages and reports each stage to a
 * progress listener. Each constructor builds the ESRA catalog from the board names in the file's
 * board section and calls progress.next once. buildProject then creates the project from the
 * identification section, and builds hardware segments, BSW configurations, IO channel groups and
 * PD groups in that order. It calls progress.next after each of those five steps, so one full
 * build advances the listener six times. getProject only has a result after buildProject has run.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.CatalogInfo;
import com.dradara.data.Project;
import com.dradara.data.Version;
import com.dradara.data.XMLHandler.XMLReaderException;
import com.dradara.openproject.ESRACatalog;
import com.dradara.openproject.ImportException;
import com.dradara.project.IProjectOpenListener;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.MlsString;

import java.util.Date;
import java.util.Vector;

public class ProjectBuilder {
    private ProjectFile myProjectFile;
    private Project newProject;
    private ESRACatalog projectCatalog;
    private IProjectOpenListener progress;
    private String projectName;

    public ProjectBuilder(String name, ProjectFile file, IProjectOpenListener progress, ProjectFileManager projectFileManager) throws XMLReaderException {
            myProjectFile=file;
            this.progress = progress;
            // setUpESRACatalog reads myProjectFile, so the file must be assigned before this call.
            // A catalog error is thrown out of the constructor.
            projectCatalog = setUpESRACatalog(projectFileManager);
            projectName = name;
            progress.next();
    }

    public ProjectBuilder(ProjectFile file, IProjectOpenListener progress) throws XMLReaderException {
            myProjectFile=file;
            this.progress = progress;
            projectCatalog = setUpESRACatalog(ProjectFileManager.get());
            // Without an explicit name, the project is named after the project file's own file
            // name.
            projectName = file.getProjectFile().getName();
            progress.next();
    }

    public void buildProject () throws ImportException {
            IdentificationSection id=myProjectFile.getIdentificationSection();

            // The version date is the file's last-modified time; File.lastModified returns 0 for a
            // missing file, which gives the 1970 epoch date.
            Version ver = new Version( id.getSystemVersion(),new Date(myProjectFile.getProjectFile().lastModified()));
            CatalogInfo projectFeatures = new CatalogInfo(
                new MlsString(null,projectName),
                new MlsString(null,id.getSTNNumber()),
                new MlsString(null,myProjectFile.getComment()));
            newProject = new Project(projectFeatures

                    , ver);
            progress.next();

            /* First create a whole HW segment structure */
            HardwareSegmentBuilder hwSegment= new HardwareSegmentBuilder(this, myProjectFile.getBoxes());

            hwSegment.buildHardwareSegments();
            progress.next();

            /* Second create all BSWConfiguration sub structures */
            BSWConfigBuilder BSWBuilder = new BSWConfigBuilder(myProjectFile, this, progress);

            BSWBuilder.buildBSWConfigs();
            progress.next();

            /* Now the signal and process data groups has to be parsed */
            IOChGroupBuilder IOGrouplBuilder = new IOChGroupBuilder(myProjectFile);

            IOGrouplBuilder.buildIOChannelGroups(newProject);
            progress.next();
            /* and at the end PD groups hast to be build */
            PDGroupBuilder pdGroups= new PDGroupBuilder(myProjectFile);

            // PD groups come last because PDGroupBuilder looks up boards by ID in the project and
            // reads their BSW config features.
            pdGroups.buildPDGroups(newProject);
            progress.next();
    }
    /**
     *
     * @return the new built project
     */
    public Project getProject (){
        // Null until buildProject has been called.
        return newProject;
    }

    private ESRACatalog setUpESRACatalog(ProjectFileManager projectFileManager) throws XMLReaderException {
        ESRACatalog cat = new ESRACatalog();

        Vector boards = myProjectFile.getBoardSection().getBoards();
        for (int i=0; i < boards.size(); i++) {
            // One catalog entry is added per board, keyed by the board name.
            cat.addBoard(((ProjectBoard) boards.elementAt(i)).getName(), projectFileManager);
        }

        return cat;
    }

    public ESRACatalog getESRACatalog() {
        return projectCatalog;
    }
}
