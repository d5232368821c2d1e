/*
 * Keeps the vertical scale components for one side of a chart in step with the plot's scale data
 * and lays them out in one GridBagLayout row. refreshContent reads this side's scale data from the
 * plot data and creates, swaps or drops components in the map keyed by VerticalScaleData. It then
 * rebuilds the panel's children, adding a filler panel for spare width when fewer than the maximum
 * number of scales are shown. The refresh and drawing methods are synchronized on the container
 * and forward to the scales in the map.
 */
package com.dradara.util.ui.chart.ui.scales;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.IDrawableObject;
import com.dradara.util.ui.chart.ui.ScaleHandler;
import com.dradara.util.ui.chart.ui.dnd.VerticalScaleDND;
import com.dradara.util.ui.chart.ui.scales.spreadcurves.SpreadCurvesScale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VerticalScaleContainer extends JPanel implements IDrawableObject {

	/**
	 * Each value is the component currently shown for its scale data; switching spread curves on
	 * or off replaces the value under the same key.
	 */
	private HashMap<VerticalScaleData, VerticalScale> verticalScaleDataToComponent = new HashMap<VerticalScaleData, VerticalScale>();
	private ChartGraphic cg;
	private VerticalScaleData.POSITION position;
	private JPanel fillerPanel = new JPanel();
	private ChartGroupData cgd;

	public VerticalScaleContainer(ChartGroupData cgd, ChartGraphic cg, VerticalScaleData.POSITION position) {
		this.position = position;
		this.cg = cg;
		this.cgd = cgd;
		initComponents();
		// Width is reserved for the maximum number of scales on this side rather than the number
		// present; a maximum of 2 reserves twice DEFAULT_WIDTH.
		setPreferredSize(new Dimension(ScaleHandler.getMaximumNumberOfScales(cgd, position) * VerticalScale.DEFAULT_WIDTH, VerticalScale.DEFAULT_HIGHT));
		setMinimumSize(new Dimension(ScaleHandler.getMaximumNumberOfScales(cgd, position) * VerticalScale.DEFAULT_WIDTH, VerticalScale.DEFAULT_HIGHT));
	}

	public HashMap<VerticalScaleData, VerticalScale> getVerticalScaleDataToComponent() {
		return verticalScaleDataToComponent;
	}

	private void initTransferHandler() {
		for (VerticalScale vs : verticalScaleDataToComponent.values()) {
			// A new VerticalScaleDND is installed on every call, so scales created or swapped in
			// by a refresh also get drag and drop bound to this container.
			vs.setTransferHandler(new VerticalScaleDND(cg.getCh(), cg.getChartPlot(), cg.getChartPlotData(), this, vs));
		}
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
	}

	private void addFillerPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		// Scales occupy columns 1 and up, and with weightx 1 the filler takes the spare width. On
		// the left it sits at column 0 and pushes the scales to the right edge; on the right it
		// sits at column 3 and pushes them left.
		gbc.gridx = position == VerticalScaleData.POSITION.LEFT ? 0 : 3;
		gbc.gridy = 0;
		fillerPanel.setVisible(true);
		add(fillerPanel, gbc);
	}

	private VerticalScale createScaleComponent(VerticalScaleData vsd) {
		return cg.createVerticalScale(vsd);
	}

	@SuppressWarnings("serial")
	public synchronized void refreshContent() {
		int maxNumberOfScales = ScaleHandler.getMaximumNumberOfScales(cgd, position);
		setPreferredSize(new Dimension(maxNumberOfScales * VerticalScale.DEFAULT_WIDTH, VerticalScale.DEFAULT_HIGHT));
		setMinimumSize(new Dimension(maxNumberOfScales * VerticalScale.DEFAULT_WIDTH, VerticalScale.DEFAULT_HIGHT));
		if (cg.getChartPlotData().getType() == ChartPlotData.TYPE.ANALOG) {
			List<VerticalScaleData> scalesToBeAdded = new ArrayList<>();

			List<VerticalScaleData> verticalScaleDataFromCPD = ScaleHandler
					.getVerticalScales(cg.getChartPlotData().getVerticalScaleDataList(), position);

			for (VerticalScaleData vsd : verticalScaleDataFromCPD) {
				if (!verticalScaleDataToComponent.containsKey(vsd)) {
					scalesToBeAdded.add(vsd);
				} else {
					// scale and vsd is already known; check if spreadcurves is to be changed
					if (vsd.isSpreadCurves()) {
						// normal  is showed - should be changed to spread curves
						SpreadCurvesScale scScale = (SpreadCurvesScale) cg.createVerticalScale(vsd);
						verticalScaleDataToComponent.put(vsd, scScale);
					} else {
						// spread curves is showed - should be changed to normal
						if (verticalScaleDataToComponent.get(vsd) instanceof SpreadCurvesScale) {
							verticalScaleDataToComponent.put(vsd,
								(((SpreadCurvesScale) verticalScaleDataToComponent.get(vsd)).getNormalScaleComponent()));
						}
					}
				}
			}

			List<VerticalScaleData> displayedVerticalScaleDataList = new ArrayList<>();
			// The keys are copied first because removing from the map while iterating its key set
			// would throw ConcurrentModificationException.
			displayedVerticalScaleDataList.addAll(verticalScaleDataToComponent.keySet());
			for (VerticalScaleData vsd : displayedVerticalScaleDataList) {
				if (!verticalScaleDataFromCPD.contains(vsd)) {
					verticalScaleDataToComponent.remove(vsd);
				}
			}

			for (VerticalScaleData vsd : scalesToBeAdded) {
				verticalScaleDataToComponent.put(vsd, createScaleComponent(vsd));
			}

			// All children, including the filler, are removed and re-added so the columns follow
			// the sorted order.
			removeAll();
			List<VerticalScaleData> list = new ArrayList<VerticalScaleData>();
			list.addAll(verticalScaleDataToComponent.keySet());
			Collections.sort(list, new Comparator<VerticalScaleData>() {
				@Override
				public int compare(VerticalScaleData o1, VerticalScaleData o2) {
					// Sorts ascending by index, so data with indexes 2, 0, 1 is placed in columns
					// 1, 2, 3 as 0, 1, 2.
					return o1.getIndex() - o2.getIndex();
				}
			});
			int gridIndex = 1;
			for (VerticalScaleData vsd : list) {
				GridBagConstraints gdc = new GridBagConstraints();
				gdc.gridx = gridIndex;
				gridIndex++;
				gdc.gridy = 0;
				gdc.gridheight = 1;
				gdc.gridwidth = 1;
				gdc.weighty = 1;
				gdc.fill = GridBagConstraints.VERTICAL;
				add(verticalScaleDataToComponent.get(vsd), gdc);
			}
			initTransferHandler();
			if (verticalScaleDataFromCPD != null && maxNumberOfScales == verticalScaleDataToComponent.size()) {

			} else {
				addFillerPanel();
			}
		} else {
			// In the non-analog path the panel is cleared only when new scale data appears. Each
			// new scale is then put alone at column 1, replacing any child added before it.
			List<VerticalScaleData> verticalScaleDataFromCPD = ScaleHandler
					.getVerticalScales(cg.getChartPlotData().getVerticalScaleDataList(), position);
			for (VerticalScaleData vsd : verticalScaleDataFromCPD) {
				if (!verticalScaleDataToComponent.containsKey(vsd)) {
					verticalScaleDataToComponent.put(vsd, createScaleComponent(vsd));
					removeAll();
					GridBagConstraints gdc = new GridBagConstraints();
					gdc.gridx = 1;
					gdc.gridy = 0;
					gdc.gridheight = 1;
					gdc.gridwidth = 1;
					gdc.weighty = 1;
					gdc.fill = GridBagConstraints.VERTICAL;
					add(verticalScaleDataToComponent.get(vsd), gdc);
				}
			}
			List<VerticalScaleData> displayedVerticalScaleDataList = new ArrayList<>();
			displayedVerticalScaleDataList.addAll(verticalScaleDataToComponent.keySet());
			for (VerticalScaleData vsd : displayedVerticalScaleDataList) {
				if (!verticalScaleDataFromCPD.contains(vsd)) {
					// The component returned by the map removal is also taken off the panel.
					remove(verticalScaleDataToComponent.remove(vsd));
				}
			}
			if (maxNumberOfScales == verticalScaleDataToComponent.size()) {
			} else {
				addFillerPanel();
			}

		}
		validate();
		// Reapplies the current look and feel to this panel and every child, including components
		// created in this pass.
		SwingUtilities.updateComponentTreeUI(this);
	}

	@Override
	public synchronized void prepareDrawings() {
		for (VerticalScale vs : verticalScaleDataToComponent.values()) {
			vs.prepareDrawings();
		}
	}

	/**
	 * Returns one image per scale, rendered at the given size, in the same index order used for
	 * the on-screen columns.
	 */
	public synchronized List<BufferedImage> prepareDrawingsForPrint(int width, int height) {
		List<BufferedImage> images = new ArrayList<BufferedImage>();
		List<VerticalScaleData> list = new ArrayList<VerticalScaleData>();
		list.addAll(verticalScaleDataToComponent.keySet());
		Collections.sort(list, new Comparator<VerticalScaleData>() {
			@Override
			public int compare(VerticalScaleData o1, VerticalScaleData o2) {
				return o1.getIndex() - o2.getIndex();
			}
		});
		for (VerticalScaleData vsd : list) {
			images.add(verticalScaleDataToComponent.get(vsd).prepareDrawingsForPrint(width, height));
		}
		return images;
	}

	@Override
	public synchronized void activateDrawings() {
		for (VerticalScale vs : verticalScaleDataToComponent.values()) {
			vs.activateDrawings();
		}
	}
}
