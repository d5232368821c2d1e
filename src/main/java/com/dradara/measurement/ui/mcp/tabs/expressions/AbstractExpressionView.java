/*
 * Validates, creates, updates, moves, renames and deletes expression channels of a channel group
 * on behalf of an expressions tab. The work is handed to the expression data source configuration
 * handler and the channel handler reached through the mediator. The resource panel tree and the
 * tab panel are then kept in step with the result. Validation checks the name first and then
 * builds the expression text, and the outcome travels as an ExpressionCheckResult code that
 * decides which error or confirm dialog is shown. The panel field is read by the methods that
 * refresh the tab but is not assigned here, and only deleteChannel tolerates it being null;
 * subclasses supply refresh.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel.EXPRESSION_TYPE;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.CyclicExpressionException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.configurationdata.datasource.expression.so.ExpressionChannelSO;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler.CHECK_CHANNEL_NAME_ERROR_CODES;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandlerRenameResult;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceConfigurationHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.expressions.ExpressionCheckResult.ERROR_CODES;
import com.dradara.measurement.ui.mcp.tabs.expressions.ExpressionFieldValueSet.CHANGE;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane.OptionButton;
import com.dradara.util.ui.KBJOptionPane.SelectionObserver;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shared base for expression views; subclasses provide the tab panel and the refresh behaviour,
 * while this class holds the channel bookkeeping and dialog logic.
 */
public abstract class AbstractExpressionView implements IExpressionView {

  /**
   * Tab panel that receives addNewData, updateCurrentData and deleteData calls; it is read here
   * but never assigned in this class.
   */
  protected IExpressionsTabPanel panel;

  protected MeasurementConfigurationPanelMediator mediator;

  /**
   * Taken from the mediator once at construction, so getMLSHandler returns this cached handler
   * rather than asking the mediator again.
   */
  protected IMLSHandler mlsHandler;

  /**
   * Return value of the extra "No_Create" button in the name-conflict confirm dialog; it differs
   * from the JOptionPane YES, NO and CANCEL values 0, 1 and 2, so callers can tell it apart.
   */
  public static final int CREATE_NEW_OPTION = 6;

  /**
   * Return value of the "No_Move" button, offered only when showConfirmDialog is called with
   * chgConflict true; like CREATE_NEW_OPTION it does not collide with the standard JOptionPane
   * values.
   */
  public static final int MOVE_OPTION = 5;

  /**
   * The mediator must be non-null, because the MLS handler is read from it straight away.
   */
  public AbstractExpressionView(final MeasurementConfigurationPanelMediator mediator) {
    this.mediator = mediator;
    this.mlsHandler = mediator.getMLSHandler();
  }

  @Override
  public IMLSHandler getMLSHandler() {
    return this.mlsHandler;
  }

  @Override
  public MeasurementConfigurationPanelMediator getMediator() {
    return this.mediator;
  }

  /**
   * Returns expression data source.
   *
   * @param chg
   *          Channel group.
   * @return Expression data source or null if not available.
   */
  public ExpressionDataSource getDataSource(ChannelGroup chg) {
    // A group yields a data source only when it holds exactly one expression data source; with
    // none, or two or more, the result is null, and isShowFullQualifiedNames then falls back to
    // its default.
    List<ExpressionDataSource> eds = chg.getDataSources(ExpressionDataSource.class);
    if (eds != null && eds.size() == 1) {
      return eds.get(0);
    }
    return null;
  }

  /**
   * Checks the expression using a temporary expression channel.
   *
   * @param ec
   *          Expression channel.
   * @param name
   *          Expected channel name.
   * @param unit
   *          Expression channel unit.
   * @param chg
   *          Channel group.
   * @param type
   *          Expression type.
   * @param expText
   *          Expression text.
   * @param manuallySelectable
   *          true if channel is manually selectable.
   * @return Expression check result.
   */
  @Override
  public ExpressionCheckResult checkExpression(ExpressionChannel ec, String name, String unit,
      ChannelGroup chg, EXPRESSION_TYPE type, String expText, boolean manuallySelectable) {
    // The empty default is only a placeholder; it is overwritten whenever ec is non-null, which is
    // the only case in which it is restored.
    String originalName = "";
    if (ec != null) {
      originalName = ec.getName();
      // The existing channel carries the proposed name while the check runs, and the finally block
      // puts the old name back whatever the check returns.
      ec.setName(name);
    }
    ManagedChannel mch = null;
    try {
      // The temporary channel is created with addToChg false, so creating it does not by itself
      // place it in the group.
      ExpressionChannel ecToBeChecked =
          ((ExpressionDataSourceConfigurationHandler) mediator.getController()
              .getDataSourceHandlerContainer()
              .getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler())
                  .createNewExpressionChannel(name, unit, chg, type, expText, false,
                      mediator.getConfiguration(), mediator.getController(), manuallySelectable);

      // With no existing channel, the temporary one is added to the group as a managed channel for
      // the duration of the check and removed again in the finally block.
      if (ec == null) {
        mch = chg.addManagedChannel(ecToBeChecked, false, false);
      }
      // Passing false skips the name check, so only the expression text is built and judged.
      return checkExpressionChannel(ecToBeChecked, chg, false);
    } finally {
      if (ec != null) {
        ec.setName(originalName);
      } else {
        // Removes the temporary managed channel from the group's list for its data source, leaving
        // the group as it was before the check.
        chg.getManagedChannels(mch.getDataSource()).remove(mch);
      }
    }
  }

