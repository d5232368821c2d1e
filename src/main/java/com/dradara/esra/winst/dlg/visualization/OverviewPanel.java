/*
 * Draws a reduced picture of every channel over the full scroll-bar range and lets the user change
 * the main graphic's visible area from it. The constructor maps the whole horizontal time span and
 * vertical value span onto the panel's size, renders all channels once into a white back buffer,
 * and frames the currently visible area as a rectangle. ViewportDragListener turns mouse input
 * into new ranges. A held left-button drag draws a zoom box that is applied on release. A right
 * click outside the box jumps the scroll bars there, and a held right drag inside it pans. Every
 * repaint is deferred to the event thread, which copies the buffer and draws the rectangle on top.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.util.ui.KBPopupPanel;
import com.dradara.util.ui.Popup;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

/**
 * 
 * panel to show a small picture of all channels for
 * navigating in the graphic panel
 */
public class OverviewPanel extends JPanel
{

    /**
     * Maps the whole data extent, from the scroll bars' minimum to maximum time and value, onto
     * this panel's pixel size; it is fixed when constructed.
     */
    private CoordinateMapper coordinateMapping;

    private Graphics myGrArea;

    
    /**
     * Rendered once in the constructor; refresh only copies it, so later data changes do not show
     * here.
     */
    private BufferedImage graphicImage = null;
    /**
     * Placeholder bounds; the constructor replaces them with the visible area via
     * updateActiveRectangle.
     */
    private Rectangle activeRectangle = new Rectangle(10,10,10,10);

    private DisplayTransmitter dispTransmitter;

    private HorizontalScrollBar hsb;
    private VerticalScrollBar vsb;

    private DisplayProperties dp;
    private DisplayWindowProperties dwp;

    /**
     * Start corner of a zoom box, set on the left press and moved to the top-left corner on
     * release when the box was dragged up or left.
     */
    private int clickX;
    private int clickY;
    /**
     * Signed extents of the zoom box relative to the click point; negative while dragging left or
     * up.
     */
    private int zoomWith;
    private int zoomHeight;
    /**
     * Set by the zoom timer once the left button has been held 700 ms; only then do drags draw a
     * box and release apply a zoom.
     */
    private boolean zoomed = false;

    private long clickTime = 0;

    public OverviewPanel( DisplayTransmitter dispTransmitter, DisplayProperties dp, VerticalScrollBar vsb ) {
        initComponents();

        installDragListener();

        this.setBorder(new LineBorder(Color.black, 2, true) {
            public boolean isOpaque() {
                return false;
            };
        });
        // The size must be set before the mapping and the back buffer are built, since both read
        // the current size and a BufferedImage cannot have a zero width or height.
        this.setSize(getMinimumSize());
        this.setOpaque(true);
        this.dispTransmitter = dispTransmitter;
        this.dwp = dispTransmitter.getWindowProperties();
        this.dp = dp;
        this.vsb = vsb;
        this.hsb = dispTransmitter.getPanel().getScrollBar();

        TimeRange timeRange = new TimeRange( new Date( hsb.getMinTime() ), new Date( hsb.getMaximumAsLong() ) );
        coordinateMapping = new TimeRangeTransformer( new Range( vsb.getMinimum(), vsb.getMaximum() ), timeRange, getSize( null ) );

        createBackBuffer();
        Graphics gr = graphicImage.getGraphics();

        // When the vertical scroll bar sits three parents below an AnalogGraphicPanel the channels
        // are drawn through the time-range mapping; otherwise a ChannelScale over the same ranges
        // and size is used.
        if( vsb.getParent().getParent().getParent() instanceof  AnalogGraphicPanel )
            DisplayUpdater.drawAll( gr, dp, coordinateMapping , timeRange  );
        else
            DisplayUpdater.drawAll( gr, dp, new ChannelScale( new Range( vsb.getMinimum(), vsb.getMaximum() ), timeRange, getSize( null ) )  , timeRange );

        updateActiveRectangle();
    }

