package com.dradara.brick.framework.statusbarcomponents.handler;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every component it has created, so one state change reaches every status bar that shows
 * this element. Subclasses decide how an element is built and how it is updated.
 */
public abstract class AbstractStatusBarElementHandler<E extends Component>
{
   /**
    * we use a thread safe list to be able to add and remove elements without synchronization
    */
   List<E> uiElements = new CopyOnWriteArrayList<E>();

   /**
    * implement this method in your sub class to create your own elements
    */
   protected abstract E newUIElement();


   /**
    * Returns a copy that holds every created component, including ones not yet laid out, so none
    * keeps a stale state. Callers can iterate while elements are added or removed.
    */
   protected final Iterable<E> getDisplayableElements()
   {
      uiElements.removeAll(Collections.singleton(null)); //remove null values.

      List<E> result = new ArrayList<E>();
      for (E element : uiElements)
      {
         if (element == null)
         {
            continue;
         }
         result.add(element);
      }
      return result;
   }

   public final E createUIElement()
   {
      // The element is brought up to date before it is listed, so it never appears in the list
      // showing stale state.
      final E result = newUIElement();
      updateUIElement(result);
      uiElements.add(result);
      return result;
   }

   public final void remove(final E uiElement)
   {
      uiElements.remove(uiElement);
   }

   /**
    * implement this method in your sub class if you want to handle refresh programmatically. The super implemetation
    * does not refresh any of the created ui elements, but abstract sub classes may override the behavior of this function
    */
   public void refreshAll()
   {

   }

   /**
    * if your display state changes then update the UI elements, you created using these new states.
    */
   protected final void updateAll()
   {
      for (E element : getDisplayableElements())
      {
         updateUIElement(element);
      }

   }

   protected void updateUIElement(E e)
   {
   }
}
