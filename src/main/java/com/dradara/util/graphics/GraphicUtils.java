package com.dradara.util.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * This class implements some algorithms for the Swing POP up (dialogs) placement.
 * 
 */
public class GraphicUtils
{
    /**
     * Get the Window object for the given ActionEvent.
     *
     * @param e the actionEvent
     * @return the Windows object or null if not found
     */
    public static Window getWindow(final ActionEvent e)
    {
        Window parent = null;
        if (e != null && e.getSource() != null)
        {
            if (e.getSource() instanceof Component)
            {
                Component comp = (Component) e.getSource();
                // A popup menu is not in its invoker's parent chain, so the walk moves to the
                // invoker to reach the owning window.
                while (comp != null && !(comp instanceof Window))
                {
					if(comp instanceof JPopupMenu)
					{
						comp = ((JPopupMenu) comp).getInvoker();
					}
					else
					{
						comp = comp.getParent();
					}
				}
                if(comp != null && comp instanceof Window)
                {
                    parent = (Window)comp;
                }
            }
        }
        return parent;
    }

	/**
	 * This is the same walk as for an event source. It follows parents, or the invoker of a popup
	 * menu, until it reaches a Window. It returns null for null or for a component that is not in
	 * a window.
	 */
	public static Window getWindow(Component comp)
	{
		Window parent = null;
		while (comp != null && !(comp instanceof Window))
		{
			if(comp instanceof JPopupMenu)
			{
				comp = ((JPopupMenu) comp).getInvoker();
			}
			else
			{
				comp = comp.getParent();
			}
		}
		if(comp != null && comp instanceof Window)
		{
			parent = (Window)comp;
		}
		return parent;
	}


	/**
     * Returns the maximum bounds to which a window can be
     * maximized on the default graphics device of this graphics environment.
     *
     * @return the maximum bounds to which a window can be
     *         maximized on the default graphics device of this graphics environment
     */
    public static Rectangle getMaximumWindowBounds()
    {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }

    /**
     * Returns the maximum size to which a window can be
     * maximized on the default graphics device of this graphics environment.
     *
     * @return the maximum size to which a window can be
     *         maximized on the default graphics device of this graphics environment
     */
    public static Dimension getMaximumWindowSize()
    {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize();
    }

    /**
     * Returns the size of the screen in which the given windows
     * @param window in which the location if searched.
     * @return the size of the screen as rectangle
     * @see Rectangle
     */
    public static Rectangle getScreenSize(Window window)
    {
        GraphicsConfiguration config = window.getGraphicsConfiguration();
        return config.getBounds();
    }

    /**
     * Returns the screen bounds minus the insets taken by taskbars or docks. Only width and height
     * shrink, and x and y are left unchanged. Example: a 1920x1080 screen with a 40 px bottom
     * inset gives 1920x1040.
     */
    public static Rectangle getEffectiveScreenSize(Window window)
    {
        GraphicsConfiguration config = window.getGraphicsConfiguration();
        Rectangle bound = config.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(config);
        bound.height -= insets.bottom + insets.top;
        bound.width -= insets.left + insets.right;
        return bound;
    }
    /**
     * Same as the Window variant, for a configuration the caller already has.
     */
    public static Rectangle getEffectiveScreenSize(GraphicsConfiguration config)
    {
        Rectangle bound = config.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(config);
        bound.height -= insets.bottom + insets.top;
        bound.width -= insets.left + insets.right;
        return bound;
    }





    /**
     * Returns the top-left point that centers comp on the screen of its window. comp must be
     * inside a Window, because a null from getWindow is dereferenced. Example: screen x 0, width
     * 1920, component 400 wide gives x 760.
     */
    public static Point getLocationForCenter(Component  comp)
    {
        Rectangle screenSize = GraphicUtils.getScreenSize(GraphicUtils.getWindow(comp));
        int x = screenSize.x+( (int) ((screenSize.width - comp.getSize().getWidth()) /2) );
        int y = screenSize.y+( (int) ((screenSize.height - comp.getSize().getHeight()) /2) );
        return new Point(x,y);
    }

    /**
     * Gives each panel component whose exact class is listed in compType the preferred size
     * measured for maxCharLength + 2 characters. Subclasses do not match, because classes are
     * compared by equality.
     */
    public static void setOptimalInputWidth(JPanel panel, int maxCharLength, Class<? extends Component>... compType)
    {
        Component[] allComponents = panel.getComponents();
        List<Class<? extends Component>> compFilter = Arrays.asList(compType);
        Dimension uniformDimension = null;

        // 'W' is a wide glyph, so the width covers most input, and the two extra characters add
        // margin. Example: maxCharLength 10 measures 12 W's.
        char[] widestInput = new char[maxCharLength + 2]; //Add buffer space to accomodate
        Arrays.fill(widestInput, 'W');
        String maxLengthInput = new String(widestInput);

        for(Component component : allComponents)
        {
            if(compFilter.contains(component.getClass()))
            {
                if(component instanceof JTextField)
                {
                    JTextField textField = (JTextField)component;

                    // Clearing the preferred size first makes the field measure its content
                    // instead of returning a size set earlier.
                    String originalText = textField.getText();
                    textField.setPreferredSize(null);
                    textField.setText(maxLengthInput);
                    uniformDimension = textField.getPreferredSize();
                    // The sample text is replaced by the original text and the sample item is
                    // removed again, so only the measured size remains.
                    textField.setText(originalText);

                }
                else if (component instanceof JComboBox)
                {
                    JComboBox comboBox = (JComboBox)component;
                    comboBox.setPreferredSize(null);
                    comboBox.addItem(maxLengthInput);
                    uniformDimension = comboBox.getPreferredSize();
                    comboBox.removeItem(maxLengthInput);
                }
                // For a listed class that is neither JTextField nor JComboBox, this applies the
                // size from the previous match, or null.
                component.setPreferredSize(uniformDimension);
            }
        }

    }


}