  /**
   * Convenience overload that always adds the new channel to the group.
   */
  private ExpressionChannel createChannel(String name, String unit, final ChannelGroup chg,
      final EXPRESSION_TYPE type, final String expText, boolean manuallySelectable) {
    return createChannel(name, unit, chg, type, expText, true, manuallySelectable);
  }

  /**
   * Delegates to the expression configuration handler; addToChg chooses between a channel placed
   * in the group and a throwaway one used only for checking.
   */
  private ExpressionChannel createChannel(String name, String unit, final ChannelGroup chg,
      final EXPRESSION_TYPE type, final String expText, boolean addToChg,
      boolean manuallySelectable) {
    return ((ExpressionDataSourceConfigurationHandler) mediator.getController()
            .getDataSourceHandlerContainer()
            .getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler())
                .createNewExpressionChannel(name, unit, chg, type, expText, addToChg,
                    mediator.getConfiguration(), mediator.getController(), manuallySelectable);
  }

  /**
   * Asks the channel handler to judge the channel's path against the group's expression data
   * source, which is null unless the group has exactly one; callers read
   * getCheckChannelNameErrorCodes from the returned result.
   */
  private ExpressionCheckResult checkChannelName(ExpressionChannel ch, ChannelGroup chg) {
    return mediator.getController().getChannelHandler().checkChannelName(getDataSource(chg),
        ch.getPath(), mediator.getController().getDataSourceHandlerContainer(),
        mediator.getConfiguration());
  }

  /**
   * Maps the channel handler's name codes one to one onto the same-named check codes; any value
   * not listed leaves the code as it was.
   */
  private void setExpressionCheckResult(ExpressionCheckResult ret,
      ChannelHandler.CHECK_CHANNEL_NAME_ERROR_CODES checkNameRet) {
    switch (checkNameRet) {
      case NAME_CONFLICT:
        ret.setCode(ExpressionCheckResult.ERROR_CODES.NAME_CONFLICT);
        break;
      case NAME_FORMAT:
        ret.setCode(ExpressionCheckResult.ERROR_CODES.NAME_FORMAT);
        break;
      case OK:
        ret.setCode(ExpressionCheckResult.ERROR_CODES.OK);
        break;
    }
  }

  /**
   * Check expression channel name and expression text.
   *
   * @param ch
   *          Expression channel.
   * @param chg
   *          Channel group.
   * @param name
   *          true if name needs to be checked.
   * @return Expression check result.
   */
  public ExpressionCheckResult checkExpressionChannel(ExpressionChannel ch, ChannelGroup chg,
      boolean name) {
    // Text is checked only when the name passes. With name true, checkExpressionText runs the name
    // check a second time before building.
    ExpressionCheckResult ret = checkExpressionName(ch, chg, name);
    if (ret.getCode() == ERROR_CODES.OK) {
      ret = checkExpressionText(ch, chg, name);
    }
    return ret;
  }

