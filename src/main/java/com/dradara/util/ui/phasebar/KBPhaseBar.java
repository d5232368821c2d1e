/*
 * Paints a row of arrow-shaped cells, one per added phase in insertion order, each tip nesting
 * into the next cell's notch. All drawing happens in paint, which chooses a cell outline by
 * position, fills it with the phase's normal or selection background, outlines it in the shared
 * line color and centers the name. The active phase is matched by reference, and the setters only
 * store values, so changes show on the next repaint.
 */
package com.dradara.util.ui.phasebar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class KBPhaseBar extends JPanel {
	private List<KBPhase> phases; 
	private KBPhase activePhase;
 
	/**
	 * Outline width; polygon points are inset by half of it so the stroke, centered on the edge,
	 * stays inside the panel.
	 */
	private int strokeWidh;
	private Color lineColor;
	 
	public KBPhaseBar() {
		phases = new ArrayList<KBPhase>();
		activePhase = null;
		strokeWidh = 6; 
		lineColor = Color.WHITE;
	}

	public void addPhase(KBPhase p) {
		phases.add(p);
	}

	public void setActivePhase(KBPhase p) {
		activePhase = p;
	}

	public int getStrokeWidth() {
		return strokeWidh;
	}

	public void setStrokeWidth(int strokeWidh) {
		this.strokeWidh = strokeWidh;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public void paint(Graphics g) {
		super.paint(g);
		// nothing to draw without phases; avoids dividing by zero below
		if (phases.isEmpty()) {
			return;
		}
		boolean selected = false;
		int panelW = getWidth();
		int panelH = getHeight();
		// Arrow depth is a quarter of the height, with the tip at mid-height; a 400x60 panel gives
		// arrawW 15, arrawMH 30 and cellW (400 - 3) / 3 = 132.
		int arrawW = panelH / 4;
		int cellW = (panelW - arrawW / 4) / phases.size();
		int arrawMH = panelH / 2;

		int   xPoints[], yPoints[]; 
		int   baseX = 0; 
		for (int i = 0; i < phases.size(); i++) {
			KBPhase p = phases.get(i);
			selected = (activePhase == p);
			// A single phase also takes this branch, so its lone cell still ends in a tip.
			if (i == 0) {
				xPoints = new int[] { baseX + strokeWidh / 2,
														baseX + cellW - strokeWidh / 2,
														baseX + cellW + arrawW - strokeWidh / 2,
														baseX + cellW - strokeWidh / 2,
														baseX + strokeWidh / 2,
														baseX + strokeWidh / 2	};
				yPoints = new int[] {	strokeWidh / 2,
															strokeWidh / 2,
															arrawMH,
															panelH - strokeWidh / 2,
															panelH - strokeWidh / 2, strokeWidh / 2 };
			} else if (i == phases.size() - 1) {
				// The last cell keeps its notch but runs flat to the right edge, taking whatever
				// integer division of cellW left over.
				xPoints = new int[] { baseX - strokeWidh / 2,
														panelW - strokeWidh / 2,
														panelW - strokeWidh / 2,
														baseX - strokeWidh / 2,
														baseX + arrawW - strokeWidh / 2,
														baseX - strokeWidh / 2 };
				yPoints = new int[] {	strokeWidh / 2, 
															strokeWidh / 2,
															panelH - strokeWidh / 2,
															panelH - strokeWidh / 2,
															arrawMH, strokeWidh / 2 };
			} else {
				// Middle cells have both a notch and a tip; in the 400x60 case the first cell's
				// tip and the second cell's notch both land at x 144, so neighbours nest.
				xPoints = new int[] { baseX - strokeWidh / 2,
														baseX + cellW - strokeWidh / 2,
														baseX + cellW + arrawW - strokeWidh / 2,
														baseX + cellW - strokeWidh / 2,
														baseX - strokeWidh / 2,
														baseX + arrawW - strokeWidh / 2,
														baseX - strokeWidh / 2 };
            
				yPoints = new int[] { strokeWidh / 2,
															strokeWidh / 2,
															arrawMH,
															panelH - strokeWidh / 2,
															panelH - strokeWidh / 2,
															arrawMH, strokeWidh / 2 };
			}
			if (selected) {
				g.setColor(p.getSelectionBg());
			} else {
				g.setColor(p.getBgColor());
			}
			g.fillPolygon(xPoints, yPoints, xPoints.length);
			((Graphics2D) g).setStroke(new BasicStroke(strokeWidh));
			g.setColor(lineColor);
			g.drawPolygon(xPoints, yPoints, xPoints.length);
      
			Font oldFont = getFont();
			if (selected) {
				g.setColor(p.getSelectionFg());
			} else {
				g.setColor(p.getFgColor());
			}
			if (selected) {
				// The selected name is drawn bold and one point larger; the component font is
				// restored afterwards so the next cell draws normally.
				g.setFont(new Font(oldFont.getFontName(), Font.BOLD,  oldFont.getSize()+1));
			}
			int th = g.getFontMetrics().getAscent();
			int textWidth = getFontMetrics(g.getFont()).stringWidth(p.getName());
			// Centered horizontally in the space right of the notch and vertically by ascent; a
			// name wider than that space starts left of the notch.
			g.drawString(p.getName(), baseX + arrawW + (cellW - arrawW - textWidth) / 2, (panelH + th) / 2);
			if (selected) {			
				g.setFont(oldFont);
			}
			baseX += cellW; 
		}
	} 


	public static void main(String[] args) {
		try {
			JDialog dialog = new JDialog();
			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			KBPhaseBar phaseBar = new KBPhaseBar();
      phaseBar.setPreferredSize(new Dimension(400, 60));
			dialog.getContentPane().add(phaseBar);
			phaseBar.addPhase(new KBPhase("AAA",  Color.gray, Color.black, Color.RED, Color.YELLOW));
			KBPhase active;
      phaseBar.addPhase(active= new KBPhase("CCCCC  andaio kin oinoasdai ",  Color.lightGray, Color.black, Color.BLUE, Color.YELLOW));
      phaseBar.addPhase(new KBPhase("DDDDDDD",  Color.gray, Color.black, Color.RED, Color.YELLOW));
			phaseBar.setActivePhase(active);
			dialog.pack();
			dialog.setModal(true);
			dialog.setVisible(true);
		} catch (Exception e) {
		}
	}
}
