/*
 * Models one 16-bit SU06A analog input channel inside a group folder and computes the scaling
 * applied to its raw values. The effective factor combines a user-set normal factor, applied only
 * while normalTransformation is on, with an SI factor chosen from the input range, applied only
 * while hasSITransformation is on. The offset likewise counts only under the normal
 * transformation. getChannelType uses those effective values to pick the stored channel type, and
 * cloneIDSChannel builds a separate copy from the raw settings.
 */
package com.dradara.su06a.configurationdata.datasource.su06a;

import com.dradara.esra.service.framemeasurement.service.ISU06AAnalogChannel;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;

public class SU06AAnalogChannel extends TransformedDSChannel implements ISU06AAnalogChannel {

    private SU06ADataSource ds;//parent
    private final int channelId;
    private double siFactor = 1;
    private boolean normalTransformation = false;
    private boolean hasSITransformation = true;
    private double pt1Factor = 0;

    private final int groupId; //1,2,3
    private String folderName;

    public SU06AAnalogChannel(SU06ADataSource ds, int groupId, String folderName, int channelId, String name, String description, int originalChannelType) {
        super(name, originalChannelType);
        this.ds = ds;
        this.groupId = groupId;
        this.channelId = channelId;
        this.folderName = folderName;
        // New channels start untransformed in volts, with normal factor 1 and offset 0; the SI
        // factor stays 1 until setInputRange picks one.
        setUnit("V");
        setFactor(1);
        setOffset(0);
        setDescription(description);
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isManuallySelectable() {
        return true;
    }

    public String[] getPath() {
        return new String[]{"SU06A", folderName, getName()};
    }

    public String[] getOriginalPath() {
        return new String[]{"SU06A", folderName, getOriginalName()};
    }

    public String getFolderName() {
        return folderName;
    }

    @Override
    public IDataSource getDataSource() {
        return ds;
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public int getSizeInBits() {
        return 16;
    }
    
    
    
    public int getGroupId() {
        return groupId;
    }
    
    
    public double getSiFactor() {
        return siFactor;
    }
    
    public void setSiFactor(double siFactor) {
        this.siFactor = siFactor;
    }

    public double getPt1Factor() {
        return pt1Factor;
    }

    public void setPt1Factor(double pt1Factor) {
        this.pt1Factor = pt1Factor;
    }

    public boolean isHasSITransformation() {
        return hasSITransformation;
    }

    public void setHasSITransformation(boolean hasSITransformation) {
        this.hasSITransformation = hasSITransformation;
    }

    public boolean isNormalTransformation() {
        return normalTransformation;
    }

    public void setNormalTransformation(boolean normalTransformation) {
        this.normalTransformation = normalTransformation;
    }

    public double getNormalFactor() {
        return super.getFactor();
    }

    public void setNormalFactor(double normalFactor) {
        setFactor(normalFactor);
    }

    @Override
    public double getFactor() {
        // Example: stored factor 2, siFactor 0.1 and both flags on give 0.2; with
        // normalTransformation off the stored 2 is ignored and the result is 0.1; with both flags
        // off it is 1.
        return (normalTransformation ? factor : 1) * (hasSITransformation ? siFactor : 1);
    }

    public double getNormalOffset() {
        return super.getOffset();
    }

    @Override
    public double getOffset() {
        // The stored offset is kept while normalTransformation is off but reported as 0;
        // getNormalOffset reads it unchanged.
        return normalTransformation ? offset : 0;
    }

    public void setInputRange(int range) {
        // Only a range value of 1 turns the SI transformation off; the enum values 15 and 150 both
        // turn it on.
        hasSITransformation = range != 1;
        // The 150V range uses a factor ten times the one used for every other range.
        if (range == SU06AAnalogFolder.InputRange.IR_150V.getInputRange()) {
            siFactor = 0.0022888532845044634;
        } else {
            siFactor = 0.00022888532845044633;
        }
        setTransform(true);
    }

    public boolean isTransform() {
        // Reads the raw stored factor and offset, not getFactor and getOffset, so a stored
        // non-default factor counts as a transformation even while normalTransformation is off.
        return hasSITransformation || factor != 1 || offset != 0;
    }

    public int getChannelType() {
        int dsChannelType = getChannelTypeForDataStore();
        // A stored type of 1 is kept. Otherwise an effective factor and offset that are both whole
        // numbers give type 0, and a fraction in either gives 1. With the 15V SI factor of about
        // 0.000229 the factor is fractional, so the type becomes 1. A NaN factor or offset, or no
        // transformation at all, leaves the stored type.
        if (isTransform()) {
            if (!Double.isNaN(getFactor()) && !Double.isNaN(getOffset())) {
                if (dsChannelType == 1) {
                    dsChannelType = 1;
                } else if (getFactor() == (long) getFactor() && getOffset() == (long) getOffset()) {
                    dsChannelType = 0;
                } else {
                    dsChannelType = 1;
                }

            }
        }
        return dsChannelType;
    }

    public boolean isAnalog() {
        return true;
    }

    public IDSChannel cloneIDSChannel() {
        SU06AAnalogChannel aChannel = new SU06AAnalogChannel((SU06ADataSource) getDataSource(),
                getGroupId(),
                getFolderName(),
                getChannelId(),
                getName(),
                getDescription(),
                getChannelTypeForDataStore());
        aChannel.setId(-1);
        aChannel.setName(getName());
        // Raw stored values are copied rather than the getFactor and getOffset results, so the
        // copy's flags combine them exactly as they do here.
        aChannel.setNormalFactor(getNormalFactor());
        aChannel.setSiFactor(getSiFactor());
        aChannel.setPt1Factor(getPt1Factor());

        aChannel.setOffset(getNormalOffset());
        aChannel.setNormalTransformation(isNormalTransformation());
        aChannel.setHasSITransformation(isHasSITransformation());
        aChannel.setUnit(getUnit());
        return aChannel;
    }

}
