package com.dradara.esra.winst.dlg.visualization;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.ActionRegistry;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * This serializable class is used to represent a note for a channel.
 * The note is shown as a label in the graphic area near its channel.
 * <br>
 * Only the fields listed in serialPersistentFields are serialized; the other
 * context fields are set when the note is created or attached.
 */

public class TextualNote extends JLabel implements Serializable
{
   /**
    * Must stay unchanged, or notes serialized earlier can no longer be read.
    */
   static final long serialVersionUID = 110L;
   /**
    * The raw note text; the label itself shows the HTML built from it.
    */
   private String text;
   private DoubleData sourceLocation;

   /**
    * Timestamp to be displayed on the channel
    */
   private DoubleData noteLocation;

   /**
    * Channel to which this note refers.
    */
   private DisplayableChannel myDisplayablechannel;

   /**
    * Description of this note
    */
   private String description;

   /**
    * Not in serialPersistentFields, so after deserialization it stays null until attachTransmitter
    * is called.
    */
   private DisplayTransmitter transmitter;

   /**
    * Background color of this note
    */
   private static final Color BACKGROUND_COLOR = new Color(0xff,0xff,0xe7);

   /**
    * Border for this note while it has the focus
    */
   private static LineBorder FOCUSED_BORDER = new LineBorder(Color.red, 1);

   /**
    * Border for this note while it does not have the focus
    */
   private static LineBorder UNFOCUSED_BORDER = new LineBorder(Color.black, 1);

   /**
    * Component focus listener. Paints a colored border on after gaining the focus
    * and paints it black by losing it.
    */
   private FocusHighlightListener focusListener = null;

   /**
    * Not serialized either; setDisplayProperties restores it. getDisplayTransformer and
    * getDisplayedNoteLocation for data type 2 need it non-null.
    */
   private DisplayProperties properties;

   /** Custom serialization */
   private static final ObjectStreamField[] serialPersistentFields =
   {
      new ObjectStreamField("text",String.class),
      new ObjectStreamField("noteLocation",DoubleData.class),
      new ObjectStreamField("myDisplayablechannel",DisplayableChannel.class),
      new ObjectStreamField("sourceLocation",DoubleData.class),
      new ObjectStreamField("description",String.class)
   };

   private static final int DOWN_CYCLE_TRAVERSAL_ID  =  KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS;
   private static final int DOWN_CYCLE_TRAVERSAL_KEY_ID = 3;

   /**
    * Creates a new TextualNote using the DisplayTransmitter notifier to listen and
    * broadcast changes and initializing the DisplayProperties required to localize
    * the channel this note represents.
    * <br>
    * After creation, this note is added to the transmitter.
    *
    * @param transmitter the system entity in charge of notifying changes on this note
    * @param ch the DisplayableChannel this note represents and whose vertical
    *  position must coincide.
    * @param initText a String with the text representing this note
    * @param initDescription the description of this note.
    * @param source the source location of this note
    * @param location the location of this note on the display
    * @param dp the DisplayProperties used to display this note
    */
   public TextualNote(DisplayTransmitter transmitter,
                      DisplayableChannel ch,
                      String initText,
                      String initDescription,
		                DoubleData source, DoubleData location,DisplayProperties dp)
   {
      // The private constructor runs first, so the colour and focus keys are set before any field
      // or listener here.
      this(dp);
      this.transmitter = transmitter;
      myDisplayablechannel = ch;
      sourceLocation  = source;
      noteLocation = location;
      description = initDescription;

      // The fields are set before attaching, and the text is set last, so the size is computed
      // from the final text. The text is still null at this point, so setNoteText never skips this
      // first call.
      attachTransmitter(transmitter);
      transmitter.addNote(this);
      setNoteText(initText);
   }

