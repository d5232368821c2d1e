/*
 * DCU data source variant whose only addition is setting its type to DCU_TCH on construction.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

public class DcuTchDataSource extends DcuDataSource {
    
    public DcuTchDataSource(){
        type=TYPE.DCU_TCH;
    }

}
