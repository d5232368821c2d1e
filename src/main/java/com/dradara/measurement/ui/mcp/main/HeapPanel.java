/*
 * Shows the JVM's heap use in a label that a background thread refreshes about every half second.
 * The label gives used and total megabytes and the lowest and highest used values seen since the
 * panel was created.
 */
package com.dradara.measurement.ui.mcp.main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeapPanel extends JPanel {

	public HeapPanel() {
		initComponents();
		Thread sampler = new Thread() {
			@Override
			public void run() {
				int min = Integer.MAX_VALUE;
				int max = 0;
				boolean standard = true;
				while (true) {
					int mb = 1024 * 1024;
					Runtime runtime = Runtime.getRuntime();
					// Used heap is total minus free, divided by 1 MB with integer division, so
					// fractions are dropped: 300 MB total and 120.5 MB free gives 179.
					int used = (int) ((runtime.totalMemory() - runtime
							.freeMemory()) / mb);

					if (used < min) {
						min = used;
					}
					if (used > max) {
						max = used;
					}
					// The trailing slash flips between "/" and "\" on each update, so the label
					// visibly changes even when the numbers stay the same.
					jLabel1.setText(used + " MB / " + runtime.totalMemory() / mb
							+ " MB Min: " + min + " MB Max: " + max
							+ " MB " + (standard? "/":"\\"));
					standard = !standard;
					
					// An interruption is ignored and sampling goes on.
					try {
						sleep(500);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		// The sampling never ends, so it must not keep the program from exiting.
		sampler.setDaemon(true);
		sampler.start();
	}

	private JLabel jLabel1;
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		jLabel1 = new JLabel();

		setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(8, 8, 8, 8);
		add(jLabel1, gridBagConstraints);
	}
}
