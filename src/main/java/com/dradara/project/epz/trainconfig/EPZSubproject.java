/*
 * Data holder for one subproject within a train configuration. Name, description, node number
 * list, project folder and id come from the constructor, while the crypto protocol Version and the
 * key string are set afterwards. Only id has no setter, so it stays fixed after construction.
 */
package com.dradara.project.epz.trainconfig;

import com.dradara.util.Version;

public class EPZSubproject
{
   private String name;

   private String description;

   /**
    * Kept as one unparsed string; no splitting into node numbers happens here.
    */
   private String nodeNumberList;

   private String projectFolder;

   /**
    * Null until setCryptoProtocolVersion is called, just as enryptionKey stays null until
    * setEnryptionKey is called.
    */
   private Version cryptoProtocolVersion;

   private String enryptionKey;

   private String id;

   public EPZSubproject(String name, String description, String nodeNumberList, String projectFolder, String id)
   {
      this.name = name;
      this.description = description;
      this.nodeNumberList = nodeNumberList;
      this.projectFolder = projectFolder;
      this.id = id;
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

   public String getNodeNumberList()
   {
      return nodeNumberList;
   }

   public void setNodeNumberList(String nodeNumberList)
   {
      this.nodeNumberList = nodeNumberList;
   }

   public String getProjectFolder()
   {
      return projectFolder;
   }

   public void setProjectFolder(String projectFolder)
   {
      this.projectFolder = projectFolder;
   }

   public Version getCryptoProtocolVersion()
   {
      return cryptoProtocolVersion;
   }

   public void setCryptoProtocolVersion(Version cryptoProtocolVersion)
   {
      this.cryptoProtocolVersion = cryptoProtocolVersion;
   }

   public String getEnryptionKey()
   {
      return enryptionKey;
   }

   public void setEnryptionKey(String enryptionKey)
   {
      this.enryptionKey = enryptionKey;
   }

   public String getId()
   {
      return id;
   }
}
