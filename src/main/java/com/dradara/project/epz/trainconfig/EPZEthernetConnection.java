package com.dradara.project.epz.trainconfig;

/**
 * An Ethernet connection of a CAN segment: its name, alias, address and port, and the position
 * (car, consist ...) it belongs to.
 */
public class EPZEthernetConnection
{
   private String name;
   private String aliasName;
   private String ipAddress;
   private int port;
   /**
    * Starts without ids.
    */
   private Position position = new Position();

   public EPZEthernetConnection(String name, String aliasName, String ipAddress, int port)
   {
      this.name = name;
      this.aliasName = aliasName;
      this.ipAddress = ipAddress;
      this.port = port;
   }

   public String getName()
   {
      return name;
   }

   public String getAliasName()
   {
      return aliasName;
   }

   public String getIpAddress()
   {
      return ipAddress;
   }

   public int getPort()
   {
      return port;
   }

   public Position getPosition()
   {
      return position;
   }
}
