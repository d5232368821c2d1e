/*
 * Abstract Swing container that holds VisualControls and passes operations on to them and their
 * signals. It places each control, shares one popup menu with all of them, switches signal states,
 * collects signals and the VisualGroups of forcible ones, and tears controls down. Subclasses
 * decide how to react when a signal rejects a forced or current value. Bulk state changes raise
 * each control's haveToUpdateUI, so the UIRefressManager thread repaints it on its next pass.
 */
package com.dradara.util.visualization;

import com.dradara.util.AbsoluteLayout;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public abstract class VisualControlView extends JPanel{
    private Vector<VisualControl> visualControls = new Vector<VisualControl>();
    private Vector<VisualSignal> chanelInForceMode = new Vector<VisualSignal>();
    protected JPopupMenu panelPopupMenu;
    /**
     * True means controls are placed absolutely at their posX/posY; false means BorderLayout with
     * controls in the centre.
     */
    protected boolean fixed = true;

    public VisualControlView() {
        this.panelPopupMenu = new JPopupMenu();
        // This call reaches the override below; the control list is still empty, so only the panel
        // receives the menu.
        this.setComponentPopupMenu( this.panelPopupMenu );
        this.setLayout( new AbsoluteLayout() );
    }

    /**
     * Called by a VisualSignal when a value falls outside its channel constraint; value has
     * already been passed through the signal's factor and offset.
     */
    public abstract void onInvalidForceValue(VisualSignal vSig, double value);
    public abstract void onInvalidCurrentValue(VisualSignal vSig, double value);

    /**
     * Only controls added afterwards follow the new mode; controls already added keep their
     * placement.
     */
    public void setSizingMode( boolean fixed ) {
        if(fixed ) {
            this.setLayout( new AbsoluteLayout() ); 
        } else {
            this.setLayout( new BorderLayout() );
        }
        this.fixed = fixed;
    }

    public void addVisualControl( VisualControl control ) {
        control.setView( this );
        if ( fixed ) {
            // Absolute placement reads the package-visible posX/posY set on the control
            // beforehand.
            control.setLocation( control.posX, control.posY );
            this.add( control );
        } else {
            // Under BorderLayout, only the most recently added control occupies the centre, though
            // every control is still tracked in visualControls.
            this.add( control, BorderLayout.CENTER );
        }
        this.visualControls.add( control );
        // Every control shares the panel's menu, and replacing it through setComponentPopupMenu
        // pushes the new menu to all of them.
        control.setComponentPopupMenu( this.panelPopupMenu );
        control.setBackground( this.getBackground() );
    }

    public void setComponentPopupMenu( JPopupMenu panelPopupMenu ) {
        this.panelPopupMenu = panelPopupMenu;
        // A null menu is applied to the panel only, so the controls keep their previous menu.
        if ( panelPopupMenu != null ) {
            for(int i = 0; i < this.visualControls.size(); i ++)
                this.visualControls.get(i).setComponentPopupMenu( panelPopupMenu );
        }
        super.setComponentPopupMenu( panelPopupMenu );
    }

    public JPopupMenu getPanelPopupMenu() {
        return this.panelPopupMenu;
    }

    public void setSignalState( boolean value ) {
        for(int i = 0; i < this.visualControls.size(); i ++) {
            // The flag is raised before the signals change, so the refresh thread repaints every
            // control, even one with no signals.
            this.visualControls.get(i).haveToUpdateUI = true;
            Vector<VisualSignal> v = this.visualControls.get( i ).orderedSignalList;
            for ( VisualSignal v_sig : v ) {
                v_sig.setSignalState( value );
            }
        }
    }

    public void disableSignalState() {
        for(int i = 0; i < this.visualControls.size(); i ++) {
            this.visualControls.get(i).haveToUpdateUI = true;
            Vector<VisualSignal> v = this.visualControls.get( i ).orderedSignalList;
            for ( VisualSignal v_sig : v ) {
                v_sig.disableSignalState();
            }
        }
    }
    
    /**
     * Builds a fresh vector in control order, then in each control's orderedSignalList order, so
     * the non-forcible signals of each control come first.
     */
    public Vector<VisualSignal> getSignalList(){
        Vector<VisualSignal> ret = new Vector<VisualSignal>();
        for(int i=0; i < this.visualControls.size(); i++){
            Vector<VisualSignal> v = this.visualControls.get(i).orderedSignalList;
            for(VisualSignal v_sig:v){
                ret.add(v_sig);
            }
        }
        return ret;
    }

    public Vector<VisualGroup> getForcibleSignalGroup(){
        Vector<VisualGroup> ret = new Vector<VisualGroup>();
        for(int i=0; i < this.visualControls.size(); i++){
            Vector<VisualSignal> signals = this.visualControls.get(i).getForcedSignalList();
            for(int j=0; j < signals.size(); j++){
                if(signals.get(j).forcible){
                    VisualGroup group = VisualSignalFactory.get().getGroup(signals.get(j));
                    // contains relies on equals, which VisualGroup does not override, so a group
                    // shared by several forcible signals appears once.
                    if(!ret.contains(group))
                        ret.add( group );
                }
            }
        }
        return ret;        
    }
    
    /**
     * The controls themselves stay in this container and in visualControls.
     */
    public void destroyControls() {
       for(int i = 0; i < this.visualControls.size(); i ++) {
            this.visualControls.get( i ).destroyControl();
       }
    }

   public void restoreMenu() {
        for(int i = 0; i < this.visualControls.size(); i ++) {
             this.visualControls.get( i ).restoreMenu();
        }
    }

    public void setFontSize( float size ) {
       for(int i = 0; i < this.visualControls.size(); i ++) {
            this.visualControls.get( i ).setFontSize( size );
       }
    }

    public Vector<VisualControl> getVisualControls(){
        return this.visualControls;
    }

}
