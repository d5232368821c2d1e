/*
 * Keeps, for each event, whether it may be read and whether the user wants it shown, and decides
 * which events should be read. Readability comes from the event's read permission masked with the
 * access right. Visibility is also rolled up per board and per master board, and the master's BSW
 * generation picks which roll-up applies. Events must enter the state map through
 * initEventReadability before visibility is set, loaded or saved, because those steps look up or
 * enumerate it. Visibility is stored per user and machine under the project's unique ID as packed
 * bits.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.data.BSWGeneration;
import com.dradara.data.Board;
import com.dradara.data.DummyBoard;
import com.dradara.esra.service.eventmemory.AbsoluteEvent;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventListwithMasters;
import com.dradara.esra.service.eventmemory.IFMNFilter;
import com.dradara.project.ProjectProperties;
import com.dradara.util.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FMNFilter implements IFMNFilter {
	
	
	/**
	 * Holds the packed visibility bits, keyed by the current project's unique ID.
	 */
	private Settings eventListwithMastersSettings = new Settings();
	int accessRight;
	
	public FMNFilter(int accessRight) {
		super();
		this.accessRight = accessRight;

	}
	
	/**
	 * readable is fixed at initialisation; visible starts equal to it and is then overwritten by
	 * setEventVisibility.
	 */
	private static class EventAccess {
		public EventAccess(boolean visible, boolean readable) {
			super();
			this.visible = visible;
			this.readable = readable;
		}
		public boolean visible;
		public boolean readable;
	}
	
	/**
	 * A node counts as visible if it is unknown or if any recorded value for it was true, because
	 * update ORs each value in. For example, false then true leaves true, while false alone leaves
	 * false.
	 */
	private static class VisibilityHandler {
		private Map<Board,Boolean> map = new HashMap<Board,Boolean>();
		
		boolean getVisiblity(Board node) {
			Boolean x = map.get(node);
			return x == null || x;
		}
		
		void update(Board node, boolean visible) {
			Boolean curr = map.get(node);
			if (curr == null) { map.put(node,visible); }
			else {
				map.put(node,visible | curr);
			}
		}
		
		void clear() {map.clear(); }
	}
	
	private HashMap<AbsoluteEvent,EventAccess> stateMap = new HashMap<AbsoluteEvent,EventAccess>();
	private VisibilityHandler masterVisibiltyHandler = new VisibilityHandler();
	private VisibilityHandler boardVisibiltyHandler = new VisibilityHandler();
	/**
	 * Per board, true if at least one event initialised on it is readable.
	 */
	protected TreeMap<Board, Boolean> nodesToDefined = new TreeMap<Board, Boolean>();
	private int filteredCount = 0;
	/**
	 * filteredCount counts readable but hidden events and is recomputed by setEventVisibility.
	 * readableCount only grows, so initialising the same event twice counts it twice.
	 */
	private int readableCount = 0;

	/**
	 * Events on a DummyBoard are never stored; isReadable and shouldBeRead return false for them
	 * before any lookup.
	 */
	public void initEventReadability(AbsoluteEvent e,boolean readable) {
		if (!(e.getBoard() instanceof DummyBoard)) {
			stateMap.put(e,new EventAccess(readable,readable));
			setNodesToDefined(e.getBoard(), readable);
			if (readable) {readableCount ++; }
		}
	}
	
	public boolean isReadable(AbsoluteEvent e) {
		if (!(e.getBoard() instanceof DummyBoard)) {
			if (e.isUsed()) {
				EventAccess ea =  stateMap.get(e);
				return ea.readable;
			}
			else return false;
		}
		else return false;
	}
	
	public boolean isVisible(AbsoluteEvent e) {
		return stateMap.get(e).visible;
	}
	private volatile boolean readCounter;
		@Override
		public boolean readCounters() {
			return readCounter;
		}
	
	public void setReadCounter(boolean readCounter) {
		this.readCounter=readCounter;
	}
	
	/**
	 * For example, 10 readable events with 3 of them hidden give 7.
	 */
	public int getVisibleEventCount() {
		return readableCount-filteredCount;
	}

	public int getFilteredEventCount() {
		return filteredCount;
	}
	
	public int getEventCount() {
		return readableCount;
	}
	
	private void setNodesToDefined(Board nodeNumber, boolean readable) {
		if (nodesToDefined.get(nodeNumber) != null) {
			boolean r =nodesToDefined.get(nodeNumber) | readable;
 			nodesToDefined.put(nodeNumber, r);		
		} else {
			nodesToDefined.put(nodeNumber, readable);
		}
	}
	
	/**
	 * A board never initialised counts as having no defined event.
	 */
	public boolean isEventDefinedForNode(Board node) {
		if (nodesToDefined.get(node) == null)
			return false;
		else
			return nodesToDefined.get(node);
	}
	
	/**
	 * True only when nothing is visible for the board (BSW3GEN masters) or the master board (other
	 * generations); unseen boards count as visible.
	 */
	public boolean isAllFiltered(Board board,Board masterNode) {
		if ( masterNode.getBSWConfig().getGeneration() == BSWGeneration.BSW3GEN) {
			return !getBoardVisibility(board);
		} else {
					return !getMasterVisibility(masterNode);	
		}
	}

	public boolean getMasterVisibility(Board node) {
		return masterVisibiltyHandler.getVisiblity(node);
	}
	private boolean getBoardVisibility(Board node) {
		return boardVisibiltyHandler.getVisiblity(node);
	}
	
	/**
	 * Rebuilds both roll-ups from this map alone, so nodes absent from it fall back to visible.
	 * Each non-dummy key must already be in stateMap.
	 */
	public void setEventVisibility(HashMap<AbsoluteEvent, Boolean> eventsHashMap) {
		filteredCount = 0;
		masterVisibiltyHandler.clear();
		boardVisibiltyHandler.clear();
		
		
		for (Map.Entry<AbsoluteEvent, Boolean> e: eventsHashMap.entrySet() ) {
			Boolean visible = e.getValue();
			AbsoluteEvent event = e.getKey();
			if (!(event.getBoard() instanceof DummyBoard)) {
				EventAccess eventAccess = stateMap.get(event);
				eventAccess.visible = visible;
				if (eventAccess.readable) {
					if (!visible) 
						filteredCount ++;
				}
				masterVisibiltyHandler.update(event.getMasterBoard(),visible); 
				boardVisibiltyHandler.update(event.getBoard(),visible); 
			}
			
		}
		
	}
	
	/**
	 * Decodes exactly stateMap.size() values and applies them only if that many come back, so a
	 * too-short array is ignored. Values pair with keys in the map's iteration order, the same
	 * order used when saving values().
	 */
	public void loadVisibiltyFromSettings(byte[] packed) {
			List<Boolean> visibilities = convertByteListToBooleanList(packed,stateMap.size());
			if (visibilities.size() == stateMap.size()) {
				Iterator<Boolean> i= visibilities.iterator();
				
				HashMap<AbsoluteEvent, Boolean> m = new HashMap<AbsoluteEvent, Boolean>();
				for (AbsoluteEvent r : stateMap.keySet()) {
					m.put(r, i.next());
				}
				setEventVisibility( m);
			}
		}
		
	
	public byte[] saveVisibiltyToSettings() {
		
		Collection<EventAccess> values = stateMap.values();
		ArrayList<Boolean> r = new ArrayList<Boolean>();
		for (EventAccess a  : values) {
			r.add(a.visible);
		}
		return convertBooleanListToByteList(r);
		
		}
		
		
	
	/**
	 * Readability and the generation-dependent visibility must both hold.
	 */
	@Override
	public boolean shouldBeRead(AbsoluteEvent  e) {
		boolean result = false;
		if (!(e.getBoard() instanceof DummyBoard)) {
			
			
			Board masterboard = e.getMasterBoard();
			if (masterboard.getBSWConfig().getGeneration() == BSWGeneration.BSW3GEN) {
				result = getBoardVisibility(e.getBoard());
			} else {
				result = getMasterVisibility(masterboard);
			}
			
			result &=isReadable(e);	
			
		}
		
		return result;
	}

	public void setEventsVisibilityFromSettings(EventListwithMasters elist) {
		for (EventList ev :elist.getAllMasterLists()) {
			for (AbsoluteEvent e:  ev.getEventList()) {
				if (!(e.getBoard() instanceof DummyBoard)) {
					if (e.getE().isUsed()) {
						// For example, read permission 0b0100 with access right 0b0110 is
						// readable, while with 0b0011 it is not.
						boolean readable =	(e.getE().getPermission().getReadPermission()&accessRight)!=0;
						initEventReadability(e,readable);
					}
				}
			}
		}
		
		// Loaded after readability is set up, because decoding needs the final map size and order.
		// With nothing stored, visible stays equal to readable.
		byte[] eventsVisibilities= (byte[]) eventListwithMastersSettings.getUserAndMachineSpecificValue(ProjectProperties.getProject().getUniqueID(), (Object) null);
		if ( eventsVisibilities != null) loadVisibiltyFromSettings(eventsVisibilities);
	}

	public void saveEventsVisibilityToSettings() {
		byte[] savedList = saveVisibiltyToSettings();
		eventListwithMastersSettings.setUserAndMachineSpecificValue(ProjectProperties.getProject().getUniqueID(), savedList);
		
	}
	
	/**
	 * Packs eight values per byte, least significant bit first. For example,
	 * true,true,true,false,false,false,true,false sets bits 0, 1, 2 and 6, giving 71; a ninth
	 * value goes into bit 0 of a second byte.
	 */
	public static byte[] convertBooleanListToByteList(Collection<Boolean> values) {
		Iterator<Boolean> iterator = values.iterator();
		
		byte[] packed = new byte[(int) Math.ceil(values.size() / 8.f)];
		for (int i = 0; i < values.size(); i += 8) {
			byte b = 0;
			for (int j = 0; j < 8 && i+j <  values.size(); j++) {
				if (iterator.next()) {

					byte mask = (byte) (1 << (j));
					b =  (byte) (mask|b);
				}
			}
			packed[i/8] = b;
		}
		
		return packed;
	}

	

	/**
	 * sizeOfEvents stops decoding inside the last byte so padding bits are not returned; if packed
	 * holds fewer bits, the list comes back shorter.
	 */
	public static List<Boolean> convertByteListToBooleanList(byte[] packed,int sizeOfEvents) {
		ArrayList<Boolean> list = new ArrayList<Boolean>();
		for (int i = 0; i < packed.length; i++) {
			byte b = packed[i];

			for (int j = 0; j < 8 && i * 8 + j < sizeOfEvents; j++) {
				byte mask = (byte) (1 << (j));
				boolean boolValue = (mask & b) != 0;
				list.add(boolValue);
			}
		}

		return list;
	}
	
	/**
	 * Round-trip check over a million random lists of up to 999 values each; it throws on any
	 * mismatch and prints progress every 10000 lists.
	 */
	public static void main(String[] args) {
		List<Boolean> l = Arrays.asList(true,true,true,false,false,false,true,false);
		byte[] l1 = convertBooleanListToByteList(l);
		System.out.println(l1);
		List<Boolean> back = convertByteListToBooleanList(l1,8);
		System.out.println("back"+back);
		
		List<Boolean> l2 = Arrays.asList(true,true,true,false,false,false,true,false,true);
		byte[] l3 = convertBooleanListToByteList(l2);
		System.out.println(l3);
		List<Boolean> back2 = convertByteListToBooleanList(l3,9);
		System.out.println("back2"+back2);
		
		
		System.out.println("nto equal "+l2.equals(l));


		Random r = new Random();
		for (int i = 0; i < 1000000; i++) {
			int size;
			ArrayList<Boolean> original = new ArrayList<Boolean>();
			size = r.nextInt(1000);
			for (int j = 0; j < size; j++) {
				original.add(r.nextBoolean());
			}

			List<Boolean> roundTrip = (convertByteListToBooleanList(convertBooleanListToByteList(original), original.size()));
			if (!roundTrip.equals(original)) {
				throw new RuntimeException("bug");

			}
			if (i % 10000 == 0) {
				System.out.println(i / 10000);
			}
			
		}

	}
	
}
