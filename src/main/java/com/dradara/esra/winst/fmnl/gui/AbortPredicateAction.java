/*
 * Swing action whose first trigger makes test return false from then on, since nothing resets the
 * flag, so code polling the predicate can stop.
 */
package com.dradara.esra.winst.fmnl.gui;

import java.awt.event.ActionEvent;
import java.util.function.Predicate;

import javax.swing.AbstractAction;

class AbortPredicateAction extends AbstractAction implements Predicate<Void> {

	private boolean aborted = false;

	public AbortPredicateAction(String name) {
		super(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		aborted = true;
	}

	@Override
	public boolean test(Void t) {
		return !aborted;
	}

}
