package com.dradara.esra.winst.measurement.handler;

import static org.junit.Assert.assertTrue;

import com.dradara.data.CatalogInfo;
import com.dradara.data.Project;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.util.MlsString;

import org.junit.Test;

/** A measurement is checked against the open project before it is opened or imported. */
public class ProjectSyncHandlerTest {

    @Test
    public void measurementWithoutStnNamedAfterTheCompactProjectFileBelongsToTheProject() throws Exception {
        ProjectDataSource pds = new ProjectDataSource();
        pds.setProject(new com.dradara.esra.configurationdata.datasource.projectdatasource.Project());
        pds.setName("Brake.prz");
        Project project = new Project(new CatalogInfo(new MlsString(null, "Brake"), new MlsString(null, "")), null);
        assertTrue(ProjectSyncHandler.checkEsra(pds, project).isEmpty());
    }
}
