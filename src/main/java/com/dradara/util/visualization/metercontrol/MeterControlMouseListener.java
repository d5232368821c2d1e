/*
 * Handles clicks on the gauge. A plain right click opens the component's popup menu, and a left
 * press grabs the forcible needle under the cursor into the control's selectedSignal. Release
 * fires the grabbed signal's group action and clears the grab.
 */
package com.dradara.util.visualization.metercontrol;

import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class MeterControlMouseListener implements MouseListener{
	
	private MeterControl m_control;

	public MeterControlMouseListener( MeterControl i_control )
	{
		m_control = i_control;
	}
	
	public void mouseClicked(MouseEvent evt) {
		// Comparing the whole modifier mask means the menu opens only when no modifier key is
		// held.
		if(evt.getModifiers() == MouseEvent.BUTTON3_MASK &&  m_control.getComponentPopupMenu() != null)
		{
			m_control.getComponentPopupMenu().show(m_control, evt.getX(), evt.getY());
		}
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
		if( m_control.selectedSignal != null )
		{
			m_control.selectedSignal = null;
		}
	}

	public void mousePressed(MouseEvent e) {
		if(e.getButton() == MouseEvent.BUTTON1)
		{
			MeterControlSignal vSig;
			
			// check if we select a signal
			for( int i = 0; i < m_control.getMeterSignalList().size(); i++ )
			{
				vSig = (MeterControlSignal)m_control.getMeterSignalList().get(i);
				
				if( vSig.isForcible() && vSig.isEnabled() && vSig.containPoint(e.getX(), e.getY()) )
				{
					if( m_control.selectedSignal != null )
					{
						// Among several hits, a candidate replaces the current choice when its
						// z-order is not higher, so the lowest z-order wins and ties go to the
						// later signal in the list.
						if( m_control.selectedSignal.getZOrder() >= vSig.getZOrder() )
						{
							m_control.selectedSignal = vSig;
						}
					}
					else
					{
						m_control.selectedSignal = vSig;
					}
				}
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		
		if(e.getButton() == MouseEvent.BUTTON1)
		{
			if( m_control.selectedSignal != null )
			{
				if(VisualSignalFactory.get().getGroup(m_control.selectedSignal).getGroupAction() != null)
				{
					VisualSignalFactory.get().getGroup(m_control.selectedSignal).getGroupAction().actionPerformed(null);
				}
				m_control.selectedSignal = null;
			}
		}		
	}
}
