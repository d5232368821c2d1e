/*
 * Fixed record of one marker event: its name, description, troubleshooting and comment texts as
 * MlsString values, plus a numeric priority, a service id, a cause id and a Permission, all set in
 * the constructor and read through getters.
 */
package com.dradara.data;

import com.dradara.util.MlsString;

public class MarkerEvent {

  /**
   * Every field is final and assigned once. The constructor stores the references exactly as
   * given, with no null checks, so any getter may return null.
   */
  private final MlsString name;
  private final int priority;
  private final int serviceId;
  private final int causeId;
  private final MlsString description;
  private final MlsString troubleshooting;
  private final MlsString comment;
  private final Permission permission;


  public MarkerEvent(MlsString name, int priority, int serviceId,
                     int causeId, MlsString description, MlsString troubleshooting,
                     MlsString comment, Permission permission) {
    this.name = name;
    this.priority = priority;
    this.serviceId = serviceId;
    this.causeId = causeId;
    this.description = description;
    this.troubleshooting = troubleshooting;
    this.comment = comment;
    this.permission = permission;
  }

  public MlsString getName() {
    return this.name;
  }

  public int getPriority() {
    return this.priority;
  }

  public int getServiceId() {
    return this.serviceId;
  }

  public int getCauseId() {
    return this.causeId;
  }

  public MlsString getDescription() {
    return this.description;
  }

  public MlsString getTroubleshooting() {
    return this.troubleshooting;
  }

  public MlsString getComment() {
    return this.comment;
  }

  public Permission getPermission() {
    return permission;
  }

}
