package com.dradara.util.ui;

import com.dradara.brick.WinSTHelpService;

import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Menu that keeps the actions of one category in a contiguous run, with separators between runs.
 * The scans compare categories with equals.
 */
public class KBJMenu extends JMenu{
	
	public KBJMenu(){
		super();
	}
	public KBJMenu(String name){
		super(name);
	}
	public KBJMenu(KBAbstractAction action){
		super(action);
	}
	public KBJMenu(String name, boolean tearOff){
		super(name, tearOff);
	}
	
	/**
	 * Action type 1 builds a check-box item bound to the action's checked state; any other type
	 * builds a plain JMenuItem. A negative pos is rejected before any item is created.
	 */
	public JMenuItem insertAction(KBAbstractAction action, int pos)
			throws IllegalArgumentException{
		if (pos<0){
			throw new IllegalArgumentException("index less than zero.");
		}
		
		if (action.getActionType()==1){
		// ...if the action is CheckBoxAction:
			KBJCheckBoxMenuItem mi = new KBJCheckBoxMenuItem((String) action.getValue(Action.NAME), (Icon) action.getValue(Action.SMALL_ICON)){
				@Override
				protected PropertyChangeListener createActionPropertyChangeListener(Action action){
					// setAction calls this hook, so these listeners are registered when setAction
					// runs below. The enclosing menu's createActionChangeListener is tried first;
					// the item's own default is used only if that returns null.
					PropertyChangeListener pcl = createActionChangeListener(this);
					if (pcl==null){
						pcl = super.createActionPropertyChangeListener(action);
					}
					// Each item made from an action adds its own listener, so every such item
					// follows the action's "checked" changes.
					action.addPropertyChangeListener(new JMenuItemPropertyChangeListener(this));
					this.getAccessibleContext().addPropertyChangeListener(new AccessibleContextPropertyChangeListener(action, this));
					return pcl;
				}
			};
			mi.setFont(mi.getFont().deriveFont(Font.PLAIN));
			mi.setHorizontalTextPosition(SwingConstants.RIGHT);
			mi.setVerticalTextPosition(SwingConstants.CENTER);
			mi.setEnabled(action.isEnabled());
			
			((JCheckBoxMenuItem)mi).setState(action.getChecked());

			// Only a KeyStroke is taken as accelerator; any other value under ACCELERATOR_KEY is
			// ignored.
			Object object = action.getValue(Action.ACCELERATOR_KEY);
			if ((object==null)||(!(object instanceof KeyStroke))){
				//do nothing			
			}
			else {
				mi.setAccelerator((KeyStroke)object);
			}
			
			mi.setAction(action);
			super.insert(mi, pos);
			WinSTHelpService.setHelpIDString(mi); // register the help id for the given menu item
			return mi;
		}
		else{
			// ...else if the action is not a CheckBoxAction...
			JMenuItem mi = new JMenuItem((String) action.getValue(Action.NAME),  (Icon) action.getValue(Action.SMALL_ICON));
			mi.setFont(mi.getFont().deriveFont(Font.PLAIN));
			mi.setHorizontalTextPosition(SwingConstants.RIGHT);
			mi.setVerticalTextPosition(SwingConstants.CENTER);
			mi.setEnabled(action.isEnabled());

			Object object = action.getValue(Action.ACCELERATOR_KEY);
			if ((object==null)||(!(object instanceof KeyStroke))){
				//do nothing			
			}
			else {
				mi.setAccelerator((KeyStroke)object);
			 }
			mi.setAction(action);
			super.insert(mi, pos);
			WinSTHelpService.setHelpIDString(mi); // register the help id for the given menu item
			return mi;
		}
	}
	
	
	public JMenuItem addAction(KBAbstractAction action){
		if (action.getActionType()==1){
		// ...if the action is CheckBoxAction:
			JCheckBoxMenuItem myCheckBoxMenuItem =new KBJCheckBoxMenuItem((String) action.getValue(Action.NAME), (Icon) action.getValue(Action.SMALL_ICON)){
				@Override
				protected PropertyChangeListener createActionPropertyChangeListener(Action action){
					PropertyChangeListener pcl = createActionChangeListener(this);
					if (pcl==null){
						pcl = super.createActionPropertyChangeListener(action);
					}
					action.addPropertyChangeListener(new JMenuItemPropertyChangeListener(this));
					this.getAccessibleContext().addPropertyChangeListener(new AccessibleContextPropertyChangeListener(action, this));
					return pcl;
				}
			};
			
			myCheckBoxMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
			myCheckBoxMenuItem.setVerticalTextPosition(SwingConstants.CENTER);
			myCheckBoxMenuItem.setEnabled(action.isEnabled());
			myCheckBoxMenuItem.setState(action.getChecked());
			
			myCheckBoxMenuItem.setFont(myCheckBoxMenuItem.getFont().deriveFont(Font.PLAIN));
			
			Object object = action.getValue(Action.ACCELERATOR_KEY);
			if ((object==null)||(!(object instanceof KeyStroke))){
				//do nothing			
			}
			else {
				myCheckBoxMenuItem.setAccelerator((KeyStroke)object);
			 }
			
			myCheckBoxMenuItem.setAction(action);
			
			add(myCheckBoxMenuItem);
			WinSTHelpService.setHelpIDString(myCheckBoxMenuItem); // register the help id for the given menu item
			return (JMenuItem)myCheckBoxMenuItem;
		}
		else{
			// ...else if the action is not a CheckBoxAction...
			JMenuItem menuItem =  super.add(action);
			Object object = action.getValue(Action.ACCELERATOR_KEY);
			if ((object==null)||(!(object instanceof KeyStroke))){
				//do nothing			
			}
			else {
				menuItem.setAccelerator((KeyStroke)object);
			}
			
			menuItem.setFont(menuItem.getFont().deriveFont(Font.PLAIN));
			WinSTHelpService.setHelpIDString(menuItem); // register the help id for the given menu item
				return menuItem;
			}
	}

