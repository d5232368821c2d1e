/*
 * Turns a drag of the grabbed needle into a forced channel value, at most once every 100
 * milliseconds, and drops the grab whenever the mouse moves with no button held.
 */
package com.dradara.util.visualization.metercontrol;

import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

class MeterControlMouseMotionListener implements MouseMotionListener
{
	private MeterControl m_control = null;
	private long time=0;
	
	public MeterControlMouseMotionListener( MeterControl i_pControl )
	{
		m_control = i_pControl;
	}
	
	public void mouseDragged(MouseEvent e)
    {
		if( m_control.selectedSignal != null && time < System.currentTimeMillis())
		{
			
			double x = e.getX();
	    	double y = e.getY();
	    	
	    	double degrees;    	
	        double r = Point2D.distance(m_control.x0, m_control.y0, x, y);
	      
	        // acos gives 0..180 for points above the center. Below the center, the left half maps
	        // to 180..270 and the right half to -90..0, and the result is then clamped to the
	        // dial's -45..225. The value uses 225 minus this angle, so the lower left gives
	        // lowerBound, and straight up (90) gives 135, the midpoint.
	        degrees = Math.toDegrees(Math.acos((x - m_control.x0) / r));
	        if (y >= m_control.y0)
	        {
	        	if (x <= m_control.x0) {
	        		degrees = 360.0 - degrees;
	        	} else if (x >= m_control.x0) {
	        		degrees = -degrees;
	        	} 
	        }
	        if (degrees > 225)
	        {
	        	degrees = 225;
	        }
	    	else if (degrees < -45)
	    	{
	    		degrees = -45;
	    	}

	    	double forcibleValue = m_control.calcSignalValue(225.0 - degrees);
			
			// A precision of -1 skips rounding.
			if( m_control.selectedSignal.getPrecision() != -1 )
			{
				forcibleValue = MeterControlSignal.getData(forcibleValue, m_control.selectedSignal.getPrecision());
			}
			if(m_control.selectedSignal.checkValue(forcibleValue))
			{
				VisualSignalFactory.get().setForceValue(m_control.selectedSignal.getChannel(), m_control.selectedSignal.converter().convertToBack(forcibleValue));
			}
            // The next drag is accepted 100 ms later, even when checkValue rejected the value.
            time =  System.currentTimeMillis()+100;

            m_control.indicateGUIupdate();
		}
    
      
    }

	public void mouseMoved(MouseEvent e) {
		m_control.selectedSignal = null;
		
	}

	
	
}
