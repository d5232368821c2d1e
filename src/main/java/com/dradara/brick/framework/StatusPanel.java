package com.dradara.brick.framework;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * A StatusPanel is able to hold a number of sections where any number of components can be added but sections
 * themselves are of fixed size but can be shared as needed. The user of this panel has to decide how many
 * sections are needed and passes this number to the constructor of this panel.<br>
 * The user is free to add any component to every section of this panel.
 */
public class StatusPanel extends JPanel {
    /**
     * used to center a component in a section of this StatusPanel
     */
    public static final String CENTER = "Center";
    /**
     * used to position a component in a section of this StatusPanel to that section's right border
     */
    public static final String EAST = "East";
    /**
     * used to position a component in a section of this StatusPanel to that section's left border
     */
    public static final String WEST = "West";
    /**
     * Sections in creation order. A section's index in this vector is the index used by
     * addSectionComponent and getPanel.
     */
    private Vector panels = new Vector(); // JPanels with BorderLayout

    /**
     * constructs a StatusPanel with given number of sections
     *
     * @param sections the number of sections
     */
    public StatusPanel(int sections) {
        initComponents();
        // The bar height is fixed at the resolution-scaled value of 22, while its width may range
        // from 0 to Integer.MAX_VALUE.
        setPreferredSize(new Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
        setMinimumSize(new Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
        setMaximumSize(new Dimension(Integer.MAX_VALUE, ResolutionHandler.calcSizeForResolution(22)));
        JPanel jPanel;
        GridBagConstraints gridBagConstraints;
        // A sections value of zero or less leaves the panel without any section.
        for (int i = 0; i < sections; i++) {
            jPanel = new JPanel();
            jPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
            jPanel.setLayout(new BorderLayout());
            gridBagConstraints = new GridBagConstraints();

            // Equal weights split the bar width evenly. No grid position is set, so each section
            // is placed to the right of the previous one.
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            add(jPanel, gridBagConstraints);
            panels.addElement(jPanel);
        }
    } // StatusPanel

    /**
     * constructs a StatusPanel with given number of sections and relative sizes.
     *
     * @param sections the number of sections
     * @param weights  array of relative sizes. The i-th entry specifies the relative size of the i-th section.
     */
    public StatusPanel(int sections, double weights[]) {
        initComponents();
        setPreferredSize(new Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
        setMinimumSize(new Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
        setMaximumSize(new Dimension(Integer.MAX_VALUE, ResolutionHandler.calcSizeForResolution(22)));
        JPanel jPanel;
        GridBagConstraints gridBagConstraints;
        // A null weights array makes Array.getLength throw. The exception is only printed, and the
        // panel is left without sections.
        try {

            // test for number of sections
            if (Array.getLength(weights) == sections) {
                for (int i = 0; i < sections; i++) {
                    jPanel = new JPanel();
                    // Every section gets the same preferred width, so the weights alone decide how
                    // extra width is shared. For example, weights {1, 3} with 400 px to spare add
                    // 100 px and 300 px.
                    jPanel.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(20), ResolutionHandler.calcSizeForResolution(20)));
                    jPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
                    jPanel.setLayout(new BorderLayout());
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.fill = GridBagConstraints.BOTH;
                    gridBagConstraints.weightx = weights[i];
                    // gridy 0 keeps all sections in the single first row.
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.weighty = 1.0;
                    add(jPanel, gridBagConstraints);
                    panels.addElement(jPanel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // StatusPanel


    /**
     * get the number of sections StatusPanel has.
     *
     * @return number of sections
     */
    public int getPanelCount() {
        return panels.size();
    }


    /**
     * add the given component to the section of this StatusPanel identified by the index <code>section</code>
     * using the layout constraint <code>c</code>.<br>Legal constraint values are
     * <code>CENTER, NORTH, EAST, SOUTH, WEST</code>.
     *
     * @param comp    the component to add
     * @param section the index of the section where the given component will be added
     * @param c       the layout constraint.
     * @see StatusPanel#CENTER
     * @see StatusPanel#EAST
     * @see StatusPanel#WEST
     */
    public void addSectionComponent(Component comp, int section, String c) {
        // Indexes at or beyond the section count are ignored, and a negative index makes
        // Vector.elementAt throw. A String constraint only fits the section's initial
        // BorderLayout. Once the other overload has installed a GridBagLayout, that layout rejects
        // String constraints.
        if (section < panels.size()) {
            ((JPanel) panels.elementAt(section)).add(comp, c);
        }
    }


    /**
     * add the given component to the section of this StatusPanel identified by the index section.
     *
     * @param comp    the component to add.
     * @param section the index of the section where the given component will be added.
     */
    public void addSectionComponent(Component comp, int section) {
        // Same bounds rule as the other overload. This overload replaces the section's layout with
        // a GridBagLayout on every call. It sizes the section to the component's minimum size,
        // never below the scaled 20 in either direction.
        if (section < panels.size()) {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.gridwidth = 1;

            ((JPanel) panels.elementAt(section)).setMinimumSize(new Dimension(
                    Math.max(comp.getMinimumSize().width, ResolutionHandler.calcSizeForResolution(20)),
                    Math.max(comp.getMinimumSize().height, ResolutionHandler.calcSizeForResolution(20))));

            ((JPanel) panels.elementAt(section)).setPreferredSize(new Dimension(
                    Math.max(comp.getMinimumSize().width, ResolutionHandler.calcSizeForResolution(20)),
                    Math.max(comp.getMinimumSize().height, ResolutionHandler.calcSizeForResolution(20))));

            ((JPanel) panels.elementAt(section)).setLayout(new GridBagLayout());

            ((JPanel) panels.elementAt(section)).add(comp, gridBagConstraints);
        }
    }


    /**
     * gets the section of this StatusPanel identified by the given <code>index</code> as a JPanel. The actual
     * LayoutManager of that JPanel may change depending on the last add call for this JPanel.
     *
     * @param index the index identifying the section to retrieve
     * @return the JPanel of the specified index which forms this section
     */
    public JPanel getPanel(int index) {
        // No bounds check here: an index outside 0 to getPanelCount() - 1 makes Vector.elementAt
        // throw.
        return (JPanel) panels.elementAt(index);
    }


    /**
     * Both constructors add sections with GridBagConstraints, which require the GridBagLayout set
     * here. That is why this runs before any section is added.
     */
    private void initComponents() {
        setMaximumSize(new Dimension(Integer.MAX_VALUE, ResolutionHandler.calcSizeForResolution(22)));
        setMinimumSize(new Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
        setPreferredSize(new Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
        setLayout(new GridBagLayout());
    }

} // StatusPanel