	/**
	* @param action the KBAbstractAction that should be added to the menu.
	* @exception IllegalArgumentException 
	*/
	public void addActionGroup(KBAbstractAction action)
			throws IllegalArgumentException{
	
		//check the passed parameter 
		if(action==null)
			throw new IllegalArgumentException("The first parameter of this method is null!");
		
		// flag the value of boolean variable 
		boolean isContained=false;
		
		// save the current action category
		String actionCategory = action.getActionCategory();
			
		//get the index 
		int j;
		// Finds the end of the first run of items with a matching category. After a match, the
		// first non-matching item or non-item stops the scan. j is then the index just behind the
		// run, or the component count if nothing matched. E.g. [A1, A2, sep, B1] with category A
		// gives j = 2.
		for (j=0;j<this.getMenuComponentCount();j++){
			if((this.getMenuComponent(j) instanceof JMenuItem)&&(((JMenuItem)this.getMenuComponent(j)).getAction() instanceof KBAbstractAction)){
				if(((KBAbstractAction)(((JMenuItem)this.getMenuComponent(j)).getAction())).getActionCategory().equals(actionCategory)){
					isContained = true;
				}
				else{
					if(isContained)
						break;
				}
			}
			else{
				if(isContained)
					break;
			}
		}
		
		// put a separator after current last component and before the 
		// new inserted component as the first component in its category						
		if((!isContained)&&(this.getMenuComponentCount()>0)){
			// New category: the separator goes at the old end, so j moves from count to count + 1,
			// the new end. E.g. adding C to [A1, sep, B1] gives [A1, sep, B1, sep, C].
			this.addSeparator();
			j=j+1;
		}
		
		//insert the action
		this.insertAction(action,j);
	}
	
	/**
	* @param action the KBAbstractAction that should be added to the menu.
	* @param firstElement first index of the range [firstElement,lastElement) the action should be inserted into
	* @param lastElement end index of the range [firstElement,lastElement) the action should be inserted into
	* @exception IllegalArgumentException 
	*/
	public void insertActionBetween (KBAbstractAction action, int firstElement, int lastElement)
			throws IllegalArgumentException{
		
		//check the passed parameter 
		if(action==null)
			throw new IllegalArgumentException("The first parameter of this method is null!");

		// The range may be empty (firstElement == lastElement) and may end at the component count.
		if((firstElement<0)||(firstElement>lastElement)||(lastElement>this.getMenuComponentCount()))
			throw new IllegalArgumentException("The second or the third parameter of this method is illegal!");

			
		// flag the value of boolean variable 
		boolean isContained=false;
		
		// save the current action category
		String actionCategory = action.getActionCategory();
			
		//get the index 
		int j;
		// Only [firstElement, lastElement) is scanned. Without a match, j ends equal to
		// lastElement.
		for (j=firstElement;j<lastElement;j++){
			if((this.getMenuComponent(j) instanceof JMenuItem)&&(((JMenuItem)this.getMenuComponent(j)).getAction() instanceof KBAbstractAction)){
				if(((KBAbstractAction)(((JMenuItem)this.getMenuComponent(j)).getAction())).getActionCategory().equals(actionCategory)){
					isContained = true;
				}
				else{
					if(isContained)
						break;
				}
			}
			else{
				if(isContained)
					break;
			}
		}
		
		// put a separator after current last component and before the 
		// new inserted component as the first component in its category						
		if(!isContained){
			// Separators are placed on both sides of a new category that lands between existing
			// components. E.g. [X0, X1, X2], range [0, 2), category C gives [X0, X1, sep, C, sep,
			// X2]. No leading separator is added at position 0, and no trailing one if a separator
			// already follows.
			if (this.getMenuComponentCount() != 0){ // the current Popup Menu is not empty
			    if (j != 0){ // insert a new separator before the current first element [j-1]
				    this.insertSeparator(j);
					j=j+1;
					// lastElement keeps marking the end of the range as components are inserted
					// before it.
					lastElement = lastElement+1;
				}
				if(j > lastElement)
    				j = lastElement;

				// insert new separator after the current last component
				if (j < this.getMenuComponentCount()){
					if (!(this.getMenuComponent(j) instanceof JSeparator)){
						this.insertSeparator(j);
						lastElement = lastElement+1;	
					}
				}
			}
		}
		
		//insert the action
		this.insertAction(action,j);
	}
	
