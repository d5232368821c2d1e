/*
 * Drag support for the resource tree. It offers only copy, builds the transferable through the
 * data-source handler that owns the selected node's object, and refreshes the tree's UI once the
 * drag ends.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * ResourcePanelTransferHandler
 *
 */
public class ResourcePanelTransferHandler extends TransferHandler
{
	private MeasurementConfigurationPanelMediator mediator;
	
	public ResourcePanelTransferHandler(MeasurementConfigurationPanelMediator mediator)
	{
		this.mediator = mediator;
	}
	
    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
    	((ResourcePanelTree)source).updateUI();
    }
    
    @Override
    protected Transferable createTransferable(JComponent c)
    {
    	ResourcePanelTree tree = (ResourcePanelTree)c;
    	Transferable ret = null;
    	// Falls back to the default TransferHandler behaviour when nothing is selected, when the
    	// node is not a ResourcePanelTreeNode, when the node has no selected object, or when no
    	// handler is found for that object.
    	if(tree.getSelectionPath() != null && tree.getSelectionPath().getLastPathComponent() instanceof ResourcePanelTreeNode)
    	{
	    	ResourcePanelTreeNode node = (ResourcePanelTreeNode) tree.getSelectionPath().getLastPathComponent();
	    	if(node.getSelectedObject() != null)
	    	{
		    	IDataSourceHandler dsHandler = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(node.getSelectedObject());
		    	if(dsHandler != null)
		    	{
		    		return dsHandler.getDataSourceUIManager().getResourcePanelProvider().createTransferable(mediator, node);
		    	}
	    	}
    	}
    	return super.createTransferable(c);
    }
    
    @Override
    public int getSourceActions(JComponent c)
    {
    	return TransferHandler.COPY;
    }

}
