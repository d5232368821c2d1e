/*
 * Places the tooltip above the label, right-aligned to the label's text, and raises it by one
 * label height per tooltip line.
 */
package com.dradara.util.ui.statusbarcomponents;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

/**
 * Overrides getToolTipLocation to be able to view a multi-line
 * tooltip.
 */
public class KBJLabel extends  JLabel {

    @Override
    public Point getToolTipLocation(MouseEvent event) {
        JToolTip tooltip = createToolTip();
        // Measures the label's own text in the tooltip font, plus a 10-pixel margin.
        int x = SwingUtilities.computeStringWidth(getFontMetrics(tooltip.getFont()), this.getText()) + 10;
        int y = this.getHeight();
        String toolTipText = this.getToolTipText();
        // Lines are counted as <br> occurrences plus one; for example, "a<br>b<br>c" gives 3, so a
        // label 20 pixels high yields y = 60 and the tooltip is placed at -65.
        if (toolTipText.contains("<br>")) {
            int lastIndex = 0;
            int count = 1;
            while (lastIndex != -1) {
                lastIndex = toolTipText.indexOf("<br>", lastIndex);
                if (lastIndex != -1) {
                    count++;
                    lastIndex += "<br>".length();
                }
            }
            y *= count;
        }
        // Coordinates are relative to the label: a negative y puts the tooltip above it, and x
        // aligns its right side near the label's right edge.
        return new Point(-x + this.getWidth(), -y - 5);
    }
}
