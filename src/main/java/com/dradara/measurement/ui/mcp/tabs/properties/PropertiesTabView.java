/*
 * Drives the properties tab. It maps the selected tree object to a properties panel and shows it
 * in the PropertiesTabPanel created by createPanel. On every selection it may first call closeAble
 * on the current panel, so that pending edits are committed. It then records the object and,
 * unless selection is blocked, builds and shows the matching panel. Blocking is mirrored to the
 * resource panel view, so both views refuse selection changes together. createPanel must run
 * before setSelectedObject or getHelpId, because both use the panel field.
 */
package com.dradara.measurement.ui.mcp.tabs.properties;

import com.dradara.measurement.configurationdata.CHGFolderSelectedObject;
import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.RootSelectedObject;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.config.chg.ChannelGroupPropertiesView;
import com.dradara.measurement.ui.mcp.tabs.properties.config.chgfolder.CHGFolderPropertiesView;
import com.dradara.measurement.ui.mcp.tabs.properties.config.config.ConfigPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.config.config.ConfigPropertiesView;
import com.dradara.measurement.ui.mcp.tabs.properties.expression.ExpressionsPropertiesPanel;
import com.dradara.util.KBResourceBundle;

import java.util.List;

import javax.swing.JPanel;

public class PropertiesTabView implements IPropertiesTabView {

	protected final MeasurementConfigurationPanelMediator mediator;
	protected PropertiesTabPanel panel;
	/**
	 * While true, selections are only recorded and the displayed panel stays unchanged.
	 */
	private boolean selectionIsBlocked = false;
	/**
	 * Most recent selection passed to setSelectedObject, recorded even while selection is blocked.
	 */
	protected ISelectedObject lastISO;

	public PropertiesTabView(MeasurementConfigurationPanelMediator mediator) {
		this.mediator = mediator;
	}

	@Override
	public JPanel createPanel() {
		this.panel = new PropertiesTabPanel(this);
		return panel;
	}

	@Override
	public void setSelectedObject(ISelectedObject iso, List<ISelectedObject> siblingsWithISO,
			List<ISelectedObject> childSelectedISOs) {

		// give the current panel the chance to persist pending edits
		if (panel != null && panel.getCurrentPanel() != null && (!lastISO.equals(iso) || !isSelectionBlocked())
				&& !(panel.getCurrentPanel() instanceof AbstractPropertiesPanel)
				|| hasConfigPropertiesChanging(iso) && !isSelectionBlocked()
						&& !(panel.getCurrentPanel() instanceof ExpressionsPropertiesPanel)) {
			// The return value is ignored; the call is made for its side effect, for example
			// AbstractChannelPropertiesPanel stops an active cell edit so the typed value reaches
			// the model.
			panel.getCurrentPanel().closeAble();
		}
		// Recorded before the block check, so the next call compares against the latest request,
		// not the last displayed object.
		lastISO = iso;

		if (!isSelectionBlocked()) {
			AbstractPropertiesPanel propPanel = getPropertiesPanel(iso, siblingsWithISO, childSelectedISOs);

			// A null panel from getPropertiesPanel empties the tab, header included.
			panel.changePropertiesPanel(propPanel);
		}
	}

	/**
	 * Chooses the panel by the runtime type of iso. Data sources ask their own handler's UI
	 * manager; channel groups, channel group folders and the root use their dedicated views. The
	 * current panel is passed to each factory. Any other type yields null.
	 */
	protected AbstractPropertiesPanel getPropertiesPanel(ISelectedObject iso, List<ISelectedObject> siblingsWithISO,
			List<ISelectedObject> childSelectedISOs) {
		AbstractPropertiesPanel propPanel = null;
		if (iso instanceof DataSourceSelectedObject) {
			// get propertiesPanelProvider from the DataSourceUIManager in the
			// datasourceHandlerContainer of the controller
			propPanel = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(iso)
					.getDataSourceUIManager().getPropertiesPanelProvider()
					.getPropertiesPanel(mediator, iso, siblingsWithISO, childSelectedISOs, panel.getCurrentPanel());

		} else if (iso instanceof CHGSelectedObject) {
			propPanel = new ChannelGroupPropertiesView(mediator, iso)
					.createChannelGroupPropertyPanel(((CHGSelectedObject) iso).getChannelGroup(), panel.getCurrentPanel());
		} else if (iso instanceof CHGFolderSelectedObject) {
			propPanel = new CHGFolderPropertiesView(mediator, iso, siblingsWithISO,
					childSelectedISOs).createCHGFolderPropertyPanel(panel.getCurrentPanel());
		} else if (iso instanceof RootSelectedObject) {
			propPanel = new ConfigPropertiesView(
					mediator, iso).createConfigurationPropertyPanel(panel.getCurrentPanel());
		}
		return propPanel;
	}

	@Override
	public String getHelpId() {
		// With no current panel the help id is the empty string.
		return panel.getCurrentPanel() != null ? panel.getCurrentPanel().getHelpId() : "";
	}

	/**
	 * True when the configuration properties are shown, selection is not blocked, and the new
	 * selection is not the root, i.e. the user is leaving the configuration panel.
	 */
	protected boolean hasConfigPropertiesChanging(ISelectedObject iso) {
		return panel.getCurrentPanel() instanceof ConfigPropertiesPanel && !isSelectionBlocked()
				&& !(iso instanceof RootSelectedObject);
	}

	@Override
	public void refresh() {
		if (panel != null && panel.getCurrentPanel() != null) {
			panel.getCurrentPanel().refresh();
		}
	}

	@Override
	public void blockSelection() {
		selectionIsBlocked = true;
		// Blocks the resource panel too, so the tree cannot change the selection while this tab
		// holds it.
		mediator.getResourcePanelView().setSelectionBlocked(true);
	}

	@Override
	public void unblockSelection() {
		selectionIsBlocked = false;
		mediator.getResourcePanelView().setSelectionBlocked(false);
	}

	@Override
	public String getPath(ISelectedObject iso) {
		String path = "";
		// The localized path segments are joined with a backslash between each pair. For example,
		// segments A, B and C give "A\B\C", and an empty array gives "".
		String[] pathFromIso = mediator.getMLSHandler().getLocalizedPath(iso.getDataSource(), iso.getPath());
		if (pathFromIso.length > 0) {
			int i = 1;
			for (String s : pathFromIso) {
				path += s;
				// i is compared before it is incremented, so the separator follows every segment
				// except the last: with three segments, i is 1 and 2 (separator) and then 3
				// (none).
				if (i++ < pathFromIso.length) {
					path += "\\";
				}
			}
		}

		return path;
	}

	@Override
	public boolean isSelectionBlocked() {
		return selectionIsBlocked;
	}

	@Override
	public String getTitle() {
		return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle")
				.getString("Properties");
	}

	@Override
	public boolean isCloseable() {
		// Delegates to the current panel; an empty tab can always be closed.
		if (panel != null && panel.getCurrentPanel() != null) {
			return panel.getCurrentPanel().closeAble();
		}
		return true;
	}

	@Override
	public boolean isSaveAble() {
		// Saving follows the same rule as closing.
		return isCloseable();
	}
}
