package com.dradara.util.ui.trainview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Draws each id as one car in a row; the first and last cars get a nose, marked ids use the
 * lighter color.
 */
public class TrainView extends JPanel
{
   private Vector<Integer> trainComponents = new Vector<Integer>();
   private Vector<Integer> markedTrainComponents = new Vector<Integer>();
   private Color defaultBackGroundColor = new Color(51, 153, 0);
   private Color markingBackGroundColor = new Color(102, 255, 102);
   private int compWidth = 8;
   private int compHeight = 8;
   private int gap = 2;
   private int margin = 3;


public boolean addTrainComponent(int pos, int id)
// inserts the train into the train logical trains with the number "id" at the logical trains
// position "pos". If the specified position is bigger than the "trains.length", the train will be
// added to the end of the logical trains row.
  {
   // pos is clamped to 0..size, e.g. -3 inserts at the front, 99 with 4 entries appends; always
   // returns true.
   trainComponents.add(Math.min(trainComponents.size(),Math.max(0,pos)),id);
   // Minimum size tracks the preferred size so a layout cannot shrink the row below it.
   setMinimumSize(getPreferredSize());
   return true;
  }

public boolean addTrainComponent(int id)
// adds the train into the train logical train with the number id at the end of the logical trains row
  {
   trainComponents.add(id);
   setMinimumSize(getPreferredSize());
   return true;
  }

public void removeTrainComponent(int id)
// removes the train with the number id from the logical trains row
{
 // Boxing selects remove(Object), so this removes the first entry equal to id, not the entry at
 // that index.
 trainComponents.remove(new Integer(id));
 setMinimumSize(getPreferredSize());
}

public void removeTrainComponentFromPosition(int pos)
// removes the train at position pos from the logical trains row
{
  // Positions outside the row are ignored.
  if(pos>=0 && pos<trainComponents.size() && trainComponents.size()>0)
    trainComponents.remove(pos);
  setMinimumSize(getPreferredSize());
}

public void setTrainComponent(int id, boolean isMarked)
// marks/unmarks the car with the number id
{
 // Marks go by id, so every car with that id is marked; the id is stored once.
 if (isMarked)
  {
    if (!markedTrainComponents.contains(id))
      markedTrainComponents.add(id);
  }
 else
   markedTrainComponents.remove(new Integer(id));
}


public void setComponentWidth(int width)
{
 // Widths below 10 are raised to 10.
 compWidth = Math.max(10,width);
}

public void setComponentHeight(int height)
{
 compHeight = Math.max(10,height);
}

public int getGap(){
  return gap;
}

/**
 * Gap and margin changes reach the minimum size only at the next add or remove.
 */
public void setGap(int gap){
  this.gap = gap;
}

public int getMargin(){
  return margin;
}

public void setMargin(int margin){
  this.margin = margin;
}


  
public void paint(Graphics g)
// draws a train with logical row of logical trains (logical object with compWidth, compHeight, 
// margin and gap (between logical trains).
{
 super.paint(g);

  int width = this.getSize().width;
  int height = this.getSize().height;
  // When the panel is smaller than the row needs, only "..." is drawn.
  if(width<margin*2+trainComponents.size()*compWidth+(trainComponents.size()-1)*gap ||
     height < margin*2+compHeight)
  {
  g.drawString("...",0,height-2);
  return;
  }
 int x = margin;
 for(int i=0; i<trainComponents.size(); i++) {
  Color c= defaultBackGroundColor;
  if (markedTrainComponents.contains(trainComponents.get(i)))
   c = markingBackGroundColor;

  // A single car takes only this branch and is drawn with the front nose.
  if (i==0) // draw first logical trains
  { // draw 'nose' at the end of the logical trains
   g.setColor(c);
   g.fillPolygon(new int[]{x, x, x+compWidth, x+compWidth, x+compWidth/2},
                 new int[]{margin+compHeight/2, margin+compHeight, margin+compHeight, margin, margin}, 5);
   g.setColor(Color.black);
   g.drawPolygon(new int[]{x, x, x+compWidth, x+compWidth, x+compWidth/2},
                 new int[]{margin+compHeight/2, margin+compHeight, margin+compHeight, margin, margin}, 5);
  }
else if (i==trainComponents.size()-1) 
   { // draw last logical trains
   g.setColor(c);
   // draw 'nose' at the beginning of the logical trains
   g.fillPolygon(new int[]{x, x, x+compWidth, x+compWidth, x+compWidth/2},
                 new int[]{margin, margin+compHeight, margin+compHeight, margin+compHeight/2, margin}, 5);
   g.setColor(Color.black);
   g.drawPolygon(new int[]{x, x, x+compWidth, x+compWidth, x+compWidth/2},
                 new int[]{margin, margin+compHeight, margin+compHeight, margin+compHeight/2, margin}, 5);
  }
  else
   {
    g.setColor(c);
    g.fillRect(x,margin, compWidth, compHeight);
    g.setColor(Color.black);
    g.drawRect(x,margin, compWidth, compHeight);
   }
   x += compWidth+gap;
  }
 }


 /** Computes and returns the preferred size.
  * @return preferred size
  */
 public Dimension getPreferredSize()
 {
  // E.g. 5 cars, width 8, gap 2, margin 3 gives 6 + 40 + 8 = 54 by 14; an empty row gives width 2
  // * margin - gap.
  return new Dimension(2 * margin + trainComponents.size() * compWidth + (trainComponents.size() - 1) * gap,
                       compHeight + 2 * margin);
 }

 public static void main(String[] args)
 {
  JDialog d = new JDialog();
  d.setModal(true);
  TrainView v = new TrainView();
  v.setSize(100,30);
  v.addTrainComponent(0);
  v.addTrainComponent(1);
  v.addTrainComponent(2);
  v.addTrainComponent(3);
  v.addTrainComponent(5);
  v.setTrainComponent(1,true);
  v.setTrainComponent(2,true);
  Color color = Color.BLACK;
  v.setBorder(new LineBorder(color));
  d.getContentPane().setLayout(new GridBagLayout());
  GridBagConstraints c = new GridBagConstraints();
  c.insets = new Insets(40,40,40,40);
  // make the train take all the space in the component
  c.weightx = 1;
  c.weighty = 1;
  c.fill = GridBagConstraints.BOTH;
  d.getContentPane().add(v,c);
  d.pack();
  d.setVisible(true);
  System.exit(0);
 }
}