  /**
   * Check expression channel name.
   *
   * @param ch
   *          Expression channel.
   * @param chg
   *          Channel group.
   * @param name
   *          true if name needs to be checked.
   * @return Expression check result.
   */
  @Override
  public ExpressionCheckResult checkExpressionName(ExpressionChannel ch, ChannelGroup chg,
      boolean name) {

    // NAME_FORMAT is only the starting value; it is replaced by OK or by the mapped code below.
    ExpressionCheckResult ret = new ExpressionCheckResult();
    ret.setCode(ExpressionCheckResult.ERROR_CODES.NAME_FORMAT);

    CHECK_CHANNEL_NAME_ERROR_CODES checkNameRet = CHECK_CHANNEL_NAME_ERROR_CODES.OK;
    // With name false no lookup happens and the result is OK, which is how checkExpression
    // restricts itself to the text.
    if (name) {
      ret = checkChannelName(ch, chg);
      checkNameRet = ret.getCheckChannelNameErrorCodes();
    }
    // When the name is checked, the result returned by the channel handler is kept and only its
    // code is set from the name code.
    if (checkNameRet == CHECK_CHANNEL_NAME_ERROR_CODES.OK) {
      ret.setCode(ExpressionCheckResult.ERROR_CODES.OK);
    } else {
      setExpressionCheckResult(ret, checkNameRet);
    }
    return ret;
  }

  /**
   * Check expression text by building the expression. We expect exceptions here.
   *
   * @param ch
   *          Expression channel.
   * @param chg
   *          Channel group.
   * @param name
   *          true if name needs to be checked.
   * @return Expression check result.
   */
  ExpressionCheckResult checkExpressionText(ExpressionChannel ch, ChannelGroup chg, boolean name) {

    // Building the expression is the validation: a normal return means valid, and the two caught
    // exceptions mean invalid.
    ExpressionCheckResult ret = new ExpressionCheckResult();
    try {
      CHECK_CHANNEL_NAME_ERROR_CODES checkNameRet = CHECK_CHANNEL_NAME_ERROR_CODES.OK;
      if (name) {
        ret = checkChannelName(ch, chg);
        checkNameRet = ret.getCheckChannelNameErrorCodes();
      }
      if (checkNameRet == CHECK_CHANNEL_NAME_ERROR_CODES.OK) {
        // The code stays EXPRESSION until the build returns, and OK is set only after that.
        ret.setCode(ExpressionCheckResult.ERROR_CODES.EXPRESSION);
        ((ExpressionDataSourceConfigurationHandler) mediator.getController()
            .getDataSourceHandlerContainer()
            .getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler())
                .build(mediator.getMeasurementContainer().getMcd(), mediator.getController(), ch,
                    chg);
        ret.setCode(ExpressionCheckResult.ERROR_CODES.OK);
      } else {
        setExpressionCheckResult(ret, checkNameRet);
      }
    } catch (InvalidExpressionException ex) {
      // The exception message is kept as details, so showError prints it under the error text.
      ret.setCode(ExpressionCheckResult.ERROR_CODES.EXPRESSION);
      ret.setDetails(ex.getMessage());
    } catch (CyclicExpressionException ce) {
      // A cycle leaves no details, so showError shows the message with instructions and the text
      // field label instead.
      ret.setCode(ExpressionCheckResult.ERROR_CODES.EXPRESSION);
    }
    return ret;
  }

  @Override
  public void showError(String message, boolean showReportButton) {
    mediator.getMcpMainView().showError(message, showReportButton);
  }

  @Override
  public void showInformation(String message) {
    mediator.getMcpMainView().showInformation(message);
  }

  /**
   * The title comes from the expression resource bundle, while showConfirmDialog takes its
   * "Warning" title from the config bundle.
   */
  private void showWarning(final String message) {
    String title = KBResourceBundle
        .getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
        .getString("Warning");
    mediator.getMcpMainView().showWarning(message, title);
  }

