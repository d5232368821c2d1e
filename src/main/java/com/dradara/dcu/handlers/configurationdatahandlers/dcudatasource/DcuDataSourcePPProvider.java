package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSourceSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.dcu.ui.mcp.tabs.properties.dcutchchannel.DcuTchChannelPropertiesView;
import com.dradara.dcu.ui.mcp.tabs.properties.dcuv3channel.DcuV3ChannelPropertiesView;
import com.dradara.dcu.ui.mcp.tabs.properties.errorchannel.ErrorChannelPropertiesView;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.handlers.configurationdatahandlers.IPropertiesPanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.project.commentreaders.CommentReaderDescription;
import com.dradara.project.commentreaders.EncryptedZippedProjectDescriptionReader;
import com.dradara.project.commentreaders.ZippedProjectDescriptionReader;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the properties panels of the DCU data sources (TCH and V3) and the project file types
 * a DCU data source is created from.
 */
public class DcuDataSourcePPProvider implements IPropertiesPanelProvider {

    /**
     * A channel gets the panel of its kind with its siblings; a folder (project, application
     * folder, DCU, page) gets the panel of the channels below it. Returns null for other nodes.
     */
    @Override
    public AbstractPropertiesPanel getPropertiesPanel(MeasurementConfigurationPanelMediator mediator, ISelectedObject iso, List<ISelectedObject> siblingsWithISO, List<ISelectedObject> childISOs, AbstractPropertiesPanel oldPanel) {
        switch (((DcuDataSourceSO) iso).getType()) {
            case DCUTCH_CHANNEL:
                return new DcuTchChannelPropertiesView(mediator, iso, channels(siblingsWithISO, DcuTchChannel.class)).createPanel(oldPanel);
            case DCUV3_CHANNEL:
                return new DcuV3ChannelPropertiesView(mediator, iso, channels(siblingsWithISO, DcuV3Channel.class)).createPanel(oldPanel);
            case PROJECT:
            case APP_FOLDER:
            case DCU:
                if (iso.getDataSource() instanceof DcuV3DataSource) {
                    return new DcuV3ChannelPropertiesView(mediator, iso, channels(childISOs, DcuV3Channel.class)).createPanel(oldPanel);
                }
                return new DcuTchChannelPropertiesView(mediator, iso, channels(childISOs, DcuTchChannel.class)).createPanel(oldPanel);
            case GRAPH_PAGE:
            case PANEL_PAGE:
            case PAGE_ID:
                return new DcuV3ChannelPropertiesView(mediator, iso, channels(childISOs, DcuV3Channel.class)).createPanel(oldPanel);
            case ERROR_CHANNEL:
                return new ErrorChannelPropertiesView(mediator, iso, channels(siblingsWithISO, ErrorChannel.class), childISOs).createPanel(oldPanel);
            case ERROR_CHANNELS:
                List<ISelectedObject> errorChannels = channels(childISOs, ErrorChannel.class);
                return errorChannels.isEmpty() ? null
                        : new ErrorChannelPropertiesView(mediator, errorChannels.get(0), errorChannels, childISOs).createPanel(oldPanel);
            default:
                return null;
        }
    }

    /**
     * The selected objects that stand for a channel of the given kind.
     */
    private static List<ISelectedObject> channels(List<ISelectedObject> isos, Class<?> channelClass) {
        List<ISelectedObject> channels = new ArrayList<>();
        if (isos != null) {
            for (ISelectedObject iso : isos) {
                if (iso.getManagedChannel() != null && channelClass.isInstance(iso.getManagedChannel().getChannel())) {
                    channels.add(iso);
                }
            }
        }
        return channels;
    }

    /**
     * The project files a DCU data source is read from, as for the project data source.
     */
    @Override
    public List<SupportDataSourceFileContainer> getSupportedDataSourceFileContainers() {
        List<SupportDataSourceFileContainer> files = new ArrayList<>();
        ZippedProjectDescriptionReader zpdr = new ZippedProjectDescriptionReader();
        EncryptedZippedProjectDescriptionReader ezpdr = new EncryptedZippedProjectDescriptionReader();

        List<String> fileExtensions = new ArrayList<>();
        for (CommentReaderDescription crd : zpdr.getDescriptions()) {
            fileExtensions.add(crd.getFileExtension());
        }
        for (CommentReaderDescription crd : ezpdr.getDescriptions()) {
            fileExtensions.add(crd.getFileExtension());
        }
        SupportDataSourceFileContainer sdfc = new SupportDataSourceFileContainer(fileExtensions.toArray(new String[0]));
        sdfc.setFileDescription(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString("Project_files"));
        for (CommentReaderDescription crd : zpdr.getDescriptions()) {
            sdfc.addCommentReader(crd.getFileExtension(), zpdr);
        }
        for (CommentReaderDescription crd : ezpdr.getDescriptions()) {
            sdfc.addCommentReader(crd.getFileExtension(), ezpdr);
        }
        files.add(sdfc);
        return files;
    }
}