	/**
	 * @param actionArray an array of KBAbstractActions that should be added to the menu.	
	 */
	public void addActionArray (KBAbstractAction[] actionArray) 
			throws IllegalArgumentException{
		
		//check the passed parameter 
		if(actionArray==null)
			throw new IllegalArgumentException("The first parameter of this method is null!");
		
		// Each element gets the same scan as in addActionGroup. Following entries that share this
		// category object are inserted right behind it without another scan. The first entry that
		// differs starts the next pass.
		for(int i=0; i<java.lang.reflect.Array.getLength(actionArray);i++){
			// flag the value of boolean variable 
			boolean isContained=false;
			
			// save the current action category
			String actionCategory = actionArray[i].getActionCategory();
				
			//get the index 
			int j;
			for (j=0;j<this.getMenuComponentCount();j++){
				if((this.getMenuComponent(j) instanceof JMenuItem)&&(((JMenuItem)this.getMenuComponent(j)).getAction() instanceof KBAbstractAction)){
					if(((KBAbstractAction)(((JMenuItem)this.getMenuComponent(j)).getAction())).getActionCategory().equals(actionCategory)){
						isContained = true;
					}
					else{
						if(isContained)
							break;
					}
				}
				else{
					if(isContained)
						break;
				}
			}
			
			// put a separator after current last component and before the 
			// new inserted component as the first component in its category						
			if((!isContained)&&(this.getMenuComponentCount()>0)){
				this.addSeparator();
				j=j+1;
			}
			
			//insert the action
			this.insertAction(actionArray[i],j);
			// j now points just behind the inserted action, where the next entry of the run goes.
			j = j+1;
			
			while((i+1 < java.lang.reflect.Array.getLength(actionArray))
				&&(actionArray[i+1].getActionCategory() == actionCategory)){
				this.insertAction(actionArray[i+1],j);
				i = i+1;
				j = j+1;
			}
		}
	}
	
	/**
	 * @param actionVector a Vector of KBAbstractActions that should be added to the menu.	
	 */
	public void addActionList (Vector actionVector) 
			throws IllegalArgumentException{
		
		KBAbstractAction currentAction;
		
		//check the passed parameter 
		if(actionVector==null)
			throw new IllegalArgumentException("The first parameter of this method is null!");
		
		// Same grouping as addActionArray, for a Vector whose elements must all be
		// KBAbstractAction.
		for(int i=0; i<actionVector.size();i++){
			// flag the value of boolean variable 
			boolean isContained=false;
			
			currentAction = (KBAbstractAction)actionVector.elementAt(i);
			
			// save the current action category
			String actionCategory = currentAction.getActionCategory();
				
			//get the index 
			int j;
			for (j=0;j<this.getMenuComponentCount();j++){
				if((this.getMenuComponent(j) instanceof JMenuItem)&&(((JMenuItem)this.getMenuComponent(j)).getAction() instanceof KBAbstractAction)){
					if(((KBAbstractAction)(((JMenuItem)this.getMenuComponent(j)).getAction())).getActionCategory().equals(actionCategory)){
						isContained = true;
					}
					else{
						if(isContained)
							break;
					}
				}
				else{
					if(isContained)
						break;
				}
			}
			
			// put a separator after current last component and before the 
			// new inserted component as the first component in its category						
			if((!isContained)&&(this.getMenuComponentCount()>0)){
				this.addSeparator();
				j=j+1;
			}	
			
			//insert the action
			this.insertAction(currentAction,j);
			j = j+1;
			
			while (i+1 < actionVector.size()){
								
				// Cast failures for the following elements are reported as
				// IllegalArgumentException.
				try{
					currentAction = (KBAbstractAction)actionVector.elementAt(i+1);
				}catch (Exception exc){
					throw new IllegalArgumentException("Type conversion error: The type of an element in the actionVector is different to KBAbstractAction!");
				}
				if (currentAction.getActionCategory() == actionCategory){
					this.insertAction(currentAction,j);
					i = i+1;
					j = j+1;
				}else{
					break;
				}
			}
		}
	}
	
