package com.dradara.util.lex;

import static org.junit.Assert.assertEquals;

import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionTextIterator;
import com.dradara.measurement.configurationdata.datasource.expression.eval.Yylex;

import java.util.ArrayList;
import java.util.List;

import java_cup.runtime.Symbol;

import org.junit.Test;

/** Expression text split into tokens of the parser runtime, as the expression editors show it. */
public class ExpressionTokenTest
{
	@Test
	public void expressionTextSplitsIntoRuntimeSymbols()
	{
		ExpressionTextIterator it = new ExpressionTextIterator("12+3", text -> null);
		List<String> texts = new ArrayList<String>();
		List<Integer> kinds = new ArrayList<Integer>();
		for (Symbol s = it.getNextToken(); s != null && s.sym != Yylex.END; s = it.getNextToken())
		{
			texts.add(it.getCurrentToken());
			kinds.add(s.sym);
		}
		assertEquals("[12, +, 3]", texts.toString());
		assertEquals(Integer.valueOf(Yylex.PLUS), kinds.get(1));
	}
}
