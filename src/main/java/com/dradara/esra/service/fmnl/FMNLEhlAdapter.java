/*
 * Receives downloaded FMNL log records and turns them into event-history events for a listener.
 * addDownloadResult runs each record through processEvent. That matches it either to a configured
 * marker event or, for service 0x0a causes 0xA000/0xA001, to an FMN section event that also has an
 * FMNL entry; unmatched records are dropped. Each matched event gets the system uptime and the
 * environment variables of its FMNL group, decoded from the record's raw data by bit size. The
 * resulting list goes to the listener in one call.
 */
package com.dradara.esra.service.fmnl;

import com.dradara.data.Board;
import com.dradara.data.Event;
import com.dradara.data.FMNFeature;
import com.dradara.data.FMNLEntry;
import com.dradara.data.FMNLFeature;
import com.dradara.data.FMNLGroup;
import com.dradara.data.MarkerEvent;
import com.dradara.data.ProjectHwType;
import com.dradara.data.Section;
import com.dradara.data.Variable;
import com.dradara.data.view.VariableValue;
import com.dradara.esra.service.eventhistory.HSPEnvData;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.service.eventhistory.IEventHistoryListener;
import com.dradara.esra.service.eventhistory.data.EventDataFmnl;
import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import com.dradara.util.ILogView;

public class FMNLEhlAdapter implements IFMNLResultListener {

    private final FMNFeature fmnFeature;
    private final FMNLFeature fmnlFeature;
    private final Board board;
    private final int accessRight;
    private final IEventHistoryListener listener;
    /**
     * Millisecond offset added to every record timestamp before it becomes a Date.
     */
    public static final long YEAR19980101 = 883612800000L;

    private final KBResourceBundle bundle;

    /**
     * Both features are looked up once here from the board's configuration and reused for every
     * record.
     */
    public FMNLEhlAdapter(Board board, int accessRight,
	    IEventHistoryListener listener) {
	this.accessRight = accessRight;
	this.board = board;
	this.listener = listener;
	fmnFeature = board.getBSWConfig().getFeature(FMNFeature.class);
	fmnlFeature = board.getBSWConfig().getFeature(FMNLFeature.class);

	bundle = KBResourceBundle.getBundle("com/dradara/esra/service/fmnl/FMNLServiceResourceBundle");
    }

    /**
     * Marker events are tried first, and the first match stops the search; its event gets a code
     * of four question marks and its cause is recorded as -1. The event is returned even without
     * read permission for accessRight. Only the application name, formatted as "name - node", and
     * the node number are then left unset.
     */
    public HSPEvent processEvent(EventDataFmnl cData) {
	HSPEvent hspEvent = null;
	boolean markerEvent = false;

	if (fmnlFeature.getMarkerEvents() != null) {
	    for (MarkerEvent me : fmnlFeature.getMarkerEvents()) {
		if (me.getServiceId() == cData.getServiceId() && me.getCauseId() == cData.getCause()) {
		    Event event = new Event(me.getName(), new char[]{'?', '?', '?', '?'});
		    event.setPriority(me.getPriority());
		    event.setDescription(me.getDescription());
		    event.setTroubleshooting(me.getTroubleshooting());
		    event.setComment(me.getComment());
		    hspEvent = processEventFMNL(cData, event, true);
		    markerEvent = true;
		    break;
		}
	    }
	}
	// The section and error-number lookup applies only when no marker matched, and only to this
	// service and these two causes.
	if (!markerEvent && (cData.getServiceId() == 0x0a && (cData.getCause() == 0xA000 || cData.getCause() == 0xA001))) {
	    Event event = getEvent(cData.getSection(),
		    cData.getErrorNumber());
	    if (event != null) {
		hspEvent = processEventFMNL(cData, event, false);
	    }
	}
	if (hspEvent != null) {
	    if (hspEvent.getEvent().getPermission().isReadPermissionGranted(accessRight)) {
		String applicationName = this.board.getBSWConfig().getApplicationFeature().getApplicationName();
		hspEvent.setApplicationName(applicationName + " - " + board.getNodeNumber());
		hspEvent.setNodeNumber(board.getNodeNumber());
	    }
	}

	return hspEvent;
    }

    /**
     * Returns null when the FMN feature is absent, the section is unknown, eventNum is not below
     * the section's event count, or the FMNL feature has no entry for that event's id. For
     * example, a section with 3 events accepts eventNum 0 to 2.
     */
    protected Event getEvent(Integer sectionNum, Integer eventNum) {
	Event event = null;

	if (fmnFeature != null) {
	    SortedMap<Integer, Section> sectionMap = fmnFeature.
		    getSectionMap();
	    Section section = sectionMap.get(sectionNum);

	    if (((section != null) && (section.getEvents() != null) && (section.getEvents().size() > eventNum)) && (fmnlFeature.getEntryByID(section.getEvents().get(eventNum).
		    getID()) != null)) {
		event = section.getEvents().get(eventNum);
	    }
	}
	return event;
    }

