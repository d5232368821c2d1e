/*
 * Shows a panel as a popup at an offset from an invoker component and closes it when the user
 * clicks outside it or its window or internal frame loses focus. setInvoker must be called before
 * setVisible(true). The overridden setVisible toggles its own flag and never calls the superclass.
 * On showing, showComponent finds the top-level root pane, records any enclosing internal frame,
 * positions the panel and hands over to a PopupHandler. That handler is chosen on the first show
 * and then reused for every later show and hide. There are three placements: the internal frame's
 * layered setup, the root pane's layered pane when the panel fits, or a separate JWindow.
 */
package com.dradara.util.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.FocusManager;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Panel, das Popup-aehnliche Anzeigen & Eingaben unterstuetzt.
 * Oeffnet den Fenster bei der Anzeige unterhalb der uebergebenen Komponent.
 * Das Panel wird geschlossen, wenn die Komponente dessen Position das Panel gehoert,
 * den Focus verlirrt. Z.B. bei ALT-TAB.
 * ACHTUNG: Das Panel ist keine eigenstaendige JFrame, kann also nicht (mindestens nicht leicht) zur
 * Eingabe benutzt werden. Hauptverwendung, wenn es sich um die Erstellung eines Popup-Fenster unterhalb einer
 * Komponente (ein bestehendes JPopupMenu erfuellen zwar diese Anforderung aber haben immer Einfuss auf die ganze Applikation - was nicht bei
 * diesen Klasse der Fall ist)
 */
public class KBPopupPanel extends JPanel
{
  /**
   * The popup is positioned relative to this component, and it gets the keyboard focus back when
   * the popup hides.
   */
  Component invoker = null;
  /**
   * Tracks whether the popup is showing; the component's own visibility is left alone.
   */
  boolean visible = false;
  /**
   * A transparent pane in the modal layer that covers the parent; a mouse release on it closes the
   * popup.
   */
  JPanel paneBlockingMouseEventsOnParent;
  PopupHandler handler;
  Container parent;
  /**
   * Offset in pixels from the invoker's top-left corner.
   */
  int locationInParentX, locationInParentY;

  /**
   * Stays null until the first show, so setLocation does no clamping before then.
   */
  JRootPane rootpaneOfParent;

  /**
   * Once set, getHandler picks the internal frame variant.
   */
  JInternalFrame internalFrame;


  MouseAdapter mouseAdapter = new MouseAdapter(){
    public void mouseReleased(MouseEvent e)
    {
      setVisible(false);
    }
  };

  InternalFrameAdapter internalFrameAdapter = new InternalFrameAdapter(){
    public void internalFrameDeactivated(InternalFrameEvent e)
    {
      setVisible(false);
    }
  };

  /**
   * Kept so hide can remove exactly the listener that show added.
   */
  WindowFocusListener windowFocusListener = null;
  JWindow popupWindow = null;

  public KBPopupPanel()
  {
    super();
    setLayout(new BorderLayout());
    setDoubleBuffered(true);
    setOpaque(true);
  }

  public void update(Graphics g)
  {
    paint(g);
  }

  /**
   * fitsIntoPanel, the clamping in setLocation and the JWindow size all read getSize, so the size
   * at show time decides the placement.
   */
  public void pack()
  {
    setSize(getPreferredSize());
  }

  /**
   * Only stores the values; they take effect at the next show or updateLocation.
   */
  public void setInvoker(Component invoker,int x, int y)
  {
    this.invoker = invoker;
    invalidate();
    locationInParentX =x;
    locationInParentY=y;
  }

  /**
   * When a root pane belongs to an internal frame, the search climbs on from that frame. The
   * result is the outermost container, such as the frame holding the desktop. A null invoker gives
   * null.
   */
  private Container searchParent(Component invoker)
  {
    if (invoker==null)
    {
      return null;
    }
    @SuppressWarnings("unchecked")
	JRootPane cont = (JRootPane)SwingUtilities.getAncestorOfClass(JRootPane.class, invoker);
    if (cont.getParent() instanceof JInternalFrame)
    {
      return searchParent(cont.getParent());
    }
    else
    {
      return cont.getParent();
    }
  }

  public void setVisible(boolean visible)
  {
    // Calls that don't change the state do nothing, so show and hide never run twice in a row.
    if (visible!=getVisible())
    {
      this.visible = visible;
      if (visible)
      {
        showComponent(invoker);
        // Moves keyboard focus to the component that follows this panel in traversal order.
        FocusManager.getCurrentManager().focusNextComponent(this);
      }
      else
      {
        hideComponent();
        if (invoker!=null)
        {
          invoker.requestFocus();
        }
      }
    }
  }

  public boolean getVisible()
  {
    return visible;
  }

