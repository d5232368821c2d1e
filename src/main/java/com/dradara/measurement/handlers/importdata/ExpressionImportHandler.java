/*
 * Imports expression channels from a temporary measurement container into a chosen channel group.
 * importExpression first calls getExpressionImportContainer, which turns each source channel into
 * an ADD, UPDATE, TYPE_CHANGE or MOVE container and asks the view how to resolve each name
 * conflict. executeExpressionImport then applies the containers through the view and restores
 * selections made by hand, and buildExpressions rebuilds every selected expression channel. A
 * cancel answer empties the container list, so nothing after the collection step runs. Name checks
 * use unregistered candidate channels; only channels created during execution are registered with
 * the configuration.
 */
package com.dradara.measurement.handlers.importdata;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.CyclicExpressionException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilder;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceConfigurationHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.expressions.ExpressionCheckResult;
import com.dradara.measurement.ui.mcp.tabs.expressions.ExpressionImportContainer;
import com.dradara.measurement.ui.mcp.tabs.expressions.ExpressionImportSelectionContainer;
import com.dradara.measurement.ui.mcp.tabs.expressions.IExpressionView;
import com.dradara.util.ui.KBJOptionPane;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * The Class ExpressionImportHandler provides the Import Handler functionality.
 */
public class ExpressionImportHandler {
	
	/**
	 * Source of the channels to import; its channel groups are scanned in
	 * getExpressionImportContainer.
	 */
	private MeasurementContainer tempMC;
	/**
	 * Gives access to the configuration, controller and expression handler that create, register
	 * and build channels.
	 */
	private MeasurementConfigurationPanelMediator mcMediator;
	/**
	 * Used for name checks, conflict dialogs and the actual add, update and remove operations.
	 */
	final IExpressionView view;
	
	/**
	 * Instantiates a new expression import handler.
	 *
	 * @param tempMC the temp mc
	 * @param mcMediator the mc mediator
	 * @param view the view
	 */
	public ExpressionImportHandler(final MeasurementContainer tempMC, final MeasurementConfigurationPanelMediator mcMediator, IExpressionView view) {
		this.tempMC = tempMC;
		this.mcMediator = mcMediator;
		this.view = view;
	}
	
	/**
	 * Import expression.
	 *
	 * @param mc the mc
	 * @param selectedChannelGroup the selected channel group
	 */
	public void importExpression(final MeasurementContainer mc, ChannelGroup selectedChannelGroup) {
		// -1 means no dialog answer has been given yet, so the first conflict always opens a
		// dialog.
		int selectedOption = -1;
		// Passed through to every channel creation so that new channels follow this setting.
		boolean manuallySelectable = mc.getProperties().getKBProperties().getBooleanPropertyValue("expressionds.resourcepanel.expressionchannels.manually.selectable");
		LinkedList<ExpressionImportContainer> containers = getExpressionImportContainer(view, selectedChannelGroup, selectedOption, false, manuallySelectable);
		// An empty list means either nothing to import or a cancel in a dialog; in both cases the
		// configuration is left untouched.
		if (!containers.isEmpty()) {
			executeExpressionImport(containers, view, manuallySelectable);
			buildExpressions(mc);
			view.refreshTree();
		}
	}

