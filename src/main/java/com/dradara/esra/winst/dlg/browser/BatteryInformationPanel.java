/*
 * Shows a "Battery level" caption next to a slot panel that holds either a text label or a
 * progress bar with the charge percent. setBatteryInformation accepts calls from any thread and
 * hands the work to the Swing event thread. updateDisplay picks what to show: null information
 * gives an "Unknown" text, unavailable battery data gives a "Not available" text, and anything
 * else fills the progress bar. setComponent empties the slot of both widgets before adding the
 * chosen one.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.esra.service.standarddlg.BatteryInformation;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Panel displaying the battery level.
 */
public class BatteryInformationPanel extends JPanel
{
	JProgressBar progressBar = new JProgressBar();
	JLabel valueLabel = new JLabel();

	/**
	 * initComponents must run first because it creates componentPanel, which the closing
	 * setBatteryInformation(null) call fills through setComponent; the panel therefore starts out
	 * showing "Unknown".
	 */
	public BatteryInformationPanel() {
		initComponents();
		// With a maximum of 100 the charge level maps straight onto the bar, so a level of 73
		// fills 73% of it and the text line below prints "73%".
		progressBar.setMaximum(100);
		progressBar.setPreferredSize(
				new Dimension(ResolutionHandler.calcSizeForResolution(100),
				ResolutionHandler.calcSizeForResolution(16)));
		progressBar.setStringPainted(true);
		setBatteryInformation((BatteryInformation)null);
	}

	/**
	 * When called on the event dispatch thread the display is updated at once; from any other
	 * thread the update is queued with invokeLater, and info is final so the Runnable can capture
	 * it.
	 */
	public void setBatteryInformation(final BatteryInformation info)
	{
		if (SwingUtilities.isEventDispatchThread()) {
			updateDisplay(info);
		}
		else {
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				updateDisplay(info);
			}
		});
		}
	}

	/**
	 * Must run on the event dispatch thread; it chooses the widget from info and then lays out and
	 * repaints the whole panel.
	 */
	private void updateDisplay(BatteryInformation info)
	{
		if (info == null) {
			valueLabel.setText(KBResourceBundle.getBundle(
						"com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Unknown"));
			setComponent(valueLabel);
		}
		else if (info.isBatteryInformationAvailable()) {
			// The bar is given its preferred size before it is placed, so it has a usable size
			// when the layout runs.
			progressBar.setSize(progressBar.getPreferredSize());
			progressBar.setValue(info.getChargeLevel());
			progressBar.setString(Integer.toString(info.getChargeLevel()) + "%");
			// The tooltip shows the voltage as a localized number followed by " V".
			progressBar.setToolTipText(
					NumberUtils.toLocalString(info.getBatteryVoltage()) + " V");
			setComponent(progressBar);
		}
		else {
			valueLabel.setText(KBResourceBundle.getBundle(
						"com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Not_available"));
			setComponent(valueLabel);
		}
		// The panel is laid out again and repainted so the swapped widget shows without waiting
		// for another layout pass.
		doLayout();
		repaint();
	}

	/**
	 * Removing both widgets before adding comp leaves the slot with only comp; Container.remove
	 * has no effect on a component that is not a child.
	 */
	private void setComponent(JComponent comp) {
		if (! containsComponent(comp)) {
			componentPanel.remove(valueLabel);
			componentPanel.remove(progressBar);
			componentPanel.add(comp, new GridBagConstraints());
			componentPanel.setSize(componentPanel.getPreferredSize());
			componentPanel.doLayout();
		}
	}

	/**
	 * Compares references against the direct children of this panel.
	 */
	private boolean containsComponent(JComponent comp) {
		Component[] comps = getComponents();
		for (int i=0; i < comps.length; i++) {
			if (comps[i] == comp) {
				return true;
			}
		}
		return false;
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {//GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;

label = new javax.swing.JLabel();
componentPanel = new javax.swing.JPanel();

// All sizes pass through ResolutionHandler.calcSizeForResolution, so the scaled values, not the
// literals, reach Swing.
setMaximumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(2147483647), ResolutionHandler.calcSizeForResolution(30)));
setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(500), ResolutionHandler.calcSizeForResolution(30)));
setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(85), ResolutionHandler.calcSizeForResolution(24)));
setLayout(new java.awt.GridBagLayout());

// The caption sits in column 0 and is anchored west, with 5-pixel insets on every side.
label.setText(com.dradara.util.KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Battery_level"));
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 0;
gridBagConstraints.gridy = 0;
gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
gridBagConstraints.weighty = 1.0;
gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
add(label, gridBagConstraints);

componentPanel.setMaximumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(105), ResolutionHandler.calcSizeForResolution(30)));
componentPanel.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(105), ResolutionHandler.calcSizeForResolution(30)));
componentPanel.setLayout(new java.awt.GridBagLayout());

gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
gridBagConstraints.weightx = 1.0;
gridBagConstraints.weighty = 1.0;
gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
// weightx 1.0 makes the slot panel take all spare horizontal width, since the caption has no
// horizontal weight.
add(componentPanel, gridBagConstraints);

}//GEN-END:initComponents


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel componentPanel;
	private javax.swing.JLabel label;
	// End of variables declaration//GEN-END:variables
}
