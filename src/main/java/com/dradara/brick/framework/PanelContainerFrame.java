package com.dradara.brick.framework;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Top-level JFrame form of IPanelContainer. Changes to the enabled or visible state that arrive
 * off the event dispatch thread are queued onto it, and the same icon-animation state is kept as
 * in PanelContainerInternalFrame.
 */
public class PanelContainerFrame extends JFrame implements IPanelContainer
{
	public PanelContainerFrame()
	{
		super();
		init();
	}
    
	public PanelContainerFrame(GraphicsConfiguration gc)
	{
		super(gc);
		init();
	}
    
	public PanelContainerFrame(String title)
	{
		super(title);
		init();
	}
    
	public PanelContainerFrame(String title,GraphicsConfiguration gc)
	{
		super(title,gc);
		init();
	}


  
  //-----------------------------------------------------------------------------------------------------
  //
  //                                       Class members
  //
  //-----------------------------------------------------------------------------------------------------
  // Exit action
  ExitAction panelExitAction = null;
  
  // Close action
  private ActionListener closeAction = null;
  
  // Animation icons
  private ImageIcon[] icons = null;
  
  // Icon index
  private int iconIndex = 0;



	//-----------------------------------------------------------------------------------------------------
	//
	//                                       Initialisation
	//
	//-----------------------------------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Method :    void init()
	//  Class  :    PanelContainerFrame
	//  Returns:    none
	//
	//  Description :
	//  -------------
	// 	All initialisations takes place here.
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	private void init()
	{
		// default close operation is nothing
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    
		// everything is ready, add the window listener
		addWindowListener
		(
        new WindowAdapter() 
        {
          // Closing is handed to handleWindowClosing. Because the default close operation is
          // DO_NOTHING_ON_CLOSE, the frame stays open unless the registered action closes it.
          public void windowClosing(WindowEvent evt) { handleWindowClosing(evt); }
        }
		);
	}

  



