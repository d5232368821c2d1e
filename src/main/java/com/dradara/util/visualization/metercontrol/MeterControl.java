/*
 * Draws a circular gauge: its 270-degree scale, ticks, value labels, unit and signal names go into
 * a cached image, and the needles, a center dot and a table of current values are painted over
 * that image on every paint. The constructor snaps the bounds to a grid and fixes the step size
 * (arrangement) and the label precision. init then derives the dial geometry (d, x, y, x0, y0),
 * which every drawing helper and the mouse listeners read. The shared g2 field points at the image
 * while the background is built and at the screen graphics afterwards, so init must run before
 * createBackground, and both before drawSignals. Forcible signals get an input field next to their
 * table row.
 */
package com.dradara.util.visualization.metercontrol;

import com.dradara.util.AbsoluteLayout;
import com.dradara.util.visualization.VisualControl;
import com.dradara.util.visualization.VisualRange;
import com.dradara.util.visualization.VisualSignal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

@SuppressWarnings("serial")
public class MeterControl extends VisualControl {
	/**
	 * Fills the dial face and the inner disc that masks the range wedges.
	 */
	private static Color BK_COLOR = new Color(75,75,75);
	/**
	 * Needle grabbed by a left press for dragging; the mouse listeners set and clear it, and it is
	 * null when nothing is grabbed.
	 */
	MeterControlSignal selectedSignal = null;
	/**
	 * Lower limit, in pixels, for the row height of the signal name and value table.
	 */
	private static int MIN_SUM_TABLE_LINE_HEIGHT = 12;
	
	double d; //diameter of value circle
	
	double x;// x top of upper left corner of value circle
	double y;// y top of upper left corner of value circle
	
	double x0;// x  value circle center 
	double y0;// y  value circle center
	
	/**
	 * Decimal places for scale labels and table values: 2, 1 or 0, depending on the step size
	 * chosen in the constructor.
	 */
	int precision = 0;

    private Font majorfont;
    private Font minorFont;
    
	int w;//width of component
    int h;//height of component
    
    /**
     * Size at which the cached background was last built; a mismatch with w and h triggers a
     * rebuild, and setting lw to 0 forces one.
     */
    int lw = 0;//last width of component
    int lh = 0;//last height of component
    
    /**
     * Measured in createControlTitle and used by init to push the dial below the title.
     */
    private double titleHeight = 0.0;
    /**
     * Gap between the dial and the table below it, recomputed as 5% of the radius.
     */
    private float tableOffset = 10;
    
    /**
     * Cached image holding everything that does not change between paints.
     */
    private BufferedImage background = null;
    private boolean running = true;

    public MeterControl(String title, String unit, int lowerBound, int higherBound){
		super(title);
		
		this.title = title;
		this.unit = unit;
		// The scale has 40 steps, and arrangement is the value covered by one step.
		double countOfScale = 40.0;
		
		arrangement = (higherBound - lowerBound) / countOfScale;

		// Step sizes under 1.5 snap the bounds to multiples of 4, under 2.5 to multiples of 20,
		// and otherwise to multiples of 40; the upper bound rounds up and the lower bound rounds
		// down. Example: 0..50 gives 1.25, so precision 2 and bounds 0..52; 0..90 gives 2.25, so
		// precision 1 and bounds 0..100; 0..100 gives 2.5, so bounds 0..120.
		if (arrangement < 1.5) {
			precision = 2;
			
				if (higherBound % 4 != 0) {
					higherBound += 4 - (higherBound % 4);
				}
				// floorMod is used so that a negative lowerBound moves down to the grid, for
				// example -5 becomes -8.
				lowerBound = lowerBound - Math.floorMod(lowerBound, 4);
		}
		else if (arrangement < 2.5) {
			precision = 1;
			
				lowerBound = lowerBound - Math.floorMod(lowerBound, 20);
				if (higherBound % 20 != 0) {
					higherBound += 20 - (higherBound % 20);
				}
		}
		else{	
				lowerBound = lowerBound - Math.floorMod(lowerBound, 40);
				if (higherBound % 40 != 0) {
					higherBound += 40 - (higherBound % 40);
				}
		}

		this.lowerBound = lowerBound;
		this.higherBound = higherBound;
	    
		setLayout(new AbsoluteLayout());
	    // arrangement can be changed after rounding
		arrangement = (higherBound - lowerBound) / countOfScale;
	    
	    addMouseMotionListener(new MeterControlMouseMotionListener(this));
	    addMouseListener(new MeterControlMouseListener(this));
	    
	    setBackground(Color.WHITE);
	}
	