   /**
    * Builds a note with appearance and focus keys only; the transmitter, channel and locations
    * stay null until set.
    */
   private TextualNote(DisplayProperties dp)
   {
      properties = dp;
      setBackground(BACKGROUND_COLOR);
      setOpaque(true);

      setFocusable(true);
      // All four key sets are emptied. Then Tab moves forward, Shift+Tab moves backward and
      // Ctrl+Tab moves up one cycle, while down-cycle traversal keeps no key. The keystrokes act
      // on press, not on release.
      setFocusTraversalKeys(DOWN_CYCLE_TRAVERSAL_ID,Collections.EMPTY_SET);
      setFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS,Collections.EMPTY_SET);
      setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,Collections.EMPTY_SET);
      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,Collections.EMPTY_SET);


      Set forwardkeys = new HashSet();
      forwardkeys.add( AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB,0,false));


      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,forwardkeys);
      Set backwardkeys = new HashSet();
      backwardkeys.add( AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB,InputEvent.SHIFT_MASK,false));
      setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,backwardkeys);

      Set upkeys = new HashSet();
      upkeys.add( AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB,InputEvent.CTRL_MASK,false));

      setFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS,upkeys);
   }
   /**
    * Returns a bare note. The caller must set the channel and locations and call attachTransmitter
    * before the note can be shown or moved.
    */
   public static TextualNote create(DisplayProperties dp)
   {
      return new TextualNote(dp);
   }

   public DisplayTransformer getDisplayTransformer()
   {
      return properties.getDisplayTransformer(myDisplayablechannel);
   }

   public void setDisplayProperties(DisplayProperties dp)
   {
      properties = dp;
   }

   /**
    * Repaints requested on the label, including those from setText and setBorder, arrive here and
    * are dropped.
    */
   @Override
   public void repaint(long tm,int x,int y,int width,int height)
   {
      // Repaint requests of this label are ignored.
   }
   public void attachTransmitter(DisplayTransmitter tr)
   {
      transmitter = tr;
      if(!hasNavigationListener())
      {
		   TextualNoteDragHandler mouseM = new TextualNoteDragHandler(this, transmitter);
		   addMouseListener(mouseM);
		   addMouseMotionListener(mouseM);


         // The focus listener is created once and reused on later attaches.
         if(focusListener == null)
         {
            focusListener = new FocusHighlightListener();
         }
         addFocusListener(focusListener);
		   addKeyListener(new KeyNavigationListener());
		   transmitter.getPanel().addGlobalKeyListener(this);
      }
   }
   private boolean hasNavigationListener()
   {
      for(KeyListener l : getKeyListeners())
      {
         if(l instanceof KeyNavigationListener) return true;
      }
      return false;
   }
   /**
    * Changes the note text. A quick hack is made so as not to set the text at all
    * if it hasn't changed
    * @param newText the new text for this note.
    */
   public void setNoteText(String newText)
   {

      // Text differing only in surrounding whitespace counts as unchanged, leaving the old text,
      // border and size. Once text is set, a null newText throws NullPointerException. Before
      // that, null is stored and an empty label is shown.
      if(text != null && text.trim().equals(newText.trim())) return;
      text = newText;
      setText(wrapText(newText));
      // A black border replaces the red focus border even while the note has focus.
      setBorder(new LineBorder(Color.black));
      // The note is sized to its preferred size, so the wrapped rows decide its width and height.
      setSize(getPreferredSize().width,getPreferredSize().height);
   }



   /**
    *  Wraps the text for this JLabel into rows of about 25 characters and returns it as a HTML string.
    */
   public static String wrapText(String newText)
   {
      // Tokens are split on whitespace. A row is flushed when adding the next token would reach 25
      // characters, counting one leading space per token, and a single long token still makes a
      // longer row. Three 10-letter words A, B, C give rows of 11 and 22 characters; adding C
      // would reach 32, so the result is "<html> A B<br>C</html>". Blank input gives
      // "<html></html>".
      if(newText == null) return "";
      StringTokenizer st = new StringTokenizer(newText);
      String row = new String();
      String s = new String("<html>");
      int size = s.length();
      while(st.hasMoreTokens()){
         String token  = st.nextToken();
         if(row.length()+token.length() >= 25)
         {
             // If s is still "<html>", no row has been written yet. The first row then goes in
             // without <br> and keeps its leading space.
             if(s.length() != size)
             {
               s = s + "<br>"+row.trim();
             }
             else
             {
                    s = s + row;
             }
             row = "";
         }
         row = row + " "+ token;
      }

      // When nothing has been flushed yet, the whole text is one trimmed row.
      if(size == s.length())
      {
         s = s + row.trim();
      }
      else if(!row.equals(""))
      {
         s = s + "<br>"+row.trim();
      }

      s = s + "</html>";
      return s;
   }
   /**
    * Sets a text designed for a parser, and another one for human users.
    * @param originalText an String to be parses to figure out the text in the note.
    * @param htmlString an HTML text with human readable of this note.
    */
   public void setTextAndHtml(String originalText,String htmlString)
   {
      // Either null leaves the note unchanged. There is no unchanged check, and the shown text
      // need not match getNoteText.
      if(originalText == null || htmlString == null) return;
      text = originalText;
      setText(htmlString);
      setBorder(new LineBorder(Color.black));
      setSize(getPreferredSize().width,getPreferredSize().height);
   }
   public String getNoteText()
   {
      return text;
   }
   /**
    * Sets the real location in time for this note. The method does not perform
    * validation of the stamp.
    * @param location the DoubleData representing the note's location in the channel represented by this note.
    */
   public void setSourceLocation(DoubleData location)
   {
      sourceLocation = location;
   }

   public DoubleData getDisplayedSourceLocation()
   {
      // Returned as stored when the data type matches no branch or the channel has no data at the
      // stamp. For types other than 0 and 1, properties must be non-null.
      DoubleData sourceData = sourceLocation;
      if(myDisplayablechannel.getChannel().getDataType() == 0 ||
         myDisplayablechannel.getChannel().getDataType() == 1)
      {
         // sourceLocation must be non-null here. Data other than LongData or DoubleData counts as
         // 0.0. Without properties the raw value is returned; otherwise the factor is applied
         // first, then the offset.
         Data data = myDisplayablechannel.getChannel().getDataAt(sourceLocation.getTimeStamp());
         if(data != null)
         {
            double dData = 0.0;
            if (data instanceof LongData) {
               dData = (double) ((LongData) data).getLongValue();
            } else if (data instanceof DoubleData) {
               dData = ((DoubleData) data).getDoubleValue();
            }
            //Multiply by the factor and add the offset
            if(properties != null)
            {
               DisplayTransformer myDisplayTransformer =
                 properties.getDisplayTransformer(myDisplayablechannel);
               dData = myDisplayTransformer.multiplyByFactor(dData);
               dData = myDisplayTransformer.addOffset(dData);
            }
            return new DoubleData(dData,sourceLocation.getTimeStamp());
         }
      }
     else if(properties.getChannels() != null && sourceLocation != null && myDisplayablechannel.getChannel().getDataType() == 2)
      {

          // Only the fractional part is kept, and the channel index is added. A value of 2.4 at
          // index 3 gives 3.4, and -0.4 at index 0 gives -0.4, which is clamped to 0.0.
          double y = sourceLocation.getDoubleValue();
          y = y % 1;
          y = y + (double)getChannelIndex( myDisplayablechannel );
          return new DoubleData(Math.max(0.0, y),sourceLocation.getTimeStamp());
       }
       return sourceData;
   }
   /**
    * Gets the channel to which this note refers
    */
   public DisplayableChannel getDisplayableChannel()
   {
      return myDisplayablechannel;
   }
   /**
    * Set the channel to which this note refers
    */
   public void setDisplayableChannel(DisplayableChannel channel)
   {
      myDisplayablechannel = channel;
   }
   /*
   *  Sets the description of this note
   * @param initDescription the description of this note.
   */
   public void setDescription(String initDescription)
   {
      description = initDescription;
   }
   /**
    * Gets the description of this note.
    */
   public String getDescription()
   {
      return description;
   }

   /**
    * These fields hold state between calls of getDisplayedNoteLocation, and neither is serialized.
    */
   private double lastNoteLocation = 1;
   private double lastFactor = 1;

   /**
    * Gets a DoubleData representing how this note is deployed in the screen
    * based on it's current offset and factor.
    */
   public DoubleData getDisplayedNoteLocation()
   {
      DoubleData location = noteLocation;
      if(null != properties)
      {
         if(myDisplayablechannel.getChannel().getDataType() == 0 ||
            myDisplayablechannel.getChannel().getDataType() == 1)
         {
            DisplayTransformer myDisplayTransformer =
            properties.getDisplayTransformer(myDisplayablechannel);

            // Only while MoveCurveAction edits this very channel and the factor has changed since
            // the last rescale is noteLocation rewritten. Otherwise, for data types 0 and 1, the
            // stored location is returned unscaled. With lastNoteLocation 10, offset 2 and factor
            // 4, the stored value becomes (10 - 2) / 4 = 2.
            if(MoveCurveAction.isActive() && MoveCurveAction.isEditing() && MoveCurveAction.getDisplayableChannel() != null && myDisplayablechannel.equals(MoveCurveAction.getDisplayableChannel()) && lastFactor != myDisplayTransformer.getFactor()) {

               //Calculate an independent offset based on the non scaled y position of the note
               double newNoteLocation = (lastNoteLocation - myDisplayTransformer.getOffset())/myDisplayTransformer.getFactor();


               // With a zero factor the quotient is not stored, and the displayed value is
               // computed from the old location.
               if(myDisplayTransformer.getFactor() != 0) noteLocation = new DoubleData(newNoteLocation,noteLocation.getTimeStamp());

               //Add the general offset and factor
               double d = myDisplayTransformer.multiplyByFactor(noteLocation.getDoubleValue());
               d = myDisplayTransformer.addOffset(d);
               lastNoteLocation = d;
               location = new DoubleData(d,noteLocation.getTimeStamp());

               // Updated only in this branch, so the first call while editing at factor 1 changes
               // nothing.
               lastFactor = myDisplayTransformer.getFactor();

            }

         }
         else if(noteLocation != null && properties.getChannels() != null && myDisplayablechannel.getChannel().getDataType() == 2)
         {
            // Unlike getDisplayedSourceLocation, no channel index is added for data type 2.
            double y = noteLocation.getDoubleValue();
            location = new DoubleData(y,noteLocation.getTimeStamp());
         }
      }
      return location;
   }

   /**
    * Returns the index of the displayable channel in the displayed channels of the display properties
    */
   private int getChannelIndex( DisplayableChannel ch )
   {
      // Counts the effectively displayed non-trigger channels before ch. For [A shown, trigger, B
      // hidden, C shown, ch] the index is 2. If ch is absent the index is 0, the same as for the
      // first channel.
      int index = 0;
      if(properties != null)
      {
         Vector channels = properties.getChannels();
         if( channels != null )
         {
            boolean found = false;
            for( int i = 0; i < channels.size() && !found; i++ )
            {
               DisplayableChannel t = (DisplayableChannel)channels.get( i );
               // only count viewable channels (excepted Trigger Channel)
               if( ! ( t.getChannel() instanceof TriggerChannel ) )
               {
                  if( ch.equals( t ) )
                     found = true;
                  else
                  {
                     if( t.isDisplayedEffective() )
                        index++;
                  }
               }
            }
            if( !found )
               index = 0;
         }
      }
      return index;
   }
   private void moveTo(int x,int y)
   {
      // Positions that fail canPlaceAt are silently ignored.
      if(canPlaceAt(x,y)) super.setLocation(x,y);
   }
   public boolean canPlaceAt(int x,int y)
   {
      // Needs a parent. A position is accepted when the left or right edge lies inside the parent
      // width and the top or bottom edge lies inside its height. With a parent width of 200 and a
      // note width of 50, x = -30 passes (right edge 20), while x = -60 and x = 210 fail.
      if( ((x>=0 && x < getParent().getSize().width) ||(x + getSize().width) >=0 && (x+ getSize().width <getParent().getSize().width)) &&
          ((y+getSize().height< getParent().getSize().height && y +getSize().height>=0) || (y >=0 && y < getParent().getSize().height)))
      {
         return true;
      }
      else
      {
         return false;
      }
   }
   /**
    * Sets a new location for the note. Notice this method does not performs validation but just passes
    * the location described to it.
    */
   public void setNoteLocation(DoubleData location)
   {
      noteLocation = location;
   }

   /**
    * Removes this note from its channel and from the transmitter. If the note is
    * placed in a graphic area, the channel's DisplayTransformer is updated for
    * the current size and ranges of that area.
    */
   void commitMove()
   {
      // Removal from the channel comes first. A non-null parent must be a GraphicArea. The
      // channel's transformer is rebuilt from the current vertical range, displayed time range and
      // area size.
      myDisplayablechannel.removeNote(this);
      if(getParent() != null)
      {
         CoordinateMapper mapper;

         if(((GraphicArea)getParent()).getParentPanel().getDisplayProperties().isAnalog())
         {
            mapper = new TimeRangeTransformer(((GraphicArea)getParent()).getParentPanel().getDisplayProperties().getVerticalRange(),
                                              ((GraphicArea)getParent()).getParentPanel().getDispTransmitter().getWindowProperties().getTimeRange(),
                                              ((GraphicArea)getParent()).getSize());
         }
         else
         {
            mapper = new ChannelScale(((GraphicArea)getParent()).getParentPanel().getDisplayProperties().getVerticalRange(),
                                      ((GraphicArea)getParent()).getParentPanel().getDispTransmitter().getWindowProperties().getTimeRange(),
                                              ((GraphicArea)getParent()).getSize());
         }

         DisplayTransformer myDisplayTransformer =
              ((GraphicArea)getParent()).getParentPanel().getDisplayProperties().getDisplayTransformer(myDisplayablechannel);

         myDisplayTransformer.setDelegate(mapper);


      }
      // The transmitter drops the note even when it has no parent.
      transmitter.removeNote(this);
   }
   @Override
   public FocusTraversalPolicy getFocusTraversalPolicy()
   {
      // Without its own policy, the note must sit inside a GraphicPanel, whose policy is then
      // used.
      return super.getFocusTraversalPolicy() == null ? findGraphicPanel().getFocusTraversalPolicy() : super.getFocusTraversalPolicy();
   }
   private GraphicPanel findGraphicPanel()
   {
      Container cont;
      for(cont = getParent();cont != null && !(cont instanceof GraphicPanel);cont = cont.getParent());
      if(cont == null) return null;
      return (GraphicPanel)cont;
   }
   /**
    * Gets a darker shade of the background color currently in use.
    * @return the background color if the note has no parent, else two thirds of it
    */
   public Color getDarkerBackground()
   {
      // Each component is scaled with integer arithmetic, so the default background 255, 255, 231
      // becomes 170, 170, 154.
      if(getParent() == null) return getBackground();
      Color back = getBackground();
      Color parentColor = getParent().getBackground();
      return new Color(back.getRed() * 2/3 ,back.getGreen() * 2 /3,back.getBlue()* 2 /3);
   }
   @Override
   public void requestFocus()
   {
      // A note that canPlaceAt rejects passes focus on, so traversal skips it.
      if(canPlaceAt(getLocation().x,getLocation().y))
      {
         super.requestFocus();
      }
      else
      {
         transferFocus();
      }
   }
   class FocusHighlightListener implements FocusListener
   {
      @Override
      public void focusLost(final FocusEvent focusEvent)
      {
         setBorder(UNFOCUSED_BORDER);
      }

      @Override
      public void focusGained(final FocusEvent focusEvent)
      {
         setBorder(FOCUSED_BORDER);

         // The time display jumps to the note's source stamp only outside online mode, or when a
         // registered Stop action is disabled. In online mode with no Stop action registered,
         // nothing jumps.
         KBAbstractAction stopAction=ActionRegistry.getAction("Stop");
         if(!transmitter.getTransmitter().getProperties().onlineMode ||
               (
                 stopAction!=null &&
                 !stopAction.isEnabled()
               )
           )
         {
            transmitter.getTransmitter().onTimeChanged(getDisplayedSourceLocation().getTimeStamp());
         }
      }

   }
   /**
    * Arrow keys move the note 3 pixels when canPlaceAt allows it; the parent must be a
    * GraphicArea.
    */
   class KeyNavigationListener extends KeyAdapter
   {
         @Override
         public void keyPressed(KeyEvent e)
         {
           switch(e.getKeyCode())
           {
             case KeyEvent.VK_RIGHT:
               {
                 moveTo(getX() + 3,getY());
                 ((GraphicArea) getParent()).positionNote(TextualNote.this);
                 ((GraphicArea) getParent()).refresh();
                 break;
               }
             case KeyEvent.VK_LEFT:
               {
                 moveTo(getX() - 3,getY());
                 ((GraphicArea) getParent()).positionNote(TextualNote.this);
                 ((GraphicArea) getParent()).refresh();
                 break;
               }
             case KeyEvent.VK_UP:
               {
                 moveTo(getX(),getY() - 3);
                 ((GraphicArea) getParent()).positionNote(TextualNote.this);
                 ((GraphicArea) getParent()).refresh();
                 break;
               }
             case KeyEvent.VK_DOWN:
               {
                 moveTo(getX(),getY() + 3);
                 ((GraphicArea) getParent()).positionNote(TextualNote.this);
                 ((GraphicArea) getParent()).refresh();
                 break;
               }
             case KeyEvent.VK_DELETE:
               {
                 // Focus leaves first. The parent is held in a local so that removeNote and
                 // refresh reach it after commitMove and hiding.
                 transferFocus();
                 GraphicArea parent = (GraphicArea) getParent();
                 commitMove();
                 setVisible(false);
                 parent.removeNote(TextualNote.this);
                 parent.refresh();
                 break;
               }
           }
         }
         @Override
         public void keyReleased(KeyEvent e)
         {
           switch(e.getKeyCode())
           {
             case KeyEvent.VK_ENTER:
               {
                  // Only Alt alone opens the properties dialog; Enter with Alt plus another
                  // modifier does nothing. The check runs on key release.
                  if(e.getModifiers()== InputEvent.ALT_MASK)
                  {
                     e.consume();
                     JDialog dlg = FrameWork.getInstance().createDialog(true,transmitter.getPanel().getParentWindow());
                     TextualNotePropertiesPanel propanel = new TextualNotePropertiesPanel(dlg,TextualNote.this,((GraphicArea) getParent()).getParentPanel());
                     dlg.getContentPane().add(propanel);
                     dlg.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Insert_new_Textual_note"));
                     dlg.setLocationRelativeTo(findGraphicPanel());
                     dlg.pack();
                     dlg.setResizable(false);
                     dlg.setVisible(true);
                     break;
                  }
                  break;

               }
             default :
                break;
           }
         }
   }
}
