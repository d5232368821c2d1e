/*
 * Extends the JavaHelp default broker so that the help window reopens where the user last left it.
 * The constructor ties the help window to the main frame, creates it, restores its saved bounds
 * through restoreWindowBounds, and then sets its icon. restoreWindowBounds reads the position,
 * size and maximized state from per-user, per-machine settings under a key prefix, and installs
 * listeners that write them back as the window changes.
 */
package com.dradara.brick;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.Settings;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;

/**<pre>
 * helpbroker that restores and remembers the help window's bounds
 *</pre>
 *
 */
class WinSTHelpBroker
    extends DefaultHelpBroker {
    
    /**
     * Default size, used when no width or height has been saved yet.
     */
    private int helpWindowWidth = 645;
    private int helpWindowHeight = 495;
    
    public WinSTHelpBroker(HelpSet hs){
        super(hs);
        getWindowPresentation().setActivationWindow(FrameWork.getInstance().getMainFrame());
        getWindowPresentation().createHelpWindow();
        // The help window is used as a Frame here because restoreWindowBounds needs its extended
        // state.
        Frame helpWindow = (Frame)getWindowPresentation().getHelpWindow();
        restoreWindowBounds(helpWindow, helpWindowWidth, helpWindowHeight, "HelpWindow");
        helpWindow.setIconImage(ResolutionHandler.resizeIcon(
            new ImageIcon(
                getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/DradaRa16.gif")))
            .getImage());
    }
    
    private void restoreWindowBounds(final Frame frame, int defaultWidth, int defaultHeight, final String prefix) {
    	final Settings settings = new Settings(WinSTHelpBroker.class);
    	// Keys are built from the prefix, such as HelpWindowLocationX; the position defaults to
    	// 0,0 and the size to the given defaults.
    	int locationX = settings.getUserAndMachineSpecificValue(prefix + "LocationX", 0);
    	int locationY = settings.getUserAndMachineSpecificValue(prefix + "LocationY", 0);
    	int width = settings.getUserAndMachineSpecificValue(prefix + "Width", defaultWidth);
    	int height = settings.getUserAndMachineSpecificValue(prefix + "Height", defaultHeight);
    	
    	//check, if frame is on a visible device
    	Rectangle windowRect = new Rectangle(locationX, locationY, width, height);
    	boolean isdisplayable = false;
    	// The saved rectangle counts as visible only if a single screen contains it entirely; for
    	// example, x 1900 with width 645 on one 1920-wide screen fails, so the window moves to 0,0
    	// but keeps its saved size.
    	for (GraphicsDevice graphicsDevice : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
    		Rectangle bounds = graphicsDevice.getDefaultConfiguration().getBounds();
    		if (bounds.contains(windowRect)) {
    			isdisplayable = true;
    			break;
    		}
    	}
    	if (!isdisplayable) {
    		locationX = 0;
    		locationY = 0;
    	}
    	boolean isMaximized = settings.getUserAndMachineSpecificValue(prefix + "Maximized", false);

    	frame.setLocation(locationX, locationY);
    	frame.setSize(width, height);
    	if (isMaximized)
    		frame.setExtendedState(Frame.MAXIMIZED_BOTH);
    	
    	frame.addWindowStateListener(new WindowStateListener() {
    		public void windowStateChanged(WindowEvent e) {
    			// Only maximized and normal are recorded; other states, such as iconified, leave
    			// the saved flag as it was.
    			if (e.getNewState() == Frame.MAXIMIZED_BOTH) {
    				settings.setUserAndMachineSpecificValue(prefix + "Maximized", true);
    			} else if (e.getNewState() == Frame.NORMAL) {
    				settings.setUserAndMachineSpecificValue(prefix + "Maximized", false);
    			}
    		}
    	});
    	
    	frame.addComponentListener(new ComponentAdapter() {
    		public void componentResized(ComponentEvent e) {
    			// Size and position are saved only in the normal state, so maximizing does not
    			// overwrite the bounds to restore later.
    			if (frame.getExtendedState() == Frame.NORMAL) {
    				settings.setUserAndMachineSpecificValue(prefix + "Width", frame.getSize().width);
    				settings.setUserAndMachineSpecificValue(prefix + "Height", frame.getSize().height);
    			}
    		}
    		public void componentMoved(ComponentEvent e) {
    			if (frame.getExtendedState() == Frame.NORMAL) {
    				settings.setUserAndMachineSpecificValue(prefix + "LocationX", frame.getLocation().x);
    				settings.setUserAndMachineSpecificValue(prefix + "LocationY", frame.getLocation().y);
    			}
    		}
    	});
    }
}
