/*
 * Gathers what is known about one project. The descriptor is fixed at construction. The board
 * info, data source and managed-channel flag are filled in later through setters and stay null or
 * false until then.
 */
package com.dradara.dcu.configurationdata.sync;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;

public class DcuProjectInfo {

    private final DcuProjectDescriptor projectDescriptor;
    private DcuBoardInfo dcuBoardInfo;
    private DcuDataSource dcuDs;
    /**
     * Starts false, and only setHasManagedChannel changes it.
     */
    private boolean hasManagedChannel;

    public DcuProjectInfo(DcuProjectDescriptor projectDescriptor) {
        this.projectDescriptor = projectDescriptor;
    }

    public DcuProjectDescriptor getProjectDescriptor() {
        return projectDescriptor;
    }

    public DcuBoardInfo getDcuBoardInfo() {
        return dcuBoardInfo;
    }

    public void setDcuBoardInfo(DcuBoardInfo dcuBoardInfo) {
        this.dcuBoardInfo = dcuBoardInfo;
    }

    public DcuDataSource getDcuDs() {
        return dcuDs;
    }

    public void setDcuDs(DcuDataSource dcuDs) {
        this.dcuDs = dcuDs;
    }

    public boolean isHasManagedChannel() {
        return hasManagedChannel;
    }

    public void setHasManagedChannel(boolean hasManagedChannel) {
        this.hasManagedChannel = hasManagedChannel;
    }

}
