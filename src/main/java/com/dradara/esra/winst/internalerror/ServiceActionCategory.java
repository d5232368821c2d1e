/*
 * Gives the action category for services: the localized Service label, a dot, the Events label
 * from the critical-error bundle, then .DefaultCreateActionGroup.
 */
package com.dradara.esra.winst.internalerror;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;

public class ServiceActionCategory implements ActionCategoryProvider {
  @Override
  public String getActionCategory() {
    return WinstServices.getResourceBundle().getString("Service") + "." + KBResourceBundle.getBundle("com/dradara/esra/winst/criticalerror/CriticalErrorResourceBundle").getString("Events") + ".DefaultCreateActionGroup";
  }
}
