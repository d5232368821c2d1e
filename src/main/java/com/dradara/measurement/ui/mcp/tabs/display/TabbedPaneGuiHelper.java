/*
 * Static helpers for tab headers: they build a header panel with an optional title label followed
 * by a flat button, and rename or remove tabs by their content panel.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *
 * Common methods for GUI elements of the tabbed pane
 */
public class TabbedPaneGuiHelper {

    public static JPanel getJTabbedPaneHeader(String title, JButton button) {

        JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        titlePanel.setOpaque(false);

        // With a null title the header holds only the button; the 5-pixel right border keeps the
        // label apart from the button.
        if (title != null) {
            JLabel titleLbl = new JLabel(title);
            titleLbl.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
            titlePanel.add(titleLbl);
        }

        button.setBorder(null);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setDefaultCapable(false);
        button.setOpaque(true);
        button.setBorderPainted(false);
        titlePanel.add(button);

        return titlePanel;
    }

    /**
     * A panel that is not in the pane gives index -1, and then nothing is renamed.
     */
    public static void renameJTabbedPaneHeader(JTabbedPane tabbedPane, JPanel panel, String newName) {
        int index = tabbedPane.indexOfComponent(panel);
        if (index >= 0) {
            tabbedPane.setTitleAt(index, newName);
        }
    }

    /**
     * Sets the text of every JLabel in the panel; a header built by getJTabbedPaneHeader holds at
     * most one.
     */
    public static void renameJTabbedPaneHeader(JPanel titlePanel, String newName) {
        if (titlePanel != null) {
            for (Component c : titlePanel.getComponents()) {
                if (c instanceof JLabel) {
                    JLabel label = (JLabel) c;
                    label.setText(newName);
                }
            }
        }
    }

    public static void removeTabbedPane(JTabbedPane tabbedPane, JPanel panel) {
        int index = tabbedPane.indexOfComponent(panel);

        // Selects the tab before the removed one; for the first tab, index 0 is kept, which after
        // removal shows the next tab. The panel must be a tab of the pane.
        tabbedPane.setSelectedIndex((index == 0) ? 0 : index - 1);
        tabbedPane.remove(panel);
    }

}
