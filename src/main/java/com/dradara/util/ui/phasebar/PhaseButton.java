/*
 * Paints one chevron-shaped segment with its text, for PhaseBar to place overlapping its
 * neighbours. The shape is filled in arrowColor and outlined in the foreground color with a
 * 6-pixel stroke; while active the text is bold and one point larger, and getMinimumSize measures
 * with that same font so the layout matches the drawing.
 */
package com.dradara.util.ui.phasebar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class PhaseButton extends JPanel{

  public PhaseButton(){
    // Not opaque, so whatever lies beneath is painted first; paint fills only the chevron.
    setOpaque(false);
    arrowColor = Color.orange;
    initComponents();
  }

  protected boolean active;

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  protected Color arrowColor;

  public Color getArrowColor() {
    return arrowColor;
  }

  public void setArrowColor(Color arrowColor) {
    this.arrowColor = arrowColor;
  }

  protected String text = "Phase";

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  private void initComponents() {
    setLayout(new GridBagLayout());
  }

  public void paint(Graphics g){
    int w = getWidth();
    int h = getHeight();
    g.setColor(arrowColor);
    // Shifted 4 pixels left, giving a notch h/4 deep on the left and a tip at mid-height on the
    // right.
    int xPoints[] = new int[]{
      0 - 4, h/4 -4,
      0-4, w - h/4 -4,
      w-4, w- h/4 -4 }; 
    int yPoints[] = new int[]{
      h-2, h/2,
      2, 2,
      h/2, h-2
    };
    g.fillPolygon(xPoints, yPoints, xPoints.length);
    g.setColor(getForeground());
    Font oldFont = getFont();
    if (isActive()) {
      g.setFont(new Font(oldFont.getFontName(), Font.BOLD,  oldFont.getSize()+1));
    }
    int th = g.getFontMetrics().getAscent();
    int textWidth = getFontMetrics(g.getFont()).stringWidth(text);

    ((Graphics2D) g).setStroke(new BasicStroke(6));
    g.drawPolygon(xPoints, yPoints, xPoints.length);

    g.clipRect(0,0, w - th/2 ,h);
    int offset = 2;
    
    // Centers when the spare width exceeds 4, e.g. w 100, h 32 and text 50 give offset 16 and x
    // 24; otherwise the text starts 2 pixels past the notch.
    if(w-10- h/4 - textWidth > 4)
    offset = (w-10- h/4 - textWidth)/2 ;
    g.drawString(text, h/4 +offset, (h+th)/2 );
    if(isActive()) g.setFont(oldFont); 

  }

  public Dimension getMinimumSize() {
    Dimension d = super.getMinimumSize();
    Font oldFont = getFont();
    if (isActive()) {
      setFont(new Font(oldFont.getFontName(), Font.BOLD,  oldFont.getSize()+1));
    }
    // Depends on the current height, which is why PhaseBar sizes children before asking for this.
    d.width = getFontMetrics(getFont()).stringWidth(text) + getHeight()/4 +getFontMetrics(getFont()).getAscent();
    if(isActive()) setFont(oldFont);
    return d;
  }
  
  
  public static void main(String[] args) {
    PhaseBar.main(null);
  }
}
