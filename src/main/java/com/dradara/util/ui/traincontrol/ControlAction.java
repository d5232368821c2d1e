/*
 * Toggle button drawn as a custom framed tile. paintComponent fills the area white, lets the
 * button paint its icon, and draws a nested 3D frame in the current BORDERCOLOR; when the button
 * is selected and the flag is on, it also draws a striped progress bar sized by percent. setImage
 * cuts this tile's region out of two full-size images to make the normal and selected icons, and
 * buildImage re-tints the normal icon through the color's filter. setLocation and setSize keep x,
 * y, width and height in step with the bounds.
 */
package com.dradara.util.ui.traincontrol;

import com.dradara.util.ui.KBAbstractAction;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;

/**
 * Widget styled as toggle button which can be used to preview train's controls.<br>
 * Component has gray border by default, but during initializing there is filter that creates colored version
 * of filtered image.
 */
public class ControlAction extends JToggleButton {

	/**
	 * Border colors plus an optional tint filter. GRAY has no filter, so buildImage shows the
	 * untinted gray image.
	 */
	public static enum BORDERCOLOR {
		GRAY(new Color(171, 172, 173), new Color(109, 110, 113), null),
		/**
		 * A filter strength of 55 fixes the tinted channel at 122 + 122*55/100 = 189.
		 */
		GREEN(new Color(0, 213, 0), new Color(0, 145, 26), new GreenFilter(true, 55)),
		RED(new Color(213, 0, 0), new Color(145, 0, 26), new RedFilter(true, 55));

		private Color lighterColor;
		private Color darkerColor;
		private RGBImageFilter filter = null;

		/**
		 * Shared by all constants and used for the inner frame lines of a focused button; the
		 * color is taken from a throwaway JTable's selection background.
		 */
		private final static Color focusLighter = new JTable().getSelectionBackground();
		private final static Color focusDarker = new JTable().getSelectionBackground().darker();

		private BORDERCOLOR(Color lighterColor, Color darkerColor, RGBImageFilter filter) {
			this.lighterColor = lighterColor;
			this.darkerColor = darkerColor;
			this.filter = filter;
		}

		public Color getLighterColor() {
			return lighterColor;
		}

		public Color getDarkerColor() {
			return darkerColor;
		}

		public RGBImageFilter getImageFilter() {
			return filter;
		}
	}

	/**
	 * Mirror the bounds, so setImage can crop at this position and the overrides below can reapply
	 * them.
	 */
	int x;
	int y;
	
	int width;
	int height;

	/**
	 * Cropped tiles set by setImage; while grayImage is still null, buildImage does nothing.
	 */
	BufferedImage grayImage = null;
	BufferedImage selectedImage = null;
	KBAbstractAction action = null;
	BORDERCOLOR borderColor = BORDERCOLOR.GRAY;

	JProgressBar progressBar = new JProgressBar();
	
	static int counter = 0;
	/**
	 * Starting percent in 0..99, random per instance; the static counter gives different seeds to
	 * buttons created in the same millisecond.
	 */
	int percent = new Random(new Date().getTime()+(++counter)).nextInt(100);
	boolean showProgressBar = true;
	/**
	 * Setter for border color
	 * @param borderColor : Green, Red, Gray
	 */
	public void setBorderColor(BORDERCOLOR borderColor) {
		// Rebuilds the icon only when the color changes; setting the current color again does
		// nothing.
		if (this.borderColor != borderColor) {
			this.borderColor = borderColor;
			buildImage();
		}
	}

	public void showProgress(){
		showProgressBar = true;
		repaint();
	}

	public void hideProgress(){
		showProgressBar = false;
		repaint();
	}

	/**
	 * Stores the value without repainting; the bar shows it at the next paint.
	 */
	public void setPercet(int percent){
		this.percent = percent;
	}
	