  /**
   * Creates a new expression channel. Based on the ExpressionCheckResult of the name, this method
   * shows an error message and returns the result too.
   *
   * @param name
   *          Expression channel name.
   * @param unit
   *          Expression channel unit.
   * @param chg
   *          Channel group.
   * @param type
   *          Expression type.
   * @param expText
   *          Expression text.
   * @param manuallySelectable
   *          true if channel is manually selectable.
   * @return New expression channel status.
   */
  @Override
  public NewExpressionResultContainer createNewExpressionChannel(String name, String unit,
      ChannelGroup chg, EXPRESSION_TYPE type, String expText, boolean manuallySelectable) {

    // The channel is created in the group and registered before its name is checked; only the name
    // decides whether it becomes a managed channel.
    NewExpressionResultContainer ret = new NewExpressionResultContainer();

    final ExpressionChannel ch = createChannel(name, unit, chg, type, expText, manuallySelectable);
    mediator.getConfiguration().registerMeasurementElement(ch);

    // Only the name is judged here; the text is checked later and does not change the outcome.
    ret.checkResult = checkExpressionName(ch, chg, true);

    if (ret.checkResult.getCode() == ERROR_CODES.OK) {
      // The channel handler may return null; in that case a managed channel is built locally so
      // the tree and tab still receive an entry.
      ManagedChannel mc = mediator.getController().getChannelHandler()
          .addChannelToManagedChannels(mediator.getConfiguration(), mediator.getController(), chg,
              ch, false, true);
      if (mc == null) {
        mc = new ManagedChannel(ch, false, false);

        // An id of -1 is treated as not yet registered, so registration is repeated in that case.
        if (ch.getId() == -1) {
          mediator.getConfiguration().registerMeasurementElement(ch);
        }
      }

      // Add expression channel GUI representation to resource panel
      mediator.getResourcePanelView().addManagedChannel(chg, mc);
      mediator.getResourcePanelView().refresh();
      ret.manCh = mc;

      // The text check result is discarded and the code is forced to OK, so a channel with invalid
      // expression text is still created and handed to panel.addNewData.
      checkExpressionText(ch, chg, true);
      ret.checkResult.setCode(ERROR_CODES.OK);
    }

    // Name errors show a message; every other code passes ret.manCh to the panel.
    if (ret.getCheckResult().getCode() == ERROR_CODES.NAME_CONFLICT
        || ret.getCheckResult().getCode() == ERROR_CODES.NAME_FORMAT) {
      showError(ret.getCheckResult(), false, name);
    } else {
      panel.addNewData(chg, ret.manCh);
    }

    return ret;
  }

  @Override
  public void removeManagedChannel(HashMap<ManagedChannel, ChannelGroup> removeManChMap) {
    // Each removal passes updateNeeded false, so the tab panel is not told and the tree removal is
    // made without an update.
    for (Entry<ManagedChannel, ChannelGroup> entry : removeManChMap.entrySet()) {
      deleteChannel(entry.getKey(), entry.getValue(), false);
    }
  }

  @Override
  public void addExpressionChannels(HashMap<ExpressionChannel, ChannelGroup> addExprMap) {
    for (Entry<ExpressionChannel, ChannelGroup> entry : addExprMap.entrySet()) {
      // Map keys are the channels and values their groups, so the arguments are swapped for
      // addExpressionChannel.
      addExpressionChannel(entry.getValue(), entry.getKey());
    }
  }

  @Override
  public void addExpressionChannel(ChannelGroup chg, ExpressionChannel expr) {
    // Unlike createNewExpressionChannel, the returned managed channel is used as is, with no null
    // fallback and no name check.
    ManagedChannel mc = mediator.getController().getChannelHandler()
        .addChannelToManagedChannels(mediator.getConfiguration(), mediator.getController(), chg,
            expr, false, true);
    mediator.getResourcePanelView().addManagedChannel(chg, mc, false);
  }

  /**
   * Update tree and table on expression change.
   *
   * @param name
   *          Expression channel name.
   * @param unit
   *          Expression channel unit.
   * @param chg
   *          Channel group.
   * @param type
   *          Expression type.
   * @param expText
   *          Expression text.
   * @param checkResult
   *          Expression check result.
   */
  @Override
  public void updateExpression(String name, String unit, ChannelGroup chg, EXPRESSION_TYPE type,
      String expText, ExpressionCheckResult checkResult) {

    // The target is the conflicting managed channel carried by checkResult, not a channel looked
    // up by name.
    ExpressionFieldValueSet newValues = new ExpressionFieldValueSet(name, unit, chg, type, expText);

    // expImport true suppresses the invalid-expression warning and the panel and tree refresh.
    update_expressiontext_and_type(chg, newValues, checkResult.getConflictedManagedChannel(), true);

    // An empty change list is passed because update_unit only sets the unit and does not read
    // changes.
    update_unit(chg, newValues, new ArrayList<CHANGE>(), checkResult.getConflictedManagedChannel(),
        true);
  }

