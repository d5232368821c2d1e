/*
 * Data holder for one CAN segment: its name and description, the EPZSubproject it belongs to, an
 * optional CANSegmentView and a list of EPZEthernetConnection objects. The list is handed out and
 * replaced by reference, so callers that change it change the segment's own connections.
 */
package com.dradara.project.epz.trainconfig;

import java.util.LinkedList;

public class CANSegment
{

   private String name;

   private String description;

   /**
    * Set in the constructor and through setProjectRef, and read through getProject.
    */
   private EPZSubproject projectRef;

   /**
    * Null until setCanSegmentView is called, since the constructor does not set it.
    */
   private CANSegmentView canSegmentView;

   private LinkedList<EPZEthernetConnection> connections = new LinkedList<EPZEthernetConnection>();

   public CANSegment(String name, String description, EPZSubproject projectRef)
   {
      this.name = name;
      this.description = description;
      this.projectRef = projectRef;
   }

   public CANSegmentView getCanSegmentView()
   {
      return canSegmentView;
   }

   public void setCanSegmentView(CANSegmentView canSegmentView)
   {
      this.canSegmentView = canSegmentView;
   }

   public LinkedList<EPZEthernetConnection> getConnections()
   {
      return connections;
   }

   /**
    * Duplicates are allowed; removeConnection drops only the first element equal to the argument.
    */
   public void addConnection(EPZEthernetConnection connection)
   {
      connections.add(connection);
   }

   public void removeConnection(EPZEthernetConnection connection)
   {
      connections.remove(connection);
   }

   public String getDescription()
   {
      return description;
   }

   public void setDescription(String description)
   {
      this.description = description;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public EPZSubproject getProject()
   {
      return projectRef;
   }

   public void setProjectRef(EPZSubproject project)
   {
      this.projectRef = project;
   }

   public void setConnections(LinkedList<EPZEthernetConnection> connections)
   {
      this.connections = connections;
   }
}
