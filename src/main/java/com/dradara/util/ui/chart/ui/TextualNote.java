/*
 * Shows one chart note as a bordered Swing label and lets the user move, edit or delete it. The
 * label draws the note's text as HTML and keeps at least TextualNoteHandler's minimum label size.
 * Dragging writes new offsets into the shared TextualNoteData and asks the chart handler to redraw
 * the graphic area. A left double click finds the nearest channels inside a synchronized data
 * access task, then opens the edit dialog on the Swing side. A right click opens a delete menu,
 * and each paint first checks whether the label size must be rebuilt.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class TextualNote extends JLabel {
    private TextualNoteData textualNoteData;
    private Long ts;

    private AbstractGraphicArea aga;
    private ChartGroupData cgd;
    private ChartPlotData cpd;
    private ChartHandler ch;

    private TextualNoteHandler textualNoteHandler;

    /**
     * Set by a left press when dragging is allowed and cleared by a left release; mouseDragged
     * moves the label only while it is true.
     */
    private transient boolean dragged = false;
    /**
     * Text captured at construction, with null turned into an empty string; refreshSize compares
     * the note's current text against it.
     */
    private String displayedText;

    /**
     * Horizontal padding inside the border, applied on both the left and the right.
     */
    private final static int SIDE_MARGIN = 5;


    public TextualNote(TextualNoteData textualNoteData, AbstractGraphicArea aga, ChartGroupData cgd, ChartPlotData cpd, ChartHandler ch, TextualNoteHandler hand) {
        this.aga = aga;
        this.cgd = cgd;
        this.cpd = cpd;
        this.ch = ch;

        this.textualNoteData = textualNoteData;

        this.textualNoteHandler = hand;

        // Because null becomes "", the equals call in refreshSize never runs on a null receiver.
        displayedText = textualNoteData.getText() == null ? "" : textualNoteData.getText();

        setBorder(new CompoundBorder(new LineBorder(Color.black), new EmptyBorder(0, SIDE_MARGIN, 0, SIDE_MARGIN)));

        // Sizes the label from its text before the listeners are added and the label is shown.
        updateUIData();

        setOpaque(true);

        init();

        setVisible(true);
    }

    private void updateUIData() {
        // Wrapping the text in html makes JLabel render the <BR> tags from
        // convertNoteTextToMultiline as line breaks.
        setText("<html>" + TextualNoteHandler.convertNoteTextToMultiline(textualNoteData.getText()) + "</html>");

        // Clearing the preferred size makes getPreferredSize compute a value from the new text
        // instead of returning an earlier fixed value.
        setPreferredSize(null);
        Dimension perferredSize = getPreferredSize();
        // Each dimension takes the larger value, so a preferred size of 40x16 becomes 60x22, while
        // 120x40 stays 120x40.
        setSize(new Dimension(Math.max(TextualNoteHandler.LAB_WIDTH, perferredSize.width),
                Math.max(TextualNoteHandler.LAB_HEIGHT, perferredSize.height)));
    }

    public TextualNoteHandler getTextualNoteHandler() {
        return textualNoteHandler;
    }

    private void init() {
        setBackground(new Color(0xff, 0xf2, 0xe0));
        
        // The one adapter serves as both mouse listener and motion listener; dragFrom holds the
        // last screen point of the current drag and is null outside a drag.
        MouseAdapter ma = new MouseAdapter() {
            Point dragFrom = null;

            @Override
            public void mouseDragged(MouseEvent e) {
                if (TextualNote.this.dragged) {
                    if (TextualNote.this.isVisible()) {
                        // The new offset is the last drawn offset plus the screen movement since
                        // dragFrom. For example, dxDrawn 10, dragFrom.x 300 and a pointer at 315
                        // give dxLab 25. Screen coordinates are used because they stay fixed while
                        // the label itself moves.
                        TextualNote.this.textualNoteData.setDxLab(TextualNote.this.textualNoteData.getDxDrawn() + e.getXOnScreen() - dragFrom.x);
                        TextualNote.this.textualNoteData.setDyLab(TextualNote.this.textualNoteData.getDyDrawn() + e.getYOnScreen() - dragFrom.y);

                        // Copying the result into the drawn offsets makes the next drag event add
                        // onto this one.
                        TextualNote.this.textualNoteData.setDxDrawn(TextualNote.this.textualNoteData.getDxLab());
                        TextualNote.this.textualNoteData.setDyDrawn(TextualNote.this.textualNoteData.getDyLab());
                    }
                    
                    // The reference point moves on every event, so each event adds only its own
                    // small delta.
                    dragFrom = new Point(e.getXOnScreen(), e.getYOnScreen());
                    
                    ArrayList<IDrawableObject> toRedraw = new ArrayList<>();
                    
                    toRedraw.add(TextualNote.this.aga);
                    
                    TextualNote.this.ch.refreshUIContent(toRedraw);
                }
            }


            @Override
            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    TextualNote.this.validate();

                    TextualNote.this.dragged = false;
                    
                    dragFrom = null;
                }
            }


            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    // A press starts a drag only when the display is not auto scrolling or the
                    // measurement is stopped; otherwise dragged stays false and later drag events
                    // do nothing.
                    if (!TextualNote.this.aga.getCgd().getDisplayData().isAutoScroll() || TextualNote.this.ch.isMeasurementStopped()) {
                        dragFrom = new Point(e.getXOnScreen(), e.getYOnScreen());
                        
                        TextualNote.this.dragged = true;
                    }
                }
            }


            @Override
            public void mouseClicked(MouseEvent e) {
                // The modifiers must equal the button mask exactly, so a double click with a held
                // key such as shift does not open the editor.
                if (e.getClickCount() == 2 && e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    // Bal gombbal dupla kattintás esetén módosítja a megjegyzést
                    aga.getCh().performSynchronizedDDAccess(new AbstractKBSchedulerTask("Show textual note panel", false, AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
                        @Override
                        public void run() {
                            // The anchor pixel is computed inside the synchronized access, and at
                            // most POPUP_CHANNEL_NUM nearest channels are collected around it.
                            int x = textualNoteHandler.getX(textualNoteData);
                            int y = textualNoteHandler.getY(textualNoteData);

                            final ArrayList<ChartUtil.ChannelInfo> chList = ChartUtil.getNearestChannelsToPixel(TextualNoteHandler.POPUP_CHANNEL_NUM, cgd.getDisplayData(), cpd, aga.getHeight(), x, y, ch.getMeasStat());

                            // The dialog is built on the Swing thread through the draw scheduler
                            // and placed at the click point, measured relative to the label.
                            aga.getCh().getChartGroup().getDrawScheduler().executeOnSwing(() -> {
                                TextualNotePanelHandler textualNotePanelHandler = new TextualNotePanelHandler(
                                        TextualNote.this,
                                        aga,
                                        cgd,
                                        cpd,
                                        textualNoteData,
                                        chList
                                );

                                textualNotePanelHandler.createNewNoteDialog(e.getX(), e.getY());
                            });
                        }
                    });
                } else if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                    // Jobb gombbal a törlő menüt nyitja meg
                    notePopUp(e);
                }
            }
        };

        addMouseListener(ma);
        addMouseMotionListener(ma);
    }



    /**
     * Builds a popup with a single localized delete item at the click point. The item removes the
     * note data from the plot data and redraws the chart group.
     */
    private void notePopUp(MouseEvent evt) {
        JPopupMenu popup = new JPopupMenu();

        JMenuItem deleteNoteMenu = new JMenuItem(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Delete_note"));
        deleteNoteMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cpd.removeNote(textualNoteData);
                ch.redraw(aga.getCg());
            }
        });
        popup.add(deleteNoteMenu);
        popup.pack();
        popup.show(evt.getComponent(), evt.getX(), evt.getY());
    }


    public Long getTs() {
        return ts;
    }

    public boolean isDragged() {
        return dragged;
    }

    public void refreshSize() {
        if (!displayedText.equals(textualNoteData.getText())) {
            updateUIData();
        }
    }

    @Override
    public void paint(Graphics g) {
        // Checking the size before painting makes text changed elsewhere appear at the right label
        // size.
        refreshSize();
        super.paint(g);
    }
    
}
