/*
 * Declares read-only accessors for an action's category, path, name, label and description.
 */
package com.dradara.esra.winst.signal;

/**
 * Describes a signal-related action.
 *
 */
public interface ActionDescriptor {

  String getActionCategory();

  String getPath();

  String getName();

  String getLabel();

  String getDescription();

}