	/**
	 * Collects import actions without changing the configuration. Channels from tempMC are only
	 * paired with data sources whose global flag matches an expression data source of the selected
	 * group. Each candidate is created unregistered in the target group and name-checked; a
	 * conflict opens a dialog unless an "apply to all" answer is already held.
	 */
	LinkedList<ExpressionImportContainer> getExpressionImportContainer(IExpressionView view, ChannelGroup selectedChannelGroup, int selectedOption, boolean isAllOption, boolean manuallySelectable) {
		LinkedList<ExpressionImportContainer> containers = new LinkedList<ExpressionImportContainer>();
		for(ExpressionDataSource importedEDS: selectedChannelGroup.getDataSources(ExpressionDataSource.class)) {
			for (ChannelGroup chg : tempMC.getMcd().getChannelGroups()) {
				for (ExpressionDataSource eeds : chg.getDataSources(ExpressionDataSource.class)) {
					if(eeds.isGlobal() == importedEDS.isGlobal()) {
						for (ExpressionChannel ech : eeds.getChannels(chg)) {
							ExpressionChannel newExpCh = createChannel(mcMediator, ech.getName(), ech.getUnit(), selectedChannelGroup, ech.getType(), ech.getExpressionText(), false, manuallySelectable);
							ExpressionCheckResult checkResult = view.checkExpressionName(newExpCh, selectedChannelGroup, true);
							ManagedChannel mc = getManagedChannel(chg, eeds, ech);
							// Selection state is carried over from the source managed channel; a
							// channel with no managed entry counts as unselected.
							boolean selected = mc != null ? mc.isSelected() : false;
							boolean selectedByHand = mc != null ? mc.isSelectedByHand() : false;
							if (checkResult.getCode() == ExpressionCheckResult.ERROR_CODES.OK) {
								containers.add(new ExpressionImportContainer(ExpressionImportContainer.TYPE.ADD, newExpCh.getName(), newExpCh.getUnit(), selectedChannelGroup, newExpCh.getType(),
										newExpCh.getExpressionText(), chg, checkResult, selected, selectedByHand));
								// No conflict, so no dialog is needed for this channel.
								continue;
							}
							boolean chgConflict = false;
							// A conflict is with another group only when the view reports a
							// conflicting group that differs from the target group.
							if ((checkResult.getConflictedChannelGroup() != null) && (!checkResult.getConflictedChannelGroup().equals(selectedChannelGroup))) {
								chgConflict = true;
							}
							// With "apply to all" set and an answer already stored, the earlier
							// answer is reused for every later conflict without asking again.
							if (!isAllOption || (selectedOption == -1)) {
								KBJOptionPane.SelectionObserver observer = new KBJOptionPane.SelectionObserver(isAllOption);
								selectedOption = view.showConfirmDialog(checkResult, false, ech.getName(), chgConflict, observer);
								isAllOption = observer.getSelection();
							}
							ExpressionImportContainer.TYPE addType;
							// dialog options: 0 overwrite, 2 cancel, 5 move, 6 rename
							switch (selectedOption) {
								case 0:
									addType = ExpressionImportContainer.TYPE.UPDATE;
									ChannelGroup targetChg = selectedChannelGroup;
									// A type change wins over a group conflict: the container then
									// becomes TYPE_CHANGE and keeps the selected group as its
									// target. A plain overwrite of a channel in another group is
									// redirected to that group.
									if (isExpressionChannelTypeChanged(ech, selectedChannelGroup))
										addType = ExpressionImportContainer.TYPE.TYPE_CHANGE;
									else if (chgConflict)
										targetChg = checkResult.getConflictedChannelGroup();
									containers.add(new ExpressionImportContainer(addType, ech.getName(), ech.getUnit(), targetChg, newExpCh.getType(), newExpCh.getExpressionText(), chg, checkResult, selected,
											selectedByHand));
									break;
								case 5:
									containers.add(new ExpressionImportContainer(ExpressionImportContainer.TYPE.MOVE, ech.getName(), ech.getUnit(), selectedChannelGroup, newExpCh.getType(),
											newExpCh.getExpressionText(), chg, checkResult, selected, selectedByHand));
									break;
								case 6:
									// Rename picks the first free suffixed name, such as "Speed_0"
									// and then "Speed_1", without registering it; the source group
									// stays the same.
									ExpressionChannel expCh = getExpressionChannelWithValidName(mcMediator, view, ech.getName(), ech.getUnit(), selectedChannelGroup, newExpCh.getType(),
											newExpCh.getExpressionText(), false, manuallySelectable);
									containers.add(new ExpressionImportContainer(ExpressionImportContainer.TYPE.ADD, expCh.getName(), ech.getUnit(), selectedChannelGroup, newExpCh.getType(),
											newExpCh.getExpressionText(), chg, checkResult, selected, selectedByHand));
									break;
								case 2:
									// Cancel discards the containers collected for earlier
									// channels as well, so the import is all or nothing.
									containers.clear();
									break;
								// Any other answer skips only this channel.
								default:
									break;
							}
							// This and the following checks leave every enclosing loop once cancel
							// was chosen.
							if (isCancel(selectedOption)) {
								break;
							}
						}
						if (isCancel(selectedOption)) {
							break;
						}
					}
					if (isCancel(selectedOption)) {
						break;
					}
				}
				if (isCancel(selectedOption)) {
					break;
				}
			}
			if (isCancel(selectedOption)) {
				break;
			}
		}
		return containers;
	}