    private void initComponents() {//GEN-BEGIN:initComponents

        setLayout( null );

        setBackground( Color.white );
        setPreferredSize( new java.awt.Dimension ( ResolutionHandler.calcSizeForResolution( 160 ), ResolutionHandler.calcSizeForResolution( 100 ) ) );
        setMinimumSize( new java.awt.Dimension ( ResolutionHandler.calcSizeForResolution( 160 ), ResolutionHandler.calcSizeForResolution( 100 ) ) );
        // Overridden by setOpaque(true) in the constructor, which runs after this.
        setOpaque(false);
        addAncestorListener( new javax.swing.event.AncestorListener() {

            public void ancestorMoved( javax.swing.event.AncestorEvent evt ) {
            }

            public void ancestorAdded( javax.swing.event.AncestorEvent evt ) {
                // When shown inside a KBPopupPanel the popup's own border is removed, leaving only
                // this panel's rounded line border.
                clearPopupBorder( evt );
            }

            public void ancestorRemoved( javax.swing.event.AncestorEvent evt ) {
            }
        } );
        addKeyListener( new java.awt.event.KeyAdapter() {

            public void keyPressed( java.awt.event.KeyEvent evt ) {
                hideOnEscape( evt );
            }
        } );
        addMouseListener( new java.awt.event.MouseAdapter() {

            public void mouseClicked( java.awt.event.MouseEvent evt ) {
                onMouseEvent( evt );
            }
        } );

        addMouseMotionListener( new java.awt.event.MouseMotionAdapter() {

            public void mouseDragged( java.awt.event.MouseEvent evt ) {
                onMouseEvent( evt );
            }
        } );
    }//GEN-END:initComponents

    private void clearPopupBorder( javax.swing.event.AncestorEvent evt ) {//GEN-FIRST:event_clearPopupBorder
        if( this.getParent() != null && this.getParent() instanceof KBPopupPanel )
        {
            KBPopupPanel pop = (KBPopupPanel) this.getParent();
            if( pop.getBorder() != null )
                pop.setBorder( null );
        }
    }//GEN-LAST:event_clearPopupBorder

    private void hideOnEscape( java.awt.event.KeyEvent evt ) {//GEN-FIRST:event_hideOnEscape
        // Escape or Tab closes the enclosing popup, which needs the panel to be focusable.
        if( ( evt.getKeyCode() == KeyEvent.VK_ESCAPE || evt.getKeyCode() == KeyEvent.VK_TAB ) && this.getParent() instanceof Popup )
            this.getParent().setVisible( false );
    }//GEN-LAST:event_hideOnEscape


    private void onMouseEvent( java.awt.event.MouseEvent evt ) {//GEN-FIRST:event_onMouseEvent
    }//GEN-LAST:event_onMouseEvent

    /**
     * Converts the window's time range and the vertical range into pixels; width and height are
     * reduced by one because drawRect covers width plus one pixels, so the frame ends just before
     * the pixel of the end time and lower value.
     */
    private void updateActiveRectangle()
    {
        activeRectangle.x = coordinateMapping.timeToPixel( dwp.getTimeRange().getFromTime() );
        activeRectangle.y = coordinateMapping.toPixel( dp.getVerticalRange().getUpperValue() );
        activeRectangle.width = coordinateMapping.timeToPixel( dwp.getTimeRange().getToTime() ) - activeRectangle.x - 1;
        activeRectangle.height = coordinateMapping.toPixel( dp.getVerticalRange().getLowerValue() ) - coordinateMapping.toPixel( dp.getVerticalRange().getUpperValue() ) - 1;
        paint( null );
    }
    

    void createBackBuffer()
    {
        graphicImage = new BufferedImage( getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB );

        Graphics gr = graphicImage.getGraphics();
        gr.setColor( Color.white );
        gr.fillRect( 0, 0, getWidth(), getHeight() );
    }

    public BufferedImage getGraphicImage()
    {
        return graphicImage;
    }