	/**
	 * @param actionVector a Vector of KBAbstractActions that should be added to the menu.
	 * @param firstElement first index of the range [firstElement,lastElement) the actions should be inserted into
	 * @param lastElement end index of the range [firstElement,lastElement) the actions should be inserted into
	 */
	public void insertActionListBetween (Vector actionVector, int firstElement, int lastElement)
			throws IllegalArgumentException{
		
		KBAbstractAction currentAction;
		
		//check the passed parameter 
		if(actionVector==null)
			throw new IllegalArgumentException("The first parameter of this method is null!");

		if((firstElement<0)||(firstElement>lastElement)||(lastElement>this.getMenuComponentCount()))
			throw new IllegalArgumentException("The second or the third parameter of this method is illegal!");
		
		// The range [firstElement, lastElement) is scanned again for each run. lastElement grows
		// with every inserted item and separator, so it keeps covering the components originally
		// in range plus those added.
		for(int i=0; i<actionVector.size();i++){
			// flag the value of boolean variable 
			boolean isContained=false;
			
			currentAction = (KBAbstractAction)actionVector.elementAt(i);
			
			// save the current action category
			String actionCategory = currentAction.getActionCategory();
				
			//get the index 
			int j;
			for (j=firstElement;j<lastElement;j++){
				if((this.getMenuComponent(j) instanceof JMenuItem)&&(((JMenuItem)this.getMenuComponent(j)).getAction() instanceof KBAbstractAction)){
					if(((KBAbstractAction)(((JMenuItem)this.getMenuComponent(j)).getAction())).getActionCategory().equals(actionCategory)){
						isContained = true;
					}
					else{
						if(isContained)
							break;
					}
				}
				else{
					if(isContained)
						break;
				}
			}
			
			// put a separator after current last component and before the 
			// new inserted component as the first component in its category						
			if(!isContained){
				if (this.getMenuComponentCount() != 0){ // the current Popup Menu is not empty
					if (j != 0){ // insert a new separator before the current first element [j-1]
						this.insertSeparator(j);
						j=j+1;
						lastElement = lastElement+1;
					}

					if(j > lastElement)
						j = lastElement;

					// insert new separator after the current last component
					if (j < this.getMenuComponentCount()){
						if (!(this.getMenuComponent(j) instanceof JSeparator)){
							this.insertSeparator(j);
							lastElement = lastElement+1;	
						}
					}
				}
			}		
	
			//insert the action
			this.insertAction(currentAction,j);
			j = j+1;
			lastElement = lastElement+1;
			while (i+1 < actionVector.size()){
								
				try{
					currentAction = (KBAbstractAction)actionVector.elementAt(i+1);
				}catch (Exception exc){
					throw new IllegalArgumentException("Type conversion error: The type of an element in the actionVector is different to KBAbstractAction!");
				}
				if (currentAction.getActionCategory() == actionCategory){
					this.insertAction(currentAction,j);
					i = i+1;
					j = j+1;
					lastElement = lastElement+1;
				}else{
					break;
				}
			}
		}
	}
	
