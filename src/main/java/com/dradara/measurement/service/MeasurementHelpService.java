/*
 * Help provider in which every method, both the IHelpProvider overrides and the extra overloads,
 * has an empty body. Registering help IDs or requesting help therefore has no effect wherever this
 * instance is supplied.
 */
package com.dradara.measurement.service;

import com.dradara.util.IHelpProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class MeasurementHelpService implements IHelpProvider {

	@Override
	public void setHelpIDString(JComponent component, String helpID) {
	}

	@Override
	public void displayHelpFromSource(ActionEvent e) {
	}

	public void initialize() {
	}

	public void setRootHelpID(Component component, String helpID) {
	}

	public void removeHelpIDString(Component component) {
	}

	public void show(ActionEvent e) {
	}

	public void setHelpIDString(Component component, String helpID) {
	}

	public void setHelpIDString(JMenuItem menuitem) {
	}
}
