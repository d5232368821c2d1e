/*
 * Operations an expressions view offers: creating, checking, updating and deleting expression
 * channels; showing errors, information, warnings and confirmations; storing settings by id;
 * adding and removing channels in bulk; and refreshing. Checks return ExpressionCheckResult, and
 * creation and update return NewExpressionResultContainer.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;

public interface IExpressionView
{
	public NewExpressionResultContainer createNewExpressionChannel(String name, String unit, ChannelGroup chg, ExpressionChannel.EXPRESSION_TYPE type, String expressionText, boolean showSuccessfulMessage);

	/**
	 * The outcome comes back as an ExpressionCheckResult, read through its code, details and
	 * conflict fields.
	 */
	public ExpressionCheckResult checkExpression(ExpressionChannel expCh, String name, String unit, ChannelGroup chg, ExpressionChannel.EXPRESSION_TYPE type, String expressionText, boolean doNotCheckName);

	/**
	 * changes is a list of ExpressionFieldValueSet.CHANGE values, the form that compare returns,
	 * passed together with the new valueSet.
	 */
	public NewExpressionResultContainer updateChannel(ManagedChannel mc, ChannelGroup chg, ExpressionFieldValueSet valueSet, List<ExpressionFieldValueSet.CHANGE> changes);

	public void deleteChannel(ManagedChannel mc, ChannelGroup chg, boolean showSuccessfulMessage);

	public void showError(String message, boolean throwException);

	void showError(ExpressionCheckResult result, boolean throwException, String title);

	void showInformation(String message);
	
	public int showWarningDialog(final Component parent, final Object message, String title, final KBJOptionPane.OptionButton[] options, boolean showCheck, boolean enableCheck, String checkBoxText, final KBJOptionPane.SelectionObserver selectionObserver);

	public IMLSHandler getMLSHandler();
	
	/**
	 * Settings are stored as strings under a store id; getSettings takes a default for that id.
	 */
	void storeSettings(String storeId, String settings);
	
	String getSettings(String storeId, String defaultSettings);
	
	void refresh();
	
	void registerExpressionChannel(ExpressionChannel expCh);
	
	MeasurementConfigurationPanelMediator getMediator();
	
	int showConfirmDialog(ExpressionCheckResult result, boolean createChannelGroup, String title, boolean getSelectedOption, KBJOptionPane.SelectionObserver selectionObserver);

	public boolean isShowFullQualifiedNames(Object context);

	public void setShowFullQualifiedNames(Object context, boolean showFullQualifiedNames);

	public void updateExpression(String name, String unit, ChannelGroup chg, ExpressionChannel.EXPRESSION_TYPE type, String expressionText, ExpressionCheckResult checkResult);

	public ExpressionCheckResult checkExpressionName(ExpressionChannel expCh, ChannelGroup chg, boolean ignoreChanged);

	public void addExpressionChannel(ChannelGroup chg, ExpressionChannel expCh);

	/**
	 * The bulk operations take maps from each channel to its channel group, so a channel appears
	 * at most once per call.
	 */
	public void removeManagedChannel(HashMap<ManagedChannel, ChannelGroup> channels);

	public void addExpressionChannels(HashMap<ExpressionChannel, ChannelGroup> channels);

	public void refreshTree();
}