    /**
     * The uptime entry always comes first. The bit sizes of the group's variables, in group order,
     * tell getEnvData how to slice the raw data, so value i belongs to variable i. If slicing
     * fails, a warning is logged and the event keeps only the uptime entry.
     */
    private HSPEvent processEventFMNL(EventDataFmnl data, Event ev, boolean markerEvent) {
	HSPEvent hspEvent = new HSPEvent(ev,
		markerEvent ? -1 : data.getCause(), new Date(data.getTimeStamp().
			getTime() + YEAR19980101));
	hspEvent.setEsraTimeFormat(data.getTimeFormat());

	hspEvent.addEnvData(getHsvdataForSystemUptime(data));
	FMNLGroup eventGroup = null;

	// The first entry with the same event id decides the group; if there is none, no variables are
	// added.
	for (FMNLEntry entry : fmnlFeature.getFmnlEntries()) {
	    if (entry.getEvent().getID() == ev.getID()) {
		eventGroup = entry.getFmnlGroup();
		break;
	    }

	}
	if (eventGroup != null) {
	    List<Variable> variables = eventGroup.getVariableRefs();
	    int[] slices = new int[variables.size()];

	    for (int i = 0; i < variables.size(); i++) {
		slices[i] = variables.get(i).getSizeInBits();
	    }
	    try {
		long[] dataValues = data.getEnvData(slices);
		for (int i = 0; i < variables.size(); i++) {
		    Variable var = variables.get(i);
		    hspEvent.addEnvData(
			    createHSPEvent(var, dataValues[i]));
		}
	    }
	    catch (HSPParameterErrorException hspParamExc) {
		LogViewTransmitter.create().println(ILogView.WARNING, hspParamExc.getMessage());
	    }
	}
	return hspEvent;
    }

    /**
     * Format type 0 adds bit-field state text and type 1 gives a value without a unit. Type 2
     * gives a value with a unit, preferring the first unit text and falling back when it is blank.
     * Any other type returns null.
     */
    private HSPEnvData createHSPEvent(Variable var, long value) {
	HSPEnvData ret = null;
	String name = var.getName();
	int type = VariableValue.getFormatType(var);
	switch(type) {
	case 0:
	    // bit field
	    ret = new HSPEnvData(name,
		    	    VariableValue.getValue(ProjectHwType.ESRA_HW, var, value),
		    	    "",
		    	    VariableValue.getBitFieldState(var, value),
		    	    VariableValue.getBitFieldStateValue(ProjectHwType.ESRA_HW, var, value)
		    		    );
	    break;
	case 1:
	    ret = new HSPEnvData(name,
	    	    VariableValue.getValue(ProjectHwType.ESRA_HW, var, value),
	    	    ""
	    		    );
	    break;
	case 2:
	    String unit = VariableValue.getUnitText(var, true);
	    if((unit == null) || (unit.trim().length() == 0)) {
		unit = VariableValue.getUnitText(var);
	    }
	    ret = new HSPEnvData(name,
	    	    VariableValue.getValue(ProjectHwType.ESRA_HW, var, value),
	    	    unit
	    		    );
	    break;
	}
	return ret;
    }
    
    /**
     * Every record must be an EventDataFmnl, as EHLLogDataFactory produces, or the cast fails.
     * Records that match no event are left out of the list, and the debug line reports matched
     * versus total. The listener gets a single call, even with an empty list.
     */
    @Override
    public void addDownloadResult(final short nodeNumber, final List<ILogData> logData, final FMNLLogFileInfo logFileInfo) {

	List<HSPEvent> list = new ArrayList<>();
	int success = 0;
	
	for (ILogData data : logData) {
	    HSPEvent event = processEvent((EventDataFmnl)data);
	    if (event != null) {
		list.add(event);
		success++;
	    }
	}
	
	final String message = "FMNL logs downloaded and succesfully listed: " + success + " of all " +
	    logData.size() + " entires";

	LogViewTransmitter.create().println(ILogView.DEBUG, message);

	listener.addEventList(list);
    }

    /**
     * Formats the uptime in milliseconds with the bundle's ddhhmmss pattern through DuringFormat.
     */
    private HSPEnvData getHsvdataForSystemUptime(EventDataFmnl data) {

        return new HSPEnvData(bundle.getString("System_uptime"),
        	    DuringFormat.setMillis(bundle.getString("ddhhmmss"),data.getSystemUpTime()),
        	    bundle.getString("duringUnit")
        );

    }
}
