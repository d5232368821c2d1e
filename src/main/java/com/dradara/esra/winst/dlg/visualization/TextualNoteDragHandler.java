/*
 * Lets the user move a textual note with the left button and edit or delete it with the mouse. A
 * press starts a 300 ms Swing timer, and dragging begins only if the button is still down when the
 * timer fires; a darker background shows this. Dragging moves an XOR outline inside the parent
 * GraphicArea. Release moves the note to the outline, repositions it and refreshes the area. A
 * left double-click opens the properties dialog, and a right click opens a menu with properties
 * and delete.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

public class TextualNoteDragHandler implements MouseListener, MouseMotionListener
{
	private TextualNote note = null;
	private int width,height;
	/**
	 * Note position at press time; a new position is this plus the pointer's offset from the press
	 * point.
	 */
	private int originX,originY;
	/**
	 * Where the outline was last drawn; on release the note moves here.
	 */
	private int dragX,dragY;
	private boolean dragging=false;
	private int clickX=0,clickY=0;
	private DisplayTransmitter transmitter;
	private Color savedBackground;
	private Timer timer = null;
	/**
	 * Set on release, so the pending timer callback knows not to start dragging.
	 */
	private boolean releasedEarly = false;
	
	public TextualNoteDragHandler(TextualNote textNote,DisplayTransmitter transmitter)
	{
		note=textNote;
		this.transmitter=transmitter;
	}
	
	@Override
	public void mouseDragged(MouseEvent event)
	{
		if (dragging)
		{
			GraphicArea grA=(GraphicArea)note.getParent();
			int newX=originX+event.getX()-clickX;
			int newY=originY+event.getY()-clickY;
			// Positions that touch or pass any edge of the area, or that the note refuses, are
			// skipped, and the outline stays where it was.
			if (newY<=0||newX<=0||newY+height>=grA.getSize().height||newX+width>=grA.getSize().width) return;
			if( !note.canPlaceAt(newX, newY) ) return;
			Graphics gr=grA.getGraphics();
			// XOR with white toggles pixels, so drawing the last outline again removes it before
			// the new one is drawn.
			gr.setXORMode(Color.white);
			gr.drawRect(dragX,dragY,width,height);
			gr.drawRect(newX,newY,width,height);
			gr.dispose();
			dragX=newX;dragY=newY;
		}
	}
	
	@Override
	public void mouseMoved(MouseEvent mouseEvent)
	{	
	}
	
	@Override
	public void mouseExited(MouseEvent mouseEvent)
	{

	}

	@Override
	public void mouseReleased(MouseEvent mouseEvent)
	{
		// The exact comparison ignores a release while any modifier key or other button is held.
		if (mouseEvent.getModifiers()==InputEvent.BUTTON1_MASK)
		{
			releasedEarly = true;
			if (dragging)
			{
				note.setBackground(savedBackground);
				dragging=false;
				// The location is set before positionNote and the index update, so both work from
				// the dropped position.
				note.setLocation(dragX,dragY);
				GraphicArea grA=(GraphicArea)note.getParent();
				grA.positionNote(note);
				note.getDisplayableChannel().updateNoteIndices(grA.getTimeScale());
				grA.refresh();
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent mouseEvent)
	{
		note.requestFocus();
		// The null check keeps a second press from starting another timer while one is pending.
		if (mouseEvent.getModifiers()==InputEvent.BUTTON1_MASK && timer == null)
		{
			releasedEarly = false;
			savedBackground = note.getBackground();
			
			// dragging starts only if the button is still held after the delay
			timer = new Timer(300, new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Clearing the field lets the next press start a fresh timer.
					timer.stop();
					timer = null;
					if(releasedEarly)
					{
						return;
					}
					dragging = true;
					note.setBackground(note.getDarkerBackground());
				}
			});
			
			timer.start();
			
			// Swing timers fire on the event thread, so these values are stored before the
			// callback can run.
			clickX=mouseEvent.getX();
			clickY=mouseEvent.getY();
			width=note.getWidth();height=note.getHeight();
			dragX=originX=note.getX();dragY=originY=note.getY();
		}
		
	}


	@Override
	public void mouseClicked(MouseEvent event)
	{
		if (event.getClickCount()==2 && event.getModifiers()==InputEvent.BUTTON1_MASK)
		{
			JDialog dlg = FrameWork.getInstance().createDialog( true,transmitter.getPanel().getParentWindow());
			TextualNotePropertiesPanel propPanel=new TextualNotePropertiesPanel(dlg,note,((GraphicArea)note.getParent()).getParentPanel());
			dlg.getContentPane().add(propPanel);
			dlg.pack();
			dlg.setResizable(false);
			dlg.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Textual_note_properties"));
			dlg.setLocationRelativeTo((GraphicArea)note.getParent());
			dlg.setVisible(true);
		}
		// A right click with no other modifiers shows the popup at the pointer, whatever the click
		// count.
		if (event.getModifiers()==InputEvent.BUTTON3_MASK)
		{
			JPopupMenu popup=new JPopupMenu();
			JMenuItem propertiesMenu=new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Properties"));
			propertiesMenu.addActionListener(new AbstractAction( )
			{
				@Override
				public void actionPerformed(ActionEvent event )
				{
					JDialog dlg = FrameWork.getInstance().createDialog( true,transmitter.getPanel().getParentWindow());
					TextualNotePropertiesPanel propPanel=new TextualNotePropertiesPanel(dlg,note,((GraphicArea)note.getParent()).getParentPanel());
					dlg.getContentPane().add(propPanel);
					dlg.pack();
					dlg.setResizable(false);
					dlg.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Textual_note_properties"));
					dlg.setLocationRelativeTo((GraphicArea)note.getParent());
					dlg.setVisible(true);
				}
			});
			popup.add(propertiesMenu);
			
			JMenuItem deleteMenu=new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("delete"));
			deleteMenu.addActionListener(new AbstractAction( )
			{
				@Override
				public void actionPerformed(ActionEvent event )
				{
					// Focus moves to the next component in the note's traversal order before
					// commitMove is called.
					note.getFocusTraversalPolicy().getComponentAfter(null, note).requestFocus();
					note.commitMove();
				}
			});
			popup.add(deleteMenu);
			popup.show(event.getComponent(),event.getX(),event.getY());
		}
	}
		
	@Override
	public void mouseEntered(MouseEvent mouseEvent)
	{	
	}
}
