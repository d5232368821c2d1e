package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.service.measurement.IMeasurementStatusListener;
import com.dradara.esra.winst.data.DataList;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.DrawableData;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Beschreibung: Zeichenfläche eines GraphicPanel mit TimeCursor, Fixed TimeCursor,
 * Notizen und eigenem Tooltip.
 * <p>
 * Defaultwerte:
 * <ul>
 * <li> Hintergrundfarbe Weiss
 * <li> TimeCursor: Schwarze Linie im XOR-Modus
 * </ul>
 */
public class GraphicArea extends JPanel implements IMeasurementStatusListener , OnlineListener {

    //~ Instance fields ----------------------------------------------------------------------------

    /** Die gezeigten Notizen Konvention: !=null ==> Notizen hinterlegt */
    private Vector notes = null;

    /**
     * Kept from the last updateNotes call, together with timeRange; timeScale is built from both
     * and from the component size at that moment.
     */
    private Range range;

    private TimeRange timeRange;

    /** Die Skalierung des Panels */
    private TimeRangeTransformer timeScale = null;

    /** Das Bild, in das der Inhalt des Panels gezeichnet wird */
    private BufferedImage graphicImage = null;

    /** Der aktuelle TimeCursor */
    private long time = -1;

    /** Der aktuelle Fixed TimeCursor */
    private long fixedTime = -1;

    /** Das Panel, das den Fokus erhält, wenn keine Notiz ihn übernehmen kann */
    private ChannelListPanel next;

    /** Das zugehörige GraphicPanel */
    private GraphicPanel parent;

    /** Label für den Namen des Panels */
    private JLabel name = new JLabel();

    /** Wird beim definieren des TimeCursors gesetzt und beim löschen zurückgesetzt */
    private boolean timeCursorDrawn = false;

    /** Wird beim definieren des Fixed TimeCursors gesetzt und beim löschen zurückgesetzt */
    private boolean fixedTimeCursorDrawn = false;

    /**
     * Started in the constructor and stopped only through close(), so each GraphicArea keeps one
     * polling thread alive until close() is called.
     */
    private TooltipThread toolTipManager;

    private boolean tooltipEnabled = true;

    /**
     * Name label highlight: used while started and online, and otherwise whenever the display mode
     * is not DataList.MODE_FIRST.
     */
    protected final static Color noteBackground = new Color( 255 , 153 , 153 );

    private int displayMode = DataList.MODE_FIRST;

    private boolean isStarted = false;

    private boolean isOnline = false;

    //~ Constructors -------------------------------------------------------------------------------