	/**
	 * Gives the signal a z-order from forcibleChannelNumber, which the press handler uses to pick
	 * among overlapping needles. It then forces a background rebuild, because the dial size and
	 * the name list depend on the signal count.
	 */
	public void addSignal(VisualSignal signal, int initValue )
	{
	  super.addSignal(signal, initValue);
	  
	  ((MeterControlSignal) signal).setZOrder(forcibleChannelNumber);
	  lw = 0; //necessary to redraw component
	}
	
	/**
	 * The background is rebuilt only when haveToReDraw is set, the size changed, or no image
	 * exists yet; needles and the value table are drawn fresh on every call.
	 */
	public void paintComponent(Graphics gp) {
	    super.paintComponent(gp);
	    
		w = getWidth();
        h = getHeight();
        
        if (!haveToReDraw) {
			haveToReDraw = lw != w || lh != h;
		}
        
		if (haveToReDraw || background == null){
			// The title, dial and name list are drawn into the new image through g2, which is
			// disposed before g2 is pointed at the screen graphics.
			background = (BufferedImage) createImage(w, h);
			g2 = background.createGraphics();
			g2.setColor(this.view.getBackground());//paint background of the new image
			g2.fillRect(0, 0, w, h);
				init();
				createBackground();
				g2.dispose();
			lw = w;
			lh = h;
		}        	

		g2 = (Graphics2D)gp;
		g2.drawImage(background, 0, 0, this);

	    drawSignals();
	    
	    createSummarizeTable();
	}
	
	/**
	 * Calculate signal value due on angle.
	 * 
	 * @param angle - current angle of needle.
	 * @return Signal value.
	 */
	double calcSignalValue(double angle)
	{
		// An angle of 0 maps to lowerBound and 270 to higherBound; for 0..120, an angle of 135
		// gives 60.
		return (angle / 270.0 * (higherBound - lowerBound) + lowerBound);
	}
	
	/**
	 * Sizes the dial by the limiting dimension: 7/8 of the width, or of the height below the
	 * title, less one table row per signal. Example: width 400, height 600 and two signals give a
	 * row height of max(12, 350*0.05) = 17.5, so d = 350 - 35 = 315 and x = 42.5. In the width
	 * branch, w * 7 / 8 is integer arithmetic.
	 */
	private void init()
	{
		createControlTitle();
		
	    double minRowHeight = 0;
	    
	    if (w <= h - titleHeight / 2)
	    {
	    	minRowHeight = MIN_SUM_TABLE_LINE_HEIGHT < w * 7 / 8 * 0.05 ? w * 7 / 8 * 0.05 : MIN_SUM_TABLE_LINE_HEIGHT;
	    	
	        // need to shrink dial to fit in w
	        d = w * 7 / 8 - minRowHeight * (signals.size());
	    }
	    else
	    {
	    	minRowHeight = MIN_SUM_TABLE_LINE_HEIGHT < ((h - titleHeight) * 7.0 / 8.0) * 0.05 ? ((h - titleHeight) * 7.0 / 8.0) * 0.05 : MIN_SUM_TABLE_LINE_HEIGHT;
	    	
	    	// need to shrink dial to fit in h
	        d = (h - titleHeight) * 7.0 / 8.0 - minRowHeight * (signals.size());
	    }
	    
	    x = (w - d) / 2.0;
	    // The dial top sits below the title by the larger of 8 pixels or 30% of the title height.
	    y = titleHeight + 8 > titleHeight * 1.3  ? titleHeight + 8 : titleHeight * 1.3;
	    
	    x0 = x + d / 2.0;
	    y0 = y + d / 2.0 ;
	    
	    // A negative diameter, which comes from many signals in a small component, is clamped to 0
	    // after the center has been set.
	    if (d < 0)
	    {
	    	d = 0;
	    }
	    
	}
	
	/**
	 * Returns a screen angle in degrees with y pointing down, as used with cos and sin in
	 * createTicks. lowerBound gives -225 (lower left), higherBound gives 45 (lower right), and the
	 * midpoint gives -90 (straight up).
	 */
	double calcAngle(double value)
	{
		return (45.0 - (1 - (value - lowerBound) / (higherBound - lowerBound)) * 270.0);
	}
	
