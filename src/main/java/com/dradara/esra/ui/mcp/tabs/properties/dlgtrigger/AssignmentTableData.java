/*
 * Holds one cell of the assignment grid, pairing a trigger channel with a managed channel. It
 * carries a flag for whether that pair is assigned and one for whether the cell may be edited. A
 * new cell starts unassigned and editable, and both channels stay fixed after construction, since
 * they have no setters.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;

class AssignmentTableData {

    private DlgTriggerChannel triggerChannel;
    private ManagedChannel managedChannel;
    private boolean assigned = false;
    private boolean editable = true;

    public AssignmentTableData( DlgTriggerChannel triggerChannel,
            ManagedChannel managedChannel ) {
        this.triggerChannel = triggerChannel;
        this.managedChannel = managedChannel;
    }

    public ManagedChannel getManagedChannel() {
        return managedChannel;
    }

    public DlgTriggerChannel getTriggerChannel() {
        return triggerChannel;
    }

    public boolean isAssigned() {
        return assigned;
    }

    public void setAssigned( boolean assigned ) {
        this.assigned = assigned;
    }

    public void setEditable( boolean editable ) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

}
