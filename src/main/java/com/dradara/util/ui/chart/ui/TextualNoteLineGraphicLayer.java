/*
 * Keeps one note component for each note of a plot and draws each visible note with an anchor line
 * from its data point to its label. updateData compares the plot's current notes with the map of
 * existing components: it queues notes to remove and notes to create, and it recomputes position
 * and visibility for the notes it keeps. draw then applies those queues, clamps each label inside
 * the area, scales it to the requested size, draws the line and paints the component. Both methods
 * lock on this instance because they share the map and both queues, and a change only shows after
 * a draw that follows updateData.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextualNoteLineGraphicLayer implements GraphicLayer {

    private final AbstractGraphicArea aga;
    private final ChartGroupData cgd;
    private final ChartPlotData cpd;
    private final ChartHandler ch;
    /**
     * Helper that works out data point positions and label positions for notes; it is built with
     * the chart's measurement statistics.
     */
    TextualNoteHandler tnh;
    /**
     * Maps each note's data to its Swing component; only draw adds entries to it or removes them.
     */
    private final HashMap<TextualNoteData, TextualNote> textualNoteDataToTextualNote = new HashMap<>();
    private final List<TextualNoteData> notesToBeCreated = new ArrayList<>();
    /**
     * Removals build up across calls to updateData and are only cleared once draw has applied
     * them.
     */
    private final List<TextualNoteData> notesToBeRemoved = new ArrayList<>();

    public TextualNoteLineGraphicLayer(AbstractGraphicArea aga, ChartGroupData cgd, ChartPlotData cpd, ChartHandler ch) {
        this.aga = aga;
        this.cgd = cgd;
        this.cpd = cpd;
        this.ch = ch;
        tnh = new TextualNoteHandler(aga, cgd, cpd, ch.getMeasStat());
    }

    /**
     * Update the displayed notes
     */
    void updateData() {
        synchronized (this) {
            notesToBeCreated.clear();
            if (cgd.isHideNotes() || cpd.getNotes() == null || cpd.getNotes().isEmpty()) {
                // With notes hidden or none present, every existing component is queued for
                // removal and nothing is queued for creation.
                notesToBeRemoved.addAll(textualNoteDataToTextualNote.keySet());
            } else {
                //notes to delete
                notesToBeRemoved.addAll(textualNoteDataToTextualNote.keySet());
                Rectangle screenRect = new Rectangle(0, 0, aga.getWidth(), aga.getHeight());
                for (TextualNoteData tnd : cpd.getNotes()) {
                    TextualNote tn = textualNoteDataToTextualNote.get(tnd);
                    if (textualNoteDataToTextualNote.containsKey(tnd)) {
                        //notes to update
                        notesToBeRemoved.remove(tnd);
                        updateData(tnd, tn, screenRect);
                    } else {    //new notes
                        notesToBeCreated.add(tnd);
                    }
                    // The segment is refreshed for every current note, new or kept, so the
                    // handler's later position lookups use it.
                    tnh.updateSegment(tnd);
                }
            }
        }
    }

    /**
     * Stores the data point position, the drawn label offset and the visible flag into the note
     * data, and draw reads these back.
     */
    private void updateData(TextualNoteData tnd, TextualNote tn, Rectangle screenRect) {
        int pointX = tnh.getX(tnd);
        int pointY = tnh.getY(tnd);
        int labelCornerX = pointX + tnd.getDxLab();
        int labelCornerY = pointY + tnd.getDyLab();
        int noteRectX = Math.min(pointX, labelCornerX);
        int noteRectY = Math.min(pointY, labelCornerY);
        boolean isOnTheScreen = true;
        if (tn != null) {
            // Box spanning the point and the label. Example: pointX 100, dxLab -30 and note width
            // 50 give corner 70, so the box runs from 70 to max(100, 120), which makes it 50 wide.
            int noteRectWidth = Math.max(pointX, labelCornerX + tn.getWidth()) - noteRectX;
            int noteRectHeight = Math.max(pointY, labelCornerY + tn.getHeight()) - noteRectY;
            //Does this note intersect with current screen
            isOnTheScreen = screenRect.intersects(new Rectangle(noteRectX, noteRectY, noteRectWidth, noteRectHeight));
        }

        // A note is hidden only when it is not new and its box misses the area; when tn is null
        // the note counts as on screen.
        if (!tnd.isNew() && !isOnTheScreen) { //the note is not visible
            tnd.setIsVisible(false);
        } else { //the note is visible
            tnd.setPointX(pointX);
            tnd.setPointY(pointY);
            tnd.setDxDrawn((tnh.getLabelX(tnd, pointX)) - pointX);
            tnd.setDyDrawn(tnh.getLabelY(tnd, pointY) - pointY);
            tnd.setIsVisible(true);
        }
    }

    @Override
    public void draw(Graphics g, int width, int height) {
        synchronized (this) {
            //remove obsolete notes
            for (TextualNoteData tnd : notesToBeRemoved) {
                TextualNote tn = textualNoteDataToTextualNote.remove(tnd);
                if (tn != null) {
                    aga.remove(tn);
                }
            }
            notesToBeRemoved.clear();

            //create new notes
            if (!notesToBeCreated.isEmpty()) {
                Rectangle screenRect = new Rectangle(0, 0, aga.getWidth(), aga.getHeight());
                for (TextualNoteData tnd : notesToBeCreated) {
                    // Components are only built here, under the lock and during painting, and the
                    // new note's position is then computed at once.
                    TextualNote tn = new TextualNote(tnd, aga, cgd, cpd, ch, tnh);
                    textualNoteDataToTextualNote.put(tnd, tn);
                    updateData(tnd, tn, screenRect);
                }
                notesToBeCreated.clear();
            }

            //notes to repaint
            ArrayList<Map.Entry<TextualNoteData, TextualNote>> notes = new ArrayList<>();
            notes.addAll(textualNoteDataToTextualNote.entrySet());
            // Sorts by z-order, highest first. In Swing index 0 is the top component, so the
            // bottom notes are painted first and the topmost note last.
            notes.sort(new Comparator<Map.Entry<TextualNoteData, TextualNote>>() {
                @Override
                public int compare(Map.Entry<TextualNoteData, TextualNote> o1, Map.Entry<TextualNoteData, TextualNote> o2) {
                    return aga.getComponentZOrder(o2.getValue()) - aga.getComponentZOrder(o1.getValue());
                }
            });
            for (Map.Entry<TextualNoteData, TextualNote> entry : notes) {
                TextualNoteData tnd = entry.getKey();
                TextualNote tn = entry.getValue();

                if (tnd.isVisible()) {
                    int x = tnd.getPointX(); //the x position of the point from which the anchor line starts
                    int y = tnd.getPointY(); //the y position of the point from which the anchor line starts
                    // New notes keep a 10 pixel margin from the edges; other notes may touch the
                    // edge.
                    int minD = tnd.isNew() ? 10 : 0; //wrap space

                    // The first draw of a new note moves its label offset to the mouse position
                    // stored at creation and then clears the new flag.
                    if (tnd.isNew()) {
                        //for new objects we set the label position to follow the mouse position at creation
                        tnd.setDxLab(tnd.getMouseX() - tnd.getPointX());
                        tnd.setDyLab(tnd.getMouseY() - tnd.getPointY());
                        tnd.setDxDrawn(tnd.getDxLab());
                        tnd.setDyDrawn(tnd.getDyLab());
                        tnd.setNew(false);
                    }

                    tn.refreshSize(); //update the size of the object
                    int xToDraw = Math.max(tnd.getPointX() + tnd.getDxDrawn(), minD); //wrap the x to draw, to ensure that the note is always visible by the user (not drawn outside of the visible area)
                    // Clamps the label to [minD, width - noteWidth - minD]. Example: area 400,
                    // note 80, margin 0 clamps x 350 to 320. The min is applied last, so a note
                    // wider than the area can end up at a negative x.
                    xToDraw = Math.min(xToDraw, aga.getWidth() - tn.getWidth() - minD); //wrap the x to draw
                    int yToDraw = Math.max(tnd.getPointY() + tnd.getDyDrawn(), minD);//wrap the y to draw, to ensure that the note is always visible by the user (not drawn outside of the visible area)
                    yToDraw = Math.min(yToDraw, aga.getHeight() - tn.getHeight() - minD); //wrap the y to draw

                    // Scales to the target size when it differs from the area. Example: target
                    // 800, area 400, x 100 becomes 200. Multiplying before dividing keeps integer
                    // precision.
                    if (width != aga.getWidth()) {
                        x = x * width / aga.getWidth();
                        xToDraw = xToDraw * width / aga.getWidth();
                    }

                    if (height != aga.getHeight()) {
                        y = y * height / aga.getHeight();
                        yToDraw = yToDraw * height / aga.getHeight();
                    }

                    int centerX = xToDraw + tn.getWidth() / 2;
                    int centerY = yToDraw + tn.getHeight() / 2;
                    // The anchor line ends at the centre of the label box.
                    g.drawLine(x, y, centerX, centerY);

                    tn.setLocation(xToDraw, yToDraw);

                    if (!aga.isAncestorOf(tn)) {
                        aga.add(tn);
                        // A note added the first time goes to the last z-order index, which is the
                        // bottom.
                        aga.setComponentZOrder(tn, aga.getComponentCount() - 1); // for proper overlapping
                        tn.setVisible(true);
                    }

                    if (tn.isDragged()) {
                        // The dragged note is raised to index 0 so it paints above the others.
                        aga.setComponentZOrder(tn, 0); // for proper overlapping
                    }

                    // The child graphics is translated to the note's location, so the component
                    // paints in its own coordinates; it is disposed even if paint throws.
                    Graphics noteGraphics = g.create(tn.getLocation().x, tn.getLocation().y, tn.getWidth(), tn.getHeight());
                    try {
                        tn.paint(noteGraphics);
                    } finally {
                        noteGraphics.dispose();
                    }
                }
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        // Draws at the area's own size, so the scaling branches are skipped.
        draw(g, aga.getWidth(), aga.getHeight());
    }

}
