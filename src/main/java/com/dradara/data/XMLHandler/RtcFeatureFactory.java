/*
 * Returns a fresh RTCFeature on every call, ignoring both the node and the project file manager.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.RTCFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;

public class RtcFeatureFactory extends FeatureFactory
{
  @Override
  public RTCFeature buildFeature(Node n, ProjectFileManager projectFileManager)
  {
    RTCFeature rtcFeature = null;
    rtcFeature = new RTCFeature();
    return rtcFeature;
  }
}
