/*
 * Lets a channel report its Dcu and be reassigned to another DcuDataSource.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

public interface IDcuChannel {

    public Dcu getDcu();

    public void setDataSource(DcuDataSource dataSource);

}
