package com.dradara.esra.winst.data.transfer;

import com.dradara.data.BoardState;
import com.dradara.data.IData;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.par.ParameterFileServiceDataSet;
import com.dradara.esra.service.unitinfo.data.ApplicationState;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.esra.service.unitinfo.data.SerialNumberData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.positioninfo.DataWithPositionInfo;
import com.dradara.esra.winst.unitinfo.SlotCode;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Text converter for the unit information of the boards of a unit (firmware, application,
 * board state, serial number, slot code, position information, manufacture data and parameter
 * files). The values are collected per node number and written when the file is closed: a header
 * line, then one line per node in ascending node order, each column padded to a fixed width and
 * the columns joined by the separator. A later value of the same kind for a node replaces the
 * earlier one, except parameter files, which are listed one after the other. A message string
 * in a DataContainer is written after the table.
 */
public class UnitInfoTextDataConverter extends TextDataConverter {

	private static final int WIDTH = 24;

	/** Column indexes; they follow the order of the header keys. */
	static final int NODE = 0;
	static final int BOARD_NAME = 1;
	static final int BOARD_STN = 2;
	static final int HW_REVISION = 3;
	static final int FIRMWARE = 4;
	static final int APPLICATION = 5;
	static final int BOARD_STATE = 6;
	static final int SERIAL_NUMBER = 7;
	static final int SLOT_CODE = 8;
	static final int POSITION = 9;
	static final int MANUFACTURE = 10;
	static final int PARAMETER_FILES = 11;

	private static final String[] HEADER_KEYS = { "Node", "Board_name", "Board_STN", "Hardware_revision",
			"Firmware_version", "Application_version", "Board_state", "Serial_number", "Slot_code", "Position",
			"Manufacture_data", "Parameter_files" };

	/** Node number to the columns of its line. */
	private final Map<Integer, String[]> nodes = new TreeMap<Integer, String[]>();

	private String message;

	public UnitInfoTextDataConverter() {
		super();
		fileName = WinstServices.getInstance().getDataTransferProperties().getFieldSeparator();
	}

	private static String getBundleString(String key) {
		return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(key);
	}

	/**
	 * Collects one value of the unit information.
	 *
	 * @param data one of the unit information types, or a DataContainer holding one of them or a
	 *        message string
	 * @throws IllegalArgumentException for any other type
	 */
	@Override
	public void convert2(IData data) throws IllegalArgumentException {
		IData value = data;
		if (value instanceof DataContainer) {
			if (((DataContainer) value).getObject() instanceof String) {
				message = (String) ((DataContainer) value).getObject();
				return;
			}
			value = ((DataContainer) value).getData();
		}

		if (value instanceof FirmwareState) {
			FirmwareState fw = (FirmwareState) value;
			String[] line = line(fw.getNodeNumber());
			line[BOARD_NAME] = text(fw.getBoardName());
			line[BOARD_STN] = text(fw.getBoardSTN());
			line[HW_REVISION] = text(fw.getHardwareRevision());
			line[FIRMWARE] = version(fw.getSTNNumber(), fw.getVersion());
		} else if (value instanceof ApplicationState) {
			ApplicationState app = (ApplicationState) value;
			line(app.getNodeNumber())[APPLICATION] = version(app.getSTNNumber(), app.getVersion());
		} else if (value instanceof BoardState) {
			BoardState state = (BoardState) value;
			line(state.getNodeNumber())[BOARD_STATE] = String.valueOf(state.getBoardState());
		} else if (value instanceof SerialNumberData) {
			SerialNumberData serial = (SerialNumberData) value;
			line(serial.getNodeNumber())[SERIAL_NUMBER] = text(serial.getSerialNumber());
		} else if (value instanceof SlotCode) {
			SlotCode slot = (SlotCode) value;
			line(slot.getNode())[SLOT_CODE] = String.valueOf(slot.getSlotCode());
		} else if (value instanceof DataWithPositionInfo) {
			DataWithPositionInfo pos = (DataWithPositionInfo) value;
			PositionInfoDataContainer info = pos.getPositionInfo();
			line(pos.getNode())[POSITION] = info == null ? "" : text(info.getFormattedHistoryDetails()).replace('\n', ' ').trim();
		} else if (value instanceof ManufactureData) {
			ManufactureData md = (ManufactureData) value;
			line(md.getNode())[MANUFACTURE] = join(md.getType() == null ? "" : md.getType().name(), text(md.getStn()),
					text(md.getSerialNumber()), text(md.getBoardRevision()));
		} else if (value instanceof ParameterFileServiceDataSet) {
			ParameterFileServiceDataSet par = (ParameterFileServiceDataSet) value;
			String[] line = line(par.getNode());
			String file = join(text(par.getName()), text(par.getStn()), text(par.getVersion()), text(par.getCreationDateText()));
			line[PARAMETER_FILES] = line[PARAMETER_FILES].length() == 0 ? file : line[PARAMETER_FILES] + "; " + file;
		} else {
			throw new IllegalArgumentException((value == null ? "null" : value.getClass().getName())
					+ " is illegal argument type in method convert(IData) !");
		}
	}

	private String[] line(int node) {
		String[] line = nodes.get(node);
		if (line == null) {
			line = new String[HEADER_KEYS.length];
			java.util.Arrays.fill(line, "");
			line[NODE] = String.valueOf(node);
			nodes.put(node, line);
		}
		return line;
	}

	private static String text(String s) {
		return s == null ? "" : s.trim();
	}

	private static String version(String stn, String version) {
		return join(text(stn), text(version));
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (p != null && p.length() > 0) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(p);
			}
		}
		return sb.toString();
	}

	/**
	 * The lines written at close: the header and one line per node, in node order.
	 */
	List<String> getLines() {
		List<String> lines = new ArrayList<String>();
		String[] header = new String[HEADER_KEYS.length];
		for (int i = 0; i < HEADER_KEYS.length; i++) {
			header[i] = getBundleString(HEADER_KEYS[i]);
		}
		lines.add(format(header));
		for (String[] line : nodes.values()) {
			lines.add(format(line));
		}
		return lines;
	}

	private String format(String[] columns) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(padField(columns[i], WIDTH));
		}
		return sb.toString();
	}

	@Override
	protected void closeFile() {
		// nothing is written (and no file created) without unit information
		if (!nodes.isEmpty()) {
			for (String line : getLines()) {
				writeLine(line);
			}
		}
		if (message != null && message.length() > 0) {
			writeLine(message);
			message = null;
		}
		nodes.clear();
		super.closeFile();
	}
}