    /**
     * The given Graphics is ignored, which lets callers pass null; the real drawing is queued on
     * the event thread.
     */
    public void paint( Graphics g )
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            @Override
            public void run() {
                refresh();
            }
        } );
    }

    public void refresh()
    {
        // getGraphics returns null while the panel is not displayable, in which case nothing is
        // drawn.
        myGrArea = getGraphics();
        if( myGrArea != null && graphicImage != null )
        {

            // The image is offset by one pixel, and the border is painted last so it stays on top
            // of image and rectangle.
            myGrArea.drawImage( graphicImage, 1, 1, this );
            myGrArea.setColor( Color.black );
            if( activeRectangle != null )
                myGrArea.drawRect( activeRectangle.x, activeRectangle.y, activeRectangle.width, activeRectangle.height );
            this.paintBorder( myGrArea );
            myGrArea.dispose();

        }
    }

    /**
     * Needed for grabFocus in mousePressed and for the Escape/Tab key listener to receive events.
     */
    @Override
    public boolean isFocusable()
    {
        return true;
    }

    /**
     * install a mouse listener and a mouse motion listener which enable
     * zooming with the left and panning with the right mouse button
     */
    protected void installDragListener() {
        // One object serves as both listeners so press, drag and release share the timers and pan
        // state.
        MouseMotionListener listener = new ViewportDragListener();
        addMouseListener((MouseListener) listener);
        addMouseMotionListener(listener);
    }

    private class ViewportDragListener extends MouseAdapter implements
        MouseMotionListener {
        private Timer zoomTimer = null;
        private Timer panTimer = null;

        private final int dragThreshold = 2;
        private final int zoomDelay = 1000;

        private int panStartX;
        private int panStartY;
        private int panOriginX;
        private int panOriginY;

        private boolean panActive = false;

        ViewportDragListener() {
            // One-shot in effect: the timer stops itself on first firing, so a left press must be
            // held 700 ms before a drag is treated as zooming.
            zoomTimer = new Timer( 700, new ActionListener()
            {
                public void actionPerformed( ActionEvent evt ) {
                    zoomTimer.stop();
                    zoomed = true;
                }
            } );

            // Stops itself after 100 ms; until then right drags inside the rectangle are ignored.
            panTimer = new Timer( 100, new ActionListener()
            {
                public void actionPerformed( ActionEvent evt ) {
                    panTimer.stop();
                    panActive = true;
                }
            } );
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * java.awt.event.MouseMotionListener#mouseDragged(java.awt.event
         * .MouseEvent)
         */
        public void mouseDragged( MouseEvent e )
        {
                // The exact-equality test rejects the left button combined with any modifier key,
                // and drags within 2 pixels of the edge are ignored.
                if (e.getModifiers() == InputEvent.BUTTON1_MASK && ( ( e.getX() <= (getWidth() - 2) ) && (( e.getX()) >= 2 ) && ( ( e.getY() <= (getHeight() - 2) ) && (( e.getY()) >= 2 ) ) ) )
                {
                    if( zoomed )
                    {
                        // The box is normalized to a positive size; for example a click at (50,
                        // 40) dragged to (30, 60) gives x = 30, width 20, y = 40, height 20.
                        zoomWith = e.getX() - clickX;
                        zoomHeight = e.getY() - clickY;

                        if( zoomWith < 0 ){
                            activeRectangle.x = clickX + zoomWith;
                            activeRectangle.width = -1 * zoomWith;
                        } else {
                            activeRectangle.x = clickX;
                            activeRectangle.width = zoomWith;
                        }
                        if( zoomHeight < 0 ){
                            activeRectangle.y = clickY + zoomHeight;
                            activeRectangle.height = -1 * zoomHeight;
                        } else {
                            activeRectangle.y = clickY;
                            activeRectangle.height = zoomHeight;
                        }
                        OverviewPanel.this.paint(null);
                    }
                }

                if (e.getModifiers() == InputEvent.BUTTON3_MASK && panActive )
                {
                    // The drag offset is added to the rectangle's left and bottom edge as recorded
                    // on the press, so the scroll bars receive the time at the new left edge and
                    // the value at the new bottom edge; pressed at x = 50 with the left edge at
                    // 40, dragging to 60 sets the time at pixel 50.
                    long x = coordinateMapping.pixelToTime( panOriginX + (e.getX() - panStartX) ).getTime();
                    long y = (long) coordinateMapping.toValue( panOriginY + (e.getY() - panStartY) );
                    hsb.setValue( x );
                    vsb.setValue( y );
                    updateActiveRectangle();

                    // Panning discards any pending zoom box.
                    zoomWith = 0;
                    zoomHeight = 0;
                    zoomed = false;
               }
        }

        public void mouseMoved( MouseEvent mouseEvent ) {
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * java.awt.event.MouseListener#mousePressed(java.awt.event
         * .MouseEvent)
         */
        public void mousePressed( MouseEvent e )
        {
            if (e.getModifiers() == InputEvent.BUTTON1_MASK )
            {
                grabFocus();

                // A press inside the 2 pixel margin starts the hold timer and collapses the
                // rectangle to the click point, hiding the old view frame until release.
                if ( ( e.getX() <= (getWidth() - 2) ) && (( e.getX()) >= 2 ) && ( ( e.getY() <= (getHeight() - 2) ) && (( e.getY()) >= 2 ) ) )
                {
                    zoomTimer.start();
                    clickTime = System.currentTimeMillis();
                    clickX = e.getX();
                    clickY = e.getY();
                    activeRectangle.x = clickX;
                    activeRectangle.y = clickY;
                    activeRectangle.width = 0;
                    activeRectangle.height = 0;
                    OverviewPanel.this.paint(null);
                }
            }

            if (e.getModifiers() == InputEvent.BUTTON3_MASK )
            {
                panStartX = e.getX();
                panStartY = e.getY();
                    // The pan origin is the rectangle's bottom-left corner, matching the edges
                    // that mouseDragged converts to scroll-bar values.
                    panOriginX = activeRectangle.x;
                    panOriginY = activeRectangle.y + activeRectangle.height;
                if (!activeRectangle.contains(panStartX, panStartY))
                {
                    // A right click outside the frame jumps immediately, taking the clicked
                    // point's time and value as the new scroll positions.
                    long x = coordinateMapping.pixelToTime( e.getX() ).getTime();
                    long y = (long) coordinateMapping.toValue( e.getY() );
                    hsb.setValue( x );
                    vsb.setValue( y );
                    updateActiveRectangle();
                }
                else
                {
                    panTimer.start();
                }
            }

        }

        /*
         * (non-Javadoc)
         *
         * @seejava.awt.event.MouseAdapter#mouseReleased(java.awt.event.
         * MouseEvent)
         */
        public void mouseReleased( MouseEvent e )
        {
            if (e.getModifiers() == InputEvent.BUTTON1_MASK )
            {
                if( clickTime < System.currentTimeMillis() + 700 ){
                    zoomTimer.stop();
                }
                if( zoomed )
                {
                    // Negative extents are flipped so clickX/clickY become the top-left corner and
                    // the sizes become positive before conversion.
                    if( zoomWith < 0 ){
                        clickX = clickX + zoomWith;
                        zoomWith = -1 * zoomWith;
                    }
                    if( zoomHeight < 0 ){
                        clickY = clickY + zoomHeight;
                        zoomHeight = -1 * zoomHeight;
                    }

                    if( dwp.getPanel() != null )
                        dwp.getPanel().getZoomHandler().trimHistory();

                    // The box's bottom pixel gives the first range value and its top pixel the
                    // second; pixels are converted back through the full-extent mapping.
                    dp.setVerticalRange( new Range( (long) coordinateMapping.toValue( clickY + zoomHeight ) , (long) coordinateMapping.toValue( clickY )  ) );
                    dwp.setTimeRange( new TimeRange(  coordinateMapping.pixelToTime( clickX ), coordinateMapping.pixelToTime( (clickX + zoomWith) ) ));

                    if( dwp.getPanel() != null )
                        dwp.getPanel().getZoomHandler().trimHistory();

                    // Tells listeners that ranges changed so the main graphic reloads its data for
                    // the new area.
                    dispTransmitter.getTransmitter().onDataReloaded();
                }

                // Runs for every left release, so a short click without zooming restores the frame
                // of the current view.
                updateActiveRectangle();
                zoomWith = 0;
                zoomHeight = 0;
                zoomed = false;
            } else if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
                // Releasing the right button ends panning and cancels a hold not yet elapsed.
                panTimer.stop();
                panActive = false;
            }
        }
    } // end ViewportDragListener
}
