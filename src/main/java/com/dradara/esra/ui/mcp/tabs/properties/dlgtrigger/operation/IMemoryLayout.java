/*
 * Serializable contract for expression nodes that encode themselves as bytes or throw
 * ExpressionParserException.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;

import java.io.Serializable;

public interface IMemoryLayout extends Serializable
{
	public byte[] getMemoryLayout() throws ExpressionParserException;
}