	/**
	 * Arc2D measures angles counterclockwise on screen, the opposite sense to calcAngle, so the
	 * sign is flipped; lowerBound becomes 225.
	 */
	private double calculateAngleForRange(double value)
	{
	    return -1 * calcAngle(value);
	}
	
	
	private void createControlTitle()
	{
		g2.setColor(Color.BLACK);
		// The title font is 6% of the component height.
		g2.setFont(new Font("lucida sans demibold", Font.PLAIN, (int) (0.06 * h)));
		
	    titleHeight = g2.getFont().getStringBounds(title, g2.getFontRenderContext()).getHeight();
	    
		// Centers the title horizontally, with its baseline at titleHeight.
		g2.drawString(title, (int)(w / 2 - g2.getFont().getStringBounds(title, g2.getFontRenderContext()).getWidth() / 2.0), (int)titleHeight);
	}
	
	
	private void createBackground(){
		
	    //paint white ring
	    g2.setColor(Color.WHITE);
	    // A white disc one pixel wider than the dark face forms a thin rim.
	    g2.fill(new Arc2D.Double(x - 6, y - 6, d + 12, d + 12, 0, 360, Arc2D.CHORD));
	      
	    g2.setColor(BK_COLOR);
	    g2.fill(new Arc2D.Double(x - 5, y - 5, d + 10, d + 10, 0, 360, Arc2D.CHORD));
	    
	    // Ranges are painted first so that ticks and labels stay on top of them.
	    createRange();
	    createTicks();
	    createValues();
	    creatUnitLabel();
	    buildChannelList();
	}
	
	/**
	 * Walks the scale from higherBound at 45 degrees down to lowerBound at -225, one tick per
	 * step. Every fifth step counted from lowerBound gets a long tick at 10% of the radius; the
	 * others get 5%. With 40 steps, i = 0, 5, ..., 40 are long, which makes nine long ticks.
	 */
	private void createTicks() {
		Stroke stroke = g2.getStroke();
		double theta = 45; // starting angle 
        double r = d / 2.0;// radius value circle

        double sizeOfTick = r * 0.1; // length of a little tick end mark
        g2.setStroke(new BasicStroke((float)d / 100));
        g2.setColor(Color.WHITE);
       
	    for (int i = 0; i <= Math.round((higherBound - lowerBound)/arrangement); i++) {
			if ((Math.round((higherBound - lowerBound)/arrangement) - i) % 5 == 0) {
				sizeOfTick = r * 0.1;
	    	}
	    	else {
	    		sizeOfTick = r * 0.05;
	    	}
            
            //calculate start and end of ticks 
            double x1 = (x0 + (r - sizeOfTick) * Math.cos(Math.toRadians(theta)));
            double y1 = (y0 + (r - sizeOfTick) * Math.sin(Math.toRadians(theta)));
            double x2 = (x0 + r * Math.cos(Math.toRadians(theta)));
            double y2 = (y0 + r * Math.sin(Math.toRadians(theta)));
            g2.draw(new Line2D.Double(x1, y1, x2, y2));
	        // The angle for the next step is set after drawing, so i = 0 uses the initial 45.
	        theta = 45 - (i + 1) * 270 / ((higherBound - lowerBound) / arrangement);
			 
	    }
	    g2.setStroke(stroke);
	}
	
	/**
	 * Clips each range to the scale bounds and paints it as a pie wedge from its lower value
	 * clockwise over its share of 270 degrees. A smaller dark disc then covers the wedge centers,
	 * leaving only a band at the edge. Example: on 0..120, a range 90..150 clips to 90..120 and
	 * sweeps -270 / (120 / 30) = -67.5 degrees.
	 */
	private void createRange() {

		double rangeWidth = d / 2.0 * 0.25;
		for (int i = 0; i < ranges.size(); i++)
		{
			VisualRange vRange = ranges.get(i);
			g2.setColor(vRange.getColor());
			
			double lowestValue = lowerBound > vRange.getLowerBound() ? lowerBound : vRange.getLowerBound();
			double higestValue = higherBound < vRange.getHigherBound() ? higherBound : vRange.getHigherBound();
			
			g2.fill(new Arc2D.Double(x - 5, y - 5, d + 10, d + 10, calculateAngleForRange(lowestValue), 
									 (-270.0 / ((higherBound - lowerBound) / (higestValue - lowestValue))), Arc2D.PIE));
		}
		
		g2.setColor(BK_COLOR);
		g2.fill(new Arc2D.Double(x - 4 + rangeWidth / 2.0, y - 4 + rangeWidth / 2.0, d + 8 - rangeWidth, d + 8 - rangeWidth, 0, 360, Arc2D.PIE));
	}
	