	/**
	 * @param actionArray an array of KBAbstractActions that should be added to the menu.
	 * @param firstElement first index of the range [firstElement,lastElement) the actions should be inserted into
	 * @param lastElement end index of the range [firstElement,lastElement) the actions should be inserted into
	 */
	public void insertActionArrayBetween (KBAbstractAction[] actionArray, int firstElement, int lastElement)
			throws IllegalArgumentException{
		//check the passed parameter 
		if(actionArray==null)
			throw new IllegalArgumentException("The first parameter of this method is null!");

		if((firstElement<0)||(firstElement>lastElement)||(lastElement>this.getMenuComponentCount()))
			throw new IllegalArgumentException("The second or the third parameter of this method is illegal!");
		
		// Same placement as insertActionListBetween, for an array.
		for(int i=0; i<java.lang.reflect.Array.getLength(actionArray);i++){
			// flag the value of boolean variable 
			boolean isContained=false;
			
			// save the current action category
			String actionCategory = actionArray[i].getActionCategory();
				
			//get the index 
			int j;
			for (j=firstElement;j<lastElement;j++){
				if((this.getMenuComponent(j) instanceof JMenuItem)&&(((JMenuItem)this.getMenuComponent(j)).getAction() instanceof KBAbstractAction)){
					if(((KBAbstractAction)(((JMenuItem)this.getMenuComponent(j)).getAction())).getActionCategory().equals(actionCategory)){
						isContained = true;
					}
					else{
						if(isContained)
							break;
					}
				}
				else{
					if(isContained)
						break;
				}
			}
			
			// put a separator after current last component and before the 
			// new inserted component as the first component in its category						
			if(!isContained){
				if (this.getMenuComponentCount() != 0){ // the current Popup Menu is not empty
					if (j != 0){ // insert a new separator before the current first element [j-1]
						this.insertSeparator(j);
						j=j+1;
						lastElement = lastElement+1;
					}

					if(j > lastElement)
						j = lastElement;

					// insert new separator after the current last component
					if (j < this.getMenuComponentCount()){
						if (!(this.getMenuComponent(j) instanceof JSeparator)){
							this.insertSeparator(j);
							lastElement = lastElement+1;	
						}
					}
				}
			}		
	
			//insert the action
			this.insertAction(actionArray[i],j);
			j = j+1;
			lastElement = lastElement+1;
			while((i+1 < java.lang.reflect.Array.getLength(actionArray))
				&&(actionArray[i+1].getActionCategory() == actionCategory)){
				this.insertAction(actionArray[i+1],j);
				i = i+1;
				j = j+1;
				lastElement = lastElement+1;
			}
		}
	}
	
	/**
	 * @param action the KBAbstractAction that should be removed from the menu.
	 * @return the removed actions
	 */
	public Vector removeAction(KBAbstractAction action) throws
			IllegalArgumentException{
		
		JMenuItem button;
		ButtonGroup group = null;
		KBAbstractAction currentAction;
		Vector actionVector=new Vector();
		
		//check the passed parameter 
		if(action==null)
			throw new IllegalArgumentException("The first parameter of this method is null!");

		//remove action
		int i=0;
		// Only the first item bound to an equal action is removed, and only that item is
		// unregistered from the help service.
		while (i<this.getMenuComponentCount()){
			if(this.getMenuComponent(i) instanceof JMenuItem)
			{
				button = (JMenuItem)this.getMenuComponent(i);
				
				if((button.getAction() instanceof KBAbstractAction)&&(((KBAbstractAction)button.getAction()).equals(action)))
				{
					WinSTHelpService.removeHelpIDString(button); // unregister the help id for the given menu item
					// The button model must be a DefaultButtonModel to reach its ButtonGroup.
					group = ((DefaultButtonModel)button.getModel()).getGroup();
					if (group != null){
						group.remove(button);
					}
					
					this.remove(button);
					actionVector.addElement(action);
					break;
				}
			}
			i++;
		}
		
		// handle the case if there is only one item left in the group.
		if ((group!=null) && (group.getButtonCount() == 1)){
			// A group left with a single button is dissolved: that button is also removed from the
			// menu and its action added to the result. Failures on single elements are ignored.
			Enumeration buttonEnumeration = group.getElements();
			while (buttonEnumeration.hasMoreElements()){
				try{
					button = (JMenuItem) buttonEnumeration.nextElement();
					group.remove(button);
					this.remove(button);
					currentAction =(KBAbstractAction) button.getAction();
					actionVector.addElement(currentAction);
				}
				catch(Exception exc){
					// do nothing
				}
			}
		}
		
		
		//delete invalid separator
		i=0;
		// Removes separators at the first or last position and collapses adjacent pairs. i is not
		// advanced after a removal, so the component moved into place is checked again. E.g. [sep,
		// A, sep, sep, B, sep] becomes [A, sep, B].
		while(i < this.getMenuComponentCount()){
			if((i==0 || (i+1)==this.getMenuComponentCount())
			   && (this.getMenuComponent(i) instanceof JSeparator)){
			   	this.remove(i);
			  }
			else if (((i+1)<this.getMenuComponentCount())
			         && (this.getMenuComponent(i) instanceof JSeparator)
			       	 && (this.getMenuComponent(i+1) instanceof JSeparator)){
			 	this.remove(i+1);
			}
			else{
				i++;
			}
		}
		
		// Empty when no item matched; otherwise holds the action plus any action from a dissolved
		// group.
		return actionVector;
	}
}
