/*
 * Shows an image from a file on a white panel, with a grey filtered copy painted as the background
 * and a set of control components placed over it. When a target height is given, the image is
 * scaled to that height minus the border, and each control's position and size are scaled by the
 * same ratio. If the image does not load, the controls are laid out side by side in a grid
 * instead. stopEdit repaints the controls, and main shows a sample dialog.
 */
package com.dradara.util.ui.traincontrol;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;


public class TrainControl extends JPanel {
  ImageIcon picture;
  ImageIcon pictureGray;
  float ratio = 1;
  int borderWidth = 5;
  Vector<ControlAction> ca = new Vector<ControlAction> ();

  /**
   * Delegates with height -1, so the image keeps its natural size and ratio stays 1, then logs
   * focus gains and losses to standard output tagged with this panel's hash code.
   */
  public TrainControl(String fileName, final Vector<ControlAction> controlActions) {
        this(fileName, controlActions, -1);
        addFocusListener(new FocusAdapter(){
          public void focusGained(FocusEvent e) {
              super.focusGained(e);
              System.out.println("focusGained:" + TrainControl.this.hashCode());
          }

          public void focusLost(FocusEvent e) {
              super.focusLost(e);
              System.out.println("focusLost:" + TrainControl.this.hashCode());
          }
        });
    }
  public TrainControl(String fileName, Vector<ControlAction> controlActions, int imgHeight) {
    super();
    this.ca = controlActions;
    // Both icons come from the same file: picture stays in colour and is handed to the controls,
    // while pictureGray becomes the filtered background.
    picture = new ImageIcon(fileName);
    pictureGray = new ImageIcon(fileName);
    picture.getImage();
    pictureGray.getImage();

// resize
if(imgHeight!=-1){
    // adjust borderwidth
    imgHeight-= 2*borderWidth;
    // The border is taken off both sides first, so a requested height of 110 with a 200-pixel
    // image gives 100/200 = 0.5; ratio uses the unscaled height, and a width of -1 makes
    // getScaledInstance keep the aspect ratio.
    ratio = (float)imgHeight/(float)picture.getIconHeight();
    picture = new ImageIcon(picture.getImage().getScaledInstance(-1,imgHeight, Image.SCALE_DEFAULT));
    pictureGray = new ImageIcon(pictureGray.getImage().getScaledInstance(-1,imgHeight, Image.SCALE_DEFAULT));
}
RGBImageFilter filter = new GrayFilter(true, 10);

ImageProducer prod = new FilteredImageSource(pictureGray.getImage().getSource(),filter);

filter = new WhiteFilter(true , 70);
prod = new FilteredImageSource(pictureGray.getImage().getSource(),filter);
pictureGray = new ImageIcon(Toolkit.getDefaultToolkit().createImage(prod));

setBackground(new Color(255,255,255));
// An icon height below 1 means the image did not load, so the controls fall back to a grid row
// sized by their own content.
if(picture.getIconHeight()<1){
  picture = null;
  setLayout(new GridBagLayout());
}else{
  setLayout(null);
  // Image size plus the border on each side, so the absolutely placed controls and the background
  // fit exactly.
  setMinimumSize(new Dimension(picture.getIconWidth()+2*borderWidth,picture.getIconHeight()+2*borderWidth));
  setPreferredSize(new Dimension(picture.getIconWidth()+2*borderWidth,picture.getIconHeight()+2*borderWidth));
}
    for(int i3 = 0;i3<controlActions.size();i3++){
      ControlAction controlAction = controlActions.get(i3);
      // A control height of -1 means the full picture height; an explicit height is scaled by
      // ratio instead.
      if(controlAction.height == -1) {
          if(picture!=null){
              controlAction.height = picture.getIconHeight();
              System.out.println("test");
          }else{
            controlAction.setPreferredSize(null);
          }
      }else{
            if(picture!=null){
                controlAction.height = Math.round(controlAction.height*ratio);
            }
      }
      if(picture == null){
        controlAction.setPreferredSize(null);
        GridBagConstraints g = new GridBagConstraints();
        // Each control gets its own column in row 0, so they line up left to right.
        g.gridx =i3;
        g.gridy = 0;
        g.insets = new Insets(2,2,2,2);
        g.anchor = GridBagConstraints.NORTHWEST;
        controlAction.setBorderPainted(true);
        controlAction.setContentAreaFilled(true);
        add(controlAction, g);
        controlAction.setPreferredSize(null);
      }else{
        controlAction.width = Math.round(controlAction.width*ratio);
        // The location is scaled, shifted by the border and rounded; with ratio 0.5 and border 5,
        // an x of 213 gives 106.5 - 0.5 + 5 = 111.
        controlAction.setLocation(Math.round(((float)controlAction.getLocation().x*ratio)-0.5f+borderWidth) ,Math.round(((float)controlAction.getLocation().y*ratio)-0.5f+borderWidth));
        controlAction.setImage(picture,pictureGray,borderWidth);
        add(controlAction);
        controlAction.initComponent();
      }
    }

  }


   protected void paintComponent(Graphics g) {
     super.paintComponent(g);
  // Only the grey copy is painted here, offset by the border to match the control offsets set in
  // the constructor.
  if(pictureGray != null)
     g.drawImage(pictureGray.getImage(), borderWidth, borderWidth, pictureGray.getIconWidth(), pictureGray.getIconHeight(),null);
   }


  private void initComponents() {
    setBorder(BorderFactory.createEtchedBorder());
    setLayout(null);
  }

public void stopEdit() {
System.out.println("stop");
// Repaints every control in the list handed to the constructor.
for(int i = 0;i<ca.size();i++)
  ca.get(i).repaint();
}

  public static void main(String[] args) {
    try {
      // If setting the look and feel fails, the exception is ignored and the default stays.
      UIManager.setLookAndFeel(
                    new WindowsLookAndFeel());
    }
    catch (Exception ex) {
      //ignore exception
    }


// Prints every key in the look-and-feel defaults to standard output.
Enumeration e = UIManager.getDefaults().keys();
while(e.hasMoreElements()){
  Object key = e.nextElement();
  System.out.println("object:"+key);
}



    JDialog d = new JDialog();

Vector<ControlAction> v = new Vector<ControlAction> ();

v.add( new ControlAction(1,1,112,-1,
"as1","tool"));
ControlAction ca = new ControlAction(213,1,105,-1,
"as2","tool");
ca.setBorderColor(ControlAction.BORDERCOLOR.GREEN);
v.add( ca);


    d.add(new TrainControl("k:\\train12.gif", v));

    d.pack();
    // Modal, so setVisible blocks until the dialog is closed, after which the process exits with
    // status 1.
    d.setModal(true);
    d.setVisible(true);
    System.exit(1);
  }
}