  @Override
  public void deleteChannel(ManagedChannel ch, ChannelGroup chg, boolean updateNeeded) {
    // The selection object is built while the channel is still in the group, and is then used to
    // find its node in the tree.
    final ExpressionChannelSO iso =
        ((ExpressionDataSourceConfigurationHandler) mediator.getController()
            .getDataSourceHandlerContainer()
            .getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler())
                .createExpressionChannelSO(chg, (ExpressionDataSource) ch.getDataSource(), ch);
    // Order matters: the managed channel is removed first, then its tree node, then the expression
    // channel itself.
    mediator.getController().getChannelHandler().removeChannelFromManagedChannels(
        mediator.getConfiguration(), chg, ch, mediator.getController());

    // Remove expression channel GUI representation from resource panel
    ISelectedObject parent =
        mediator.getResourcePanelView().removeManagedChannel(iso, updateNeeded);

    // If the deleted channel was selected, the selection moves to the parent node that the tree
    // removal returned.
    if (mediator.getResourcePanelView().getSelectedObject() != null
        && mediator.getResourcePanelView().getSelectedObject().getManagedChannel() != null
        && mediator.getResourcePanelView().getSelectedObject().getManagedChannel().equals(ch)) {
      mediator.getResourcePanelView().setSelectedObject(parent);
    }
    ((ExpressionDataSourceConfigurationHandler) mediator.getController()
        .getDataSourceHandlerContainer()
        .getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler())
            .removeExpressionChannelByManCh(mediator.getConfiguration(), chg, ch);

    // Null panel is tolerated only here; with updateNeeded false the tab is left untouched, as
    // removeManagedChannel relies on.
    if (panel != null && updateNeeded) {
      panel.deleteData(chg, ch);
    }
  }

  @Override
  public NewExpressionResultContainer updateChannel(ManagedChannel ch, ChannelGroup chg,
      ExpressionFieldValueSet newValues, List<CHANGE> changes) {
    // When the change list is empty or starts with NONE, this result is returned with its code
    // never set and nothing changed.
    NewExpressionResultContainer ret = new NewExpressionResultContainer();
    ret.manCh = ch;
    ret.checkResult = new ExpressionCheckResult();

    // Only the first element is compared with NONE; later entries are found with contains.
    if (changes.size() >= 1 && changes.get(0) != CHANGE.NONE) {
      ret.checkResult.setCode(ExpressionCheckResult.ERROR_CODES.OK);

      if (changes.contains(CHANGE.NAME)) {
        // The new name is checked on a throwaway channel built from the new values with addToChg
        // false, against the current group chg rather than the target group.
        final ExpressionCheckResult expCheckRet = checkChannelName(
            createChannel(newValues.getName(), newValues.getUnit(), newValues.getChg(),
                newValues.getType(), newValues.getExpressionText(), false, false),
            chg);
        CHECK_CHANNEL_NAME_ERROR_CODES checkNameRet =
            expCheckRet.getCheckChannelNameErrorCodes();
        if (checkNameRet != CHECK_CHANNEL_NAME_ERROR_CODES.OK) {
          setExpressionCheckResult(ret.checkResult, checkNameRet);
        }
      }

      // Steps run in a fixed order: rename, expression or type, unit, then group move. For
      // example, changes [NAME, UNIT] with a unique name run update_rename and then update_unit.
      if (ret.checkResult.getCode() == ERROR_CODES.OK) {
        if (changes.contains(CHANGE.NAME)) {
          update_rename(ret, chg, newValues, changes, ch);
        }
        if (changes.contains(CHANGE.EXP) || changes.contains(CHANGE.TYPE)) {
          update_expressiontext_and_type(chg, newValues, ch, false);
        }
        if (changes.contains(CHANGE.UNIT)) {
          update_unit(chg, newValues, changes, ch, false);
        }
        if (changes.contains(CHANGE.CHG)) {
          update_CHGChange(ret, chg, newValues, ch);
        }
      } else {
        // The error shows the channel's current name, since the rename has not happened.
        showError(ret.getCheckResult(), false, ch.getName());
      }
    }
    return ret;
  }