	private void createValues(){
	    majorfont = new Font("lucida sans demibold", Font.PLAIN, (int) (0.07 * d));
	    minorFont = new Font("lucida sans demibold", Font.PLAIN, (int) (0.05 * d));
	    Font font;
	    double delta = 45;
	    double pad = d / 2.0 * 0.15;
	    
	    for(int i = 0; i <= Math.round((higherBound - lowerBound)/arrangement); i++){
	    	// Labels are drawn only at the long ticks; a whole value is printed without a
	    	// fraction.
	    	if ((Math.round((higherBound - lowerBound)/arrangement) - i) % 5 == 0) {
	    		font = majorfont;
	        	g2.setColor(Color.WHITE);
	        	pad = d / 2.0 * 0.15;
		        delta = 45 - i * 270 / ((higherBound - lowerBound) / arrangement);
			
		        g2.setFont(font);
		        FontRenderContext frc = g2.getFontRenderContext();

			    // For 0..100 with arrangement 2.5, i=5 gives 100-5*2.5 = 87.5.
			    double value = Math.round((higherBound - i * arrangement) * Math.pow(10, precision)) / Math.pow(10, precision);
			    String s = "" + value;
			    if (value == (int)value) {
			    	s = "" + (int) value;
			    }
			    
		        float width = (float) font.getStringBounds(s, frc).getWidth();
		        LineMetrics lm = font.getLineMetrics(s, frc);
		        float height = lm.getAscent();
		        
		        double cos = Math.cos(Math.toRadians(delta));
		        double sin = Math.sin(Math.toRadians(delta));
		        double diag = Math.sqrt(width * width + height * height) / 2.0;
		        
		        // The anchor sits pad inside the rim along the tick angle and is pulled inward by
		        // half the text size so the text clears the ticks. drawString takes the left
		        // baseline point, so subtracting half the width and adding half the ascent centers
		        // the text on that anchor.
		        double cx = x0 + (d / 2.0 - pad) * cos - width * cos / 2.0;
		        double cy = y0 + (d / 2.0 - pad) * sin - height * sin / 2.0;
		        
		        float sx = (float) cx - width / 2;
		        float sy = (float) cy + height / 2;
		        g2.drawString(s, sx, sy);
		        
	    	} else {
	    		font = minorFont;
	        	g2.setColor(Color.LIGHT_GRAY);
	        	pad = d / 2.0 * 0.075;
	    	}
	    }
	}
	
	private void creatUnitLabel(){
		g2.setColor(Color.WHITE);
		g2.setFont(new Font("lucida sans demibold", Font.PLAIN, (int) (0.06 * d)));
		// Centers the unit under the dial center, near the bottom at 95% of the diameter.
		g2.drawString(unit, (int)(x + d / 2.0 - g2.getFont().getStringBounds(unit, g2.getFontRenderContext()).getWidth() / 2.0), 
				     (int)(y + d * 0.95 - g2.getFont().getStringBounds(unit, g2.getFontRenderContext()).getHeight() / 2.0));
	}
	
	/**
	 * Draws the signals and the center dot.
	 */
	private void drawSignals() {
		// Signals are painted from the end of the list to the start, so the first signal ends up
		// on top.
		for (int i = 0; i < orderedSignalList.size(); i++)
		{
			((MeterControlSignal) orderedSignalList.get(orderedSignalList.size() - 1 - i)).paintComponent(g2);
		}
		
		// paint center dot
	    g2.setColor(Color.WHITE);
	    g2.fill(new Arc2D.Double(x0 - 2.0, y0 - 2.0, 4.0, 4.0, 0, 360, Arc2D.CHORD));
	}
	
	
	
	/**
	 * Writes each signal name, in its color, into the background image, one row per signal below
	 * the dial. Rows are 6% of d high (at least 12) and 3 pixels apart; createSummarizeTable
	 * repeats this geometry so values line up with the names.
	 */
	private void buildChannelList()
	{
	    double lineHeight = (d / 2.0 * 0.12);
	    
	    if( lineHeight < MIN_SUM_TABLE_LINE_HEIGHT )
	    {
	    	lineHeight = MIN_SUM_TABLE_LINE_HEIGHT;
	    }
	    
	    tableOffset = (float)(d / 2.0 * 0.05);
	    g2.setBackground(Color.BLACK);
	    
        float lineSpace = 3;
        
        Font f = new Font("lucida sans demibold", Font.PLAIN, (int)lineHeight);
        g2.setFont(f);
        float channelNameYpos = (float)(lineHeight + (lineHeight - g2.getFontMetrics().getHeight()) / 2.0);
        
        for (int i = 0; i < orderedSignalList.size(); i++)
        {
        	MeterControlSignal vSig = (MeterControlSignal)orderedSignalList.get(i);
            g2.setColor(vSig.getColor());
            g2.drawString(vSig.getName(), (float)x , (float)(y + tableOffset + d + channelNameYpos + i * lineHeight + lineSpace * i ));
        }
		
	}	
	