  /**
   * Abstrahiert die unterschiedlichen Darstellungen: Frame, ([InternalFrame und JWindow]->JWindowPopupHandler), InternalFrame
   */
  abstract class PopupHandler
  {
    /**
     * zum Anzeigen/Erzeugen des Panels
     */
    abstract public void show();
    /**
     * Ankopplung an der korrekten Position.
     */
    abstract public void update();
    /**
     * Loesromierungen
     */
    public void hide()
    {
      // Removes the panel from the top-level container found by searchParent and repaints that
      // container.
      if (parent != null)
      {
        parent.remove(KBPopupPanel.this);
        parent.repaint();
      }
    }
  }

  /**
   * Realisiert Popup-Fenster Funktion durch ein JWindow
   */
  private class JWindowPopupHandler extends PopupHandler
  {
    Component originalGlassPane;

    public void show()
    {
      // The popup window is owned by the invoker's window.
      popupWindow = new JWindow(SwingUtilities.getWindowAncestor(invoker));

      final Window parent = SwingUtilities.getWindowAncestor(invoker);

      // Requires the invoker's window to be a RootPaneContainer; the glass pane is swapped and the
      // original is kept for hide.
      final RootPaneContainer rootPaneContainer = (RootPaneContainer) parent;
      originalGlassPane = rootPaneContainer.getGlassPane();
      // The transparent replacement catches mouse releases anywhere over the parent window. It
      // hides itself, closes the popup and repaints the content.
      rootPaneContainer.setGlassPane(new JPanel()
         {
           {
             setOpaque(false);
             addMouseListener(new MouseAdapter()
               {
                 public void mouseReleased(MouseEvent e)
                 {
                   setVisible(false);
                   KBPopupPanel.this.setVisible(false);
                   rootPaneContainer.getContentPane().repaint();
                 }
               }
             );
           }
         }
      );
      rootPaneContainer.getGlassPane().setVisible(true);
      parent.addWindowFocusListener(windowFocusListener = new WindowAdapter()
      {
        public void windowLostFocus(WindowEvent e)
        {
          // Focus moving into the popup window itself does not close the popup.
          if (e.getOppositeWindow() != popupWindow)
          {
            setVisible(false);
          }
        }
      }
      );

      // The window takes the panel's current size, and its location is in screen coordinates
      // because a JWindow is top-level.
      popupWindow.setSize(getSize());
      popupWindow.getContentPane().add(KBPopupPanel.this);
      Point windowPos = invoker.getLocationOnScreen();
      popupWindow.setLocation(
        windowPos.x+locationInParentX,
        windowPos.y + locationInParentY
      );
      popupWindow.setVisible(true);
    }

    /**
     * The order is to remove the focus listener, restore the glass pane, dispose of the window,
     * then run the base removal.
     */
    public void hide()
    {
      ((Window) parent).removeWindowFocusListener(windowFocusListener);
      // setGlassPane hands the visibility of the replaced pane on, so it is set back first.
      ((RootPaneContainer) parent).getGlassPane().setVisible(originalGlassPane.isVisible());
      ((RootPaneContainer) parent).setGlassPane(originalGlassPane);
      popupWindow.dispose();
      super.hide();
    }

    /**
     * Recomputes the screen position from the invoker's current location; the window's location is
     * not clamped.
     */
    public void update()
    {
      popupWindow.setLocation(
        invoker.getLocationOnScreen().x+locationInParentX,
        invoker.getLocationOnScreen().y+locationInParentY
          );
    }
  }

  /**
   * Abstrahiert Layered Pane spezifischen Methoden
   */
  private abstract class LayeredPanePopupHandler extends PopupHandler
  {
    JLayeredPane layeredPaneOfPopup;
    public void show()
    {
      // The panel goes in POPUP_LAYER and the blocking pane in the lower MODAL_LAYER. Clicks on
      // the popup reach it, while clicks elsewhere hit the blocking pane.
      layeredPaneOfPopup = ((RootPaneContainer) parent).getRootPane().getLayeredPane();
      layeredPaneOfPopup.add(KBPopupPanel.this,JLayeredPane.POPUP_LAYER,0);

      paneBlockingMouseEventsOnParent = getBlockingPane();
      addBlockingPane(paneBlockingMouseEventsOnParent);
    }

    public void update()
    {
      // Skipped while the invoker isn't showing. Otherwise the position goes through setLocation,
      // so it is clamped to the root pane.
      if (invoker != null &&
          invoker.isShowing()
         )
      {
        Point invokerLocationInParentWindow = SwingUtilities.convertPoint(invoker, 0, 0, rootpaneOfParent);
        setLocation(
          invokerLocationInParentWindow.x + locationInParentX,
          invokerLocationInParentWindow.y + locationInParentY
        );
      }
    }

    public void hide()
    {
      layeredPaneOfPopup.remove(KBPopupPanel.this);
      layeredPaneOfPopup.repaint();
    }
    /**
     * faengt Mausevent ab, wenn die uebergeordete Komponente angeklickt wird. Aufgrund der Dialog-Natur des Popups schließt es sich auf die Klick
     * @return panel
     */
    public JPanel getBlockingPane()
    {
      // The subclass sizes the pane in the instance initializer before the mouse listener is
      // added.
      return new JPanel(){
        {
          setSizeAndLocationOfBlockingPane(this);
          setOpaque(false);
          addMouseListener(mouseAdapter);
        }
      };
    }

