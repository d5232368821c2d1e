/*
 * Builds a Project from a project element by running the section factories in a fixed order and
 * storing their results on it. Before each stage it calls next() on XMLAssistant's user object,
 * eleven calls in all, so a progress listener can follow the load. The project is registered with
 * XMLAssistant before the hardware and BSW configs are read, since setProject resets the shared
 * config list and node table and later factories look the project up there. Any other node name
 * yields null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.CatalogInfo;
import com.dradara.data.Project;
import com.dradara.data.ProjectHwType;
import com.dradara.data.Version;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.KBResourceBundle;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ProjectFactory
{
  /**
   * Throws ProjectExcetion for an unsupported hardware type or an unparsable baud rate; by then
   * the project is already registered in XMLAssistant.
   */
  public Project buildProject(Node n, ProjectFileManager diffFile) throws ProjectExcetion
  {
    Project project = null;
    if (n.getNodeName().equals("project"))
    {
      XMLAssistant.create().getUserObject().next();                //EVENT-SIGNAL 1
      CatalogInfoFactory cif = new CatalogInfoFactory();
      CatalogInfo ci = cif.buildCatalogInfo(n);
      XMLAssistant.create().getUserObject().next();                 //EVENT-SIGNAL 2
      VersionFactory vf = new VersionFactory();
      Version ver = vf.buildVersion(n);
      XMLAssistant.create().getUserObject().next();                 //EVENT-SIGNAL 3
      project = new Project(ci, ver);
      Node schemaVersion = n.getAttributes().getNamedItem("schemaVersion");
      Node originalSchemaVersion = n.getAttributes().getNamedItem("originalSchemaVersion");
      Node i3huProject = n.getAttributes().getNamedItem("i3huProject");

      if (schemaVersion != null)
      {
        project.setSchemaVersion(schemaVersion.getNodeValue());    //get Schema version
      }
      if (originalSchemaVersion != null)
      {
        project.setOriginalSchemaVersion(originalSchemaVersion.getNodeValue());
      }
      if (i3huProject != null)
      {
        String strI3huProject = i3huProject.getNodeValue();
        // Any non-empty value marks the project, so "false" also sets it to true; only an empty
        // value sets false.
        project.setI3huProject(!strI3huProject.isEmpty());
      }

      // Must precede the hardware and BSW stages: it clears the config list and resets every
      // node-to-config entry to -1.
      XMLAssistant.create().setProject(project);

      //read the attributes hardware type, baudRate and customerID
      NamedNodeMap projectAttributes = n.getAttributes();
      if (projectAttributes != null)
      {
        Node hwTypeNode = projectAttributes.getNamedItem("projectHWType");
        if (hwTypeNode != null)
        {
          String hwTypeValue = hwTypeNode.getNodeValue();
          // DCU_V1_HW projects are rejected with a localized message naming the value; other
          // values are stored as given.
          if (ProjectHwType.DCU_V1_HW.toString().equals(hwTypeValue))
          {
            throw new ProjectExcetion(KBResourceBundle.getBundle("com.dradara.data.XMLHandler.XMLHandlerResourceBundle").getString("Unsupported_project_hw_type", new Object[]{hwTypeValue}));
          }
          else
          {
            project.setHardwareType(hwTypeValue);
          }
        }
        else
        { // set ESRA as default if hardwareType is not found
          project.setHardwareType(ProjectHwType.ESRA_HW.toString());
        }
        Node baudRateNode = projectAttributes.getNamedItem("baudRate");
        // The baud rate is only read for DCU_TCH_HW hardware; for other types the attribute is
        // ignored.
        if (baudRateNode != null && project.getHardwareType() == ProjectHwType.DCU_TCH_HW)
        {
          try
          {
            int baudRateValue = Integer.parseInt(baudRateNode.getNodeValue());
            project.setBaudRate(baudRateValue);
          } catch (NumberFormatException e)
          {
            // For example baudRate="fast" ends the load here.
            throw new ProjectExcetion(KBResourceBundle.getBundle("com.dradara.data.XMLHandler.XMLHandlerResourceBundle").getString("Unsupported_baudRate", new Object[]{baudRateNode.getNodeValue()}));
          }
        }
        Node customerIDNode = projectAttributes.getNamedItem("customerID");
        if (customerIDNode != null )
        {
          String customerIDValue = customerIDNode.getNodeValue();
          project.setCustomerID(customerIDValue);
        }
      }

      XMLAssistant.create().getUserObject().next();                 //EVENT-SIGNAL 4
      HardwareSegmentFactory hsf = new HardwareSegmentFactory();
      hsf.buildHardwareSegments(n);                 //Process hardwareSegment elements

      XMLAssistant.create().getUserObject().next();                 //EVENT-SIGNAL 5
      BSWConfigFactory bswcf = new BSWConfigFactory();
      bswcf.buildBSWConfigs(n, diffFile);   //Process software segment elements
      // Clears the current config so the last one built is not left current for the stages that
      // follow.
      XMLAssistant.create().setCurrentBSWConfig(null);

      XMLAssistant.create().getUserObject().next();                 //EVENT-SIGNAL 6
      RTCConfigFactory rtccf = new RTCConfigFactory();
      // buildRTCConfig resolves an mmiRTC board through XMLAssistant.getProject(), which relies on
      // the registration above.
      project.setRTCConfig(rtccf.buildRTCConfig(n));

      //init net vars masters
      XMLAssistant.getProject().initNetVarsMasters();

      XMLAssistant.create().getUserObject().next();                           //EVENT-SIGNAL 7
      AppChannelGroupFactory appChannelGroupFactory = new AppChannelGroupFactory();
      project.setAppChannelGroups(appChannelGroupFactory.buildChannelGroups(n));

      XMLAssistant.create().getUserObject().next();                           //EVENT-SIGNAL 7.1
      IoChannelGroupFactory ioChannelGroupFactory = new IoChannelGroupFactory();
      project.setIOChannelGroups(ioChannelGroupFactory.buildChannelGroups(n));

      XMLAssistant.create().getUserObject().next();                           //EVENT-SIGNAL 7.2
      PdGroupFactory pdGroupFactory = new PdGroupFactory();
      project.setPDGroups(pdGroupFactory.buildPDGroups(n));

      XMLAssistant.create().getUserObject().next();                           //EVENT-SIGNAL 8
      GraphicalViewFactory gvf = new GraphicalViewFactory();
      project.setGraphicalview(gvf.buildGraphicalView(n));

      XMLAssistant.create().getUserObject().next();                           //EVENT-SIGNAL 9
      DownloadableConfigFilesFactory dcff = new DownloadableConfigFilesFactory();
      project.setDownloadableConfigFiles(dcff.buildDownloadableConfigFiles(n));
    }
    return project;
  }
}