	/**
	 * Returns the managed channel of the group and data source whose channel id matches, or null
	 * when none is found; with several matches, the last one wins.
	 */
	private ManagedChannel getManagedChannel(ChannelGroup chg, ExpressionDataSource eeds, ExpressionChannel ech) {
		List<ManagedChannel> managedChannels = chg.getManagedChannels().get(eeds);
		ManagedChannel ret = null;
		if(managedChannels != null) {
			for(ManagedChannel mc : managedChannels) {
				if(mc.getChannel().getId() == ech.getId()) {
					ret = mc;
				}
			}
		}
		return ret;
	}

	/**
	 * Applies the containers in one pass. All removals and additions are collected into maps and
	 * handed to the view together after the loop, and selection updates come last.
	 */
	void executeExpressionImport(LinkedList<ExpressionImportContainer> containers, IExpressionView view, boolean manuallySelectable) {
		HashMap<ExpressionChannel, ChannelGroup> addExprMap = new HashMap<ExpressionChannel, ChannelGroup>();
		HashMap<ManagedChannel, ChannelGroup> removeManChMap = new HashMap<ManagedChannel, ChannelGroup>();
		LinkedList<ExpressionImportSelectionContainer> selContainers = new LinkedList<ExpressionImportSelectionContainer>();
		for(ExpressionImportContainer expImpC : containers) {
			switch (expImpC.getType()) {
				case ADD:
					ExpressionChannel expCh = createAndReqisterExpCh(mcMediator, expImpC, expImpC.getName(), manuallySelectable);
					addExprMap.put(expCh, expImpC.getTargetChg());
					selContainers.add(new ExpressionImportSelectionContainer(expCh, expCh.getDataSource(), expImpC.getTargetChg(), expImpC.isSelected(), expImpC.isSelectedByHand()));
					break;
				case UPDATE:
					// The expression text is rewritten through getMinimumPathExpression relative
					// to the source group, the same as for new channels in createAndReqisterExpCh.
					view.updateExpression(expImpC.getName(), expImpC.getUnit(), expImpC.getTargetChg(), expImpC.getExpType(),  new ExpressionBuilder(expImpC.getSourceChg(), mcMediator.getMLSHandler()).getMinimumPathExpression(expImpC.getExpText()), expImpC.getCheckResult());
					// The updated channel is looked up by name in the target group. If it is not
					// found, no selection is restored for it.
					ExpressionChannel exprCh = findExpChInChg(expImpC);
					if(exprCh != null) {
						selContainers.add(new ExpressionImportSelectionContainer(exprCh, exprCh.getDataSource(), expImpC.getTargetChg(), expImpC.isSelected(), expImpC.isSelectedByHand()));
					}
					break;
				case TYPE_CHANGE:
				case MOVE:
					// TYPE_CHANGE and MOVE both remove the conflicting managed channel from its
					// group and then add a freshly registered channel to the target group.
					removeManChMap.put(expImpC.getCheckResult().getConflictedManagedChannel(), expImpC.getCheckResult().getConflictedChannelGroup());
					ExpressionChannel eCh = createAndReqisterExpCh(mcMediator, expImpC, expImpC.getName(), manuallySelectable);
					addExprMap.put(eCh, expImpC.getTargetChg());
					selContainers.add(new ExpressionImportSelectionContainer(eCh, eCh.getDataSource(), expImpC.getTargetChg(), expImpC.isSelected(), expImpC.isSelectedByHand()));
					break;
			}
		}
		// Removals go to the view before additions.
		view.removeManagedChannel(removeManChMap);
		view.addExpressionChannels(addExprMap);
		// Runs after the view has added channels, because it looks up each target group's managed
		// channels by channel id.
		updateSelections(selContainers, mcMediator.getConfiguration(), mcMediator.getController());
	}
	
