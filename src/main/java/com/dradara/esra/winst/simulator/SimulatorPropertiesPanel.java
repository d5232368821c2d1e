/*
 * Shows the comment stored in a simulator XML file. The panel lays out a label above an empty
 * filler panel. beforeDisplay then reads the file once through JAXB over a StAX reader, turns its
 * comment into HTML and puts it on the label.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.ui.AbstractPropertiesPanel;
import com.dradara.esra.winst.simulator.jaxb.XMLData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileInputStream;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

/**
 * Simulator properties panel.
 */
public class SimulatorPropertiesPanel extends AbstractPropertiesPanel
{
   private String filePath;
   
   /**
    * Stays empty when the file has no comment or cannot be read.
    */
   private String comment = "";
   
   /**
    * Set before reading, so a failed read is not retried on later displays.
    */
   private boolean alreadyRead = false;

   // Variables declaration
   private JLabel jLabel1;

   private JPanel jPanel1;

   /**
    * Creates an instance of SimulatorPropertiesPanel
    */
   public SimulatorPropertiesPanel(String filePath)
   {
      this.filePath = filePath;
      initComponents();
   }

   /**
    * Initalizes the component.
    */
   private void initComponents()
   {
      jLabel1 = new JLabel();
      jPanel1 = new JPanel();

      setLayout(new GridBagLayout());

      // Placeholder text, replaced by the loaded comment in beforeDisplay.
      jLabel1.setText("jLabel1");
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
      gridBagConstraints.insets = new Insets(10, 10, 10, 10);
      add(jLabel1, gridBagConstraints);

      // The filler has a preferred size of 100 and takes all spare space (weights 1.0), so the
      // label stays in the top-left corner.
      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGap(0, 100, Short.MAX_VALUE)
         );
      jPanel1Layout.setVerticalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGap(0, 100, Short.MAX_VALUE)
         );
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      add(jPanel1, gridBagConstraints);
   }

   public void beforeDisplay()
   {      
      // Only the first call reads the file; later calls reuse the stored comment.
      loadComment();
      jLabel1.setText(comment);
   }
   
   /**
    * Synchronized, so concurrent displays still read the file once.
    */
   private synchronized void loadComment()
   {
      if (!alreadyRead)
      {
         alreadyRead = true;
         // Any failure, including a missing file or bad XML, is swallowed and leaves the comment
         // empty.
         try
         {
            JAXBContext jaxbCtx;
            jaxbCtx = JAXBContext.newInstance(XMLData.class.getPackage()
                  .getName());

            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();

            XMLStreamReader xsr;
            XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
            // The reader does not resolve external entities in the file.
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            FileInputStream fis = new FileInputStream(filePath);
            try
            {
               xsr = xmlInputFactory.createXMLStreamReader(fis);
               try
               {
                  // Unmarshalling with an explicit declared type maps the root element to XMLData
                  // whatever its element name.
                  XMLData xmlData = unmarshaller.unmarshal(xsr, XMLData.class).getValue();
                  comment = xmlData.getComment() == null ? "" : xmlData.getComment();
               }
               finally
               {
                  // The reader is closed before the underlying stream, each in its own finally
                  // block.
                  xsr.close();
               }
            }
            finally
            {
               fis.close();
            }
            if (comment.length() > 0)
            {
               // Literal backslash-n pairs become line breaks, e.g. "one\ntwo" turns into
               // "<html>one<br>two</html>".
               comment = "<html>" + comment.replace("\\n", "<br>") + "</html>";
            }
            
         }
         catch (Throwable e)
         {
         }         
      }
   }
}
