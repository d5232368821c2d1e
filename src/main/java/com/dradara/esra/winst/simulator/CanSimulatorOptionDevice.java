/*
 * Offers one simulator file as a selectable CAN device. Its name and tree path are built from the
 * file name, and activation installs a new CanSimulatorDevice for that path as the current
 * EsraComm device. isOwnDevice recognises such a device by its path.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.ui.AbstractOptionsDevice;

import java.io.File;

/**
 * CAN simulator option device.
 */
public class CanSimulatorOptionDevice extends AbstractOptionsDevice
{

   private String filePath;

   /**
    * Creates an instance of CanSimulatorOptionDevice
    * 
    * @param filePath the file path.
    */
   public CanSimulatorOptionDevice(String filePath)
   {
      this.filePath = filePath;
   }

   public String getName()
   {
      // Only the last path element is shown, e.g. a path ending in sim/unit.xml gives "CAN
      // Simulator(unit.xml)".
      return "CAN Simulator(" + new File(filePath).getName() + ")";
   }

   public String[] getParentNodePath()
   {
      return new String[]
                        {"CAN Simulator", new File(filePath).getName()};
   }

   @Override
   public void activateDevice()
   {
      EsraComm.get().setDevice(new CanSimulatorDevice(filePath));
   }

   public boolean isEnabled()
   {
      return true;
   }

   public String getIconResourcePath()
   {
      return "/com/dradara/brick/graphics/toolbarButtons/VectorXL16.gif";
   }

   @Override
   public boolean isOwnDevice(IDevice device)
   {
      // Paths are compared ignoring case, so entries whose paths differ only in letter case claim
      // the same device.
      return device instanceof CanSimulatorDevice
               && ((CanSimulatorDevice) device).getFilePath().equalsIgnoreCase(filePath);
   }
}