	/**
	 * Re-checks each imported channel in its target group. Only when the check is OK is the
	 * managed channel with the same id selected for measurement, and only if it was selected by
	 * hand in the source.
	 */
	private void updateSelections(LinkedList<ExpressionImportSelectionContainer> selContainers, MeasurementConfigurationData mcd, MeasurementConfigurationController mcc) {
		for(ExpressionImportSelectionContainer exSelImpCon : selContainers) {
			List<ManagedChannel> managedChannels = exSelImpCon.getChg().getManagedChannels(exSelImpCon.getDataSource());
			if(managedChannels != null) {
				ExpressionCheckResult result = view.checkExpression(exSelImpCon.getExpCh(), exSelImpCon.getExpCh().getName(), exSelImpCon.getExpCh().getUnit(), exSelImpCon.getChg(), exSelImpCon.getExpCh().getType(), exSelImpCon.getExpCh().getExpressionText(), true);
				if(result.getCode() == ExpressionCheckResult.ERROR_CODES.OK) {
					for(ManagedChannel mc : managedChannels) {
						if(mc.getChannel().getId() == exSelImpCon.getExpCh().getId()) {
							if(exSelImpCon.isSelectedByHand()) {
								try {
									mcc.getChannelHandler().selectChannelsForMeasurement(mcd, exSelImpCon.getChg(), new HashSet<ManagedChannel>(Arrays.asList(mc)), mcc, true, true);
								} catch (MeasurementException e) {}
							}
							// Only the first managed channel with a matching id is handled.
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Unlike the candidates built for name checks, this channel is created with the create flag
	 * set and then registered with the configuration.
	 */
	private ExpressionChannel createAndReqisterExpCh(MeasurementConfigurationPanelMediator mediator, ExpressionImportContainer expImpC, String name, boolean manuallySelectable) {
		ExpressionChannel eCh = createChannel(mediator, name, expImpC.getUnit(), expImpC.getTargetChg(), expImpC.getExpType(), new ExpressionBuilder(expImpC.getSourceChg(), mediator.getMLSHandler()).getMinimumPathExpression(expImpC.getExpText()), true, manuallySelectable);
		mediator.getConfiguration().registerMeasurementElement(eCh);
		return eCh;
	}
	
	/**
	 * Delegates to the expression data source's configuration handler. The createChannel flag is
	 * false for candidates that are only checked and true when the channel is registered.
	 */
	private ExpressionChannel createChannel(MeasurementConfigurationPanelMediator mediator, String name, String unit, ChannelGroup chg, ExpressionChannel.EXPRESSION_TYPE type,
			String expText, boolean createChannel, boolean manuallySelectable) {
		return ((ExpressionDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ExpressionDataSource.class)
				.getDataSourceConfigurationHandler()).createNewExpressionChannel(name, unit, chg, type, expText, createChannel, mediator.getConfiguration(), mediator.getController(), manuallySelectable);
	}

	private static boolean isCancel(int selectedOption) {
		return selectedOption == 2;
	}

	/**
	 * Reports a type change only when a channel of the same name already exists in the group with
	 * a different type and one of the two types is EXPRESSION. For example, an existing EXPRESSION
	 * channel replaced by a non-EXPRESSION one gives true, while two differing non-EXPRESSION
	 * types give false.
	 */
	private boolean isExpressionChannelTypeChanged(ExpressionChannel ec, ChannelGroup chg) {
		boolean channelTypeChanged = false;
		List<ExpressionDataSource> expDsList = chg.getDataSources(ExpressionDataSource.class);
		if (!expDsList.isEmpty()) {
			for (ExpressionDataSource eds : expDsList) {
				for (ManagedChannel mc : chg.getManagedChannels(eds)) {
					if (ec.getName().equals(mc.getChannel().getName()) && mc.getChannel() instanceof ExpressionChannel) {
						ExpressionChannel existingCh = (ExpressionChannel) mc.getChannel();
						if (existingCh.getType() != ec.getType() && (existingCh.getType() == ExpressionChannel.EXPRESSION_TYPE.EXPRESSION || ec.getType() == ExpressionChannel.EXPRESSION_TYPE.EXPRESSION)) {
							channelTypeChanged = true;
							// Leaves only the inner loop; the result is already true and stays
							// true.
							break;
						}
					}
				}
			}
		}
		return channelTypeChanged;
	}

	/**
	 * Tries the suffixes _0, _1, _2 and so on until the view accepts the name; the loop only ends
	 * when a name passes the check.
	 */
	ExpressionChannel getExpressionChannelWithValidName(MeasurementConfigurationPanelMediator mediator, IExpressionView view, String name, String unit, ChannelGroup chg, ExpressionChannel.EXPRESSION_TYPE type,
			String expText, boolean withRegister, boolean manuallySelectable) {
		ExpressionChannel expCh = null;
		ExpressionCheckResult result = null;
		int index = 0;
		do{
			if (withRegister) {
				if (expCh != null) {
					// With registration, the rejected previous candidate is removed so that only
					// the returned channel stays registered.
					mediator.getConfiguration().removeElement(expCh);
				}
				// The post-increment makes the first attempt use suffix 0.
				expCh = createChannel(mediator, name + "_" + index++, unit, chg, type, expText, true, manuallySelectable);
				mediator.getConfiguration().registerMeasurementElement(expCh);
			}else {
				expCh = createChannel(mediator, name + "_" + index++, unit, chg, type, expText, false, manuallySelectable);
			}
			result = view.checkExpressionName(expCh, chg, true);
		} while (result.getCode() != ExpressionCheckResult.ERROR_CODES.OK);
		return expCh;
	}
	
	/**
	 * Walks every channel group and expression data source of the container and builds each
	 * selected expression channel; unselected channels are not built.
	 */
	void buildExpressions(MeasurementContainer mc) {
		List<ExpressionDataSource> edsList = mc.getMcd().getDataSources(ExpressionDataSource.class);
		if (!edsList.isEmpty()) {
			ExpressionDataSourceConfigurationHandler edsch = (ExpressionDataSourceConfigurationHandler) mc.getProperties().getMcc().getDataSourceHandlerContainer()
					.getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler();
			for (ChannelGroup cg : mc.getMcd().getChannelGroups()) {
				for (ExpressionDataSource eds : edsList) {
					List<ExpressionChannel> expChList = eds.getChannels(cg);
					if (!expChList.isEmpty()) {
						for (ExpressionChannel ec : expChList) {
							if (mc.getProperties().getMcc().getChannelHandler().isChannelSelected(cg, ec)) {
								try {
									edsch.build(mc.getMcd(), mc.getProperties().getMcc(), ec, cg);
								} catch (InvalidExpressionException | CyclicExpressionException e) {
									// build errors are ignored here
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first expression channel in the target group whose name equals the container's
	 * name, or null when none exists.
	 */
	private ExpressionChannel findExpChInChg(ExpressionImportContainer expImpC) {
		for(ExpressionDataSource eds : expImpC.getTargetChg().getDataSources(ExpressionDataSource.class)) {
			for(ExpressionChannel expCh : eds.getChannels(expImpC.getTargetChg())) {
				if(expCh.getName().equals(expImpC.getName())){
					return expCh;
				}
			}
		}
		return null;
	}
}