    abstract void setSizeAndLocationOfBlockingPane(JPanel panel);

    abstract void addBlockingPane(JPanel paneBlockingMouseEventsOnParent);
  }

  /**
   * Korreletiert J-InternalFrame Positionierung.
   */
  private class InternalFramePopupHandler extends LayeredPanePopupHandler
  {
    void setSizeAndLocationOfBlockingPane(JPanel p)
    {
      // Covers the internal frame only, so clicks elsewhere on the desktop don't reach the
      // blocking pane.
      p.setSize(internalFrame.getSize());
      p.setLocation(0, 0);
    }

    /**
     * Takes away the blocking pane and the deactivation listener before the popup is removed from
     * the layered pane.
     */
    public void hide()
    {
      internalFrame.getLayeredPane().remove(paneBlockingMouseEventsOnParent);
      internalFrame.removeInternalFrameListener(internalFrameAdapter);
      super.hide();
    }

    void addBlockingPane(JPanel paneBlockingMouseEventsOnParent)
    {
      internalFrame.getLayeredPane().add(paneBlockingMouseEventsOnParent,JLayeredPane.MODAL_LAYER,0);
    }
  }

  /**
   * Korreletiert Fenster Positionierung
   */
  private class FramePopupHandler extends LayeredPanePopupHandler
  {
    void setSizeAndLocationOfBlockingPane(JPanel p)
    {
      // Covers the whole root pane of the top-level window.
      p.setSize(rootpaneOfParent.getSize());
      p.setLocation(0, 0);
    }

    void addBlockingPane(JPanel paneBlockingMouseEventsOnParent)
    {
      rootpaneOfParent.getLayeredPane().add(paneBlockingMouseEventsOnParent,JLayeredPane.MODAL_LAYER,0);
    }

    public void hide()
    {
      rootpaneOfParent.getLayeredPane().remove(paneBlockingMouseEventsOnParent);
      super.hide();
    }
  }

  private PopupHandler getHandler()
  {
    // An internal frame comes first. Next is the window's own layered pane if the panel fits, and
    // a separate JWindow otherwise.
    if (internalFrame != null)
    {
      return new InternalFramePopupHandler();
    }
    else if (fitsIntoPanel())
    {
      return new FramePopupHandler();
    }
    else
    {
      return new JWindowPopupHandler();
    }
  }

  private void showComponent(Component invoker)
  {
    // parent and rootpaneOfParent are recomputed on every show, but the handler only on the first.
    parent = searchParent(invoker);
    rootpaneOfParent = ((RootPaneContainer) parent).getRootPane();

    JInternalFrame internalFrameOfInvoker = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, invoker);
    if (internalFrameOfInvoker != null)
    {
      //now save the current active internal frame since we make an assumption that its getting deactivated due to the frame;
      internalFrame = internalFrameOfInvoker;
      internalFrame.addInternalFrameListener(internalFrameAdapter);
    }

    //set the location relative to the invoker
    Point invokerLocationInParentWindow = SwingUtilities.convertPoint(invoker, 0, 0, rootpaneOfParent);
    // Placed before handler.show so the layered handlers add an already positioned panel;
    // fitsIntoPanel relies on rootpaneOfParent being set above.
    setLocation(
      invokerLocationInParentWindow.x + locationInParentX,
      invokerLocationInParentWindow.y + locationInParentY
    );

    if (handler == null)
    {
      handler = getHandler();
    }

    handler.show();
  }


  private void hideComponent()
  {
    handler.hide();
  }

  private boolean fitsIntoPanel()
  {
    // Both dimensions must fit. For example, 300x200 fits an 800x600 root pane, but 900x200 does
    // not.
    return getSize().width <= rootpaneOfParent.getSize().width && getSize().height <= rootpaneOfParent.getSize().height;
  }

  public void setLocation(int x, int y)
  {
    Point p = new Point(x, y);
    if (rootpaneOfParent != null)
    {
      // The right edge is pulled in first and the left edge checked after. With an 800-wide root
      // pane, a 300-wide panel at x=600 moves to 500. A panel wider than the root pane gets a
      // negative x that is reset to 0, so its left edge stays visible.
      if (p.x + getSize().width > rootpaneOfParent.getSize().width)
      {
        p.x = rootpaneOfParent.getSize().width - getSize().width;
      }
      if (p.x < 0 )
      {
        p.x = 0;
      }
      if (p.y + getSize().height > rootpaneOfParent.getSize().height)
      {
        p.y = rootpaneOfParent.getSize().height - getSize().height;
      }
      if (p.y < 0 )
      {
        p.y = 0;
      }

    }
    super.setLocation(p.x, p.y);
  }


  /**
   * aktualisiert Fesnter Position mit Korrektaur am Rande
   */
  public void updateLocation()
  {
    // Does nothing before the first show, since no handler exists yet.
    if (handler!=null)
    {
      handler.update();
    }
  }

  public Component getInvoker()
  {
    return invoker;
  }
}
