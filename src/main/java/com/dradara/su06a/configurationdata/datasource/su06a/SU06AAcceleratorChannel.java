/*
 * Analog channel variant that SU06ADataSource creates for the accelerator sensor input at channel
 * id 12. It adds an analog filter setting that is stored here and carried into copies. Cloning
 * rebuilds the channel from the parent's constructor arguments, then copies the transformation
 * state field by field.
 */
package com.dradara.su06a.configurationdata.datasource.su06a;

import com.dradara.measurement.configurationdata.datasource.IDSChannel;

public class SU06AAcceleratorChannel extends SU06AAnalogChannel {
    
    private int analogFilter = 0;

    public SU06AAcceleratorChannel(SU06ADataSource ds, int groupId, String folderName, int channelId, String name, String description, int originalChannelType) {
        super(ds, groupId, folderName, channelId, name, description, originalChannelType);
    }

    public int getAnalogFilter() {
        return analogFilter;
    }

    public void setAnalogFilter(int analogFilter) {
        this.analogFilter = analogFilter;
    }

    @Override
    public IDSChannel cloneIDSChannel() {
        SU06AAcceleratorChannel accChannel = new SU06AAcceleratorChannel((SU06ADataSource) getDataSource(),
                getGroupId(),
                getFolderName(),
                getChannelId(),
                getName(),
                getDescription(),
                getChannelTypeForDataStore());
        accChannel.setId(-1);
        accChannel.setName(getName());
        accChannel.setNormalFactor(getNormalFactor());
        accChannel.setSiFactor(getSiFactor());

        // Copies the stored offset through getNormalOffset, because getOffset reports 0 whenever
        // the normal transformation is off and would lose the value.
        accChannel.setOffset(getNormalOffset());
        accChannel.setNormalTransformation(isNormalTransformation());
        accChannel.setHasSITransformation(isHasSITransformation());
        accChannel.setUnit(getUnit());
        accChannel.setAnalogFilter(getAnalogFilter());
        return accChannel;
    }
}
