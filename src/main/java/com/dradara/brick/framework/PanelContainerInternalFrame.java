package com.dradara.brick.framework;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * JInternalFrame form of IPanelContainer. Every constructor runs init, so each instance gets the
 * close handling and the Ctrl+Tab binding.
 */
public class PanelContainerInternalFrame extends JInternalFrame implements IPanelContainer
{
	public PanelContainerInternalFrame()
	{
		super();
		// init runs after the superclass constructor so the listener and key binding attach to a
		// fully built frame.
		init();
	}
    
	public PanelContainerInternalFrame(String title)
	{
		super(title);
		init();
	}
    
	public PanelContainerInternalFrame(String title,boolean resizable)
	{
		super(title,resizable);
		init();
	}
    
	public PanelContainerInternalFrame(String title,boolean resizable,boolean closable)
	{
		super(title,resizable,closable);
		init();
	}
    
	public PanelContainerInternalFrame(String title,boolean resizable,boolean closable,boolean maximizable)
	{
		super(title,resizable,closable,maximizable);
		init();
	}
    
	public PanelContainerInternalFrame(String title,boolean resizable,boolean closable,boolean maximizable,boolean iconifiable)
	{
		super(title,resizable,closable,maximizable,iconifiable);
		init();
	}

  
  
  //-----------------------------------------------------------------------------------------------------
  //
  //                                       Class members
  //
  //-----------------------------------------------------------------------------------------------------
  // Panel stuff
  ExitAction panelExitAction = null;
  /**
   * Used only when panelExitAction is null.
   */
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
	//  Class  :    PanelContainerInternalFrame
	//  Returns:    none
	//
	//  Description :
	//  -------------
	// 	All initialisations takes place here.
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	protected void init()
	{
		// default close operation is nothing
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    
		// everything is ready, add the window listener
		addInternalFrameListener
		(
				new InternalFrameAdapter() 
				{
					// Closing is handed to handleInternalFrameClosing. Because the default close
					// operation is DO_NOTHING_ON_CLOSE, the close button neither hides nor
					// disposes the frame by itself.
					public void internalFrameClosing	(InternalFrameEvent evt) 	{ handleInternalFrameClosing(evt); }
				}
		);  
		 //Set ctrl + tabulator
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK), "ctrlTab");
		// The key must match the "ctrlTab" entry in the input map above. That binding is in the
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so it fires while any component inside this frame has focus.
		getActionMap().put("ctrlTab", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Picking the next frame is left to the main frame.
				FrameWork.getInstance().getMainFrame().selectNextFrame();
			}
		});
	}
  
  

	//-----------------------------------------------------------------------------------------------------
	//
	//                                       Escape stuff
	//
	//-----------------------------------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Method:    pressEscapeKey()
	//  Class:     PanelContainerInternalFrame
	//  Returns:   void
	//
	//  Description:
	//  -------------
	//	Sends the escape key code to this JInternalFrame
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	public void pressEscapeKey()
	{
		// A synthetic KEY_PRESSED event for Escape, with time 0 and no modifiers. It is fed
		// straight into this frame's key processing, whichever component holds the focus.
		processKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, '\u001b'));
	}
  
	



	//-----------------------------------------------------------------------------------------------------
	//
	//                                     Internal frame listener stuff
	//
	//-----------------------------------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Method:     void handleInternalFrameClosing(InternalFrameEvent evt)
	//  Class:      PanelContainerInternalFrame
	//  Returns:    none
	//
	//  Description:
	//  ------------
	// 	It will be called by the internal frame listener when the frame is closing.
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	private void handleInternalFrameClosing(InternalFrameEvent evt)
	{
		// The exit action is called through actionPerformed(null), not exit() as in
		// PanelContainerFrame, so it must tolerate a null event. The close listener runs only when
		// no exit action is set.
		if(panelExitAction != null)
			panelExitAction.actionPerformed(null);
		else if(closeAction != null)
			closeAction.actionPerformed(new ActionEvent(evt.getSource(),evt.getID(),"Close Window"));
	}



