/*
 * Browser tree node that wraps the opened Project and shows the project file name without its
 * extension. The node built most recently is kept for getInstance, and refresh asks
 * BrowserEventHub to visit it.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.data.Project;
import com.dradara.esra.winst.WinstServices;

public class ProjectNode extends AbstractDLGNode {
  private static ProjectNode instance = null;

    // project name without file extension
    private String name = WinstServices.getOpenedProjectName().substring(0,
            WinstServices.getOpenedProjectName().lastIndexOf('.'));

  public ProjectNode(Project p) {
    super(p);
    // Each new node replaces the one getInstance returns.
    instance = this;
  }

  public Project getProject() {
    return (Project) getUserObject();
  }

  @Override
  public String toString() {
    return name;
  }

  @Override
  public void refresh() {
    BrowserEventHub.getInstance().visitProject(this);
  }

  public static ProjectNode getInstance() {
    return instance;
  }

}
