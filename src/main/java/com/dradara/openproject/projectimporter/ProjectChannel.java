package com.dradara.openproject.projectimporter;

/**
 * This is representing one channel. It does not have any channel data information itself.
 *
 */
public class ProjectChannel {
      /**
       * Until the setters run, factor and offset are 0.0, unit is null and the net variable number
       * is 0.
       */
      private String name;
      private String identifier;
      private double factor;
      private double offset;
      private String unit;
      private int  myNetVar;
      private int myCMode;
      private ProjectBoard myBoard;

      /**
       * Default one with name and identifier of the channel.
       * @param name the channel name
       * @param identifier the channel identifier
       * @param brd the board of the channel
       */
      public ProjectChannel  (String name, String identifier, ProjectBoard brd) {
          this.name=name;
          this.identifier=identifier;
          // The channel keeps a back reference to its board.
          myBoard=brd;
       }

      void setFactor(double factor) {
          this.factor=factor;
      }

       void setOffset(double offset) {
          this.offset=offset;
      }

      void setUnit(String newUnit) {
          this.unit=newUnit;
      }

      /**
       * Sets the CMode for channel
       */
      void setCMode(int cmode) {
          myCMode=cmode;
      }

     void setNetVarNum(int netVarNum) {
         myNetVar=netVarNum;
     }

      /**
       * Returns a string representing the channel.
       * @return a string representing channel data
       */
      public String toString () {
        // The net variable number shows as 0 if setNetVarNum was never called.
        return name+" "+identifier+" "+myNetVar;
      }

      /**
       * Channel identifier
       * @return a string representing channel identifier
       */
      String getIdentifier(){
          return identifier;
      }

      String getName(){
          return name;
      }

      int getNetVarID(){
          return myNetVar;
      }

      double getFactor(){
         return factor;
     }
      double getOffset(){
          return offset;
      }

    String getUnit(){
        return unit;
    }

    ProjectBoard getBoard() {
        return myBoard;
    }
}
