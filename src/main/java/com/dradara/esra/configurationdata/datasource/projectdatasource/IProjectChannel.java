/*
 * Contract for channels that belong to a board and can be attached to a ProjectDataSource.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

public interface IProjectChannel {

	public Board getBoard();
	
	public void setDataSource(ProjectDataSource dataSource);

}
