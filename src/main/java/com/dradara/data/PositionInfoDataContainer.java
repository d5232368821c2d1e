/*
 * Keeps one node's position information as text values keyed by POS_INFO_ID_TYPE, together with a
 * node number and name, and renders them as HTML table rows. Values go into a map through setData
 * and come back through getData, which the row builders and compareTo use, so a missing type shows
 * as an empty cell.
 */
package com.dradara.data;

import java.io.Serializable;
import java.util.HashMap;

public class PositionInfoDataContainer implements Serializable {

	static final long serialVersionUID = 110L;
	
	/**
	 * The V6 length gives one ITEM_LENGTH slot per enum constant, so eight constants times 20
	 * gives 160.
	 */
	public static final int ITEM_LENGTH = 20, POSITION_INFO_DATA_LENGTH_V6 = POS_INFO_ID_TYPE.values().length * ITEM_LENGTH, POSITION_INFO_DATA_LENGTH_V4 = 120;
	
	public PositionInfoDataContainer() {
	}
	
	public enum POS_INFO_ID_TYPE {
		/**
		 * Each constant has a lookup id from 1 to 8 and a distinct uiOrder from 0 to 7, which sets
		 * its column in getFormattedHistoryDetails.
		 */
		SUBSYSTEM_TYPE(1, 5, "Subsystem_type"), COMMUNICATION_SEGMENT(2, 4, "CAN_segment_ID"), CAR_TYPE(3, 3, "Car_ID"), CONSIST_TYPE(4, 2, "Consist_ID"), TRAIN_TYPE(5, 1, "Train_ID"), PROJECT_NAME(6,6,"Project_Name")
		,TRAIN_NUMBER(7,0,"Train_Number"), PROJECT_ID(8,7,"Project_ID");


		private int id, uiOrder;
		private String key;

		POS_INFO_ID_TYPE(int id, int uiOrder, String key) {
			this.id = id;
			this.uiOrder = uiOrder;
			this.key = key;
		}

		public int getId() {
			return id;
		}
		
		public String getKey() {
			return key;
		}

		public static POS_INFO_ID_TYPE getByID(int id) {
			for (POS_INFO_ID_TYPE type : POS_INFO_ID_TYPE.values()) {
				if (type.getId() == id) {
					return type;
				}
			}
			return null;
		}
		
		public static POS_INFO_ID_TYPE getByUIOrder(int uiOrder) {
			for (POS_INFO_ID_TYPE type : POS_INFO_ID_TYPE.values()) {
				if (type.getUiOrder() == uiOrder) {
					return type;
				}
			}
			return null;
		}

		public int getUiOrder() {
			return uiOrder;
		}
	}
	
	private HashMap<POS_INFO_ID_TYPE, String> idMap = new HashMap<POS_INFO_ID_TYPE, String>();
	
	public String getFormattedHistoryDetails() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("<tr>");
	    buffer.append("<td >"+ nodeNumber + "</td>");		
		// Walks uiOrder 0 to 7, so after the node number cell the columns run Train_Number,
		// Train_ID, Consist_ID, Car_ID, CAN_segment_ID, Subsystem_type, Project_Name, Project_ID.
		for (int i = 0; i < POS_INFO_ID_TYPE.values().length; i++) {
			buffer.append("<td>" + getData(POS_INFO_ID_TYPE.getByUIOrder(i)) + "</td>");
		}
		buffer.append("</tr>");
		
		return buffer.toString();
	}
	
/**
 * Emits only five of the eight types, in a fixed order that differs from the uiOrder columns of
 * the full row.
 */
public String getFormattedHistoryDetailsforHCMType() {
	StringBuffer buffer = new StringBuffer();

	buffer.append("<tr>");
    buffer.append("<td >"+ nodeNumber + "</td>");		
	buffer.append("<td>" + getData(POS_INFO_ID_TYPE.SUBSYSTEM_TYPE) + "</td>");
	buffer.append("<td>" + getData(POS_INFO_ID_TYPE.COMMUNICATION_SEGMENT) + "</td>");
	buffer.append("<td>" + getData(POS_INFO_ID_TYPE.CAR_TYPE) + "</td>");
	buffer.append("<td>" + getData(POS_INFO_ID_TYPE.CONSIST_TYPE) + "</td>");
	buffer.append("<td>" + getData(POS_INFO_ID_TYPE.TRAIN_TYPE) + "</td>");
	buffer.append("</tr>");

	return buffer.toString();
}

	public String getData(POS_INFO_ID_TYPE type) {
		String data = idMap.get(type);
		if (data == null) data = "";
		return data;
	}
	
	/**
	 * A null value is ignored, so the previous value for that type stays in place.
	 */
	public void setData(POS_INFO_ID_TYPE type, String data) {
		if(data != null)
		idMap.put(type, data);
	}
	
	private int nodeNumber;
	private String name;

	
	public int getNodeNumber() {
		return this.nodeNumber;
	}

	public String getName() {
		return this.name;
	}
	
	public void setNodeNumber(int nodeNumber) {
		this.nodeNumber = nodeNumber;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns 0 only when the node numbers match and all eight values are equal as text, 1 on any
	 * difference and -1 for a non-container. The name is not compared, so the result works as an
	 * equality test rather than an ordering.
	 */
	public int compareTo(Object o) {
		if (!(o instanceof PositionInfoDataContainer)) return -1;
		
		PositionInfoDataContainer info = (PositionInfoDataContainer) o;
		
		if (getNodeNumber() == info.getNodeNumber()) {
			boolean isEqual = true;
		
			for(POS_INFO_ID_TYPE type : POS_INFO_ID_TYPE.values()){
				isEqual &= getData(type).equals(info.getData(type));
			}

			if (isEqual) return 0;
		}
		
		return 1;		
	}
	
}
