package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

/**
 * Keys for project data source settings.
 */
public interface ProjectDataSourceConstants {

    /*
     * This key sets the auto synchronization
     */
    public static final String LOCAL_STORAGE_KEY_AUTO_SYNC = "ProjectDataSource.Auto_sync";
}