	/**
     * create Summarize Table under meter control
     */
	private void createSummarizeTable()
	{

	    double lineHeight = (d / 2.0 * 0.12);
	    
	    if( lineHeight < MIN_SUM_TABLE_LINE_HEIGHT )
	    {
	    	lineHeight = MIN_SUM_TABLE_LINE_HEIGHT;
	    }
	    
	    tableOffset = (float)(d / 2.0 * 0.05);
	    g2.setBackground(Color.BLACK);
	    
        float lineSpace = 3;
        
        Font f = new Font("lucida sans demibold", Font.PLAIN, (int)lineHeight);
        g2.setFont(f);
        float channelNameYpos = (float)(lineHeight + (lineHeight - g2.getFontMetrics().getHeight()) / 2.0);
        String formattedValue;
        
        for (int i = 0; i < orderedSignalList.size(); i++)
        {
        	MeterControlSignal vSig = (MeterControlSignal)orderedSignalList.get(i);
            g2.setColor(vSig.getColor());
            // The current value passes through the signal's converter and is formatted with the
            // dial's precision.
            formattedValue=MeterControlSignal.getFormatedData(vSig.converter().convert(vSig.getCurrentValue()), precision);
            // When forcibleChannelNumber is above 0, values end 5 pixels left of x + 0.81d, which
            // leaves the last 19% of the width for input fields; otherwise they are right-aligned
            // to the dial's right edge.
            if(forcibleChannelNumber > 0)
            {
				g2.drawString(formattedValue, 
						(int) (x + d * 0.81 - 5 - g2.getFont().getStringBounds(formattedValue, g2.getFontRenderContext()).getWidth()),
						(float) (y + tableOffset + d + channelNameYpos + i * lineHeight + lineSpace * i));
			}
            else
            {
	            g2.drawString(formattedValue, 
		            		  (int)(x + d - g2.getFont().getStringBounds(formattedValue, g2.getFontRenderContext()).getWidth()),
		            		  (float)(y + tableOffset + d + channelNameYpos + i * lineHeight + lineSpace * i ));
            }
            
            //add ForceControlls
            if (vSig.isForcible())
            {
            	double vx = (x + d * 0.81);
            	double vy = (y + tableOffset + d + i * lineHeight + lineSpace * (i+1));
            	
            	// Creates the input field and adds it to this control on the first paint.
            	// Afterwards the field is only moved and resized when the dial geometry changes,
            	// with its font kept one point smaller than the table font.
            	if( vSig.getVisualContol() == null )
            	{
            		vSig.createVisualContols();
            		vSig.getVisualContol().setLocation((int)vx, (int)(vy));
            		vSig.getVisualContol().setPreferredSize(new Dimension((int)(d * 0.19), (int)(lineHeight)));
            		this.add(vSig.getVisualContol());
            		vSig.getVisualContol().setText(MeterControlSignal.getFormatedData(vSig.getForcibleValue(), precision));
            		
            	}
            	else if(vSig.getVisualContol().getLocation().x != (int)vx || vSig.getVisualContol().getLocation().y != (int)vy)
            	{
            		vSig.getVisualContol().setLocation((int)vx, (int)vy);
            		vSig.getVisualContol().setPreferredSize(new Dimension((int)(d * 0.19), (int)(lineHeight)));
            		if( f.getSize2D() != vSig.getVisualContol().getFont().getSize2D() + 1)
            		{
            			vSig.getVisualContol().setFont( f.deriveFont(f.getSize2D() - 1));
            		}
            	}
            }
        }
	}

	/**
	 * Used by the mouse listener to hit-test needles.
	 */
	Vector<VisualSignal> getMeterSignalList() {
		return orderedSignalList;
	}
	
	boolean isHaveToReDraw() {
		return haveToReDraw;
	}
	
	void indicateGUIupdate()
	{
		haveToUpdateUI = true;
	}

	/**
	 * The license flag is not used; both overloads build the same signal bound to this control.
	 */
	@Override
	public VisualSignal createSignal(String name, Color col, boolean forcible,
			Object channel, boolean isNotDefaultNorTemporaryOperatorLicense) {
		return new MeterControlSignal(col, channel, name, forcible, this);
	}

	public VisualSignal createSignal(String name, Color col, boolean forcible,
			Object channel) {
		return new MeterControlSignal(col, channel, name, forcible, this);
	}
	
}
