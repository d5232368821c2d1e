package com.dradara.esra.ui;

import javax.swing.ImageIcon;

/**
 * The <code>ProjectDataSourceIcons</code> is a class which offers
 * <code>ImageIcon</code>s for different <code>IProjectDataSource</code>s.
 * 
 */
public class ProjectDataSourceIcons {

    /**
     * Shows an icon for sniffed channels.
     */
    public final static ImageIcon SNIFFED_CHANNEL = new ImageIcon(ProjectDataSourceIcons.class.getResource("/com/dradara/brick/graphics/icons/SniffedVariable.gif"));
    
    /**
     * Shows an icon for event channels.
     */
    public final static ImageIcon EVENT_CHANNEL = new ImageIcon(ProjectDataSourceIcons.class.getResource("/com/dradara/brick/graphics/icons/DiagnosticEvent.gif"));

    /**
     * Shows an icon for I/O channels.
     */
    public final static ImageIcon IO_CHANNEL = new ImageIcon(ProjectDataSourceIcons.class.getResource("/com/dradara/brick/graphics/icons/IOChannel.gif"));

    /**
     * Shows an icon for application parameters.
     */
    public final static ImageIcon APPLICATION_CHANNEL = new ImageIcon(ProjectDataSourceIcons.class.getResource("/com/dradara/brick/graphics/icons/ApplicationChannel.gif"));
    
    /**
     * Shows an icon for expression channels.
     */
    public final static ImageIcon EXPRESSION_CHANNEL = new ImageIcon(ProjectDataSourceIcons.class.getResource("/com/dradara/brick/graphics/icons/ExpressionChannel.gif"));

    /**
     * Shows an icon for trigger channels.
     */
    public final static ImageIcon TRIGGER_CHANNEL = new ImageIcon(ProjectDataSourceIcons.class.getResource("/com/dradara/brick/graphics/icons/TriggerChannel.gif"));
    
}
