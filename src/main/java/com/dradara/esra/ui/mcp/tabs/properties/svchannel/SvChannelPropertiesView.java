/*
 * Presents and edits the sniffed channels that sit on one network variable of a project data
 * source. The constructor finds the board whose node number matches the variable and reads whether
 * new channels should be manually selectable. createPanel then binds a SvChannelPropertiesPanel to
 * the sibling channels, reusing the previous panel when it already shows the same variable. The
 * package-private create and pp_ methods add channels to the board, the channel group and the
 * resource panel, or check bit layout changes against the variable's size in bytes. createPanel
 * must run before setSelectedRow or updateDataModelOnUI, since both use the panel it stores.
 */
package com.dradara.esra.ui.mcp.tabs.properties.svchannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVarFolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class SvChannelPropertiesView extends AbstractChannelPropertiesView {

    /**
     * Bundle holding the error messages thrown by pp_setStartBit and pp_setSizeBit.
     */
    private static final String RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle";
    private final NetVar netvar;
    private final ProjectDataSource pds;
    /**
     * Board whose node number matches netvar, or null if no SV board of the data source matches;
     * every channel created here is added to its sniffed channel list.
     */
    private final Board board;
    /**
     * Assigned only in createPanel; setSelectedRow and updateDataModelOnUI dereference it.
     */
    private SvChannelPropertiesPanel panel;
    private boolean sniffedManuallySelectable;

    public SvChannelPropertiesView(MeasurementConfigurationPanelMediator mediator, ISelectedObject selectedObject, List<ISelectedObject> siblingsOfSO, NetVar netvar) {
        super(mediator, selectedObject, siblingsOfSO);
        // The selected object must come from a ProjectDataSource, otherwise this cast throws
        // ClassCastException.
        pds = (ProjectDataSource) selectedObject.getDataSource();
        this.netvar = netvar;
        this.board = getBoardByNodeNumber(netvar);
        //whether sniffed channels are manually selectable, passed on to newly created channels
        this.sniffedManuallySelectable = mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.sniffedchannels.manually.selectable");

    }

    /**
     * Linear scan of the data source's SV boards that returns the first board whose node number
     * equals the variable's, or null when none does.
     */
    private Board getBoardByNodeNumber(NetVar netvar) {
        Board ret = null;
        for (Board b : pds.getSvBoards()) {
            if (b.getNodeNumber() == netvar.getNodeNumber()) {
                ret = b;
                break;
            }
        }
        return ret;
    }

    @Override
    public JPanel getMCPPanel() {
        return mediator.getMcpMainView().getPanel();
    }

    @Override
    public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
        // When a channel is selected, the variable comes from its SniffedChannel; otherwise the
        // selection must be a NetVarFolderSO, which carries the variable itself.
        NetVar netVar = selectedObject.getManagedChannel() != null ? ((SniffedChannel) selectedObject.getManagedChannel().getChannel()).getNetVar() : ((NetVarFolderSO) selectedObject).getNetVar();
        // The old panel is reused only when it shows an equal net variable, so moving between
        // channels of one variable keeps the panel and just refreshes its data; any other case
        // builds a new panel.
        if (oldPanel instanceof SvChannelPropertiesPanel && netVar != null && netVar.equals(((SvChannelPropertiesPanel) oldPanel).getNetVar())) {
            this.panel = (SvChannelPropertiesPanel) oldPanel;
            this.panel.setChannels(getChannels());//updates data on UI
            this.panel.updatePanel(this);
        } else {
            this.panel = new SvChannelPropertiesPanel(this);
            this.panel.setChannels(getChannels());//set data to UI
        }
        this.panel.setNetVar(netVar);
        // Highlights the selected channel's row, or clears the row selection when a folder is
        // selected.
        this.panel.setSelectedRow(isChannel() ? (SniffedChannel) selectedObject.getManagedChannel().getChannel() : null);
        return this.panel;
    }


    //collect the information about the sniffed channels for NetVar in one place. Used to initialize data linked with UI
    private List<SniffedChannel> getChannels() {
        // Each sibling must hold a managed channel whose channel is a SniffedChannel, and the list
        // keeps the sibling order.
        List<SniffedChannel> channels = new ArrayList<>();
        for (ISelectedObject element : this.siblingsOfSO) {
            channels.add((SniffedChannel) element.getManagedChannel().getChannel());
        }
        return channels;
    }

    @Override
    public String getChannelFullPath() {
        String title = mediator.getMLSHandler().getPath(selectedObject);
        if (isChannel()) {
            // For a channel the last dotted segment is dropped, so a path like Net.Var.SV001
            // becomes Net.Var.
            title = title.substring(0, title.lastIndexOf("."));
        }
        return title;
    }

    SniffedChannel createSvChannel() {
        // The new channel gets a generated unique name and a size of 1 bit, and it starts right
        // after the existing channels of this view's variable.
        SniffedChannel svChannel = new SniffedChannel(generateSvChannelName(pds), board, pds, netvar, true, this.sniffedManuallySelectable);
        svChannel.setStartBit(calculateStartBit(board.getSniffedChannels(), netvar));
        svChannel.setSizeBit(1);

        board.getSniffedChannels().add(svChannel);
        ChannelGroup chg = selectedObject.getChannelGroup();

        // The channel handler is tried first; if it returns null, the channel is added straight to
        // the group and is registered with the configuration when its id is still -1.
        ManagedChannel mc = mediator.getController().getChannelHandler().addChannelToManagedChannels(mediator.getConfiguration(), mediator.getController(), chg, svChannel,
                false, true);
        if (mc == null) {
            mc = chg.addManagedChannel(svChannel, false, false);
            if (svChannel.getId() == -1) {
                mediator.getConfiguration().registerMeasurementElement(svChannel);
            }
        }
        // The resource panel receives the resulting managed channel whichever branch produced it.
        mediator.getResourcePanelView().addManagedChannel(selectedObject.getChannelGroup(), mc);
        return svChannel;

    }

    SniffedChannel createSniffedChannel (SniffedChannel sCh)
    {
        // Copies size, sign, unit and scaling from sCh and takes sCh's net variable, but the start
        // bit is still computed against this view's netvar.
        SniffedChannel svChannel = new SniffedChannel(generateSvChannelName(pds), board, pds, sCh.getNetVar(), true, this.sniffedManuallySelectable);
        svChannel.setStartBit(calculateStartBit(board.getSniffedChannels(), netvar));
        svChannel.setSizeBit(sCh.getSizeBit());
        svChannel.setSigned(sCh.isSigned());
        svChannel.setUnit(sCh.getUnit());
        svChannel.setTransform(sCh.isTransform());
        svChannel.setFactor(sCh.getFactor());
        svChannel.setOffset(sCh.getOffset());

        board.getSniffedChannels().add(svChannel);
        ChannelGroup chg = selectedObject.getChannelGroup();

        ManagedChannel mc = mediator.getController().getChannelHandler().addChannelToManagedChannels(mediator.getConfiguration(), mediator.getController(), chg, svChannel,
                false, true);
        if (mc == null) {
            mc = chg.addManagedChannel(svChannel, false, false);
            if (svChannel.getId() == -1) {
                mediator.getConfiguration().registerMeasurementElement(svChannel);
            }
        }

        mediator.getResourcePanelView().addManagedChannel(selectedObject.getChannelGroup(), mc);
        return svChannel;
    }

    public void setSelectedRow(DSChannel channel) {
        this.panel.setSelectedRow(channel);

    }

    private String generateSvChannelName(ProjectDataSource pds)
    {
        int counter = 1;
        // Tries SV001, SV002 and so on, and returns the first candidate that
        // checkUniqueSvChannelName accepts.
        String name = createName("SV", counter);
        while (!checkUniqueSvChannelName(pds, name)) {
            name = createName("SV", ++counter);
        }
        return name;

    }


    private String createName(String prefix, int counter)
    {
        String counterStr = Integer.toString(counter);
        // Pads the counter to at least three digits: 7 gives SV007, 42 gives SV042, 123 gives
        // SV123 and 1234 gives SV1234.
        return prefix + (counterStr.length() > 2 ? counterStr : counterStr.length() > 1 ? "0" + counterStr : "00" + counterStr);
    }

    /**
     * A name counts as unique only if it passes the resource panel's naming convention and no
     * sibling channel has the same name ignoring case, so sv001 collides with SV001.
     */
    private boolean checkUniqueSvChannelName(ProjectDataSource pds, String channelName) {
        boolean ret = true;
        if (mediator.getResourcePanelView().checkNameConvention(channelName)) {
            for (SniffedChannel sCh : getChannels())
            {
                if (channelName.equalsIgnoreCase(sCh.getName())) {
                    ret = false;
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }

    void pp_setSignedChannel(SniffedChannel channel, Boolean value) {
        channel.setSigned(value.booleanValue());
    }

    //update of startBit parameter
    void pp_setStartBit(SniffedChannel channel, int startBit) throws InvalidSniffedChannelException {
        // A start bit of 0 or more is accepted only if the channel still fits in the variable's
        // bits; with a 2-byte variable (16 bits) and a 4-bit channel, 12 is accepted (12 + 4 =
        // 16), while 13 throws the size message reporting 17.
        if (!(startBit < 0)) {
            if (startBit <= channel.getNetVarSize() * 8 - 1 && startBit + channel.getSizeBit() <= channel.getNetVarSize() * 8) {
                channel.setStartBit(startBit);
            } else {
                throw new InvalidSniffedChannelException(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Signal_size_<size>_is_bigger_than_<netvar_size>", new Object[]{channel.getNetVar().getNvFolderName(), channel.getNetVarSize() * 8, (startBit + channel.getSizeBit())}));
            }
        } else {
            throw new InvalidSniffedChannelException(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Negative_value_cannot_be_set"));
        }
    }

    //update of used bit
    void pp_setSizeBit(SniffedChannel channel, int sizeBit) throws InvalidSniffedChannelException {
        // Sizes from 1 to 32 bits are allowed, provided that start plus size stays within the
        // variable's bits.
        if (!(sizeBit < 1) && !(sizeBit > 32)) {
            if (channel.getStartBit() + sizeBit <= channel.getNetVarSize() * 8) {
                // A signed channel stays signed only for whole-byte sizes, so resizing a signed
                // channel to 12 bits clears the flag while 16 keeps it.
                if (channel.isSigned() && sizeBit % 8 != 0) {
                    channel.setSigned(false);
                }
                channel.setSizeBit(sizeBit);
            } else {
                throw new InvalidSniffedChannelException(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Signal_size_<size>_is_bigger_than_<netvar_size>", new Object[]{channel.getNetVar().getNvFolderName(), channel.getNetVarSize() * 8, (channel.getStartBit() + sizeBit)}));
            }
        } else {
            throw new InvalidSniffedChannelException(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Negative_value_or_bigger_than_32_bit_cannot_be_set"));
        }
    }

    @Override
    public void showError(String message, String cause, boolean showReportButton) {
        mediator.getMcpMainView().showError(message, cause, showReportButton);
    }

    @Override
    public boolean isChannel() {
        // Only a ProjectChannelSO selection counts as a channel; folder selections do not.
        return this.selectedObject instanceof ProjectChannelSO;
    }

    @Override
    public boolean onlyChildChannel(ChannelGroup chg, ISelectedObject deletedSO, DSChannel channel) {
        boolean onlyChild = true;
        // Returns false as soon as the group holds any SniffedChannel of this data source on the
        // same board as channel, with boards compared by reference; deletedSO is not used, and
        // channel must be a SniffedChannel.
        for (ManagedChannel mc : chg.getManagedChannels(selectedObject.getDataSource())) {
            if (mc.getChannel() instanceof SniffedChannel && ((SniffedChannel) mc.getChannel()).getBoard() == ((SniffedChannel) channel).getBoard()) {
                onlyChild = false;
                break;
            }
        }
        return onlyChild;
    }

    @Override
    protected void updateDataModelOnUI() {
        // Reloads the sibling channels into the panel after the model changes.
        this.panel.setChannels(getChannels());//updates data on UI
    }

    /**
     * Walks the channels of the same variable in list order and moves the candidate to the end of
     * each one that starts at or beyond it: (start 0, size 8) then (8, 4) gives 12, while (4, 2)
     * after (0, 8) starts inside the earlier channel, is skipped and leaves 8. With no matching
     * channel the result is 0.
     */
    private int calculateStartBit(List<SniffedChannel> sniffedChannels, NetVar netvar) {
        int startBit = 0;
        for (SniffedChannel sv : sniffedChannels) {
            if (sv.getNetVar().equals(netvar) && sv.getStartBit() >= startBit) {
                startBit = sv.getStartBit() + sv.getSizeBit();
            }
        }
        return startBit;
    }
}
