/*
 * Wires a single component as both drag source and drop target, and leaves the data handling to
 * subclasses. Subclasses supply the transferable for outgoing drags, the accepted flavors, and the
 * import step for drops. A recognized gesture starts a drag only when getTransferable returns
 * non-null. An incoming drop is accepted only if its transferable supports one of the flavors;
 * importData then runs and the drop is reported complete. The end of an outgoing drag goes to
 * onDropSucceeded or onDropFailed, which subclasses may override.
 */
package com.dradara.esra.winst.dlg.channelselection;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

public abstract class DragDropSupport
    implements DragGestureListener, DragSourceListener, DropTargetListener
{
    protected DropTarget dropTarget;
    protected DragSource dragSource;


    public DragDropSupport(final Component dndComponent) {
        dropTarget = new DropTarget(dndComponent, this);
        dragSource = new DragSource();

        // Gestures are recognized for both copy and move, and getDragCursor picks the cursor from
        // whichever action the gesture carries.
        dragSource.createDefaultDragGestureRecognizer(dndComponent, java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE, this);
    }


    protected abstract Transferable getTransferable();
    /**
     * May throw; drop catches the exception and reports the transfer as failed.
     */
    protected abstract void importData(Transferable t, DropTargetDropEvent dtde) throws Exception;
    protected abstract DataFlavor[] getDataFlavors();


    public void onDropFailed(DragSourceDropEvent dsde) {}

    public void onDropSucceeded(DragSourceDropEvent dsde) {}


    private boolean isFlavorSupported(Transferable t) {
        DataFlavor[] flavors = getDataFlavors();

        // The first supported flavor ends the search, and an empty array makes every drop be
        // rejected.
        for (int i = 0; i < flavors.length; i++) {
          if (t.isDataFlavorSupported(flavors[i])) {
              return true;
          }
        }

        return false;
    }


    // DragGestureListener
    public void dragGestureRecognized(DragGestureEvent event) {
        Transferable trans = getTransferable();
        Cursor dragIcon = getDragCursor(event);

        if (trans != null)
            dragSource.startDrag(event, dragIcon, trans, this);
    }


    // DropTargetListener
    public void drop(DropTargetDropEvent dtde) {
        boolean accepted = false;
        try {
            Transferable t = dtde.getTransferable();

            if (isFlavorSupported(t)) {
                dtde.acceptDrop( dtde.getDropAction());
                // Set before importData, so a failure during import ends the drop with
                // dropComplete(false) instead of rejectDrop, which only applies before acceptance.
                accepted = true;
                importData(t, dtde);
                dtde.getDropTargetContext().dropComplete(true);
            }
            else
                dtde.rejectDrop();
        }
        catch (Exception e1) {
          e1.printStackTrace();
          System.err.println("Drop Exception" + e1.getMessage());
          if (accepted)
              dtde.getDropTargetContext().dropComplete(false);
          else
              dtde.rejectDrop();
        }
    }

    /**
     * Accepts whatever action the user proposes; flavors are only checked at drop time.
     */
    public void dragEnter(DropTargetDragEvent event) {
         int action = event.getDropAction();
         event.acceptDrag(action);
    }

    public void dragExit(DropTargetEvent event) {}

    public void dragOver(DropTargetDragEvent event) {}

    public void dropActionChanged(DropTargetDragEvent event) {}

    protected Cursor getDragCursor(DragGestureEvent event) {
        if (event.getDragAction() == DnDConstants.ACTION_MOVE)
            return DragSource.DefaultMoveDrop;

        if (event.getDragAction() == DnDConstants.ACTION_COPY_OR_MOVE)
            return DragSource.DefaultCopyDrop;

        return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    }


    // DragSourceListener
    public void dragDropEnd(DragSourceDropEvent dsde) {
        if (dsde.getDropSuccess())
            onDropSucceeded(dsde);
        else
            onDropFailed(dsde);
    }

    public void dragEnter(DragSourceDragEvent dsde) {}

    public void dragExit(DragSourceEvent dse) {}

    public void dragOver(DragSourceDragEvent dsde) {}

    public void dropActionChanged(DragSourceDragEvent dsde) {}
}