//-----------------------------------------------------------------------------------------------------
//
//                                        Public accessors
//
//-----------------------------------------------------------------------------------------------------
//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:     Container getContentPane()
//  Class:      PanelContainerInternalFrame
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
//  Class:      PanelContainerInternalFrame
//	Returns:    none
//
//	Description:
//	------------
//	Overwrites the the default setEnabled method of this panel.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setEnabled(final boolean isEnabled)
{
	final boolean enable = isEnabled;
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
 * the JInternalFrame version.
 */
private void setEnabledNow(boolean isEnabled)	{ super.setEnabled(isEnabled); }



//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void addExitAction(ExitAction action)
//  Class:      PanelContainerInternalFrame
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
//  Class:     	PanelContainerInternalFrame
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
//  Class:          	PanelContainerInternalFrame
//	Returns:		ActionListener
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public ActionListener getActionListener()
{
	// Same precedence as closing: the exit action wins, otherwise the close listener, which may be
	// null.
	if(panelExitAction != null)
		return panelExitAction;
	else
		return closeAction;
}

  

//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void setIcon(ImageIcon icon)
//  Class:      PanelContainerInternalFrame
//	Returns:		none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public void setIcon(ImageIcon icon)
{
	// An overload alongside JInternalFrame.setIcon(boolean), which iconifies the frame. This
	// version only sets the title-bar icon.
	super.setFrameIcon(icon);
}

  

//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void setLocation(int x , int y)
//  Class:      	PanelContainerInternalFrame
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
//  Class:      PanelContainerInternalFrame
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
//  Class:      PanelContainerInternalFrame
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
//  Class:      PanelContainerInternalFrame
//	Returns:		none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setVisible(final boolean isVisible)
{
	final boolean visible = isVisible;
	// Off the event dispatch thread the change is only queued, so isVisible may still return the
	// old value right after this call.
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



//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//  Method:     void toFront()
//  Class:      PanelContainerInternalFrame
//  Returns:    none
//
//  Description:
//  ------------
//  Brings frame to front, scrolls the desktop to it and selects it.
//  A frame lying outside the visible area is moved back to the top left corner.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void toFront()
{


  // Raises the frame first, then repositions the frame and the desktop scroll pane.
  super.toFront();
  Dimension d = this.getSize();
  Point p = this.getLocation();
  // Counts as out of view when more than half the width lies left of 0, or the top lies above 0.
  // Width 200 at x=-150 gives -50, so the frame is moved; at x=-90 it gives 10, so the frame
  // stays.
  if (((p.getX() + d.getWidth() / 2 < 0) || (p.getY() < 0)))
  {
    // Puts the frame back near the top-left corner and scrolls both bars to 0 so that corner is in
    // view. The cast requires the split pane's top component to be a JScrollPane.
    this.setLocation(10,10);
    ((JScrollPane) FrameWork.getInstance().getMainFrame().splitPane.getTopComponent()).getHorizontalScrollBar().setValue(0);  
    ((JScrollPane) FrameWork.getInstance().getMainFrame().splitPane.getTopComponent()).getVerticalScrollBar().setValue(0);    
  }
  else
  {
    ((JScrollPane) FrameWork.getInstance().getMainFrame().splitPane.getTopComponent()).getHorizontalScrollBar().setValue((int) p.getX());
    ((JScrollPane) FrameWork.getInstance().getMainFrame().splitPane.getTopComponent()).getVerticalScrollBar().setValue((int) p.getY());    
  
  }


  
  
	// A refused selection is ignored, and the frame then simply stays unselected.
	try{this.setSelected(true);}	catch (Exception ex){};
}

/**
 * Inside the Runnable, super would mean the Runnable's own superclass. This helper is what reaches
 * the JInternalFrame version.
 */
private void setVisibleNow(boolean isVisible)	{ super.setVisible(isVisible); }


//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void dispose()
//	Class:      PanelContainerInternalFrame
//	Returns:	none
//
//	Description:
//	------------
//	Disposes the window. 
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void dispose()
{
	// Off the event dispatch thread, disposal is only queued and takes place later.
	if (SwingUtilities.isEventDispatchThread()) 
		super.dispose();
	else
	{
		Runnable runMe = new Runnable() 
		{
			public void run() { disposeNow(); }
		};
	   	SwingUtilities.invokeLater(runMe);
	}
}
private void disposeNow()	{ super.dispose(); }


//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	void setBackground(Color newColor)
//	Class:      PanelContainerInternalFrame
//	Returns:		none
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
public void setBackground(Color newColor)
{
	super.setBackground(newColor);
}


  
//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	boolean isVisible()
//	Class:      PanelContainerInternalFrame
//	Returns:		boolean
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
//	Class:      PanelContainerInternalFrame
//	Returns:		none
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
//	Method:    	setLocation(Point pos)
//	Class:      PanelContainerInternalFrame
//	Returns:		void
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
//	Class:      PanelContainerInternalFrame
//	Returns:		void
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
//                           								Animation stuff
//
//-----------------------------------------------------------------------------------------------------
//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	setIcons(ImageIcon[] icons)
//	Class:      PanelContainerInternalFrame
//	Returns:		void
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
//	Class:      PanelContainerInternalFrame
//	Returns:		ImageIcon[]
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
private static final long ANIMATION_DELAY = 250;
//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	restoreSize()
//	Class:      PanelContainerInternalFrame
//	Returns:		void
//
//	Description:
//	------------
//	Shows the next animation icon once the animation delay has passed.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public void restoreSize()
{
	long time = System.currentTimeMillis();
	// Strict comparison: with lastAnimationTime 1000, a call at 1250 does nothing and one at 1251
	// advances. The icons array must be non-empty, or indexing throws.
	if(time > (lastAnimationTime + ANIMATION_DELAY))
	{
		lastAnimationTime = time;
		setIcon(icons[iconIndex]);
    iconIndex = (iconIndex + 1) % icons.length;
  }
}
  

//////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Method:    	maximize()
//	Class:      PanelContainerInternalFrame
//	Returns:		void
//
//	Description:
//	------------
//	Restarts the animation with the first icon.
//
//////////////////////////////////////////////////////////////////////////////////////////////////////
@Override
public void maximize()
{
	// Shows the first icon at once, regardless of the delay, and leaves the index on the second
	// icon.
	iconIndex = 0;
  setIcon(icons[iconIndex]);
  iconIndex = (iconIndex + 1) % icons.length;
}
  
}