    public GraphicArea( ChannelListPanel next , GraphicPanel parent ) {
        this.next = next;
        this.parent = parent;

        setBackground( Color.white );
        setOpaque( false );
        // With no layout manager, the name label and the notes keep the absolute positions set by
        // setLocation; a layout would move them away from their time and value positions.
        setLayout( null );
        setMinimumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 100 ) , ResolutionHandler
                        .calcSizeForResolution( 20 ) ) );

        // Namensanzeige
        add( name );
        name.setLocation( 10 , 8 );
        name.setFont( new Font( name.getFont().getName() , name.getFont().getStyle() , ResolutionHandler
                        .calcSizeForResolution( 14 ) ) );
        name.setBackground( Color.white );
        name.setText( KBResourceBundle.getBundle( "com/dradara/esra/winst/measurement/MeasurementResourceBundle" )
                .getString( "Panel" ) + "1" );
        name.setSize( name.getPreferredSize() );
        name.setOpaque( true );

        // Tooltip
        toolTipManager = new TooltipThread( this );
        toolTipManager.start();
    }

    //~ Methods ------------------------------------------------------------------------------------

    public void setDisplayMode( int mode ) {
        displayMode = mode;
    }

    @Override
    public String getToolTipText( MouseEvent e ) {
        String text = null;

        // Only an AnalogGraphicPanel parent supplies text for a mouse position; for any other
        // parent the component's own tooltip text is used.
        if( parent instanceof AnalogGraphicPanel ) {
            text = ( ( AnalogGraphicPanel )parent ).getToolTipText( e );
        } else {
            text = super.getToolTipText( e );
        }

        return text;
    }

    public void setTooltipEnabled( boolean tooltipEnabled ) {
        this.tooltipEnabled = tooltipEnabled;
    }

    /**
     * Thread, der die Mausereignisse der Komponente verfolgt und nach der Anfangsverzögerung
     * des ToolTipManagers einen eigenen Tooltip als Popup anzeigt.
     */
    private class TooltipThread extends Thread implements MouseListener , MouseMotionListener {

        //~ Instance fields ------------------------------------------------------------------------

        private volatile boolean isRunning = true;

        /**
         * Lock for lastEvent, which the mouse listeners write on the event dispatch thread and
         * this thread reads.
         */
        private Object key = new Object();

        private JComponent owner;

        private MouseEvent lastEvent = null;

        private JPopupMenu tooltipPopup = new JPopupMenu();

        //~ Constructors ---------------------------------------------------------------------------

        public TooltipThread( JComponent comp ) {
            owner = comp;
        }

        //~ Methods --------------------------------------------------------------------------------

        @Override
        public void run() {
            owner.addMouseListener( this );
            owner.addMouseMotionListener( this );

            // Read once when the thread starts; later changes to the shared ToolTipManager delay
            // are not picked up.
            final int initDelay = ToolTipManager.sharedInstance().getInitialDelay();
            MouseEvent tooltipEvent = null;
            long tooltipTime = 0l;

            tooltipPopup.setFocusable( false );
            JLabel label = new JLabel();
            label.setFocusable( false );
            label.setOpaque( true );

            // Gui Defaults aus dem aktuellen Look-And-Feel setzen
            Object o = UIManager.get( "ToolTip.background" );
            if( o != null && o instanceof Color ) {
                label.setBackground( ( Color )o );
                tooltipPopup.setBackground( ( Color )o );
            }
            o = UIManager.get( "ToolTip.border" );
            if( o != null && o instanceof Border ) {
                label.setBorder( ( Border )o );
            }
            o = UIManager.get( "ToolTip.font" );
            if( o != null && o instanceof Font ) {
                label.setFont( ( Font )o );
            }

            tooltipPopup.setInvoker( GraphicArea.this );
            // A heavyweight popup lets the tooltip reach past the bounds of the containing window.
            tooltipPopup.setLightWeightPopupEnabled( false );
            tooltipPopup.add( label );
            tooltipPopup.setBorder( null );

            // Last answer of the panel's isTooltipAllowed. While it is false the loop shows
            // nothing and only asks again every 1000 ms.
            boolean showToolTip = true;

            while( isRunning ) {
                if( showToolTip && tooltipEnabled ) {
                    boolean show = false;

                    // Prüfen, ob für das letzte Mausereignis ein neuer Tooltip angezeigt werden soll
                    synchronized( key ) {
                        // A tooltip is due only for an event inside the component, not yet shown,
                        // and older than the initial delay, meaning the pointer has rested. With a
                        // delay of 750 ms and 200 ms polling it appears about 750 to 950 ms after
                        // the last mouse event.
                        if( lastEvent != null && lastEvent.getX() >= 0 && lastEvent.getY() >= 0
                                && lastEvent.getX() < getSize().width
                                && lastEvent.getY() < getSize().height
                                && lastEvent.getWhen() != tooltipTime
                                && System.currentTimeMillis() - lastEvent.getWhen() > initDelay ) {
                            show = true;
                            tooltipTime = lastEvent.getWhen();
                            tooltipEvent = lastEvent;
                            try {
                                // If the panel chain cannot be reached, the exception is ignored
                                // and the previous answer stays in force.
                                showToolTip = parent
                                        .getDispTransmitter().getPanel().isShowCurveToolTips();
                            } catch ( final Exception e ) {
                            }
                        }
                    }

                    if( show && showToolTip && tooltipEnabled ) {
                        // Kein Tooltip angezeigt, also muß ich es ausführlich tun
                        String text = "";
                        try {
                            text = owner.getToolTipText( tooltipEvent );
                        } catch ( final Exception e ) {
                            // A failure while computing the text shows the resource text
                            // Tooltip_is_not_available instead of ending the thread.
                            text = KBResourceBundle.getBundle( "com/dradara/esra/winst/measurement/MeasurementResourceBundle" )
                                    .getString( "Tooltip_is_not_available" );
                        }

                        // Rechecked after computing the text: a mouse event that arrived meanwhile
                        // changes lastEvent's time and cancels this tooltip. Null or empty text
                        // shows nothing.
                        if( tooltipEnabled &&
                                lastEvent != null && lastEvent.getWhen() == tooltipTime && text != null &&
                                text.length() > 0 && isRunning && isRunning ) {

                            try {
                                label.setText( text );
                                tooltipPopup.pack();

                                // Unter oder über Mauszeiger anzeigen?
                                int y = getLocationOnScreen().y + lastEvent.getY();
                                final int x = getLocationOnScreen().x + lastEvent.getX();
                                // Placed 30 px below the pointer unless that would reach the
                                // screen bottom, then 20 px above it. Example: screen height 1080,
                                // pointer at y 1020, popup 40 high: 1020 + 40 + 30 >= 1080, so y =
                                // 1020 - 20 - 40 = 960.
                                if( y + tooltipPopup.getPreferredSize().height + 30 >= Toolkit.getDefaultToolkit()
                                        .getScreenSize().height ) {
                                    y = y - 20 - tooltipPopup.getPreferredSize().height;
                                } else {
                                    y += 30;
                                }
                                tooltipPopup.setLocation( x , y );

                                // Shown on the event dispatch thread; the loop below waits in 500
                                // ms steps until the popup is visible or the pointer has moved.
                                showToolTipLater( tooltipTime );
                                // Provoziere Thread-Sleep bis sicher angezeigt
                                while( !tooltipPopup.isVisible() && isRunning &&
                                        lastEvent.getWhen() == tooltipTime &&
                                        tooltipEnabled ) {
                                    try {
                                        sleep( 500 );
                                    } catch ( final InterruptedException e ) {
                                    }
                                }

                                // Tooltip höchstens 100 Sekunden anzeigen
                                final long stopTime = System.currentTimeMillis() + 100000;
                                // A new mouse event changes lastEvent's time and ends this wait at
                                // the next 500 ms check, so the tooltip disappears shortly after
                                // the pointer moves.
                                while( isRunning && lastEvent.getWhen() == tooltipTime &&
                                        System.currentTimeMillis() < stopTime &&
                                        tooltipEnabled ) {
                                    try {
                                        sleep( 500 );
                                    } catch ( final InterruptedException e ) {
                                    }
                                }

                                // Ggf. ausblenden
                                if( tooltipPopup.isVisible() ) {
                                    hideToolTipLater();
                                }

                            } catch ( final IllegalComponentStateException e ) {
                                // Komponente nicht mehr sichtbar, getLocationOnScreen
                                // nicht mehr möglich
                            }
                        }
                    }
                }

                if( isRunning ) {
                    try {
                        if( !tooltipEnabled ) {
                            synchronized( key ) {
                                // While tooltips are disabled the last event is dropped, so
                                // re-enabling them does not show a tooltip for an old pointer
                                // position.
                                lastEvent = null;
                            }
                        }

                        // Polls every 200 ms while tooltips are allowed, otherwise every 1000 ms
                        // while waiting for the panel to allow them again.
                        if( showToolTip ) {
                            sleep( 200 );
                        } else {
                            sleep( 1000 );
                            try {
                                showToolTip = parent
                                        .getDispTransmitter().getPanel().isShowCurveToolTips();
                            } catch ( final Exception e ) {
                            }
                        }
                    } catch ( final InterruptedException e ) {
                    }
                }
            } // while(isRunning)

            // Listeners are attached in run() and removed here, so they record events only while
            // the thread runs.
            owner.removeMouseListener( this );
            owner.removeMouseMotionListener( this );
        }

        public void showToolTipLater( final long tooltipTime ) {
            SwingUtilities.invokeLater( new Runnable() {

                @Override
                public void run() {
                    // Checked again on the event thread: if the pointer moved or the thread
                    // stopped before this ran, the popup stays hidden.
                    final MouseEvent event = lastEvent;
                    if( isRunning && event != null && event.getWhen() == tooltipTime && tooltipEnabled ) {
                        tooltipPopup.setVisible( true );
                    }
                }
            } );
        }

        public void hideToolTipLater() {
            SwingUtilities.invokeLater( new Runnable() {

                @Override
                public void run() {
                    if( tooltipPopup != null ) {
                        tooltipPopup.setVisible( false );
                    }
                }
            } );
        }

        public void stopThread() {
            // The loop sees this at its next check, after the current sleep of at most 1000 ms,
            // and then removes its listeners.
            isRunning = false;
        }

        private void setLastEvent( MouseEvent e ) {
            synchronized( key ) {
                lastEvent = e;
            }
        }

        // MouseListener / MouseMotionListener Methods **********************************************

        @Override
        public void mouseClicked( MouseEvent e ) {
            setLastEvent( e );
        }

        @Override
        public void mouseEntered( MouseEvent e ) {
            setLastEvent( e );
        }

        @Override
        public void mouseExited( MouseEvent e ) {
            // An exit event also replaces the last event. Its time ends a shown tooltip, and when
            // it lies outside the bounds no new tooltip is shown for it.
            setLastEvent( e );
        }

        @Override
        public void mousePressed( MouseEvent e ) {
            setLastEvent( e );
        }

        @Override
        public void mouseReleased( MouseEvent e ) {
            setLastEvent( e );
        }

        @Override
        public void mouseDragged( MouseEvent e ) {
            setLastEvent( e );
        }

        @Override
        public void mouseMoved( MouseEvent e ) {
            setLastEvent( e );
        }
    }

    /**
    * Reinitialize the GraphicImage for this GraphicArea.
    * 
    */
    void createGraphicImage() {
        // With no height there is nothing to draw into, and graphicImage keeps its previous value,
        // possibly null.
        if( getHeight() <= 0 ) {
            return;
        }
        graphicImage = getGraphicsConfiguration().createCompatibleImage( getWidth() , getHeight() );

        Graphics imageGraphics = graphicImage.createGraphics();
        // White matches the background and the XOR colour of the cursors, so a black XOR line
        // shows black on it and a second draw restores white.
        imageGraphics.setColor( Color.white );
        imageGraphics.fillRect( 0 , 0 , getWidth() , getHeight() );
        imageGraphics.finalize();
    }

    /**
    * Stop the ToolTipThread for this Area.
    * 
    */
    void close() {
        if( toolTipManager != null ) {
            toolTipManager.stopThread();
        }
    }

    /**
    * Get the underlying GraphicImage
    * 
    * @return the GraphicImage
    */
    public BufferedImage getGraphicImage() {
        // Created lazily; may still return null while the component has no height.
        if( graphicImage == null ) {
            createGraphicImage();
        }
        return graphicImage;
    }

    /**
    * Get the Graphics used to draw over the GraphicImage.
    * 
    */
    public Graphics getCursorGraphics() {
        // Draws straight onto the component over the image, outside the name label and the notes;
        // used for the XOR cursor lines.
        return clipToFreeArea( super.getGraphics() );
    }

    /**
    * Clips a Graphics-Object so that it doesn't draw over the name label or the notes .
    * 
    * @param g
    *            the graphics object to update.
    * @return the updated Graphics object.
    */
    public Graphics clipToFreeArea( Graphics g ) {
        if( g == null ) {
            return g;
        }

        // Allowed area = component bounds minus the name label minus every note, so cursor lines
        // and the image never cover them.
        Area area = new Area( new Rectangle( 0 , 0 , getSize().width , getSize().height ) );

        area.subtract( new Area( name.getBounds() ) );
        if( notes != null ) {
            for( int i = 0; i < notes.size(); i++ ) {
                // The notes vector must hold only TextualNote objects; anything else fails this
                // cast.
                area.subtract( new Area( ( ( TextualNote )notes.get( i ) ).getBounds() ) );
            }
        }

        g.setClip( area );
        return g;
    }

    /**
    * Get the Graphics used to draw into the GraphicImage.
    * 
    */
    public Graphics getImageGraphics() {
        // Precondition: graphicImage exists. Call getGraphicImage() first, which creates it when
        // the component has a height.
        return graphicImage.getGraphics();
    }

    private boolean sameTimeX( long t1 , long t2 ) {
        // A negative time means no cursor, so it never shares a column. Two cursors on the same
        // pixel column are drawn as one line, since a second XOR line would erase the first.
        if( ( t2 < 0 ) || ( t1 < 0 ) ) {
            return false;
        } else {
            return timeScale.durationToPixel( t1 ) == timeScale.durationToPixel( t2 );
        }
    }

    public void hideTimeCursor() {
        synchronized( this ) {
            Graphics g = null;
            // Erased by drawing the same XOR line again, but only when it is on screen and not on
            // the fixed cursor's column, where one line stands for both.
            if( ( timeScale != null ) &&
                    ( time >= 0 ) && timeCursorDrawn && ( ( g = getCursorGraphics() ) != null )
                    && !sameTimeX( time , fixedTime ) ) {
                timeCursorDrawn = false;
                g.setColor( Color.black );
                g.setXORMode( Color.white );
                final int timeX = timeScale.durationToPixel( time );
                g.drawLine( timeX , 0 , timeX , getHeight() );
                g.setPaintMode();
            } else {
                // Not erased here, for example because it shares the fixed cursor's column. That
                // line stays, and the flag is cleared when the fixed cursor is on screen.
                if( fixedTimeCursorDrawn ) {
                    timeCursorDrawn = false;
                }
            }
            if( g != null ) {
                g.dispose();
            }
            // Cleared in every case, so paintContents no longer draws this cursor.
            time = -1;
        }
    }

    public void drawTimeCursor( long time ) {
        synchronized( this ) {
            Graphics g = getCursorGraphics();
            // Skipped when the new time falls on the fixed cursor's column; time is then left
            // unchanged and nothing is drawn.
            if( ( g != null ) && ( timeScale != null ) && ( !sameTimeX( time , fixedTime ) ) ) {
                timeCursorDrawn = true;
                g.setColor( Color.black );
                g.setXORMode( Color.white );
                this.time = time;
                final int timeX = timeScale.durationToPixel( time );
                g.drawLine( timeX , 0 , timeX , getHeight() );
                g.setPaintMode();
            }
            if( g != null ) {
                g.dispose();
            }
        }
    }

    /**
    * 
    * Bewegen des Time-Cursor
    * 
    * @param cursorDate
    *            Date
    */
    public void moveTimeCursor( Date cursorDate ) {
        synchronized( this ) {
            long oldTime = time;

            // cursorDate must not be null. The new time is stored even without a time scale, so
            // the next paint shows it.
            time = cursorDate.getTime();

            final Graphics g = ( timeScale != null ) ? getCursorGraphics() : null;
            if( g != null ) {

                g.setColor( Color.black );
                g.setXORMode( Color.white );

                // Alten TimeCursor wieder ausblenden
                if( oldTime >= 0 && timeCursorDrawn ) {
                    // Redrawing the old XOR line erases it. Skipped when it shares the fixed
                    // cursor's column, where that line must stay.
                    if( !sameTimeX( oldTime , fixedTime ) ) {
                        final int oldTimeX = timeScale.durationToPixel( oldTime );
                        g.drawLine( oldTimeX , 0 , oldTimeX , getHeight() );
                    }
                }
                // Neuen TimeCursor einblenden;
                if( !sameTimeX( time , fixedTime ) ) {
                    final int timeX = timeScale.durationToPixel( time );
                    g.drawLine( timeX , 0 , timeX , getHeight() );
                }

                if( notes != null ) {
                    g.setXORMode( Color.black );

                    // Verbindungen zu Notizen mit setzen
                    for( int i = 0; i < notes.size(); i++ ) {
                        final TextualNote lab = ( TextualNote )notes.elementAt( i );
                        final int centerX = lab.getX() + lab.getWidth() / 2;
                        final int centerY = lab.getY() + lab.getHeight() / 2;
                        g.drawLine( centerX ,
                                centerY ,
                                timeScale.timeToPixel( lab.getDisplayedSourceLocation()
                                        .getTimeStamp() ) ,
                                DrawableDataConverter.toPixel( timeScale , lab
                                        .getDisplayedSourceLocation() ) );
                        // The note label is repainted after its connection line so the label's
                        // content stays on top.
                        final Graphics labGraphics = lab.getGraphics();
                        lab.paint( labGraphics );
                        if( labGraphics != null ) {
                            labGraphics.dispose();
                        }
                    }
                }
                g.dispose();
            }
            timeCursorDrawn = true;
        }
    }

    public void hideFixedTimeCursor() {
        synchronized( this ) {
            Graphics g = null;
            if( ( fixedTime >= 0 ) && fixedTimeCursorDrawn && ( ( g = getCursorGraphics() ) != null ) ) {
                // Erased only when not on the time cursor's column; otherwise the line stays for
                // the time cursor.
                if( !sameTimeX( fixedTime , time ) ) {
                    g.setColor( Color.black );
                    g.setXORMode( Color.white );
                    final int timeX = timeScale.durationToPixel( fixedTime );
                    g.drawLine( timeX , 0 , timeX , getHeight() );
                    g.setPaintMode();
                }
            }
            if( g != null ) {
                g.dispose();
            }
            if( timeCursorDrawn ) {
                fixedTimeCursorDrawn = false;
            }
            fixedTime = -1;
        }
    }

    /**
    * Draw the fixed TimeCursor at the given time.
    * 
    * @param time
    *            the time of the fixed TimeCursor.
    */
    public void drawFixedTimeCursor( long time ) {
        synchronized( this ) {
            Graphics g = getCursorGraphics();
            // Does nothing when the requested time lies on the column of the current fixed cursor,
            // which is then already drawn.
            if( ( g != null ) && ( timeScale != null ) && ( !sameTimeX( time , fixedTime ) ) ) {
                fixedTimeCursorDrawn = true;
                g.setColor( Color.black );
                g.setXORMode( Color.white );
                fixedTime = time;
                final int timeX = timeScale.durationToPixel( fixedTime );
                g.drawLine( timeX , 0 , timeX , getHeight() );
                g.setPaintMode();
            }
            if( g != null ) {
                g.dispose();
            }
        }
    }

    public void moveFixedTimeCursor( long cursorDate ) {
        synchronized( this ) {
            long oldTime = fixedTime;

            fixedTime = cursorDate;

            final Graphics g = ( timeScale != null ) ? getCursorGraphics() : null;
            if( g != null ) {
                g.setColor( Color.black );
                g.setXORMode( Color.white );
                timeScale.durationToPixel( time );

                if( oldTime >= 0 && fixedTimeCursorDrawn ) {
                    // The old fixed line is erased by XOR only when it was drawn apart from the
                    // time cursor.
                    if( !sameTimeX( oldTime , time ) ) {
                        final int oldTimeX = timeScale.durationToPixel( oldTime );
                        g.drawLine( oldTimeX , 0 , oldTimeX , getHeight() );
                    }
                }

                if( !sameTimeX( fixedTime , time ) ) {
                    final int timeX = timeScale.durationToPixel( fixedTime );
                    g.drawLine( timeX , 0 , timeX , getHeight() );
                }

                g.dispose();
            }
            fixedTimeCursorDrawn = true;
        }
    }

    /**
    * Update the notes which are shown in the GraphicArea.
    * 
    * @param notes
    *            the new list of labels to show.
    * @param range
    *            the new Range to use.
    * @param timeRange
    *            the new TimeRange to use.
    */
    public void updateNotes( Vector notes , Range range , TimeRange timeRange ) {
        // Save the updated range and time range
        this.range = range;
        // The transformer built next uses the component size at this call; note positions follow
        // that size until the next updateNotes.
        this.timeRange = timeRange;

        // create a new TimeRangeTransformer
        timeScale = new TimeRangeTransformer( range, timeRange, getSize() );

        TextualNote temp = null;
        TextualNote note = null;

        // Alle sichtbaren Elemente als 'neu' betrachten
        if( notes != null ) {
            TextualNote noteLabel = null;
            for( int i = 0; i < notes.size(); i++ ) {
                noteLabel = ( TextualNote )notes.get( i );
                DrawableData locale = noteLabel.getDisplayedNoteLocation();
                // A note already shown is only moved. A focused one is remembered so its placement
                // can be checked after the update.
                if( this.notes != null && this.notes.contains( noteLabel ) ) {
                    noteLabel.setLocation( timeScale.timeToPixel( locale.getTimeStamp() ) , DrawableDataConverter
                            .toPixelWithTransformer( timeScale , locale ,
                                    noteLabel.getDisplayTransformer() ) );
                    if( noteLabel.hasFocus() ) {
                        note = noteLabel;
                    }
                    // Removed from the old vector, which is changed in place; what remains there
                    // afterwards are the notes no longer shown.
                    this.notes.remove( noteLabel );
                } else {
                    // New notes become child components and are positioned by their top-left
                    // corner.
                    add( noteLabel );
                    noteLabel.setLocation( timeScale.timeToPixel( locale.getTimeStamp() ) , DrawableDataConverter
                            .toPixelWithTransformer( timeScale , locale ,
                                    noteLabel.getDisplayTransformer() ) );
                }
            }
        }

        // Nun den Rest aus dem alten panel wegnehmen
        boolean oneNoteHadFocus = false;
        // Notes still in the old list are taken off the component. Afterwards the given vector
        // itself becomes the note list, not a copy, so addNote and removeNote change the caller's
        // vector.
        for( int i = 0; ( this.notes != null ) && ( i < this.notes.size() ); i++ ) {
            temp = ( TextualNote )this.notes.get( i );
            if( temp.hasFocus() ) {
                oneNoteHadFocus = true;
            }
            remove( temp );
        }

        // Nun die neue Liste als alte setzen
        this.notes = notes;

        // If a removed note had the focus or the focused note can no longer be placed,
        // move the focus to a valid note or to the next channel.
        if( oneNoteHadFocus ||
                ( ( note != null ) && ( !note.canPlaceAt( note.getLocation().x , note.getLocation().y ) ) ) ) {

            // We have no Note; so goto next channel
            if( ( notes == null ) || ( notes.size() == 0 ) ) {
                // No notes left, so focus goes to the channel list panel given in the constructor.
                next.requestFocus();
            } else {
                //Search for Valid Note ...
                for( int i = 0; i < notes.size(); i++ ) {
                    temp = ( TextualNote )notes.get( i );
                    if( temp.canPlaceAt( temp.getLocation().x , temp.getLocation().y ) ) {
                        // Focus goes to the first note that can be placed at its current location.
                        temp.requestFocus();
                        return;
                    }
                }

                //... or jump to the next Channel
                next.requestFocus();

            }
        }
    }

    /**
    * Add the given Note to this GraphicArea.
    * 
    * @param note
    *            the Note to add.
    */
    public void addNote( TextualNote note ) {
        // add this note to the list of notes
        notes.addElement( note );
        // add this note to the GraphicArea.
        add( note );
        // get the location of the note
        DrawableData locale = note.getDisplayedNoteLocation();
        // place the note at its location.
        note.setLocation( timeScale.timeToPixel( locale.getTimeStamp() ) , DrawableDataConverter.toPixelWithTransformer(
                timeScale , locale , note.getDisplayTransformer() ) );
    }

    public TimeRangeTransformer getTimeScale() {
        return timeScale;
    }

    /**
    * Return the GraphicPanel that is the parent of this GraphicArea.
    * 
    * @return the parent GraphicPanel.
    */
    public GraphicPanel getParentPanel() {
        return parent;
    }

    /**
    * Remove the given note from visibility.
    * 
    * @param note
    *            the note to remove.
    */
    public void removeNote( TextualNote note ) {
        // remove the note from the list of notes
        notes.removeElement( note );

        Component comp = null;
        // The next focus target is found before removal, while the note is still in the parent's
        // focus cycle.
        if( note.hasFocus() ) {
            comp = parent.getFocusTraversalPolicy()
                    .getComponentAfter( null , note );
        }

        // remove the note from this GraphicArea.
        remove( note );

        if( comp != null ) {
            comp.requestFocus();
        }
    }

    /**
    * Paint this GraphicArea.
    * 
    */
    @Override
	public void paint( final Graphics g ) {
        KBSwingExecutor.execute( () -> {
            paintContents( g );
        } );
    }

    /**
     * Synchronized on this like the cursor methods, so painting and XOR cursor drawing do not
     * interleave.
     */
    private synchronized void paintContents( Graphics g ) {
        // Name label text and colour are refreshed on every paint, so changes to started, online
        // or display mode show on the next paint.
        name.setText( parent.getMenuText() );
        name.setSize( name.getPreferredSize() );
        if( isStarted && isOnline ) {
            name.setBackground( noteBackground );
        } else {
            name.setBackground( displayMode == DataList.MODE_FIRST ? Color.white : noteBackground );
        }
        // Children (name label and notes) are painted first. The image drawn afterwards is clipped
        // so it does not cover them.
        super.paint( g );
        int timeX;

        // Without an image only the children are painted and no cursor lines are drawn.
        if( graphicImage == null ) {
            return;
        }
        synchronized( this ) {
            // clip so that the name label and the notes are not overpainted
            clipToFreeArea( g );

            // check if there is a drawing context
            if( null != g ) {
                // draw the image in the back.
                g.drawImage( graphicImage , 0 , 0 , null );

                g.setColor( Color.black );
                g.setXORMode( Color.white );

                timeX = -1;

                // The image holds no cursor lines, so each set cursor is drawn fresh and its flag
                // is marked as on screen.
                if( time >= 0 ) {
                    timeX = timeScale.durationToPixel( time );
                    g.drawLine( timeX , 0 , timeX , getHeight() );
                    timeCursorDrawn = true;
                }

                // The fixed cursor is skipped on the time cursor's column, where one XOR line
                // already stands for both.
                if( ( fixedTime >= 0 ) && ( !sameTimeX( time , fixedTime ) ) ) {
                    final int fixedTimeX = timeScale.durationToPixel( fixedTime );
                    g.drawLine( fixedTimeX , 0 , fixedTimeX , getHeight() );
                    fixedTimeCursorDrawn = true;
                }

                g.setPaintMode();

                // draw the connections to the notes.
                if( notes != null ) {
                    for( int i = 0; i < notes.size(); i++ ) {
                        final TextualNote lab = ( TextualNote )notes.elementAt( i );
                        final int centerX = lab.getX() + lab.getWidth() / 2;
                        final int centerY = lab.getY() + lab.getHeight() / 2;
                        g.drawLine( centerX ,
                                centerY ,
                                timeScale.timeToPixel( lab.getDisplayedSourceLocation().getTimeStamp() ) ,
                                DrawableDataConverter.toPixel( timeScale , lab.getDisplayedSourceLocation() ) );
                    }
                }
                g.finalize();
            }
        }
    } // private synchronized void paintContents(Graphics g)

    // Methods of the interface IMeasurementStatusListener **************************************

    @Override
    public void started() {
        isStarted = true;
        // Repaints so the name label shows the started colour.
        refresh();
    }

    @Override
    public void stopped() {
        isStarted = false;
    }

    /**
     * Set the online/offline mode to the given flag. If <code>online</code> is true, set online. <br>
     * If it is false, set offline.
     * 
     * @param online
     *            gives if this GraphicArea should be in online mode.
     */
    @Override
    public void setOnline( boolean online ) {
        isOnline = online;
    }

    //~ Instance fields ----------------------------------------------------------------------------

    private Point startPoint = new Point();

    private Point endPoint = new Point();

    //~ Methods ------------------------------------------------------------------------------------

    public void refresh() {
        KBSwingExecutor.execute( () -> {
            this.repaint();
        } );

    }

    /**
     * Update the position of the note in this GraphicArea. The Note will be positioned
     * relative to the TimeScale in this Panel.
     * 
     * @param newNote
     *            the new Note to place.
     */
    void positionNote( TextualNote newNote ) {
        // get the value and the time stamp of the actual note location.
        double d = timeScale.toValue( newNote.getY() );

        // transform the value, if a transformer is there.
        if( newNote.getDisplayTransformer() != null ) {
            // Inverse of the placement in updateNotes: the top-left y pixel becomes a value,
            // passed through the note's display transformer when present, and x becomes a time.
            d = newNote.getDisplayTransformer().toDisplayValue( d );
        }

        // set the note to the release-location
        final DoubleData noteLocation = new DoubleData( d, timeScale.pixelToTime( newNote.getX() ) );
        newNote.setNoteLocation( noteLocation );
    }

    /**
     * Get the current Notes of this GraphicArea.
     * 
     * @return the vector of Notes associated with this GraphicArea.
     */
    Vector getNotes() {
        // Returns the live vector, not a copy; it is null until updateNotes has been given a list.
        return notes;
    }

}
