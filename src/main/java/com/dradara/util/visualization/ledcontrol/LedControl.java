/*
 * Draws a titled list of signals, each row showing the signal name in its colour and an LED image:
 * green when on, red when off and the inactive colour when disabled. Layout values are recomputed
 * from the panel size on every paint. When the size changes, the LED images and a background image
 * holding the title and names are rebuilt; otherwise the cached background is copied. Forcible
 * signals get a toggle button made by the signal, placed at the right end of their row and added
 * to this panel. drawSignalValues casts every listed signal to LedControlSignal, the type
 * createSignal returns.
 */
package com.dradara.util.visualization.ledcontrol;

import com.dradara.util.visualization.VisualControl;
import com.dradara.util.visualization.VisualSignal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;

public class LedControl extends VisualControl{	
	/**
	 * w and h are 90% of the panel; lw and lh hold the w and h used for the last background, so a
	 * mismatch triggers a rebuild.
	 */
	double w,lw,h,lh,x0,y0;
	double rowHeight;	
	/**
	 * Current drawing target: the paint Graphics, or the background's Graphics while the
	 * background is being built.
	 */
	Graphics2D g2;
	/**
	 * Vertical gap in pixels added between rows.
	 */
	float lineSpace = 3;
	double buttonSize;
	BufferedImage  onSignalImage;
	BufferedImage offSignalImage;
	BufferedImage disabledSignalImage;
	BufferedImage background;
	boolean havetoRedraw;

	public LedControl(String title) {		
		super(title);		
	}
	
	/** Create the LedControl's graphical components
	 * @param g Graphics context we will use to draw us */
	@Override
	public void paintComponent(Graphics g) {		
		super.paintComponent(g);		
		g2 = (Graphics2D)g;		
		init();
		if(havetoRedraw){
			// The background caches the fill, title and names, so later paints at the same size
			// only redraw the LEDs.
			background = (BufferedImage)createImage(getWidth(), getHeight());
			g2 = background.createGraphics();
			g2.setColor(view.getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());	
			
			g2.setColor(Color.BLACK);
			createTitle();
			createSignalList();	
			g2.dispose();
			// Restores the paint Graphics because drawSignalValues draws through g2.
			g2 = (Graphics2D)g;
			// Recording the size here lets the next init see that nothing changed.
			lw = w;
			lh = h;
		}	
		g2.drawImage(background,0,0,this);
		drawSignalValues();			
		g2.setColor(Color.YELLOW);
	}
	