	//-----------------------------------------------------------------------------------------------------
	//
	//                                     Window listener stuff
	//
	//-----------------------------------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Method:     void handleWindowClosing(WindowEvent evt)
	//  Returns:    none
	//
	//  Description:
	//  ------------
	// 	It will be called by the window listener when the window is closing.
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	private void handleWindowClosing(WindowEvent evt)
	{
		// The exit action takes precedence. The close listener runs only when no exit action is
		// set, and if neither is set the close request does nothing.
		if(panelExitAction != null)
		{
			panelExitAction.exit();
		}	
		else if(closeAction != null)
		{
			// The window event's source and ID are passed on under the command "Close Window", so
			// the listener can tell what triggered it.
			closeAction.actionPerformed(new ActionEvent(evt.getSource(),evt.getID(),"Close Window"));
		}
	}



//-----------------------------------------------------------------------------------------------------
//
//                                        Public accessors
//
//-----------------------------------------------------------------------------------------------------
//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:     Container getContentPane()
//	Returns:    Container
//
//	Description:
//	------------
//	Returns a reference to the content pane of this panel.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public Container getContentPane()																			{ return super.getContentPane(); }


//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void setEnabled(boolean isEnabled)
//	Returns:    none
//
//	Description:
//	------------
//	Overwrites the the default setEnabled method of this panel.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setEnabled(final boolean isEnabled)
{
	// Copied into a final local so the anonymous Runnable below can read it.
	final boolean enable = isEnabled;
	// Off the event dispatch thread the change is only queued, so the frame's state has not
	// changed yet when this method returns.
	if (SwingUtilities.isEventDispatchThread()) 
		super.setEnabled(isEnabled);
	else
	{
		Runnable runMe = new Runnable() 
		{
			public void run() { setEnabledNow(enable); }
		};
	   	SwingUtilities.invokeLater(runMe);
	}
}
/**
 * Inside the Runnable, super would mean the Runnable's own superclass. This helper is what reaches
 * the JFrame version.
 */
private void setEnabledNow(boolean isEnabled)	{ super.setEnabled(isEnabled); }



//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void addExitAction(ExitAction action)
//	Returns:	none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public void addExitAction(ExitAction action)
{
	// Only one exit action is held, so a later call replaces the earlier one.
	panelExitAction = action;
}

  

//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void addActionListener(ActionListener action)
//	Returns:	none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public void addActionListener(ActionListener action)
{
	// Only one close listener is held, so a later call replaces the earlier one.
	closeAction = action;
}

  

//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	ActionListener getActionListener()
//	Returns:	ActionListener
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public ActionListener getActionListener()
{
	// Uses the same precedence as closing: the exit action is returned whenever one is set,
	// otherwise the close listener, which may be null.
	if(panelExitAction != null)
		return panelExitAction;
	else
		return closeAction;
}

  

//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void setIcon(ImageIcon icon)
//	Returns:	none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public void setIcon(ImageIcon icon)
{
	// icon must not be null, or getImage throws a NullPointerException.
	setIconImage(icon.getImage());
}

  

//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void setLocation(int x , int y)
//	Returns:	none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setLocation(int x , int y)
{
	super.setLocation(x,y);
}



//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void setSize(int width , int height)
//	Returns:	none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setSize(int width , int height)
{
	super.setSize(width,height);
}

  

//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void setTitle(String title)
//	Returns:	none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setTitle(String title)
{
	super.setTitle(title);
}



//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void setVisible(boolean isVisible)
//	Returns:	none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setVisible(final boolean isVisible)
{
	final boolean visible = isVisible;
	if (SwingUtilities.isEventDispatchThread()) 
		super.setVisible(isVisible);
	else
	{
		Runnable runMe = new Runnable() 
		{
			public void run() { setVisibleNow(visible); }
		};
	   	SwingUtilities.invokeLater(runMe);
	}
}
private void setVisibleNow(boolean isVisible)	{ super.setVisible(isVisible); }



//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void setBackground(Color newColor)
//	Returns:	none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setBackground(Color newColor)
{
	super.setBackground(newColor);
}


  
//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	boolean isVisible()
//	Returns:	boolean
//
//	Description:
//	------------
//	Returns true if the component is visible.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public boolean isVisible()
{
	return super.isVisible();
}
  
  
   
//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void pack()
//	Returns:	none
//
//	Description:
//	------------
//	Sizes the component to the preferred size of its contents.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void pack()
{
	super.pack();
}


//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	setMaximizable(boolean b)
//	Returns:	void
//
//	Description:
//	------------
//	Defines if the frame is resizable or not.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setMaximizable(boolean b)
{
	// Maps to resizable. There is no separate control for maximizing.
	this.setResizable(b);
}



//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	setMinimumSize(Dimension minimumSize)
//	Returns:	void
//
//	Description:
//	------------
//	Does nothing; the minimum size is ignored.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setMinimumSize(Dimension minimumSize)
{
}


//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	setLocation(Point pos)
//	Returns:	void
//
//	Description:
//	------------
//	Sets the position of the component.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setLocation(Point pos)
{
	super.setLocation(pos);
}


//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	setSize(Dimension newSize)
//	Returns:	void
//
//	Description:
//	------------
//	Sets the size of the component.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setSize(Dimension newSize)
{
	super.setSize(newSize);
}





//-----------------------------------------------------------------------------------------------------
//
//                         								Animation stuff
//
//-----------------------------------------------------------------------------------------------------
//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	setIcons(ImageIcon[] icons)
//	Returns:	void
//
//	Description:
//	------------
//	Sets the icons for the components. 
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public void setIcons(ImageIcon[] icons)
{
	this.icons = icons;
	iconIndex = 0;
}


//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	getIcons()
//	Returns:	ImageIcon[]
//
//	Description:
//	------------
//	Returnes the icons for the component. 
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public ImageIcon[] getIcons()
{
	return icons;
}



private long lastAnimationTime  = 0;
/**
 * Milliseconds, since it is compared with System.currentTimeMillis().
 */
private static final long ANIMATION_DELAY = 250;
//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	restoreSize()
//	Returns:	void
//
//	Description:
//	------------
//	Shows the next animation icon once the animation delay has passed.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public void restoreSize()
{
	// Advances at most once per ANIMATION_DELAY. The comparison is strict: with lastAnimationTime
	// 1000, a call at 1250 does nothing and one at 1251 shows the next icon. The first call always
	// shows, because lastAnimationTime starts at 0.
	long time = System.currentTimeMillis();
	if(time > (lastAnimationTime + ANIMATION_DELAY))
	{
		lastAnimationTime = time;
		// setIcons must have been given a non-empty array. A null array throws a
		// NullPointerException, and an empty one throws ArrayIndexOutOfBoundsException here.
		setIcon(icons[iconIndex]);
		// Wraps around: with 3 icons the index runs 0, 1, 2, 0.
		iconIndex = (iconIndex + 1) % icons.length;
	}
}
  

//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	maximize()
//	Returns:	void
//
//	Description:
//	------------
//	Restarts the animation with the first icon.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public void maximize()
{
	// Shows the first icon at once, ignoring the delay. lastAnimationTime is not updated, so the
	// next restoreSize may show the second icon immediately.
	iconIndex = 0;
	setIcon(icons[iconIndex]);
	// Leaves the index on the second icon, or on 0 when there is a single icon.
	iconIndex = (iconIndex + 1) % icons.length;
}
  
}
