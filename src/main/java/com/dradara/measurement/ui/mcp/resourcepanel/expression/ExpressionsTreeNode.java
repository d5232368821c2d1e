/*
 * Folder node for an expression data source, with weight 4. Its display text and key come from the
 * data source held by its ExpressionDataSourceSO user object.
 */
package com.dradara.measurement.ui.mcp.resourcepanel.expression;

import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.so.ExpressionDataSourceSO;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

public class ExpressionsTreeNode extends ResourcePanelTreeNode {
	
	/** Weight of the expressions tree node */
	private static final int WEIGHT = 4;

	public ExpressionsTreeNode(ExpressionDataSourceSO userObject, IResourcePanelUsedInterface mediator) {
		super(mediator, userObject, WEIGHT, TYPE.FOLDER);
	}

	private ExpressionDataSource getEDS() {
		// Each call reads the data source afresh, so a rename shows up in toString without
		// rebuilding the node.
		return (ExpressionDataSource) ((ExpressionDataSourceSO)userObject).getDataSource();
	}
	
	@Override
    public String toString(){
		return getEDS().getName();
	}

	@Override
	public String getKey() {
		return getEDS().getKey();
	}
}