  private void update_expressiontext_and_type(ChannelGroup chg, ExpressionFieldValueSet newValues,
      ManagedChannel ch, boolean expImport) {
    ((ExpressionChannel) ch.getChannel()).setUnit(newValues.getUnit());

    // Type and selection are captured before changeExpressionText so that the effect of the change
    // can be detected afterwards.
    int currentType = ch.getChannel().getChannelType();
    boolean previouslySelected = ch.isSelected();

    // The handler applies the new text and type and reports whether the expression is valid.
    boolean expIsValid =
        ((ExpressionDataSourceConfigurationHandler) mediator.getController()
            .getDataSourceHandlerContainer()
            .getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler())
                .changeExpressionText(mediator.getConfiguration(), mediator.getController(),
                    mediator.getController().getChannelHandler(), ch, newValues.getType(),
                    newValues.getExpressionText(), chg);
    // Warns only for a channel that was selected, whose new text is invalid, and only outside
    // import.
    if (previouslySelected && !expIsValid && !expImport) {
      showWarning(KBResourceBundle.getBundle(
          "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
          .getString("Invalid_<expression>_expression", new Object[] {ch.getName()}));
    }

    // A type change caused by the new text is recorded in the configuration's channel change
    // container under "EXPRESSION_CHANNEL_CHANGED".
    int newType = ch.getChannel().getChannelType();
    if (newType != currentType) {
      mediator.getConfiguration().getChannelChangeContainer()
          .addChange("EXPRESSION_CHANNEL_CHANGED", ch.getChannel());
    }

    // During import the tab and tree are not refreshed per channel.
    if (!expImport) {
      panel.updateCurrentData(chg, ch);
      mediator.getResourcePanelView().refresh();
    }
  }

  private void update_CHGChange(NewExpressionResultContainer ret, ChannelGroup chg,
      ExpressionFieldValueSet newValues, ManagedChannel ch) {
    // Both the configuration handler and the channel handler of the expression data source are
    // reached through this one handler.
    final IDataSourceHandler dsHandler =
        mediator.getController().getDataSourceHandlerContainer()
            .getDataSourceHandler(ExpressionDataSource.class);

    // The old selection object is built before the move, while the channel is still in the source
    // group, so its old tree node can be found.
    final ExpressionChannelSO oldISO =
        ((ExpressionDataSourceConfigurationHandler) dsHandler.getDataSourceConfigurationHandler())
            .createExpressionChannelSO(chg,
                (ExpressionDataSource) ret.getExpressionChannel().getDataSource(), ret.manCh);

    // A null return means the move failed and is reported as NAME_CONFLICT; otherwise ret.manCh
    // becomes the managed channel in the target group.
    ret.manCh = ((ExpressionChannelHandler) dsHandler.getChannelHandler())
        .changeChannelGroup(mediator.getConfiguration(), ch, chg, newValues.getChg(),
            mediator.getController());

    if (ret.manCh != null) {
      // Remove expression representation from old parent
      final ISelectedObject parent =
          mediator.getResourcePanelView().removeManagedChannel(oldISO, true);
      // If the moved channel was selected, the selection moves to the old parent node, just as in
      // deleteChannel.
      if (mediator.getResourcePanelView().getSelectedObject() != null
          && mediator.getResourcePanelView().getSelectedObject().getManagedChannel() != null
          && mediator.getResourcePanelView().getSelectedObject().getManagedChannel().equals(ch)) {
        mediator.getResourcePanelView().setSelectedObject(parent);
      }

      // Add new expression representation to new parent
      mediator.getResourcePanelView().addManagedChannel(newValues.getChg(), ret.manCh);

      // Update expression channels
      ((ExpressionDataSourceConfigurationHandler) mediator.getController()
          .getDataSourceHandlerContainer()
          .getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler())
              .changeExpressionText(mediator.getConfiguration(), mediator.getController(),
                  mediator.getController().getChannelHandler(), ret.manCh, newValues.getType(),
                  newValues.getExpressionText(), newValues.getChg());
    } else {
      setExpressionCheckResult(ret.getCheckResult(),
          CHECK_CHANNEL_NAME_ERROR_CODES.NAME_CONFLICT);
    }

    // Show errors
    if (ret.getCheckResult().getCode() == ERROR_CODES.NAME_CONFLICT
        || ret.getCheckResult().getCode() == ERROR_CODES.NAME_FORMAT) {
      showError(ret.getCheckResult(), false, ch.getName());
    } else if (ret.getCheckResult().getCode() == ERROR_CODES.OK && ret.getManCh() != null) {
      // The tab is updated with the target group and the new managed channel, not the old ones.
      panel.updateCurrentData(newValues.getChg(), ret.manCh);
      mediator.getResourcePanelView().refresh();
    }
  }

  /**
   * Shows error message based on errors.
   *
   * @param result
   *          Expression check result.
   * @param showReportButton
   *          true if report button is needed.
   * @param name
   *          Expression channel name.
   */
  @Override
  public void showError(ExpressionCheckResult result, boolean showReportButton, String name) {
    // The message depends on the code: EXPRESSION uses the details when present and otherwise the
    // instruction text, and both name errors append the name. OK or any other code shows nothing.
    switch (result.getCode()) {
      case EXPRESSION:
        showError(
            (result.getDetails() != null && !result.getDetails().isEmpty())
                ? KBResourceBundle.getBundle(
                    "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                    .getString("Expression_is_not_valid_error_message")
                    + "\n" + result.getDetails()
                : KBResourceBundle
                    .getBundle(
                        "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                    .getString("Expression_is_not_valid_error_message_with_instruction")
                    + "\n"
                    + KBResourceBundle
                        .getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                        .getString("Expression_text_field"),
            showReportButton);
        break;
      case NAME_FORMAT:
        showError(
            KBResourceBundle.getBundle(
                "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                .getString("Name_is_not_valid")
                + "\n" + KBResourceBundle.getBundle(
                    "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                    .getString("Expression_text_field")
                + " " + name,
            showReportButton);
        break;
      case NAME_CONFLICT:
        showError(KBResourceBundle.getBundle(
            "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
            .getString("Name_is_not_unique")
            + "\n"
            + KBResourceBundle.getBundle(
                "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                .getString("Expression_text_field")
            + " " + name, showReportButton);
        break;
    }
  }

  /**
   * Shows error message based on errors with confirm option.
   *
   * @param result
   *          Expression check result.
   * @param showReportButton
   *          true if report button is needed.
   * @param name
   *          Expression channel name.
   * @param chgConflict
   *          true if channel group conflict message needed.
   * @param observer
   *          Selection observer.
   * @return User responds.
   */
  @Override
  public int showConfirmDialog(ExpressionCheckResult result, boolean showReportButton, String name,
      boolean chgConflict, SelectionObserver observer) {
    // -1 is returned for EXPRESSION, NAME_FORMAT and any other non-conflict code, which show at
    // most an error with no choice.
    int ret = -1;
    switch (result.getCode()) {
      case EXPRESSION:
        showError(
          (result.getDetails() != null && !result.getDetails().isEmpty())
              ? KBResourceBundle.getBundle(
                  "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                  .getString("Expression_is_not_valid_error_message")
                  + "\n" + result.getDetails()
              : KBResourceBundle.getBundle(
                  "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                  .getString("Expression_is_not_valid_error_message_with_instruction")
                  + "\n"
                  + KBResourceBundle.getBundle(
                      "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                      .getString("Expression_text_field"),
          showReportButton);
        break;
      case NAME_FORMAT:
        showError(
            KBResourceBundle.getBundle(
                "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                .getString("Name_is_not_valid")
                + "\n" + KBResourceBundle.getBundle(
                    "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                    .getString("Expression_text_field")
                + " " + name,
            showReportButton);
        break;
      case NAME_CONFLICT:
        // Only a name conflict asks for a decision and returns the pressed button's value:
        // YES_OPTION, NO_OPTION, CREATE_NEW_OPTION, MOVE_OPTION when chgConflict is true, or
        // CANCEL_OPTION. The observer is handed over together with the "Use_this_all" text.
        ret = mediator.getMcpMainView().showConfirmDialog(mediator.getMcpMainView().getPanel(),
            KBResourceBundle.getBundle(
                "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                .getString("All_expression_channels_will_be_updated", new Object[] {name}),
            KBResourceBundle
                .getBundle(
                    "com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle")
                .getString("Warning"),
            chgConflict ? chgConflictOptionsButtons() : getOptionsButtons(),
            KBResourceBundle.getBundle(
                "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                .getString("Use_this_all"),
            observer);
        break;
    }
    return ret;
  }

  /**
   * Only the unit is set; the resource tree is not refreshed here, and during import the tab is
   * not refreshed either.
   */
  private void update_unit(ChannelGroup chg, ExpressionFieldValueSet newValues, List<CHANGE> changes,
      ManagedChannel ch, boolean expImport) {
    ((ExpressionChannel) ch.getChannel()).setUnit(newValues.getUnit());

    if (!expImport) {
      panel.updateCurrentData(chg, ch);
    }
  }

  private void update_rename(NewExpressionResultContainer ret, ChannelGroup chg,
      ExpressionFieldValueSet newValues, List<CHANGE> changes, ManagedChannel ch) {
    // The selection object is built before the rename so that the tree node can be identified by
    // its old state.
    final ExpressionChannelSO iso =
        ((ExpressionDataSourceConfigurationHandler) mediator.getController()
            .getDataSourceHandlerContainer()
            .getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler())
                .createExpressionChannelSO(chg,
                    (ExpressionDataSource) ret.getExpressionChannel().getDataSource(), ret.manCh);
    // The last path element is the channel name; replacing it keeps the parent elements, so a path
    // ending in the old name ends in newValues' name instead.
    final String[] newPath = ret.manCh.getPath();
    newPath[newPath.length - 1] = newValues.getName();

    // Rename (expression check was successful).
    ChannelHandlerRenameResult renameRet = mediator.getController().getChannelHandler()
        .renameChannel(iso.getManagedChannel().getChannel(),
            newPath, mediator.getConfiguration(), mediator.getController());

    // The tree and tab are updated only when the rename succeeds; on any other state nothing is
    // shown and ret keeps its OK code.
    if (renameRet.getState() == ChannelHandlerRenameResult.STATE.OK) {
      mediator.getResourcePanelView().renamed(iso);
      panel.updateCurrentData(chg, ch);
    }
  }

  @Override
  public int showWarningDialog(Component parentComponent, Object message, String title,
      OptionButton[] optionButtons, boolean showCheck,
      boolean enableCheck, String checkMessage, SelectionObserver checkObserver) {
    return mediator.getMcpMainView().showWarningDialog(parentComponent, message, title,
        optionButtons,
        showCheck, enableCheck, checkMessage, checkObserver);
  }

  @Override
  abstract public void refresh();

  @Override
  public void storeSettings(String key, String value) {
    // Settings are written to the mediator's properties, so they are shared with anything else
    // that uses the same keys.
    mediator.getProperties().getSettings().put(key, value);
  }

  @Override
  public String getSettings(String key, String defaultValue) {
    // defaultValue is passed through to the settings lookup; what it returns for a missing key is
    // decided there.
    return mediator.getProperties().getSettings().get(key, defaultValue);
  }

  @Override
  public void registerExpressionChannel(ExpressionChannel ec) {
    mediator.getConfiguration().registerMeasurementElement(ec);
  }

  @Override
  public boolean isShowFullQualifiedNames(Object selectedItem) {
    // Defaults to true when nothing is selected or the group has no single expression data source.
    // A non-null item that is not a ChannelGroup throws ClassCastException.
    boolean ret = true;
    if (selectedItem != null) {
      ChannelGroup chg = (ChannelGroup) selectedItem;
      ExpressionDataSource eds = getDataSource(chg);
      if (eds != null) {
        ret = eds.isShowFullQualifiedNames();
      }
    }
    return ret;
  }

  @Override
  public void setShowFullQualifiedNames(Object selectedItem, boolean value) {
    // With no selection or no single expression data source, this does nothing.
    if (selectedItem != null) {
      ChannelGroup chg = (ChannelGroup) selectedItem;
      ExpressionDataSource eds = getDataSource(chg);
      if (eds != null) {
        eds.setShowFullQualifiedNames(value);
      }
    }
  }

  private OptionButton[] getOptionsButtons() {
    // Four buttons in this order: Yes (0), No (1), No_Create (6) and Cancel (2). A new array is
    // built on each call.
    return new OptionButton[] {
        new OptionButton(
            KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle")
                .getString("Yes"),
            null, JOptionPane.YES_OPTION, null),
        new OptionButton(
            KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle")
                .getString("No"),
            null, JOptionPane.NO_OPTION, null),
        new OptionButton(
            KBResourceBundle.getBundle(
                "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                .getString("No_Create"),
            null, CREATE_NEW_OPTION, null),
        new OptionButton(
            KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle")
                .getString("Cancel"),
            null, JOptionPane.CANCEL_OPTION, null) };
  }

  private OptionButton[] chgConflictOptionsButtons() {
    // Five buttons: the same as getOptionsButtons, with No_Move (5) inserted between No and
    // No_Create.
    return new OptionButton[] {
        new OptionButton(
            KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle")
                .getString("Yes"),
            null, JOptionPane.YES_OPTION, null),
        new OptionButton(
            KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle")
                .getString("No"),
            null, JOptionPane.NO_OPTION, null),
        new OptionButton(
            KBResourceBundle.getBundle(
                "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                .getString("No_Move"),
            null, MOVE_OPTION, null),
        new OptionButton(
            KBResourceBundle.getBundle(
                "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
                .getString("No_Create"),
            null, CREATE_NEW_OPTION, null),
        new OptionButton(
            KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle")
                .getString("Cancel"),
            null, JOptionPane.CANCEL_OPTION, null) };
  }

  @Override
  public void refreshTree() {
    // Queues the filtered tree refresh on the event dispatch thread, so it runs after the current
    // event has finished rather than at once.
    SwingUtilities.invokeLater(() -> mediator.getResourcePanelView().refreshTreeWithFilters());
  }
}
