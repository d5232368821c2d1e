/*
 * Abstract data source describing one DCU project, holding the Dcu, software configuration,
 * project, name, folder and id numbers, optional MPZ data and a variant type set by subclasses.
 * Station, version and information text are delegated to the project, while the description
 * prefers the MPZ data. copy() builds a new instance of the matching subclass that shares the same
 * referenced objects.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.MPZData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class DcuDataSource implements IDataSource {

    private Dcu dcu;
    private SWConfig swConfig;
    private Project project;
    private String name;
    private int folderId;
    /**
     * -1 means no id has been assigned yet; copy() carries whatever value is held.
     */
    private int id = -1;
    private MPZData mpzData;
    protected TYPE type;

    /**
     * Returns a new list holding only the software configuration's filter file, so swConfig must
     * be set before this is called.
     */
    public List<File> getFiles() {
        List<File> files = new ArrayList<>();
        files.add(swConfig.getFilterFile());
        return files;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Needs a project to be set; getVersion, getInformation and the fallback branch of
     * getDescription depend on it in the same way.
     */
    public String getStn() {
        return project.getStn();
    }

    public Dcu getDcu() {
        return dcu;
    }

    public void setDcu(Dcu dcu) {
        this.dcu = dcu;
    }

    public SWConfig getSwConfig() {
        return swConfig;
    }

    public void setSwConfig(SWConfig swConfig) {
        this.swConfig = swConfig;
    }

    public String getVersion() {
        return project.getVersion();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        // MPZ data wins when present. Example: description "Test" with node numbers "1,2" gives
        // "Test (1,2)".
        if (mpzData != null) {
            return mpzData.getProjectDescription() + " (" + mpzData.getNodeNumbersString() + ")";
        } else {
            return project.getDescription();
        }
    }

    public String getInformation() {
        return project.toString();
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMPZData(MPZData mpzData) {
        this.mpzData = mpzData;
    }

    public MPZData getMPZData() {
        return mpzData;
    }

    public TYPE getType() {
        return type;
    }

    /**
     * Only DCU_TCH yields a DcuTchDataSource; DCU_V3, DCU_V1 and a null type all yield a
     * DcuV3DataSource. The type field is not copied, so the new object's constructor sets it, and
     * the Dcu, project, configuration and MPZ objects are shared by reference.
     */
    public DcuDataSource copy() {
        DcuDataSource copy;
        if(type==TYPE.DCU_TCH){
            copy = new DcuTchDataSource();
        }else{
            copy = new DcuV3DataSource();
        }
        copy.setDcu(dcu);
        copy.setFolderId(folderId);
        copy.setId(id);
        copy.setMPZData(mpzData);
        copy.setName(name);
        copy.setProject(project);
        copy.setSwConfig(swConfig);
        return copy;
    }

    public enum TYPE {

        DCU_TCH,
        DCU_V3,
        DCU_V1;
    }

}
