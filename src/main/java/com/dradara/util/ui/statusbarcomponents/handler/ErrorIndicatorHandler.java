/*
 * Puts a single error label, passed in from outside, into the status bar, and makes a click on it
 * toggle the chart handler's error list dialog. The label is sized at construction and is the only
 * component this handler hands out.
 */
package com.dradara.util.ui.statusbarcomponents.handler;

import com.dradara.measurement.handlers.chart.ErrorListDialog;
import com.dradara.measurement.ui.display.ErrorLabel;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.ui.ChartGroup;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class ErrorIndicatorHandler extends AbstractStatusBarElementHandler<JLabel>
{
	private ChartGroup						cg;
	private final ErrorLabel				errorIndicator;

	public ErrorIndicatorHandler(ChartGroup cg, ErrorLabel errorIndicator)
	{
		super();
		this.cg = cg;
		this.errorIndicator = errorIndicator;

		init();
	}

	private void init()
	{
		errorIndicator.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(16), ResolutionHandler.calcSizeForResolution(16)));

		errorIndicator.addMouseListener(new MouseAdapter()
		{

			@Override
			public void mouseClicked(MouseEvent e)
			{
				ErrorListDialog errorListDialog = cg.getChartHandler().getErrorListDialog();

				errorListDialog.pack();

				// A location of (0, 0) is taken as never placed, so only then is the dialog
				// centred on the chart group; later it reopens where it was left.
				if (errorListDialog.getLocation().equals(new Point(0, 0)))
					errorListDialog.setLocationRelativeTo(cg);

				errorListDialog.setVisible(!errorListDialog.isVisible());
			}
		});
	}

	@Override
	public void refreshAll()
	{
		updateAll();
	}

	@Override
	protected JLabel newUIElement()
	{
		return errorIndicator;
	}
}
