/*
 * Converts the events listed for a parsed board into a BoardEventFeature, adding text from the
 * catalog. buildBoardEvents first loads the event list of the catalog board's first BSW config
 * into the events field. It then converts each project event in file order and adds it to the BSW1
 * event handler. converPrjEventToEvent copies description and troubleshooting from the catalog
 * event at the same index.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.BSWConfig;
import com.dradara.data.BoardEventFeature;
import com.dradara.data.Event;
import com.dradara.data.Permission;
import com.dradara.data.Project;
import com.dradara.openproject.ESRACatalog;
import com.dradara.openproject.ImportException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.MlsString;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class BoardEventBuilder {
	/**
	 * Starts empty, so when the catalog has no config for the board, converted events get no
	 * description or troubleshooting text.
	 */
	private List<Event> events = new ArrayList<Event> ();

	BoardEventFeature buildBoardEvents(ProjectBoard prjBrd, ESRACatalog catalog)throws ImportException {
		BoardEventFeature brdEvent = new BoardEventFeature();
		if (catalog!=null){
			Project p = catalog.getBoardInfo(prjBrd.getName());
			if (p!=null){
			 if  (p.getBSWConfigs()!=null && p.getBSWConfigs().size()>0){
				 BSWConfig bswc = p.getBSWConfigs().elementAt(0);
				 events = bswc.getEvents();
			 }
			}
		}
		// A board without an event list counts as a corrupt file; the message is filled with the
		// board's name and node number.
		if (prjBrd.getEvents()==null)
			throw new ImportException (MessageFormat.format(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").
					getString("Corrupt_project_file!!_No_joined_events_to_board_<prjBrd.getName()>_on_node_<prjBrd.getNodeNumber()>"),
					prjBrd.getName(), new Integer(prjBrd.getNodeNumber())));
		for (int k = 0; k < prjBrd.getEvents().size(); k++) {
			brdEvent.getBSW1EventHandler().addEvent (converPrjEventToEvent ( (ProjectEvent) prjBrd.getEvents().elementAt(k), k));
		}
		return brdEvent;
	}

	Event converPrjEventToEvent (ProjectEvent prjevent, int index){
		// Visible events get read value 15 and hidden ones 12; the write value is 12 for both.
		long read = 15L;
		if (prjevent.isVisible())
			read = 15L;
		else
			read = 12L;
		Permission perm = new Permission (read, 12L);
		Event e =  new Event (new MlsString(null, prjevent.getName()), prjevent.getCode().toCharArray(), 3, perm);
		// Catalog events are matched by position only: with two catalog events, the project event
		// at index 2 gets no description.
		if (events.size()>index) {
			Event ce = events.get(index);
			e.setDescription(new MlsString(null, ce.getDescription()));
			e.setTroubleshooting(new MlsString(null,ce.getTroubleshooting()));
		}
		return e;
	}
}
