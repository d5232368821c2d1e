/*
 * Builds HTML reports of board software information and shows them in a read-only dialog. The
 * build methods turn boards into BoardData2 rows, either as one table or as two tables keyed by
 * node number for comparison. For comparisons, markDifferingBoards first flags each node whose
 * entries differ or that appears on only one side. appendBoardTables then writes both tables after
 * the shared style header from htmlHeader. showBoardDialog wraps such an HTML string in a dialog
 * and returns it unshown, and layoutDialog can then size, center and show it.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.KcfVersion;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.winst.datalog.configchooser.BoardData2;
import com.dradara.project.BoardUtils;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.UITransmitter;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class BoardInfoDialog {

  /**
   * Bundle for this package's strings, such as the configuration heading; column headers and the
   * close label come from the Winst bundle instead.
   */
  private final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle");

  /**
   * Holds the dialog most recently built by showBoardDialog; the close button's listener reads
   * this field when clicked, so it acts on the latest dialog created by this instance.
   */
  private JDialog dialog;

  /**
   * Builds a dialog with a scrollable, read-only HTML view of text and a close button below it.
   * The dialog is returned unpacked and hidden; layoutDialog packs, bounds, centers and shows it.
   */
  public JDialog showBoardDialog(String text, Component parent) {

    // A Window parent becomes the dialog's owner; any other component, including null, gives a
    // dialog without an owner.
    if (parent instanceof Window) {
      dialog = FrameWork.getInstance().createDialog(true, (Window) parent);
    } else {
      dialog = FrameWork.getInstance().createDialog(true);
    }
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    JPanel boardPanel = new JPanel();
    JScrollPane boardPane = new JScrollPane();
    JEditorPane boardDetails = new JEditorPane();

    boardPanel.setLayout(new GridBagLayout());
    boardPane.setViewportView(boardDetails);
    boardPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    boardPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    {
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      // The scroll pane fills its cell with weights of 1.0, while the button row at gridy 2 has
      // weight 0, so resizing the dialog only grows the text area.
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.insets = new Insets(2, 2, 2, 1);
      boardPanel.add(boardPane, gridBagConstraints);
    }

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());
    {
      JButton closeButton = new JButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close"));
      // Hides and disposes the dialog, the same end state the DISPOSE_ON_CLOSE close box gives.
      closeButton.addActionListener((java.awt.event.ActionEvent evt) -> {
        dialog.setVisible(false);
        dialog.dispose();
      });

      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      // With a line-end anchor and full horizontal weight, the single button sits at the trailing
      // edge of the row.
      gridBagConstraints.anchor = GridBagConstraints.LINE_END;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      buttonPanel.add(closeButton, gridBagConstraints);
    }

    {
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      boardPanel.add(buttonPanel, gridBagConstraints);
    }

    boardDetails.setEditable(false);
    // The content type is set before setText so the string is parsed as HTML; putting the caret at
    // 0 keeps the view at the start of the document.
    boardDetails.setContentType("text/html");
    boardDetails.setText(text);
    boardDetails.setCaretPosition(0);

    dialog.getContentPane().add(boardPanel);
    return dialog;
  }

  /**
   * Returns a complete HTML page with one row per board whose node number is below 31, in list
   * order. No map is used, so duplicate node numbers give duplicate rows. A missing application
   * name, STN or version becomes "-", and a missing version date becomes new Date(0).
   */
  public String buildConfigHtml(List<Board> boards) {
    StringBuilder result = new StringBuilder();
    result.append(htmlHeader());
    result.append("<h5>").append(bundle.getString("Configuration_information")).append("</h5>");
    result.append("<table>");
    result.append(tableHeader());
    boards.stream().forEach((board) -> {
      if (board.getNodeNumber() < 31) {
        result.append(new BoardData2(board.getNodeNumber(),
                board.getName(),
                board.getSwConfig().getApplicationName() != null ? board.getSwConfig().getApplicationName() : "-",
                board.getSwConfig().getApplicationSTN() != null ? board.getSwConfig().getApplicationSTN() : "-",
                board.getSwConfig().getVersion() != null ? board.getSwConfig().getVersion().getVersionNumber() : "-",
                board.getSwConfig().getVersion() != null ? board.getSwConfig().getVersion().getDate() : new Date(0)).toHtmlRow());
      }
    });
    result.append("</table>");
    result.append("</body></html>");
    return result.toString();
  }

  /**
   * Compares configuration boards against project boards by node number. Configuration boards are
   * kept only below node 31, and project boards only when their node number is not -1. A later
   * board with a node number already seen replaces the earlier entry but keeps its table position,
   * as LinkedHashMap does. Both maps are flagged by markDifferingBoards and rendered as two
   * tables, the second under the project heading.
   */
  public String buildProjectComparisonHtml(List<Board> boards, Vector<com.dradara.data.Board> projectBoards) {
    Map<Integer, BoardData2> configBoardData = new LinkedHashMap<>();
    Map<Integer, BoardData2> projectBoardData = new LinkedHashMap<>();

    StringBuilder result = new StringBuilder();
    boards.stream().forEach((board) -> {
      if (board.getNodeNumber() < 31) {
        configBoardData.put(board.getNodeNumber(), new BoardData2(board.getNodeNumber(),
                board.getName(),
                board.getSwConfig().getApplicationName() != null ? board.getSwConfig().getApplicationName() : "-",
                board.getSwConfig().getApplicationSTN() != null ? board.getSwConfig().getApplicationSTN() : "-",
                board.getSwConfig().getVersion() != null ? board.getSwConfig().getVersion().getVersionNumber() : "-",
                board.getSwConfig().getVersion() != null ? board.getSwConfig().getVersion().getDate() : new Date(0)));
      }
    });

    projectBoards.stream().filter((board) -> (board.getNodeNumber() != -1)).forEach((board) -> {
      // A project board without a BSW config or application feature gets the same "-" and new
      // Date(0) placeholders as configuration boards, so two boards both lacking data match on the
      // name, STN and version strings.
      String appName = board.hasBSWConfig() && board.getBSWConfig().getApplicationFeature() != null
              ? board.getBSWConfig().getApplicationFeature().getApplicationName() : "-";
      String appStn = board.hasBSWConfig() && board.getBSWConfig().getApplicationFeature() != null
              ? board.getBSWConfig().getApplicationFeature().getSTNNumber() : "-";
      String appVersion = board.hasBSWConfig() && board.getBSWConfig().getApplicationFeature() != null
              ? board.getBSWConfig().getApplicationFeature().getVersionNumber() : "-";
      Date appDate = board.hasBSWConfig() && board.getBSWConfig().getApplicationFeature() != null
              ? board.getBSWConfig().getApplicationFeature().getDate() : new Date(0);
      BoardData2 boardData = new BoardData2(board.getNodeNumber(),
              board.getName(),
              appName,
              appStn,
              appVersion,
              appDate);
      projectBoardData.put(board.getNodeNumber(), boardData);
    });

    markDifferingBoards(projectBoardData, configBoardData);

    appendBoardTables(result, configBoardData, projectBoardData, bundle.getString("Project_information"));
    return result.toString();
  }

  /**
   * Works like buildProjectComparisonHtml, but compares against a node-to-row map supplied by the
   * caller. markDifferingBoards sets the flag directly on that map's BoardData2 objects, so the
   * caller's entries stay flagged after the call.
   */
  public String buildSystemComparisonHtml(List<Board> boards, LinkedHashMap<Integer, BoardData2> targetBoardData) {
    Map<Integer, BoardData2> configBoardData = new LinkedHashMap<>();

    StringBuilder result = new StringBuilder();
    boards.stream().forEach((board) -> {
      if (board.getNodeNumber() < 31) {
        configBoardData.put(board.getNodeNumber(), new BoardData2(board.getNodeNumber(),
                board.getName(),
                board.getSwConfig().getApplicationName() != null ? board.getSwConfig().getApplicationName() : "-",
                board.getSwConfig().getApplicationSTN() != null ? board.getSwConfig().getApplicationSTN() : "-",
                board.getSwConfig().getVersion() != null ? board.getSwConfig().getVersion().getVersionNumber() : "-",
                board.getSwConfig().getVersion() != null ? board.getSwConfig().getVersion().getDate() : new Date(0)));
      }
    });
    markDifferingBoards(configBoardData, targetBoardData);

    appendBoardTables(result, configBoardData, targetBoardData, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("System_Information"));
    return result.toString();
  }

  /**
   * Appends a full page to sb: the style header, the first map as the configuration table, then
   * the second map under title. Rows come out in each map's iteration order, which for
   * LinkedHashMap is insertion order. Returns sb itself.
   */
  private StringBuilder appendBoardTables(StringBuilder sb, Map<Integer, BoardData2> boardData1, Map<Integer, BoardData2> boardData2, String title) {
    sb.append(htmlHeader());

    sb.append("<h5>").append(bundle.getString("Configuration_information")).append("</h5>");
    sb.append("<table>");
    sb.append(tableHeader());
    boardData1.values().stream().forEach((configBoard) -> {
      sb.append(configBoard.toHtmlRow());
    });
    sb.append("</table>");

    sb.append("<h5>").append(title).append("</h5>");
    sb.append("<table>");
    sb.append(tableHeader());
    boardData2.values().stream().forEach((projectBoard) -> {
      sb.append(projectBoard.toHtmlRow());
    });
    sb.append("</table>");
    sb.append("</body></html>");
    return sb;
  }

  /**
   * Flags entries in both maps whose node is in the difference set: nodes present in both maps
   * where boardsEqual is false, plus nodes present in only one map. Example: keys {1,2,3} and
   * {2,3,4} where node 2's application names differ give {2} from the first pass. Union {1,2,3,4}
   * minus intersection {2,3} then adds {1,4}. Nodes 1, 2 and 4 are flagged on whichever side they
   * exist. Flags are only set here, never cleared.
   */
  private void markDifferingBoards(Map<Integer, BoardData2> boardData1, Map<Integer, BoardData2> boardData2) {
    Set<Integer> boardsNotEqual = new HashSet<>();
    boardData1.values().stream()
            .filter((configBoard) -> boardData2.containsKey(configBoard.getNodeNumber()))
            .filter((configBoard) -> !boardsEqual(configBoard, boardData2.get(configBoard.getNodeNumber())))
            .forEach((configBoard) -> {
              boardsNotEqual.add(configBoard.getNodeNumber());
            });

    // nodes that exist in only one of the two maps also count as differing
    Set<Integer> configInfoNodes = new HashSet<>();
    configInfoNodes.addAll(boardData1.keySet());
    Set<Integer> projectInfoNodes = new HashSet<>();
    projectInfoNodes.addAll(boardData2.keySet());
    Set<Integer> union = new HashSet<>();
    union.addAll(configInfoNodes);
    union.addAll(projectInfoNodes);
    // retainAll turns configInfoNodes into the intersection, so removing it from the union leaves
    // only the nodes found on one side.
    configInfoNodes.retainAll(projectInfoNodes);
    union.removeAll(configInfoNodes);
    boardsNotEqual.addAll(union);

    boardData1.values().stream()
            .filter((configBoard) -> boardsNotEqual.contains(configBoard.getNodeNumber()))
            .forEach((configBoard) -> {
              configBoard.setDifferentBoard(true);
            });

    boardData2.values().stream()
            .filter((projectBoard) -> boardsNotEqual.contains(projectBoard.getNodeNumber()))
            .forEach((projectBoard) -> {
              projectBoard.setDifferentBoard(true);
            });
  }

  /**
   * Two rows match only if both are non-null, their board name, application name and STN are equal
   * strings, and KcfVersion.compareValues returns 0 for their versions and dates. Each version is
   * wrapped with byte 2 when BoardUtils.isMPCBoard accepts that side's board name and 0 otherwise,
   * so the two sides can be wrapped differently.
   */
  private static boolean boardsEqual(BoardData2 board1, BoardData2 board2) {
    boolean result = false;
    if (board1 != null && board2 != null) {
      result = board1.getBoardName().equals(board2.getBoardName())
              && board1.getAppName().equals(board2.getAppName())
              && board1.getAppStn().equals(board2.getAppStn())
              &&
              KcfVersion.compareValues(new KcfVersion(BoardUtils.isMPCBoard(board1.getBoardName()) ? (byte) 2 : (byte) 0, board1.getAppVersion()), board1.getAppDate(),
                      new KcfVersion(BoardUtils.isMPCBoard(board2.getBoardName()) ? (byte) 2 : (byte) 0, board2.getAppVersion()), board2.getAppDate()) == 0;
    }
    return result;
  }

  /**
   * Returns the start of an HTML page: html, a head with an inline style sheet, and an open body
   * tag. Callers close body and html themselves, as the build methods do.
   */
  public static String htmlHeader() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("<html>");
    buffer.append("<head>");
    buffer.append("<style>");
    buffer.append("body {");
    buffer.append("    font-family: arial, verdana, helvetica, sans-serif;");
    // Body font size follows the UI row height; a row height of 32 gives 32 * 10 / 16 = 20 before
    // ResolutionHandler adjusts it for the screen resolution.
    buffer.append("    font-size: ").append(ResolutionHandler.calcSizeForResolution((UITransmitter.get().getRowHeight()) * 10 / 16)).append("px;");
    buffer.append("    margin-left: 10px;");
    buffer.append("    margin-right: 10px;");
    buffer.append("    margin-bottom: 10px;");
    buffer.append("    color: black;");
    buffer.append("    background-color:white;   ");
    buffer.append("}");
    buffer.append("p,h1,h2,h3,h4,h5,h6,a,td,tr,li,dd,dt {font-family: arial, verdana, helvetica, sans-serif}");
    buffer.append("h1{font-size: 22px}");
    buffer.append("h2{font-size: 20px}");
    buffer.append("h4{font-size: 16px}");
    buffer.append("h3{font-size: 18px}");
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
    // Table rows with class neq are drawn in red; the fixed 900px table width applies to every
    // table in the report.
    buffer.append("tr.neq{");
    buffer.append("   color: red;   ");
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
   * Builds the header row of six columns, from node number through application date, placed at the
   * top of each table.
   */
  private String tableHeader() {
    KBResourceBundle winStBundle = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle");
    StringBuilder sb = new StringBuilder();
    sb.append("<tr>");
    sb.append("<th>").append(winStBundle.getString("Node_number")).append("</th>");
    sb.append("<th>").append(winStBundle.getString("Board_name")).append("</th>");
    sb.append("<th>").append(winStBundle.getString("Application_name")).append("</th>");
    sb.append("<th>").append(winStBundle.getString("Application_STN")).append("</th>");
    sb.append("<th>").append(winStBundle.getString("Application_version")).append("</th>");
    sb.append("<th>").append(winStBundle.getString("Application_date")).append("</th>");
    sb.append("</tr>");
    return sb.toString();
  }

  /**
   * Returns the bounds of the screen device the window is on, in desktop coordinates, which on a
   * secondary monitor can have a non-zero origin.
   */
  public static Rectangle getScreenSize(Window window) {
    GraphicsConfiguration config = window.getGraphicsConfiguration();
    return config.getBounds();
  }

  /**
   * Titles and packs the dialog, caps each dimension at 95% of its screen, centers it on that
   * screen and shows it. Example: on a 1920x1080 screen at the origin, a packed 2000x1200 dialog
   * is cut to 1824x1026 and placed at (48, 27).
   */
  protected void layoutDialog(JDialog dialog) {

    dialog.setTitle(bundle.getString("Configuration_information"));
    dialog.pack();

    Rectangle screen = getScreenSize(dialog);
    // Height is checked before width, and each setSize keeps the other dimension at its current
    // value.
    if (dialog.getSize().height > screen.getHeight() * 0.95) {
      dialog.setSize((int) dialog.getSize().getWidth(), (int) (screen.getHeight() * 0.95));
    }
    if (dialog.getSize().width > screen.getWidth() * 0.95) {
      dialog.setSize((int) (screen.getWidth() * 0.95), (int) dialog.getSize().getHeight());
    }

    // Adding the screen's origin centers the dialog on its own monitor rather than at desktop
    // coordinates of the primary one.
    int dialogX = (int) screen.getX() + screen.getSize().width / 2 - dialog.getSize().width / 2;
    int dialogY = (int) screen.getY() + screen.getSize().height / 2 - dialog.getSize().height / 2;
    dialog.setLocation(dialogX, dialogY);

    dialog.setVisible(true);
  }
}
