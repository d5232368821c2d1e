/*
 * Label that shows an error icon and turns red when an error is reported. handleError builds the
 * tooltip text and wraps long or exception-bearing messages in a fixed-width HTML paragraph.
 * getToolTipLocation places the tooltip above the label and lifts it further when that HTML
 * wrapper is present.
 */
package com.dradara.measurement.ui.display;

import com.dradara.measurement.data.ErrorData;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ErrorLabel extends JLabel {
    Icon errorIcon = ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/brick/graphics/icons/red_exclamation_mark.gif")));
    private static final int SINGLE_ROW_MESSAGE_LENGTH = 45;

    public ErrorLabel(){
        setText("");
        setIcon(null);
    }

    /**
     * Only switches the icon; clearError leaves the tooltip and the red foreground in place.
     */
    private void setError(boolean online) {
        if (online)
            setIcon(errorIcon);
        else
            setIcon(null);
    }

    public void clearError(){
    	setError(false);
    }

    public void handleError(ErrorData errorData){
        // When a connection identifier exists, the text becomes identifier + ":" + message.
        setToolTipText(getMultiLineOrSingle(errorData.getConnectionIdentifier()==null?errorData.getMessage():errorData.getConnectionIdentifier()+":" + errorData.getMessage(), errorData.getThrowable()));
        setError(true);
        setForeground(Color.red);
    }

    static String getMultiLineOrSingle(String errorMessage, Throwable exception) {
        // Example: a 30-character message without an exception is returned unchanged. A
        // 50-character message, or any message with an exception, is wrapped in HTML, and the
        // exception message follows a line break.
        if ( errorMessage.length() < SINGLE_ROW_MESSAGE_LENGTH && exception == null) {
            return errorMessage;
        }
        else{
            StringBuilder sb = new StringBuilder("<html><" + "p style=\"width:200px; word-warp:break-word\">");
            sb.append(errorMessage);
            if (exception != null) {
                sb.append("<" + "br/>");
                sb.append(exception.getMessage());
            }
            sb.append("<" + "/p></html>");
            return sb.toString();
        }
    }

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		// x is the label's text width, measured with the tooltip font, plus 10.
		int x = SwingUtilities.computeStringWidth(getFontMetrics(createToolTip().getFont()), getText()) + 10;
		int y = getHeight();
		String str = getToolTipText();
		if (!str.isEmpty() && str.contains("<html><" + "p style=\"width:200px; word-warp:break-word\">")) {
			JLabel l = new JLabel(str);
			Font font = getFont();
			if (font != null) {
				l.setFont(font);
				Dimension preferredSize = l.getPreferredSize();
				if (preferredSize != null && font.getSize() > 1) {
					// Estimates the number of rows by integer division: a preferred height of 48
					// with font size 12 gives 48/12 - 1 = 3, so y triples.
					y *= preferredSize.height / font.getSize() - 1;
				}
			}
		}
		// Relative to the label: the tooltip starts width - x pixels from the left edge and sits y
		// + 5 pixels above the top.
		return new Point(-x + getWidth(), -y - 5);
	}
}
