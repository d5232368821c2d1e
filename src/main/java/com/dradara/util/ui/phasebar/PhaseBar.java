/*
 * Lays out child components as a row of overlapping chevrons spanning the panel width, positioning
 * them in its own doLayout rather than through the layout manager. Each child's share of the width
 * is proportional to its minimum width minus a quarter of the bar height, and neighbours overlap
 * by that quarter so each tip lies over the next child's notch.
 */
package com.dradara.util.ui.phasebar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class PhaseBar extends JPanel{

  public PhaseBar(){
    setPreferredSize(new Dimension(300, 32));;
    initComponents();
  }

  protected int gridXCounter =0;

  public void doLayout(){
    float dd;
    int w = getWidth() - 1;
    int h = getHeight();
    int count =0;
    int minTotal = 0;
    for(Component c : getComponents()){
      // Giving each child the bar height first lets a child whose minimum width depends on its own
      // height, as PhaseButton's does, measure with h.
      c.setSize(1000,h);
      minTotal += c.getMinimumSize().width - h/4;
      count++;
    }
    if(count>0){
      dd = ((float)(w ))/minTotal;
      int x = -h/4;
      int cw;
      for(Component c : getComponents()){
        // For example, h 32, minimum widths 58 and 38 and a 300-wide bar give w 299, minTotal 80,
        // dd 3.7375 and widths 195 and 120 at x -8 and 179, so the row ends at 299.
        if(--count == 0 ) cw = Math.round((c.getMinimumSize().width - h/4 )*dd)+ h/4 ;
        else cw = Math.round((c.getMinimumSize().width  - h/4 )*dd) + h/4 ;
        c.setSize(cw, h);
        c.setLocation(x, 0);
        x += cw - h/4;
      }
    }
  }
  
  
  private void initComponents() {
    setLayout(new GridBagLayout());
  }

  

  public static void main(String[] args) {
    try {
      JDialog dialog = new JDialog();
      dialog.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          System.exit(0);
        }
      });
      PhaseBar phaseBar = new PhaseBar();
      dialog.getContentPane().add(phaseBar);
      PhaseButton pb;
      phaseBar.add(pb = new PhaseButton()); 
      pb.setArrowColor(Color.gray);
      pb.setText("A");
      phaseBar.add(pb = new PhaseButton());
      pb.setArrowColor(Color.WHITE);
      pb.setText("B");
      pb.setActive(true);
      phaseBar.add(pb = new PhaseButton()); 
      pb.setArrowColor(Color.gray);
      pb.setText("C");
      phaseBar.add(pb = new PhaseButton()); 
      pb.setArrowColor(Color.lightGray);
      pb.setText("D");
      dialog.pack();
      dialog.setModal(true);
      dialog.setVisible(true);
    } catch (Exception e) {
    }
  }
}
