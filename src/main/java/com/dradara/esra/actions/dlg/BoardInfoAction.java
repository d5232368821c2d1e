/*
 * Builds and shows a "System Information" dialog that compares the boards read from the system log
 * with the boards configured in the project. actionPerformed blocks re-entry, refreshes
 * sysLogBoardList from the data source and checks the syslog status. If the status is OK and the
 * list is non-empty, getBoardInfo opens the dialog; otherwise the status is reported in a message
 * dialog or a log line. getBoardInfoHtml renders one HTML page of three tables and paints red
 * every node that differs between the two sources or exists on only one side. compareBoards and
 * getBoardName decide what counts as different.
 */
package com.dradara.esra.actions.dlg;

import com.dradara.data.BoardState;
import com.dradara.data.PositionInfoDataContainer.POS_INFO_ID_TYPE;
import com.dradara.eec.EEC;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.service.multiswi.data.SwiBoard;
import com.dradara.esra.service.ste.BCUInfo;
import com.dradara.esra.service.ste.SysLogInfo;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.measurement.ui.display.MeasurementAction;
import com.dradara.measurement.ui.display.MeasurementExportAction;
import com.dradara.project.BoardUtils;
import com.dradara.util.DateConverter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.StringConvert;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import com.dradara.util.ILogView;

public class BoardInfoAction extends MeasurementAction {

	/**
	 * Re-entry guard: a second call that arrives before an earlier actionPerformed has returned is
	 * ignored; the finally block clears it on every exit path.
	 */
	private boolean isRunning = false;
	/**
	 * Wraps the text of each cell in a row whose node is in the not-equal set, so the whole row of
	 * a mismatching node shows red.
	 */
	private static final String RED_COLOR_START = "<font color=\"red\">";
	private static final String RED_COLOR_END = "</font>";
	private final ProjectDataSource pds;
	/**
	 * Reassigned on each action before getBoardInfoHtml reads it, so the dialog always reflects
	 * the data source's latest syslog list; getBoardInfoHtml must not run before actionPerformed
	 * has set it.
	 */
	private List<BCUInfo> sysLogBoardList;
	/**
	 * Owner handed to the dialog factory when the information dialog is created.
	 */
	private final Component parent;
	/**
	 * Supplies the board catalog that getBoardName uses to turn a hardware STN key into a display
	 * name.
	 */
	private final EEC eec;

