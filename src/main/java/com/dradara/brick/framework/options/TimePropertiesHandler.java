/*
 * Plugs the time-zone choice into the options framework. The constructor registers the handler
 * with Option, and createPanel builds a TimePropertiesPanel once and reuses it. apply pushes the
 * panel's choice into TimeFormatTransmitter. Both apply and reset drop the panel, so the next
 * createPanel reads the current setting afresh.
 */
package com.dradara.brick.framework.options;

import com.dradara.brick.framework.IPropertyHandler;
import com.dradara.util.KBResourceBundle;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

public class TimePropertiesHandler implements IPropertyHandler {

	private TimePropertiesPanel panel;
	
	public TimePropertiesHandler() {
		Option.addHandler(this);
	}
	
	@Override
	public void close() {
	}

	@Override
	public String getComponentName() {
		return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Time_format");
	}

	@Override
	public int getMode() {
		return 2;
	}

	@Override
	public void reset() {
		panel = null;
	}

	@Override
	public void refreshContent() {
	}

	@Override
	public JPanel createPanel(KeyListener keyListener) {
		// The key listener only reaches the panel created here; later calls return the cached
		// panel unchanged.
		if (panel == null) {
			panel = new TimePropertiesPanel(keyListener);
		}
		return panel;
	}

	@Override
    public String getTitle() {
        return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Time_format");
    }

	@Override
	public void apply() {
		if (panel != null) {
			panel.applyChanges();
		}
		panel = null;
	}

    @Override
    public String toString() {
        return  KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Time_format");
    }
	
}