	private void buildImage() {
		// GREEN and RED get a new tinted icon through the default toolkit; GRAY goes back to the
		// untinted crop.
		if (borderColor.getImageFilter() != null && grayImage != null) {
			ImageProducer prod = new FilteredImageSource(grayImage.getSource(), borderColor.getImageFilter());
			setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(prod)));
		} else if (grayImage != null) {
			setIcon(new ImageIcon(grayImage));
		}
	}

	public void setAction(KBAbstractAction action) {
		super.setAction(action);
		this.action = action;
	}
	
	public ControlAction(int x, int y, int width, int height, String text, String tooltip) {
		super();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		setPreferredSize(new Dimension(width, height+12));
		// Runs the override below, which calls setBounds with the width and height assigned just
		// above, so those fields must be set first.
		setLocation(x, y);
		
		setText(text);
		setToolTipText(tooltip);
		
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		
		// Copies the default forward keys so Tab still works, then adds the Right arrow; Left is
		// added to the backward set in the same way below.
		Set<AWTKeyStroke> keys = new HashSet<AWTKeyStroke>(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
		keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys);
		
		setLayout(new GridBagLayout());
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				System.out.println(ControlAction.this.hashCode()+" focus lost, "+hasFocus());
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				System.out.println(ControlAction.this.hashCode()+" focus gained, "+hasFocus());
			}
		});
		
		keys = new HashSet<AWTKeyStroke>(getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
		keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keys);
		
		// Appends the starting percent once; later setPercet calls do not change the tooltip.
		setToolTipText(getToolTipText()+" "+percent+" %");
		
		showProgress();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// A disabled button paints nothing, not even the superclass content.
		if (isEnabled()) {
			System.out.println(ControlAction.this.hashCode()+" paint focus: "+hasFocus());
			g.setColor(Color.white);
			g.fillRect(0, 0, getSize().width, getSize().height);
			
			super.paintComponent(g);
		
			if (isSelected()) {
				// A selected button gets a sunken frame with a dark top-left edge, and an
				// unselected one gets a raised frame.
				draw3DRect(g, 0,0,getSize().width, getSize().height, false, hasFocus());
			} else {
				draw3DRect(g, 0,0,getSize().width, getSize().height, true, hasFocus());				
			}
			// The bar is inset by 5 pixels; for example, a 60x40 button gives a 51x30 area.
			if (showProgressBar && isSelected()) {
				drawProgressBar(g, 5, 5, getSize().width-9, getSize().height-10);
			}
		}
	}
	
    /**
     * Draws nested one-pixel outlines. Without focus, all five rings use the border colors; with
     * focus, the outer two do and rings 2 to 4 use the selection colors. The raised flag swaps
     * which sides get the lighter color.
     */
    public void draw3DRect(Graphics g, int x, int y, int width, int height, boolean raised, boolean hasFocus) {
		Color c = g.getColor();
		for(int i=0; i<(hasFocus ? 2: 5); i++) {
			g.setColor(raised ? borderColor.lighterColor : borderColor.darkerColor);
			g.drawLine(x+i, y+i, x+i, y+height-i);
			g.drawLine(x+i, y+i, x+width-i, y+i);
			g.setColor(raised ? borderColor.darkerColor : borderColor.lighterColor);
			g.drawLine(x+width-i, y+i, x+width-i, y+height-i);
			g.drawLine(x+i, y+height-i, x+width-i, y+height-i);
		}
		// focused: inner lines drawn in the selection color
		for(int i=2; i<(hasFocus ? 5 : 2); i++) {
			// Only reached with focus, because the loop bound is 2 otherwise.
			g.setColor(raised ? borderColor.focusLighter : borderColor.focusDarker);
			g.drawLine(x+i, y+i, x+i, y+height-i);
			g.drawLine(x+i, y+i, x+width-i, y+i);
			g.setColor(raised ? borderColor.focusDarker : borderColor.focusLighter);
			g.drawLine(x+width-i, y+i, x+width-i, y+height-i);
			g.drawLine(x+i, y+height-i, x+width-i, y+height-i);
		}

		// Restores the caller's color.
		g.setColor(c);
    }

    private void drawProgressBar(Graphics g, int x, int y, int width, int height){
    	Color c = new Color(255, 255, 255, 100);
    	GradientPaint grad = new GradientPaint(x, y, new Color(0, 0, 150, 200), x+width, y+height, new Color(150, 150, 255, 200));
    	Graphics2D g2 = (Graphics2D)g;
    	
    	g.setColor(c);
    	
    	// The bar strip is 10% of the height, with a minimum of 5; for example, height 30 gives
    	// max(5, 3) = 5.
    	int heightTop = Math.max(5, (height*10)/100);
    	// Translucent white track across the full width.
    	g.fillRect(x, y+height-heightTop, width, heightTop);
    	
    	// The filled length scales with percent using integer division; for example, 51 wide at
    	// 42% gives 21.
    	width = (width * percent)/100;
    	
    	c = new Color(220, 220, 220, 255);
    	g.setColor(c);
    	g.fillRect(x, y+height-heightTop, width, heightTop);
    	
    	g2.setPaint(grad);
    	// Gradient vertical lines start one pixel below the strip top; every fifth column is
    	// skipped to leave the gaps that form stripes.
    	for(int i=1; i < width; i++){
    		if (i % 5 == 0)
    			continue;
    		
    		g.drawLine(x+i, y+height-heightTop+1, x+i, y+height-2);
    	}
    }

	/**
	 * Keeps width and height for setImage and setLocation, then reapplies the bounds at the stored
	 * position.
	 */
	public void setSize(int width, int height) {
		super.setSize(width, height);
		
		this.width = width;
		this.height = height;

		setBounds(x, y, width, height);
	}
	
	public void setLocation(int x, int y) {
		super.setLocation(x,y);
		this.x = x;
		this.y = y;
		
		setBounds(x, y, width, height);
	}
	
	
	/**
	 * Turns off the standard border, content fill, focus ring and text, so paintComponent alone
	 * draws the look. On each click, the bevel border switches to match the selection state.
	 */
	void initComponent() {
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setText("");
		
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isSelected()) {
					setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				} else {
					setSelected(false);
					setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
				}
			}
		});
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	}

	/**
	 * Both images are drawn into buffers sized like image, and the tile is cut at x and y minus
	 * borderSize. The gray crop is width-1 by height-1; the selected crop starts one pixel further
	 * in and is width-2 by height-2. getSubimage throws if the region leaves the buffer.
	 */
	void setImage(ImageIcon image, ImageIcon grayImage, int borderSize) {
		BufferedImage originalImage = new BufferedImage(image.getIconWidth(), image.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
		BufferedImage grayOriginalImage = new BufferedImage(image.getIconWidth(), image.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
		this.grayImage = new BufferedImage(width-2, height-2, BufferedImage.TYPE_4BYTE_ABGR);
		this.selectedImage = new BufferedImage(width-2, height-2, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g2 = grayOriginalImage.createGraphics();
		g2.drawImage(grayImage.getImage(), 0, 0, null);
		this.grayImage = grayOriginalImage.getSubimage(x-borderSize, y-borderSize, width-1, height-1);
		this.setIcon(new ImageIcon(this.grayImage));
		g2 = originalImage.createGraphics();
		g2.drawImage(image.getImage(), 0, 0, null);
		this.selectedImage = originalImage.getSubimage(x-borderSize+1, y-borderSize+1, width-2, height-2);
		this.setSelectedIcon(new ImageIcon(this.selectedImage));
		
		// Tints the gray crop for GREEN or RED; a GRAY button keeps the icon just set.
		buildImage();
	}
}
