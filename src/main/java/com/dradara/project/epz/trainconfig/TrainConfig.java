/*
 * Root model of a train configuration: name, description, a Version, a picture path, and the lists
 * of EPZSubproject and CANSegment objects that make up the train. Getters return the live lists
 * and setters replace them by reference, so changes made through either side show up here.
 * Removing a subproject does not touch CAN segments that still refer to it.
 */
package com.dradara.project.epz.trainconfig;

import com.dradara.util.Version;

import java.util.LinkedList;

public class TrainConfig
{
   private String name;

   private String description;

   private Version verion;

   private String trainViewPicturePath;

   private LinkedList<EPZSubproject> projects = new LinkedList<EPZSubproject>();

   private LinkedList<CANSegment> canSegments = new LinkedList<CANSegment>();

   /**
    * Both lists start empty; the constructor fills only the single-valued fields.
    */
   public TrainConfig(String name, String description, Version verion, String trainViewPicturePath)
   {
      this.name = name;
      this.description = description;
      this.verion = verion;
      this.trainViewPicturePath = trainViewPicturePath;
   }

   public LinkedList<CANSegment> getCanSegments()
   {
      return canSegments;
   }

   public void setCanSegments(LinkedList<CANSegment> canSegments)
   {
      this.canSegments = canSegments;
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

   public LinkedList<EPZSubproject> getProjects()
   {
      return projects;
   }

   public void setProjects(LinkedList<EPZSubproject> projects)
   {
      this.projects = projects;
   }

   public String getTrainViewPicturePath()
   {
      return trainViewPicturePath;
   }

   public void setTrainViewPicturePath(String trainViewPicturePath)
   {
      this.trainViewPicturePath = trainViewPicturePath;
   }

   public Version getVerion()
   {
      return verion;
   }

   public void setVerion(Version verion)
   {
      this.verion = verion;
   }

   /**
    * Duplicates are allowed and kept in insertion order. removeProject and removeCANSegment drop
    * only the first element equal to the argument, which for these classes, lacking an equals
    * override, means that same instance.
    */
   public void addProject(EPZSubproject project)
   {
      projects.add(project);
   }

   public void removeProject(EPZSubproject project)
   {
      projects.remove(project);
   }

   public void addCANSegment(CANSegment cs)
   {
      canSegments.add(cs);
   }

   public void removeCANSegment(CANSegment cs)
   {
      canSegments.remove(cs);
   }

}
