/*
 * Fans each incoming call out to every registered listener that implements the matching interface,
 * so that tree nodes, actions and table models can reach each other without direct references. The
 * hub implements all of these listener interfaces itself, and each method asks the inherited
 * listener store for the current listeners of one interface and calls the same method on each.
 * Only setTableModel keeps state: it remembers the model it last broadcast, which getTableModel
 * then returns. One shared instance exists until resetInstance drops it, after which getInstance
 * builds a new one.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.util.Transmitter;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class BrowserEventHub extends Transmitter implements Initializable,
    Finishable, TableModelReceiver, DialogCloseable, Startable,
    BoardNodeVisitor, ProjectNodeVisitor, TriggerNodeVisitor, UIRefreshable,
    TreeNodeVisitor, PanelReceiver, TimestampListener, TriggerNodeHandler {

  /**
   * Created eagerly, and volatile so that the double-checked locking in getInstance sees a fully
   * built object after resetInstance has cleared it.
   */
  private static volatile BrowserEventHub instance = new BrowserEventHub();

  private AbstractDLGTableModel tableModel = null;

  private BrowserEventHub() {
  }

  @Override
  protected <T, K extends T> Set<K> elements (Class<T> cls) {
    // Listeners are iterated from this fresh copy, so a listener that registers or unregisters
    // during a broadcast does not change the set being looped over; being a HashSet, delivery
    // order is unspecified.
    Set<K> s = new HashSet<K>();
    s.addAll(super.elements(cls));

    return s;
  }

  public static BrowserEventHub getInstance () {
    // The lock is taken only when the instance is null, which after class loading happens only
    // after resetInstance.
    if (null == instance) {
      synchronized (BrowserEventHub.class) {
        if (null == instance) {
          instance = new BrowserEventHub();
        }
      }
    }
    return instance;
  }

  public static void resetInstance () {
    // The next getInstance call builds a new hub whose table model starts out null.
    instance = null;
  }

  @Override
  public void setTableModel (AbstractDLGTableModel tableModel) {
    // Stored before broadcasting, so a receiver that calls getTableModel during the broadcast
    // already sees the new model.
    this.tableModel = tableModel;
    for (Iterator i = elements(TableModelReceiver.class).iterator(); i.hasNext();) {
      ((TableModelReceiver) i.next()).setTableModel(tableModel);
    }
  }

  @Override
  public void visitTreeNode (DefaultMutableTreeNode treeNode) {
    for (Iterator i = elements(TreeNodeVisitor.class).iterator(); i.hasNext();) {
      ((TreeNodeVisitor) i.next()).visitTreeNode(treeNode);
    }
  }

  @Override
  public void visitProject (ProjectNode project) {
    for (Iterator i = elements(ProjectNodeVisitor.class).iterator(); i.hasNext();) {
      ((ProjectNodeVisitor) i.next()).visitProject(project);
    }
  }

  @Override
  public void visitBoard (BoardNode board) {
    for (Iterator i = elements(BoardNodeVisitor.class).iterator(); i.hasNext();) {
      ((BoardNodeVisitor) i.next()).visitBoard(board);
    }
  }

  @Override
  public void visitTrigger (TriggerNode trigger) {
    for (Iterator i = elements(TriggerNodeVisitor.class).iterator(); i.hasNext();) {
      ((TriggerNodeVisitor) i.next()).visitTrigger(trigger);
    }
  }

  @Override
  public void refreshUI () {
    for (Iterator i = elements(UIRefreshable.class).iterator(); i.hasNext();) {
      ((UIRefreshable) i.next()).refreshUI();
    }
  }

  @Override
  public void close () {
    for (Iterator i = elements(DialogCloseable.class).iterator(); i.hasNext();) {
      ((DialogCloseable) i.next()).close();
    }
  }

  @Override
  public void initialize () {
    for (Iterator i = elements(Initializable.class).iterator(); i.hasNext();) {
      ((Initializable) i.next()).initialize();
    }
  }

  @Override
  public void finish () {
    for (Iterator i = elements(Finishable.class).iterator(); i.hasNext();) {
      ((Finishable) i.next()).finish();
    }
  }

  @Override
  public void onTimestamp (Date date, short index) {
    for (Iterator i = elements(TimestampListener.class).iterator(); i.hasNext();) {
      ((TimestampListener) i.next()).onTimestamp(date, index);
    }
  }

  @Override
  public void handleTrigger (TriggerNode triggerNode) {
    for (Iterator i = elements(TriggerNodeHandler.class).iterator(); i.hasNext();) {
      ((TriggerNodeHandler) i.next()).handleTrigger(triggerNode);
    }
  }

  @Override
  public void start () {
    // Both start and stop are delivered to the same Startable listeners.
    for (Iterator i = elements(Startable.class).iterator(); i.hasNext();) {
      ((Startable) i.next()).start();
    }
  }

  @Override
  public void stop () {
    for (Iterator i = elements(Startable.class).iterator(); i.hasNext();) {
      ((Startable) i.next()).stop();
    }
  }

  @Override
  public void acceptPanel (JPanel panel) {
    for (Iterator i = elements(PanelReceiver.class).iterator(); i.hasNext();) {
      ((PanelReceiver) i.next()).acceptPanel(panel);
    }
  }

  /**
   * Returns the model most recently passed to setTableModel, or null if none has been set.
   */
  public AbstractDLGTableModel getTableModel () {
    return tableModel;
  }
}
