/*
 * Turns left clicks on a chart panel into time cursor updates and paints the cursor lines. The
 * constructor registers the object as mouse and motion listener on the panel. A click is sent to
 * the handler as a main cursor or difference change, depending on the group's mode. draw later
 * reads both positions back from the group data to paint vertical lines.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class TimeCursorAction extends MouseAdapter implements GraphicLayer{
	private static final int NO_TIME_CURSOR_POSITION = -1;
	private JPanel panel;
	private ChartGroupData cgd;
	private ChartPlotData cpd;
	private ITimeCursorHandler handler;

	public TimeCursorAction(JPanel panel, ChartPlotData cpd, ChartGroupData cgd, ITimeCursorHandler handler) {
		this.panel = panel;
		this.cpd = cpd;
		this.cgd = cgd;
		this.handler = handler;
		this.panel.addMouseListener(this);
		this.panel.addMouseMotionListener(this);
	}
	public void mouseClicked(MouseEvent e) {
		// Exact equality with the mask means only a plain left click counts; a click with Shift or
		// Ctrl held adds bits and is ignored.
		if(e.getModifiers() == InputEvent.BUTTON1_MASK) {
			if (cgd.getTimeCursorMode() == TimeCursorMode.SINGLE_TIME_CURSOR_MODE) {
				handler.timeCursorChanged(e.getX());
			} else {
				handler.differenceTimeChanged(e.getX());
			}
		}
	}
	/**
	 * The difference line is drawn only together with the main cursor; with no main cursor set,
	 * nothing is drawn.
	 */
	public void draw(Graphics g) {
		// -1000 marks a cursor that is not set
		if (cgd.getCursorPosition() != -1000L && cgd.getDifferenceCursorPosition() == -1000L) {
			drawLineInPosition(g, cgd, cgd.getCursorPosition());
		} else if ((cgd.getCursorPosition() != -1000L && cgd.getDifferenceCursorPosition() != -1000L)) {
			drawLineInPosition(g, cgd, cgd.getCursorPosition());
			drawLineInPosition(g, cgd, cgd.getDifferenceCursorPosition());
		}
	}
	private void drawLineInPosition(Graphics g, ChartGroupData cgd, long position) {
		int pixel = ChartUtil.convertTimeStampToXPixel(position ,cgd.getDisplayData());
		// A pixel of -1 from the conversion draws nothing; otherwise the line spans the full panel
		// height.
		if (pixel != -1) {
			g.setXORMode(Color.BLACK);
			g.setPaintMode();
			g.drawLine(pixel, 0, pixel, panel.getHeight());
		}
	}
	@Override
	public void draw(Graphics g, int width, int height) {
	}
}
