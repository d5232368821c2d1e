/*
 * Builds one horizontal tree row shared by the tree renderer and editor: check box, name label
 * and, for boards and areas, a second label holding the node number or area id. updateLabels
 * rebuilds the children for each row from the node's user object. Board and area widths come from
 * the map given to setPreferredLabelWidthMap, so that map must be set before such a row is shown.
 * Text nodes keep their natural width.
 */
package com.dradara.esra.winst.eepdescriptor;

import com.dradara.esra.winst.eepdescriptor.data.EEPArea;
import com.dradara.esra.winst.eepdescriptor.data.EEPBoard;
import com.dradara.util.ui.CheckTreeNodeComponent;

import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

public class EEPTreeNodeComponent extends CheckTreeNodeComponent {

	protected JLabel labelSecondCol;
	/**
	 * Needs Integer values under BoardNameWidth, BoardNodeNumber, AreaNameWidth and AreaIDNumber;
	 * a missing key fails on intValue.
	 */
	protected HashMap preferredLabelWidthMap;

	/**
	 * Pixels added after the name column; a name width of 120 gives a 130-pixel label.
	 */
	protected static final int LABEL_GAP=10;

	public EEPTreeNodeComponent() {
		super();
		setOpaque(false);

		labelSecondCol = createLabel();
		// Opaque so the background colours set by the renderer and editor are actually painted.
		labelSecondCol.setOpaque(true);

		setLayout(new BoxLayout(EEPTreeNodeComponent.this, BoxLayout.X_AXIS));
	}

	protected void updateLabels(Object nodeInfo, boolean leaf) {
		// The component is reused for every row, so old children, including the second column,
		// must be removed first.
		removeAll();
		add(checkbox);
		add(label);

		if (nodeInfo instanceof String) {
			// Clearing the preferred size drops a fixed width left by an earlier board or area
			// row, so the text measures itself.
			label.setPreferredSize(null);
			label.setText((String) nodeInfo);
			label.setMaximumSize(label.getPreferredSize());
		} else if (nodeInfo instanceof EEPBoard) {
			add(labelSecondCol);
			label.setText(((EEPBoard) nodeInfo).getBoardInfo().getBoardName());
			// Width comes from the map, while height keeps the label's own preferred height.
			Dimension dim = new Dimension(((Integer) preferredLabelWidthMap
					.get("BoardNameWidth")).intValue() + LABEL_GAP,
					label.getPreferredSize().height);
			label.setPreferredSize(dim);
			label.setMaximumSize(dim);
			labelSecondCol.setText( String.valueOf(((EEPBoard) nodeInfo).getBoardInfo().getNodeNumber()));
			// The second column uses the name label's height so both labels line up.
			dim = new Dimension(((Integer) preferredLabelWidthMap
					.get("BoardNodeNumber")).intValue(), label
					.getPreferredSize().height);
			labelSecondCol.setPreferredSize(dim);
			labelSecondCol.setMaximumSize(dim);
		} else if (nodeInfo instanceof EEPArea) {
			add(labelSecondCol);
			label.setText(((EEPArea) nodeInfo).getName());
			Dimension dim = new Dimension(((Integer) preferredLabelWidthMap
					.get("AreaNameWidth")).intValue()+ LABEL_GAP,
					label.getPreferredSize().height);
			label.setPreferredSize(dim);
			label.setMaximumSize(dim);
			labelSecondCol.setText( String.valueOf(((EEPArea) nodeInfo).getAreaId()));
			dim = new Dimension(((Integer) preferredLabelWidthMap
					.get("AreaIDNumber")).intValue(), label
					.getPreferredSize().height);
			labelSecondCol.setPreferredSize(dim);
			labelSecondCol.setMaximumSize(dim);
		}
	}

	public void setPreferredLabelWidthMap(HashMap map) {
		preferredLabelWidthMap = map;
	}

}
