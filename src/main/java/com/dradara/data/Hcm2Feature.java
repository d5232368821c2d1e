package com.dradara.data;

/**
 * Feature holding the dataset file, the dataset version and the initial firmware version, with
 * their catalog entries.
 */
public class Hcm2Feature extends BSWConfigFeature {
    private CatalogInfo dataSetCatalogInfo;
    private STS3bDataSetFile s3bfile;
    private Version dataSetVersion;
    private Version initialFwVersion;
    private CatalogInfo initialFwCatalogInfo;
    private boolean isSavedToProject;

    /**
     * Arguments are dataset catalog info, dataset version, s3b file, initial firmware catalog
     * info, then initial firmware version. A new feature counts as saved to the project.
     */
    public Hcm2Feature(CatalogInfo dsci, Version dsv, STS3bDataSetFile dss3b, CatalogInfo ifwci, Version ifwv){
    	s3bfile=dss3b;
        initialFwVersion=ifwv;
        initialFwCatalogInfo=ifwci;
        dataSetVersion=dsv;
    	dataSetCatalogInfo=dsci;
    	setSavedToProject(true);
    }

	/**
	 * Used for catalog read/write. Set catalog info for dataset s3b file that is saved in catalog<br>
	 * File has latest version at the moment of save
	 * 
	 * @param dataSetCatalogInfo the dataSetCatalogInfo to set
	 */
	public void setDataSetCatalogInfo(CatalogInfo dataSetCatalogInfo) {
		this.dataSetCatalogInfo = dataSetCatalogInfo;
	}
	
	/**
	 * Used for catalog read/write. Get catalog info for dataset s3b file that is saved in catalog<br>
	 * File has latest version at the moment of save
	 * 
	 * @return the dataSetCatalogInfo
	 */
	public CatalogInfo getDataSetCatalogInfo() {
		return dataSetCatalogInfo;
	}

	/**
	 * @return the dataSetFile
	 */
	public STS3bDataSetFile getDataSetFile() {
		return s3bfile;
	}

	/**
	 * @param s3bfile the dataSetFile to set
	 */
	public void setDataSetFile(STS3bDataSetFile s3bfile) {
		this.s3bfile = s3bfile;
	}

	/**
	 * @return the dataSetVersion
	 */
	public Version getDataSetVersion() {
		return dataSetVersion;
	}

	/**
	 * @param dataSetVersion the dataSetVersion to set
	 */
	public void setDataSetVersion(Version dataSetVersion) {
		this.dataSetVersion = dataSetVersion;
	}

	/**
	 * @return the initialFwVersion
	 */
	public Version getInitialFwVersion() {
		return initialFwVersion;
	}

	/**
	 * @param initialFwVersion the initialFwVersion to set
	 */
	public void setInitialFwVersion(Version initialFwVersion) {
		this.initialFwVersion = initialFwVersion;
	}

	/**
	 * Used for catalog read/write. Get catalog info for initial release from catalog
	 * 
	 * @return the initialFwCatalogInfo
	 */
	public CatalogInfo getInitialFwCatalogInfo() {
		return initialFwCatalogInfo;
	}

	/**
	 * Used for catalog read/write. Set catalog info for initial release from catalog
	 * 
	 * @param initialFwCatalogInfo the initialFwCatalogInfo to set
	 */
	public void setInitialFwCatalogInfo(CatalogInfo initialFwCatalogInfo) {
		this.initialFwCatalogInfo = initialFwCatalogInfo;
	}

    public void setSavedToProject(boolean isSaved) {
        this.isSavedToProject = isSaved;
    }

    public boolean getIsSavedToProject() {
        return isSavedToProject;
    }	

    @Override
    public void accept(Visitor v){
        // Parts are visited in this fixed order and null parts are skipped. After the visit the
        // feature counts as saved to the project.
        v.visitHcm2Feature(this);
        if(dataSetCatalogInfo!=null){
        	dataSetCatalogInfo.accept(v);
        }
        if(initialFwCatalogInfo!=null){
        	initialFwCatalogInfo.accept(v);
        }
        if(dataSetVersion!=null){
       	dataSetVersion.accept(v);
        }
        if(initialFwVersion!=null){
            initialFwVersion.accept(v);
        }
        if(s3bfile!=null){
        	s3bfile.accept(v);
        }
        setSavedToProject(true);
    }    
}
