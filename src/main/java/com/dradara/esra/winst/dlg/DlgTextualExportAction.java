/*
 * Menu action listed under the project category's DirectESRA browser group that exports the
 * current measurement to a textual file format. The constructor sets an export icon and a
 * localized label.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.CreateAction;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.dlg.channelselection.MeasurementFileState;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileHandlerFactory;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.SimpleProgressAdaptor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class DlgTextualExportAction extends DlgCreateAction
{

	public DlgTextualExportAction(final ActionChecker actionChecker)
	{
		super(0, DlgCreateAction.getProjectCategory() + DlgMenuItemGroup.DirectESRA.getBrowserGroupName(), false, actionChecker);
		this.putValue(AbstractAction.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Export16.gif"))));
		this.putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Textual_Export..."));
	}

	@Override
	public void execute(final ActionEvent actionEvent)
	{
		// Saves using the configuration currently held by MeasurementTransmitter and offers only
		// the textual file types from the handler factory. It opens relative to the window that
		// fired the event, proposes the last saved file name, and sends progress to a fresh
		// SimpleProgressAdaptor.
		MeasurementFileState.getInstance().saveMeasurementWithDefaultComment(
			MeasurementTransmitter.getInstance().getConfiguration(),
			MeasurementFileHandlerFactory.getInstance().getTextualFileTypes(),
			CreateAction.findParentWindow(actionEvent),
			MeasurementFileState.getInstance().getSavedFileName(),
			null,
			true,
			new SimpleProgressAdaptor());

	}
}
