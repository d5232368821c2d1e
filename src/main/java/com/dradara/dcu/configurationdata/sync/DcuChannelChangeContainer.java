/*
 * Records attribute-level edits between a source channel and its target, always tagged
 * CHANNEL_MODIFY. Each attribute has a flag and a new value, and the matching setter writes both
 * at once, so a flag only becomes true when a caller reports that attribute. getMessage reads
 * those flags, but it takes the before and after values from the source and target channels rather
 * than from the stored new values. The two channels therefore have to hold the compared state
 * whenever the message is built.
 */
package com.dradara.dcu.configurationdata.sync;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.util.DataType;

public class DcuChannelChangeContainer extends AbstractDcuChangeContainer {

    private final DcuChannel sourceChannel;
    private final DcuChannel targetChannel;
    /**
     * Each xxxChanged flag belongs to the newXxx field after it. The value only counts when its
     * flag is true; otherwise it keeps its default of null, 0 or 0.0.
     */
    private boolean originalNameChanged;
    private String newOriginalName;
    private boolean addressChanged;
    private long newAddress;
    private boolean factorChanged;
    private double newFactor;
    private boolean offsetChanged;
    private double newOffset;
    private boolean unitChanged;
    private String newUnit;
    private boolean typeChanged;
    private DataType newType;
    private boolean boardChanged;
    private Dcu newBoard;

    /**
     * The constructor sets no flags, so a fresh container reports no attribute changes until a
     * setter is called.
     */
    public DcuChannelChangeContainer(DcuChannel sourceChannel, DcuChannel targetChannel) {
        super(Type.CHANNEL_MODIFY);
        this.sourceChannel = sourceChannel;
        this.targetChannel = targetChannel;
    }

    @Override
    public DcuChannel getSourceChannel() {
        return sourceChannel;
    }

    public DcuChannel getTargetChannel() {
        return targetChannel;
    }

    public boolean isAddressChanged() {
        return addressChanged;
    }

    public long getNewAddress() {
        return newAddress;
    }

    public boolean isFactorChanged() {
        return factorChanged;
    }

    public double getNewFactor() {
        return newFactor;
    }

    public boolean isOffsetChanged() {
        return offsetChanged;
    }

    public double getNewOffset() {
        return newOffset;
    }

    public boolean isUnitChanged() {
        return unitChanged;
    }

    public String getNewUnit() {
        return newUnit;
    }

    public boolean isTypeChanged() {
        return typeChanged;
    }

    public DataType getNewType() {
        return newType;
    }

    public boolean isBoardChanged() {
        return boardChanged;
    }

    public boolean isOriginalNameChanged() {
        return originalNameChanged;
    }

    public Dcu getNewBoard() {
        return newBoard;
    }

    public String getNewOriginalName() {
        return newOriginalName;
    }

    /**
     * Any call marks the attribute as changed, even if the value equals the current one. Nothing
     * here can clear a flag again.
     */
    public void setNewAddress(long newAddress) {
        this.newAddress = newAddress;
        addressChanged = true;
    }

    public void setNewFactor(double newFactor) {
        this.newFactor = newFactor;
        factorChanged = true;
    }

    public void setNewOffset(double newOffset) {
        this.newOffset = newOffset;
        offsetChanged = true;
    }

    public void setNewUnit(String newUint) {
        this.newUnit = newUint;
        unitChanged = true;
    }

    public void setNewType(DataType newType) {
        this.newType = newType;
        typeChanged = true;
    }

    public void setNewBoard(Dcu newBoard) {
        this.newBoard = newBoard;
        boardChanged = true;
    }

    public void setNewOriginalName(String newOriginalName) {
        this.newOriginalName = newOriginalName;
        originalNameChanged = true;
    }

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        // The header is always written, and the first section follows it on the same line. Each
        // later section starts with a newline only if an earlier one was written. For example,
        // name T1 with address 5 to 7 and factor 1.0 to 2.0 gives "Channel changes: T1  Address
        // changed: 5 -> 7", a newline, then "  Factor changed: 1.0 -> 2.0".
        sb.append("Channel changes: ").append(sourceChannel.getName());
        if (originalNameChanged) {
            sb.append("  Original name changed: ").append(sourceChannel.getOriginalName()).append(" -> ").append(targetChannel.getOriginalName());
        }
        if (addressChanged) {
            if (originalNameChanged) {
                sb.append("\n");
            }
            sb.append("  Address changed: ").append(sourceChannel.getAddress()).append(" -> ").append(targetChannel.getAddress());
        }
        if (boardChanged) {
            if (originalNameChanged || addressChanged) {
                sb.append("\n");
            }
            // Both channels' getDcu results are dereferenced here, so this section needs a Dcu on
            // each channel.
            sb.append("  Dcu changed: ").append(sourceChannel.getDcu().getFullName()).append(" -> ").append(targetChannel.getDcu().getFullName());
        }
        if (factorChanged) {
            if (originalNameChanged || addressChanged || boardChanged) {
                sb.append("\n");
            }
            sb.append("  Factor changed: ").append(sourceChannel.getFactor()).append(" -> ").append(targetChannel.getFactor());
        }
        if (offsetChanged) {
            if (originalNameChanged || addressChanged || boardChanged || factorChanged) {
                sb.append("\n");
            }
            sb.append("  Offset changed: ").append(sourceChannel.getOffset()).append(" -> ").append(targetChannel.getOffset());
        }
        if (unitChanged) {
            if (originalNameChanged || addressChanged || boardChanged || factorChanged || offsetChanged) {
                sb.append("\n");
            }
            sb.append("  Unit changed: ").append(sourceChannel.getUnit()).append(" -> ").append(targetChannel.getUnit());
        }
        if (typeChanged) {
            if (originalNameChanged || addressChanged || boardChanged || factorChanged || offsetChanged || unitChanged) {
                sb.append("\n");
            }
            sb.append("  Type changed: ").append(sourceChannel.getType().getTypeString()).append(" -> ").append(targetChannel.getType().getTypeString());
        }
        // Detects that no section was written by comparing the built text with the bare header. In
        // that case the result becomes, for example, "Channel changes: T1No attribute changes.".
        if (("Channel changes: " + sourceChannel.getName()).equals(sb.toString())) {
            sb.append("No attribute changes.");
        }
        return sb.toString();
    }
}