	private void init(){
		// Example: a 200x300 panel gives w 180, h 270, x0 10, y0 30, rowHeight 10.8 and buttonSize
		// 21.6; row height scales with width only.
		w = getWidth() * 0.90;
		h = getHeight() * 0.90;
		x0 = getWidth() * 0.05;
		y0 = getHeight() * 0.10;
		rowHeight = w * 0.06;
		buttonSize = rowHeight * 2;
		havetoRedraw = w != lw || h != lh ? true : false;
		if(havetoRedraw){//recreate images whenever the size has changed
			// The LED images are 80% of a row high; with rowHeight 10.8 they are 8 pixels square.
			onSignalImage = new BufferedImage((int)(rowHeight*0.8),(int)(rowHeight*0.8),BufferedImage.TYPE_INT_ARGB);
			offSignalImage = new BufferedImage((int)(rowHeight*0.8),(int)(rowHeight*0.8),BufferedImage.TYPE_INT_ARGB);
			disabledSignalImage = new BufferedImage((int)(rowHeight*0.8),(int)(rowHeight*0.8),BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = onSignalImage.createGraphics();			
			// 100 concentric discs, each 1% of the diameter smaller and shifted in by half of
			// that, fade from pure green at the rim to (99,255,99) at the centre.
			for (int i = 0; i < 100; i++) {
				Arc2D.Double arc = new Arc2D.Double(0 + rowHeight * 0.8/2/100 * i, 0 + rowHeight * 0.8/2/100 * i, rowHeight * 0.8 - rowHeight * 0.8/100 * i, rowHeight * 0.8 - rowHeight * 0.8/100 * i,0.0,360.0, Arc2D.CHORD);
			    g.setColor(new Color(i,255,i,255));
			    g.fill(arc);
			}
			g.setColor(Color.LIGHT_GRAY);
			g.draw(new Arc2D.Double(0, 0, rowHeight * 0.8, rowHeight * 0.8 ,0.0,360.0, Arc2D.OPEN));
			g = offSignalImage.createGraphics();	
			// The same discs for the off image fade from pure red at the rim to (255,99,99) at the
			// centre.
			for (int i = 0; i < 100; i++) {
				g.setColor(new Color(255,i,i,255));
			    g.fill(new Arc2D.Double(0 + rowHeight * 0.8/2/100 * i, 0 + rowHeight * 0.8/2/100 * i, rowHeight * 0.8 - rowHeight * 0.8/100 * i, rowHeight * 0.8 - rowHeight * 0.8/100 * i,0.0,360.0, Arc2D.CHORD));			  
			}
			g.setColor(Color.LIGHT_GRAY);
			g.draw(new Arc2D.Double(0, 0, rowHeight * 0.8, rowHeight * 0.8 ,0.0,360.0, Arc2D.CHORD));
			g = disabledSignalImage.createGraphics();	
			// The disabled image uses one flat colour, so the discs merge into one disc.
			for (int i = 0; i < 100; i++) {
				g.setColor(VisualSignal.INACTIVE_COLOR);
			    g.fill(new Arc2D.Double(0 + rowHeight * 0.8/2/100 * i, 0 + rowHeight * 0.8/2/100 * i, rowHeight * 0.8 - rowHeight * 0.8/100 * i, rowHeight * 0.8 - rowHeight * 0.8/100 * i,0.0,360.0, Arc2D.CHORD));			  
			}
			g.setColor(Color.LIGHT_GRAY);
			g.draw(new Arc2D.Double(0, 0, rowHeight * 0.8, rowHeight * 0.8 ,0.0,360.0, Arc2D.CHORD));
		}		 
	}	
	
	private void createImage(Color col,BufferedImage image){
		Graphics2D g = image.createGraphics();			
		for (int i = 0; i < 100; i++) {
			Arc2D.Double arc = new Arc2D.Double(0 + rowHeight * 0.8/2/100 * i, 0 + rowHeight * 0.8/2/100 * i, rowHeight * 0.8 - rowHeight * 0.8/100 * i, rowHeight * 0.8 - rowHeight * 0.8/100 * i,0.0,360.0, Arc2D.CHORD);
		    g.setColor(col);
		    g.fill(arc);
		}
		g.setColor(Color.LIGHT_GRAY);
		g.draw(new Arc2D.Double(0, 0, rowHeight * 0.8, rowHeight * 0.8 ,0.0,360.0, Arc2D.OPEN));
	}
	
	/** Draw out the title of the LedControl */
	private void createTitle (){
		// The title font is 1.2 row heights; the title is centred over w, not the full width, with
		// its baseline at the font ascent so it sits at the top.
		g2.setFont( new Font("lucida sans demibold", Font.PLAIN, (int)(rowHeight * 1.2)));
		double width = g2.getFont().getStringBounds(title, g2.getFontRenderContext()).getWidth();		
		g2.setColor(Color.BLACK);
		g2.drawString(title, (int)(w / 2 - width / 2), (int)g2.getFontMetrics().getLineMetrics(title, g2).getAscent());
	}
	
	/** Create the signal names of the signals */
	private void createSignalList (){
		Font f = new Font("lucida sans demibold", Font.PLAIN, (int)rowHeight);
		g2.setFont(f);
		VisualSignal vSig;
		for(int i = 0;i < orderedSignalList.size(); i++ ){
			vSig = orderedSignalList.get(i);
			g2.setColor(vSig.getColor());
			// The baseline for row i is y0 + (i-1)*lineSpace + (i+1)*rowHeight plus half of
			// rowHeight minus the text height; for example, row 0 with y0 30 and rowHeight 10.8
			// gives 37.8 before that centring term.
			g2.drawString(vSig.getName(), (float)x0,(float)(y0+(i-1)*lineSpace+(i+1)*rowHeight+(rowHeight-g2.getFont().getStringBounds(vSig.getName(), g2.getFontRenderContext()).getHeight())/2));
		}
	}
	
	/** Draw out signal value representation and place the
	 *  input forcing buttons of forcible signals. */
	private void drawSignalValues (){
		LedControlSignal vSig;
		BufferedImage temp;
		for(int i = 0;i < orderedSignalList.size(); i++ ){
			vSig = (LedControlSignal)orderedSignalList.get(i);
			if(vSig.isEnabled()){
				if(vSig.isOn())temp = onSignalImage;
				else temp = offSignalImage;
			}else
				temp = disabledSignalImage;

			// When forcibleChannelNumber is zero, the LED sits one row height left of w; otherwise
			// it moves left to leave room for the button column.
			if(forcibleChannelNumber == 0)
				g2.drawImage(temp,(int)(w - rowHeight),(int)(y0+(i-1)*lineSpace+i*rowHeight+rowHeight*0.1),this);
			else
				g2.drawImage(temp,(int)(x0+w*0.9-buttonSize+(w*0.1-rowHeight)/2-lineSpace),(int)(y0+(i-1)*lineSpace+i*rowHeight+rowHeight*0.1),this);
			if(vSig.isForcible()){
				// The button is made on the first paint that finds none and is added to this
				// panel; later paints only resize and move it, since the layout may have changed.
				if(vSig.getInputControl() == null){
					vSig.createControl();
					vSig.getInputControl().setPreferredSize(new Dimension((int)buttonSize, (int)rowHeight));
					vSig.getInputControl().setLocation((int)(x0+w-buttonSize),(int)(y0+(i-1)*lineSpace+i*rowHeight));
					add(vSig.getInputControl());
				}else{
					vSig.getInputControl().setPreferredSize(new Dimension((int)buttonSize, (int)rowHeight));
					vSig.getInputControl().setLocation((int)(x0+w-buttonSize),(int)(y0+(i-1)*lineSpace+i*rowHeight));
				}
			}
		}
	}	
	
	/** Panel need to updates in next drawing step after refreshing drawned objects
	 *  if some signal change its mode (forcible / not forcible) */
	void indicateGUIupdate(){
		haveToUpdateUI = true;
	}
	
	@Override
	public VisualSignal createSignal(String name, Color col,
			boolean forcible, Object channel,
			boolean isNotDefaultNorTemporaryOperatorLicense) {
		// Returns the row signal type that drawSignalValues expects; the last flag plays no part
		// in the signal made here.
		return new LedControlSignal(name, col, forcible, channel, this);
	}
	
	public VisualSignal createSignal(String name, Color col, boolean forcible,
			Object channel) {
		return new LedControlSignal(name, col, forcible, channel, this);
	}
}
