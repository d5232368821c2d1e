/*
 * Builds a modal dialog around a NodeNumberUpdaterPanel and shows it from within the constructor.
 * createDialog picks the owner: the given Dialog or Frame, otherwise the main frame from
 * FrameWork. Creating the panel, sizing the dialog and showing it all run on the event dispatch
 * thread. close hides the dialog and then closes the inner panel's row panels.
 */
package com.dradara.esra.winst.dlg.ui;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProjectMeasConfigUpdaterPanel extends JPanel {
	
	/** Attribute for storing the dialog containing this component. */
	private JDialog parent = null;

	/** Attribute for the panel to select mapping of node numbers. */
	private NodeNumberUpdaterPanel nodeNumberUpdaterPanel = null;
	

	/** Creates new form ProjectMeasConfigUpdaterPanel */
	public ProjectMeasConfigUpdaterPanel(final Container parent, final Map<Integer, LinkedList<Integer>> nodeNumberPairList) {
		try {
			final JDialog dialog = createDialog(parent);
			this.parent = dialog;
			// invokeAndWait blocks the caller until run finishes, and run itself blocks at
			// setVisible while the modal dialog is open, so the constructor returns only after the
			// dialog closes.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					nodeNumberUpdaterPanel = new NodeNumberUpdaterPanel(dialog, true, 
					KBResourceBundle.getBundle(
					"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Node_number_update"),
					nodeNumberPairList);
					dialog.getContentPane().add(nodeNumberUpdaterPanel);
					dialog.pack();
					// The height grows with the number of rows: three node numbers add 3 × 32 = 96
					// to the scaled base height of 150.
					Dimension defaultSize = new Dimension(
							ResolutionHandler.calcSizeForResolution(320),
							ResolutionHandler.calcSizeForResolution(150)+nodeNumberUpdaterPanel.getExtraHeight());
					// This fixed size replaces the size that pack computed just above.
					dialog.setSize(defaultSize);
					dialog.setLocationRelativeTo(parent);
					dialog.setResizable(false);
					dialog.setVisible(true);
				}
			});
		}
		catch (InterruptedException e) {
			
		}
		catch (InvocationTargetException e) {
			
		}	
	}
	
	private static JDialog createDialog(Container parent) {
		JDialog dialog;
		if (parent instanceof Dialog) {
			dialog = new JDialog((Dialog)parent, true);
		}
		else if (parent instanceof Frame) {
			dialog = new JDialog((Frame)parent, true);
		}
		else {
			dialog = new JDialog(FrameWork.getInstance().getMainFrame(), true);
		}

		return dialog;
	}

	/** Hides the dialog and clears the node number panel. */
	public void close()
	{
	    
		if(parent != null)
		{
			parent.setVisible(false);
			// Setting parent to null makes a second call skip the hide step.
			parent = null;
		}
		nodeNumberUpdaterPanel.clear();
	}
    
}