	/**
	 * Passes the localized "System_Information" label and a resolution-scaled icon to the
	 * MeasurementAction base; the references kept here are used only when the action fires.
	 */
	public BoardInfoAction(Component parent, final ProjectDataSource pds, final EEC eec) {
		super(null, 0, "MeasurementAction.BoardInfoAction", true, true,
				KBResourceBundle.getBundle(
						"com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle")
						.getString("System_Information"),
				ResolutionHandler
						.resizeIcon(new ImageIcon(MeasurementExportAction.class.getResource(
								"/com/dradara/brick/graphics/icons/SystemInformation.gif"))));

		this.parent = parent;
		this.pds = pds;
		this.eec = eec;
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public void actionPerformed(ActionEvent e) {
		if (isRunning) {
			return;
		}
		isRunning = true;
		// The try/finally ensures an exception while reading the syslog or building the dialog
		// cannot leave isRunning stuck at true, which would disable the action for good.
		try {

		// Initialize board list that is read via system log
		sysLogBoardList = pds.getSysLogBoardList();

		// check if board list was read from system log
		if ((pds.getSysLogStatus() == SysLogInfo.Status.OK) && (sysLogBoardList != null) && !sysLogBoardList.isEmpty()) {
			// Reached only when all three checks hold; a null or empty list would leave nothing to
			// compare and nothing to render.
			getBoardInfo(e);
		} else { // in case of problem
			String error;
			final KBResourceBundle resources = KBResourceBundle.getBundle(
					"com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle");
			// Status OK with a null or empty list also lands here and falls to the default branch,
			// so the user sees the "Syslog_missing" text rather than a blank dialog.
			switch (pds.getSysLogStatus()) {
			case COLLISON:
				error = resources.getString("Syslog_collision");
				break;
			case CORRUPT:
				error = resources.getString("Syslog_corrupt");
				break;
			default:
				// some other kind of readout error something like that!
				error = resources.getString("Syslog_missing");
				break;
			}

			// The owner window is tested for Dialog and then Frame to pick the matching
			// showMessageDialog overload; with neither, there is no window to attach to, so the
			// message goes to the customer log view instead.
			final Window w = GraphicUtils.getWindow(e);
			if (w instanceof Dialog) {
				KBJOptionPane.showMessageDialog(((Dialog) w), error, resources.getString("System_Information"),
						JOptionPane.INFORMATION_MESSAGE);
			} else if (w instanceof Frame) {
				KBJOptionPane.showMessageDialog(((Frame) w), error, resources.getString("System_Information"),
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				final LogViewTransmitter log = LogViewTransmitter.create();
				log.println(ILogView.CUSTOMER, error);
			}

		}

		} finally {
			isRunning = false;
		}
	}

	/**
	 * Lays out the dialog as a GridBag panel: the scrollable HTML view sits in row 1 and the
	 * button panel in row 2. The panel is filled, packed, centred and finally made visible.
	 */
	private void getBoardInfo(ActionEvent e) {
		final JDialog boardInfoparent = KBErrorDialog.dialogFactory.createDialog(parent);
		boardInfoparent.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		final JPanel boardPanel = new JPanel();
		final JScrollPane boardPane = new JScrollPane();

		final JEditorPane boardDetails = new JEditorPane();
		boardPanel.setLayout(new GridBagLayout());
		boardPane.setViewportView(boardDetails);
		boardPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		boardPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Weights of 1.0 on the scroll pane give it all extra space when the dialog is resized;
		// the button row further down uses weight 0 so it keeps its preferred height.
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 1);
		boardPanel.add(boardPane, gridBagConstraints);

		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		final JButton closeButton = new JButton(KBResourceBundle.getBundle(
				"com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle")
				.getString("Close"));
		// Hides and disposes the dialog, matching DISPOSE_ON_CLOSE, so closing by button or by
		// window frame both release the dialog.
		closeButton.addActionListener(a -> {
			boardInfoparent.setVisible(false);
			boardInfoparent.dispose();

		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonPanel.add(closeButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		boardPanel.add(buttonPanel, gridBagConstraints);

		boardDetails.setEditable(false);
		// The content type must be set before setText so the string is parsed as HTML instead of
		// shown as plain text; the caret is then moved to 0 so the view opens scrolled to the top.
		boardDetails.setContentType("text/html");
		boardDetails.setText(getBoardInfoHtml());
		boardDetails.setCaretPosition(0);

		boardInfoparent.getContentPane().add(boardPanel);

		boardInfoparent.setTitle(KBResourceBundle.getBundle(
				"com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle")
				.getString("System_Information"));
		// pack runs before centring because the centre location depends on the final dialog size.
		boardInfoparent.pack();
		boardInfoparent.setLocation(GraphicUtils.getLocationForCenter(boardInfoparent));

		boardInfoparent.setVisible(true);

	}

	/**
	 * Builds the full HTML page. Both sources are first keyed by node number, then rendered as the
	 * position-info table, the state-during-logging table and the expected-state table. Mismatches
	 * are found through compareBoards plus the symmetric difference of the two node sets.
	 */
	private String getBoardInfoHtml() {
		final KBResourceBundle bundle = KBResourceBundle.getBundle(
				"com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle");
		final List<Board> boardList = pds.getSvBoards();

		// LinkedHashMap keeps the source list order for the rendered rows; if two entries share a
		// node number, the later value replaces the earlier but keeps the first position.
		final Map<Integer, BCUInfo> sysLogBoardMap = new LinkedHashMap<Integer, BCUInfo>();
		final Map<Integer, Board> boardMap = new LinkedHashMap<Integer, Board>();

		for (final BCUInfo sysLogInfo : sysLogBoardList) {
			sysLogBoardMap.put(sysLogInfo.getNodeNumber(), sysLogInfo);
		}
		for (final Board board : boardList) {
			// Only project boards with a node number below 31 are compared and listed; a board at
			// node 31 or higher is left out of boardMap entirely.
			if (board.getNodeNumber() < 31)
			 {
				boardMap.put(board.getNodeNumber(), board);
			}
		}

		final StringBuilder positionInfo = new StringBuilder();
		// StringBuffer rather than StringBuilder because initCurrentHtml and initExceptedHtml take
		// StringBuffer parameters.
		final StringBuffer currentState = new StringBuffer();
		final StringBuffer exceptedState = new StringBuffer();

		// add position info
		positionInfo.append("<h2>").append(bundle.getString("Position_info")).append("</h2>");
		positionInfo.append("<table>");
		positionInfo.append("<tr>");
		positionInfo.append("<th rowspan=2>").append(bundle.getString("Node_number")).append("</th>");
		positionInfo.append("<th colspan=8>").append(bundle.getString("Position_info")).append("</th>");
		positionInfo.append("</tr>");
		positionInfo.append("<tr>");
		positionInfo.append("<th>").append(bundle.getString("Train_Number")).append("</th>");
		positionInfo.append("<th>").append(bundle.getString("Train_ID")).append("</th>");
		positionInfo.append("<th>").append(bundle.getString("Consist_ID")).append("</th>");
		positionInfo.append("<th>").append(bundle.getString("Car_ID")).append("</th>");
		positionInfo.append("<th>").append(bundle.getString("CAN_segment_ID")).append("</th>");
		positionInfo.append("<th>").append(bundle.getString("Subsystem_type")).append("</th>");
		positionInfo.append("<th>").append(bundle.getString("Project_Name")).append("</th>");
		positionInfo.append("<th>").append(bundle.getString("Project_ID")).append("</th>");
		positionInfo.append("</tr>");
		// A syslog node gets a position row only if at least one POS_INFO_ID_TYPE field is
		// non-null and non-empty; nodes without any position data are skipped.
		for (final BCUInfo info : sysLogBoardMap.values()) {
			boolean hasPosInfo = false;
			for (final POS_INFO_ID_TYPE type : POS_INFO_ID_TYPE.values()) {
				if ((info.getPosInfo().getData(type) != null) && (info.getPosInfo().getData(type).length() > 0)) {
					hasPosInfo = true;
					break;
				}
			}
			if (hasPosInfo) {
				positionInfo.append("<tr>");
				// Values are appended without escaping; a null field is rendered as the text
				// "null" by StringBuilder.append.
				positionInfo.append("<td ").append(">").append(info.getNodeNumber()).append("</td>");
				positionInfo.append("<td>").append(info.getPosInfo().getData(POS_INFO_ID_TYPE.TRAIN_NUMBER))
						.append("</td>");
				positionInfo.append("<td>").append(info.getPosInfo().getData(POS_INFO_ID_TYPE.TRAIN_TYPE))
						.append("</td>");
				positionInfo.append("<td>").append(info.getPosInfo().getData(POS_INFO_ID_TYPE.CONSIST_TYPE))
						.append("</td>");
				positionInfo.append("<td>").append(info.getPosInfo().getData(POS_INFO_ID_TYPE.CAR_TYPE)).append("</td>");
				positionInfo.append("<td>").append(info.getPosInfo().getData(POS_INFO_ID_TYPE.COMMUNICATION_SEGMENT))
						.append("</td>");
				positionInfo.append("<td>").append(info.getPosInfo().getData(POS_INFO_ID_TYPE.SUBSYSTEM_TYPE))
						.append("</td>");
				positionInfo.append("<td>").append(info.getPosInfo().getData(POS_INFO_ID_TYPE.PROJECT_NAME))
						.append("</td>");
				positionInfo.append("<td>").append(info.getPosInfo().getData(POS_INFO_ID_TYPE.PROJECT_ID))
						.append("</td>");
				positionInfo.append("</tr>");
			}
		}
		positionInfo.append("</table>");
		// add tables
		currentState.append("<h2>").append(bundle.getString("System_State_During_Logging")).append("</h2>");
		exceptedState.append("<h2>").append(bundle.getString("Excepted_system_state")).append("</h2>");

		initCurrentHtml(currentState, bundle); // initialize html for current state
		initExceptedHtml(exceptedState, bundle); // initialize html for expected state

		// Set of board nodes that are not equal in the project and in the data read from syslog
		final Set<Integer> boardsNotEqual = new HashSet<Integer>();

		// check System information
		for (final Board board : boardMap.values()) {
			// compareBoards returns false when the syslog map has no entry for the node, so a
			// configured board absent from the syslog is flagged here as well.
			if (!compareBoards(sysLogBoardMap.get(board.getNodeNumber()), board)) {
				boardsNotEqual.add(board.getNodeNumber());
			}
		}

		// Computes the nodes present on only one side. Example: project {1,2,3} and syslog {2,3,4}
		// give union {1,2,3,4} and intersection {2,3}, so 1 and 4 are added to the not-equal set.
		// A syslog node of 31 or more is never in boardMap, so it is always flagged.
		final Set<Integer> boardInfoNodes = new HashSet<Integer>();
		boardInfoNodes.addAll(boardMap.keySet());

		final Set<Integer> sysInfoNodes = new HashSet<Integer>();
		sysInfoNodes.addAll(sysLogBoardMap.keySet());

		final Set<Integer> union = new HashSet<Integer>();
		union.addAll(boardInfoNodes);
		union.addAll(sysInfoNodes);

		boardInfoNodes.retainAll(sysInfoNodes); // intersection
		union.removeAll(boardInfoNodes);

		boardsNotEqual.addAll(union);

		// One row per syslog node, with 13 cells in the same order as the two header rows written
		// by initCurrentHtml: node, four hardware, four firmware and four application columns.
		for (final BCUInfo info : sysLogBoardMap.values()) {
			final boolean boardsEqual = !boardsNotEqual.contains(info.getNodeNumber());
			final String colorStart = boardsEqual ? "" : RED_COLOR_START;
			final String colorEnd = boardsEqual ? "" : RED_COLOR_END;

			currentState.append("<tr>");
			currentState.append("<td nowrap>").append(colorStart).append(info.getNodeNumber()).append(colorEnd)
					.append("</td>");
			currentState.append("<td nowrap>").append(colorStart).append(getBoardName(info)).append(colorEnd)
					.append("</td>");
			// The state cell shows the text form of a BoardState built from the node number and
			// the raw state value.
			currentState.append("<td nowrap>").append(colorStart).append(new BoardState(info.getNodeNumber(), info.getState())).append(colorEnd)
			.append("</td>");

			currentState.append("<td nowrap>").append(colorStart).append(info.getHardwareRevision()).append(colorEnd)
					.append("</td>");
			currentState.append("<td nowrap>").append(colorStart).append(info.getHardwareSTN()).append(colorEnd)
					.append("</td>");

			currentState.append("<td nowrap>").append(colorStart).append(info.getFirmwareType()).append(colorEnd)
					.append("</td>");
			currentState.append("<td nowrap>").append(colorStart).append(info.getFirmwareSTN()).append(colorEnd)
					.append("</td>");
			currentState.append("<td nowrap>").append(colorStart).append(info.getFirmwareVersion()).append(colorEnd)
					.append("</td>");
			currentState.append("<td nowrap>").append(colorStart).append(info.getFirmwareDateText()).append(colorEnd)
					.append("</td>");

			currentState.append("<td nowrap>").append(colorStart).append(info.getApplicationName()).append(colorEnd)
					.append("</td>");
			currentState.append("<td nowrap>").append(colorStart).append(info.getApplicationSTN()).append(colorEnd)
					.append("</td>");
			currentState.append("<td nowrap>").append(colorStart).append(info.getApplicationVersion()).append(colorEnd)
					.append("</td>");
			currentState.append("<td nowrap>").append(colorStart).append(info.getApplicationDateText())
					.append(colorEnd).append("</td>");

			currentState.append("</tr>");
		}

		// One row per configured board below node 31, with seven cells matching the
		// initExceptedHtml header: node, two hardware columns and four application columns.
		for (final Board board : boardMap.values()) {
			final boolean boardsEqual = !boardsNotEqual.contains(board.getNodeNumber());
			final String colorStart = boardsEqual ? "" : RED_COLOR_START;
			final String colorEnd = boardsEqual ? "" : RED_COLOR_END;

			exceptedState.append("<tr>");
			exceptedState.append("<td nowrap>").append(colorStart).append(board.getNodeNumber()).append(colorEnd)
					.append("</td>");
			exceptedState.append("<td nowrap>").append(colorStart).append(board.getName()).append(colorEnd)
					.append("</td>");
			// A known STN is shown with the prefix "STN "; a null STN shows "-".
			exceptedState.append("<td nowrap>").append(colorStart)
					.append((board.getBoardStn() != null) ? "STN " + board.getBoardStn() : "-").append(colorEnd)
					.append("</td>");
			// With no version object, four "-" cells stand in for the application columns so the
			// row keeps the same column count as the header.
			if (board.getSwConfig().getVersion() != null) {
				exceptedState.append("<td nowrap>").append(colorStart).append(board.getSwConfig().getApplicationName())
						.append(colorEnd).append("</td>");
				exceptedState.append("<td nowrap>").append(colorStart).append(board.getSwConfig().getApplicationSTN())
						.append(colorEnd).append("</td>");
				exceptedState.append("<td nowrap>").append(colorStart)
						.append(board.getSwConfig().getVersion().getVersionNumber()).append(colorEnd).append("</td>");
				String appDate = "-";
				// A date whose epoch time is 0 or negative is treated as unset and shown as "-".
				if ((board.getSwConfig().getVersion().getDate() != null)
						&& (board.getSwConfig().getVersion().getDate().getTime() > 0)) {
					appDate = DateConverter.Date2uiDateFormat(board.getSwConfig().getVersion().getDate());
				}
				exceptedState.append("<td nowrap>").append(colorStart).append(appDate).append(colorEnd)
						.append("</td>");
			} else {
				exceptedState.append("<td nowrap>").append(colorStart).append("-").append(colorEnd).append("</td>");
				exceptedState.append("<td nowrap>").append(colorStart).append("-").append(colorEnd).append("</td>");
				exceptedState.append("<td nowrap>").append(colorStart).append("-").append(colorEnd).append("</td>");
				exceptedState.append("<td nowrap>").append(colorStart).append("-").append(colorEnd).append("</td>");
			}
			exceptedState.append("</tr>");
		}
		// Closes the tables that initCurrentHtml and initExceptedHtml left open for their data
		// rows.
		currentState.append("</table>");
		exceptedState.append("</table>");

		// The header opens html, head and body, so the closing body and html tags are appended
		// only here, after the three sections.
		return getHtmlHeader() + positionInfo.toString() + currentState.toString() + exceptedState.toString()
				+ "</body></html>";
	}

	/**
	 * Opens the current-state table and writes its two header rows: the node column spans both
	 * rows, and each of the three groups spans four columns. The table is left open for
	 * getBoardInfoHtml to add rows and close it.
	 */
	private void initCurrentHtml(final StringBuffer buffer, final KBResourceBundle bundle) {
		buffer.append("<table>");
		buffer.append("<tr>");
		buffer.append("<th rowspan=2>").append(bundle.getString("Node_number")).append("</th>");
		buffer.append("<th colspan=4>").append(bundle.getString("Hardware")).append("</th>");
		buffer.append("<th colspan=4>").append(bundle.getString("Firmware")).append("</th>");
		buffer.append("<th colspan=4>").append(bundle.getString("Application")).append("</th>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<th>").append(bundle.getString("Name")).append("</th>");
		buffer.append("<th>").append(bundle.getString("State")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Revision")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Article")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Name")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Article")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Version_number")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Creation_date")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Name")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Article")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Version_number")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Creation_date")).append("</th>");
		buffer.append("</tr>");
	}

	/**
	 * Same pattern for the expected-state table: the node column spans both rows, the hardware
	 * group spans two columns and the application group spans four. The table is left open for the
	 * caller.
	 */
	private void initExceptedHtml(final StringBuffer buffer, final KBResourceBundle bundle) {
		buffer.append("<table>");
		buffer.append("<tr>");
		buffer.append("<th rowspan=2>").append(bundle.getString("Node_number")).append("</th>");
		buffer.append("<th colspan=2>").append(bundle.getString("Hardware")).append("</th>");
		buffer.append("<th colspan=4>").append(bundle.getString("Application")).append("</th>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<th>").append(bundle.getString("Name")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Article")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Name")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Article")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Version_number")).append("</th>");
		buffer.append("<th>").append(bundle.getString("Creation_date")).append("</th>");
		buffer.append("</tr>");
	}

	/**
	 * Returns the page start: the opening html and head tags, an inline style sheet for the tables
	 * and headings, and the opening body tag that getBoardInfoHtml later closes.
	 */
	private String getHtmlHeader() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append("<html>");
		buffer.append("<head>");

		buffer.append("<style>");
		buffer.append("body {");
		buffer.append("    font-family: arial, verdana, helvetica, sans-serif;");
		buffer.append("    margin-left: 10px;");
		buffer.append("    margin-right: 10px;");
		buffer.append("    margin-bottom: 10px;");
		buffer.append("    color: black;");
		buffer.append("    background-color:white;   ");
		buffer.append("}");
		buffer.append("p,a,td,tr,li,dd,dt,code {font-size: 12px}");
		buffer.append("p,h1,h2,h3,h4,h5,h6,a,td,tr,li,dd,dt {font-family: arial, verdana, helvetica, sans-serif}");
		buffer.append("h1{font-size: 22px}");
		buffer.append("h2{font-size: 20px}");
		buffer.append("h3{font-size: 18px}");
		buffer.append("h4{font-size: 16px}");
		buffer.append("h5{font-size: 14px}");
		buffer.append("h6{font-size: 13px}");

		buffer.append("");
		buffer.append("th{");
		buffer.append("   padding: 3px;");
		buffer.append("    background-color:#DDDDDD;   ");
		buffer.append("   color:#000000;   ");
		buffer.append("   border-width: 1px;");
		buffer.append("   border-style: solid;");
		buffer.append("   border-color: #eeeeee;");
		buffer.append("}");
		buffer.append("td{");
		buffer.append("   padding: 3px;");
		buffer.append("   border-width: 1px;");
		buffer.append("   border-style: solid;");
		buffer.append("   border-color: #cccccc;");
		buffer.append("}");
		buffer.append("tr{");
		buffer.append("   text-align: center;");
		buffer.append("}");
		buffer.append(".left_align {");
		buffer.append("   text-align: left;");
		buffer.append("}");

		buffer.append("table{");
		buffer.append("   width: 900px;");
		buffer.append("   border-width: 1px;");
		buffer.append("   border-style: solid;");
		buffer.append("   border-color: #999999;");
		buffer.append("}");
		buffer.append(".outer_tbl{");
		buffer.append("   width: 900px;");
		buffer.append("   border-width: 0px;");
		buffer.append("}");
		buffer.append(".inner_tbl{");
		buffer.append("   width: 440px;");
		buffer.append("   border-width: 1px;");
		buffer.append("   border-style: solid;");
		buffer.append("   border-color: #999999;");
		buffer.append("}");
		buffer.append(".outer_td{");
		buffer.append("   padding: 0px;");
		buffer.append("   border-width: 0px;");
		buffer.append("}");
		buffer.append("h2{");
		buffer.append("padding-top:5px;");
		buffer.append("}");
		buffer.append("</style>");
		buffer.append("</head>  ");
		buffer.append("<body>");
		return buffer.toString();
	}

	/**
	 * Returns false if either side is null. When both node numbers are 0, the pair counts as equal
	 * without checking any field. Otherwise it requires equal board name, application STN,
	 * application name and version, where the version is compared through StringConvert.equals
	 * with SwiBoard.VERSION_CHARACTERS. The application date is compared only when both dates are
	 * non-null. Any exception raised during the comparison, such as a null configuration, leaves
	 * the result false, so that board is shown red.
	 */
	private boolean compareBoards(final BCUInfo info, final Board board) {
		boolean equals = false;
		if ((info != null) && (board != null)) {
			if ((info.getNodeNumber() == 0) && (board.getNodeNumber() == 0)) {
				equals = true;
			} else {
				try {
					equals = getBoardName(info).equals(board.getName())
							&& board.getSwConfig().getApplicationSTN().equals(info.getApplicationSTN())
							&& ((board.getSwConfig().getVersion().getDate() == null)
									|| (info.getApplicationDate() == null) || board.getSwConfig().getVersion().getDate()
											.equals(info.getApplicationDate()))
							&& board.getSwConfig().getApplicationName().equals(info.getApplicationName()) && StringConvert.equals(
									board.getSwConfig().getVersion().getVersionNumber(), info.getApplicationVersion(), SwiBoard.VERSION_CHARACTERS);
				} catch (final Exception e) {
					// ignore
				}
			}
		}
		return equals;
	}

	/**
	 * Resolves a display name: first the catalog entry for the key from getBoardSTN1st5char;
	 * failing that, the firmware state's SW module; failing both, "-".
	 */
	private String getBoardName(final BCUInfo info) {
		final FirmwareState fs = FirmwareState.createFirmwareState(info);
		String boardName;
		if (eec.getEsraBoards().get(fs.getBoardSTN1st5char()) != null) {
			boardName = eec.getEsraBoards().get(fs.getBoardSTN1st5char());
		} else {
			// The missing-catalog message is logged only when BoardUtils accepts the hardware STN
			// array, so an invalid STN falls back silently.
			if (BoardUtils.isValidBoardSTN(info.getHardwareSTNArray())) {
				LogViewTransmitter.create().println(ILogView.PROGRAMMER, "The read STN number("
						+ fs.getBoardSTN1st5char() + ") cannot be found in the esra catalog.");
			}
			if ((fs.getSWModule() != null) && (fs.getSWModule().length() > 0)) {
				boardName = fs.getSWModule();
			} else {
				boardName = "-";
			}
		}
		return boardName;
	}
}
