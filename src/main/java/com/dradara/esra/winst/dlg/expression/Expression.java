package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Vector;

/**
 * Expression text with a lazily built operation tree and the channel sets it depends on; the tree
 * and sets stay null until compile succeeds.
 */
public class Expression implements Serializable {
	static final long serialVersionUID = 110;
	// contains the list of channels on which a valid expression tree depends;
	// used to do dependency checks
	private HashSet dependency;
	// contains the list of channels on which a valid expression tree depends,
	// including channels which are expression channels;
	// used to resets the data sources when changed
	private HashSet fullDependency;
	// position of error in expression
	private int errorPos = -1;
	// maximum of displayed characters
	private static final int maxDisplayLength = 40;
	// the expression to be compiled
	private String expression;
	//  operation tree
	protected IDataSource operation;
	// indicates whether the expression is recursive or not
	private boolean recursive = false;
	// flag preventing recursive parsing
	protected boolean isRunning = false;

	/**
	 * 
	 * @param expression
	 */
	public Expression(String expression) {
		this.expression = expression;
	}

	/**
	 * Debug dump to stdout with four spaces per level; an expression channel prints its own tree
	 * at the same level and has no line of its own.
	 */
	void printTree(IDataSource tree, int level) {
		int i;
		if (tree != null) {
			if (tree instanceof UnaryOperation) {

				for (i = 0; i < level; ++i) {
					System.out.print("    ");
				}
				System.out.println(tree.getClass());

				printTree(((UnaryOperation)tree).getOperand(), level + 1);
			} else if (tree instanceof BinaryOperation) {

				for (i = 0; i < level; ++i) {
					System.out.print("    ");
				}
				System.out.println(tree.getClass());

				printTree(((BinaryOperation)tree).getLeftOperand(), level + 1);
				printTree(((BinaryOperation)tree).getRightOperand(), level + 1);
			} else if (tree instanceof Constant) {

				for (i = 0; i < level; ++i) {
					System.out.print("    ");
				}
				Data d = ((Constant)tree).getData();
				if (d instanceof LongData)
					System.out.println(tree.getClass() + " long: " + ((LongData)d).getLongValue());
				else if (d instanceof DoubleData)
					System.out.println(tree.getClass() + " double: "
							+ ((DoubleData)d).getDoubleValue());
				else if (d instanceof BooleanData)
					System.out.println(tree.getClass() + " boolean: "
							+ ((BooleanData)d).getBooleanValue());
				else
					System.out.println(tree.getClass() + " unspecified: ");
			} else if (tree instanceof ExpressionChannel) {
				printTree(
						((ExpressionChannel)tree).getExpression().getOperation(),
						level);
			} else {
				for (i = 0; i < level; ++i) {
					System.out.print("    ");
				}
				System.out.println(tree.getClass());
			}
		} else {
			for (i = 0; i < level; ++i) {
				System.out.print("    ");
			}
			System.out.println("null");
		}
	}

	/**
	 * 
	 * @return recursive
	 */
	public boolean isRecursive() {
		return recursive;
	}

	/**
	 * Parses the expression text and builds the operation tree if not done yet.
	 * 
	 * @throws Exception
	 */
	public void compile(ExpressionChannel channel) throws Exception {
		// isRunning is only true while compile is in progress on this object, so reaching this
		// point means compile was re-entered, which is treated as a cyclic graph. This throw is
		// outside the try, so isRunning stays set for the outer call.
		if (isRunning) {
			// If already running, this is a recursive call indicating that the expression graph is cyclic. 
			recursive = true;
			throw new CyclicExpressionException(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Cyclic_expression_graph.\nDetected_at:_") + expression);
		}

		isRunning = true;
		try {
			// Compiles only once; later calls do nothing until clearCompiled or cleanup drops the
			// tree.
			if (operation == null) {
				recursive = false;
				// appends a "\0\0" sequence to the expression before parsing
				ExpressionParser.ParseResult parsed = ExpressionParser.parseChannelExpression(expression
						.concat("\0\0"), channel);
				operation = parsed.tree;
				// an expression that reads its own channel's earlier values inside last() or
				// delta() is recursive
				recursive = parsed.recursive;
				// errorPos is only reset after a successful parse.
				errorPos = -1;
				// create the list of channels on which the given expression
				// tree depends
				dependency = new HashSet();
				fullDependency = new HashSet();
				// Both sets are rebuilt from scratch, so stale channels from an earlier tree are
				// not kept.
				collectDependencies(operation, new Vector(), channel);
				collectFullDependencies(operation, new Vector(), channel);
			}
		} catch (InvalidExpressionException iee) {
			// Rethrown unchanged so its message is not replaced by the generic one below.
			throw iee;
		} catch (Exception e) {
			// Any other failure, including a NullPointerException from the dependency walks or a
			// CyclicExpressionException raised during parsing, becomes an
			// InvalidExpressionException here.
			errorPos = ExpressionParser.getErrorPos();
			throw new InvalidExpressionException(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Exception_at_parsing_expression.\nDetected_at:_") + getTruncatedText());
		} finally {
			// Runs on success and on failure alike, so the guard and the parser's shared static
			// result do not leak into the next compile.
			isRunning = false;
			ExpressionParser.result = null;
		}
	}

	/**
	 * this method goes through the leafs of the given expression tree and
	 * stores all of the occurring channels in the set dependency;
	 * channels in supportedRecursiveChannel (the current channel below a
	 * LastDoubleOperation or DeltaDoubleOperation) are not put in the set
	 * 
	 * @param tree
	 */
	private void collectDependencies(IDataSource tree, Vector supportedRecursiveChannel, ExpressionChannel currentChannel) {
		// tree should not be null here
		if (tree != null) {
			// Below LastDoubleOperation a reference to the current channel means its earlier
			// value, so it is excluded from the dependency set for that subtree only.
			if (tree instanceof LastDoubleOperation) {
				supportedRecursiveChannel.add(currentChannel);
				collectDependencies(((LastDoubleOperation)tree).getOperand(),
						supportedRecursiveChannel, currentChannel);
				supportedRecursiveChannel.remove(currentChannel);
			} else if (tree instanceof DeltaDoubleOperation) {
				supportedRecursiveChannel.add(currentChannel);
				collectDependencies(((DeltaDoubleOperation)tree).getOperand(),
						supportedRecursiveChannel, currentChannel);
				supportedRecursiveChannel.remove(currentChannel);
			} else if (tree instanceof UnaryOperation) {
				collectDependencies(((UnaryOperation)tree).getOperand(),
						supportedRecursiveChannel, currentChannel);
			} else if (tree instanceof BinaryOperation) {
				collectDependencies(((BinaryOperation)tree).getLeftOperand(),
						supportedRecursiveChannel, currentChannel);
				collectDependencies(((BinaryOperation)tree).getRightOperand(),
						supportedRecursiveChannel, currentChannel);
			} else if (tree instanceof Channel) {
				// Membership uses the channels' equals.
				if (!supportedRecursiveChannel.contains(tree))
					dependency.add(tree);
			} else if (tree instanceof Constant) {
				// constants have no dependencies
			} else {
				// Unknown node types are only logged; they add no dependency and do not fail the
				// compile.
				System.out.println("fillUpDependency error: " + tree.getClass());
			}
		} else {
			// Reached when the tree is null; compile wraps this in an InvalidExpressionException.
			throw new NullPointerException("Operation tree is null.");
		}
	}

	/**
	 * stores all channels of the given expression tree in the set
	 * fullDependency, following expression channels into their own trees
	 * 
	 * @param tree
	 * @param supportedRecursiveChannel
	 * @param currentChannel
	 * @throws InvalidExpressionException
	 */
	private void collectFullDependencies(IDataSource tree, Vector supportedRecursiveChannel, ExpressionChannel currentChannel) throws InvalidExpressionException {
		if (tree != null) {
			// Only LastDoubleOperation exempts the current channel here; DeltaDoubleOperation
			// takes the UnaryOperation branch.
			if (tree instanceof LastDoubleOperation) {
				supportedRecursiveChannel.add(currentChannel);
				collectFullDependencies(((LastDoubleOperation)tree).getOperand(),
						supportedRecursiveChannel, currentChannel);
				supportedRecursiveChannel.remove(currentChannel);
			} else if (tree instanceof UnaryOperation) {
				collectFullDependencies(((UnaryOperation)tree).getOperand(),
						supportedRecursiveChannel, currentChannel);
			} else if (tree instanceof BinaryOperation) {
				collectFullDependencies(((BinaryOperation)tree).getLeftOperand(),
						supportedRecursiveChannel, currentChannel);
				collectFullDependencies(((BinaryOperation)tree).getRightOperand(),
						supportedRecursiveChannel, currentChannel);
			} else if (tree instanceof ExpressionChannel) {
				// Has to come before the Channel branch, otherwise expression channels would be
				// added without descending into their trees.
				if (!supportedRecursiveChannel.contains(tree)) {
					fullDependency.add(tree);
					// The nested channel becomes the current one, so its own references below
					// LastDoubleOperation are exempted. A nested expression that is not compiled
					// has a null tree and throws.
					collectFullDependencies(
							((ExpressionChannel)tree).getExpression().getOperation(),
							supportedRecursiveChannel,
							(ExpressionChannel)tree);
				}
			} else if (tree instanceof Channel) {
				fullDependency.add(tree);
			} else if (tree instanceof Constant) {
				// constants have no dependencies
			} else {
				System.out.println("fillUpFullDependency error: " + tree.getClass());
			}
		} else {
			throw new NullPointerException("Operation tree is null.");
		}
	}

	/**
	 * 
	 * @param expression
	 * @return
	 */
	private boolean check(String expression) {
		//TODO: implementing method
		return true;
	}

	/**
	 * Unlike clearCompiled, this also drops the text, so a later compile has nothing to parse.
	 */
	public void cleanup() {
		operation = null;
		expression = null;
		dependency = null;
		fullDependency = null;
	}

	/**
	 * Forces the next compile to parse again; errorPos and the text are kept.
	 */
	public void clearCompiled() {
		operation = null;
		dependency = null;
		fullDependency = null;
		recursive = false;
	}

	/**
	 * 
	 * @return expression
	 */
	public String getExpressionText() {
		return expression;
	}

	/**
	 * 
	 * @param exp
	 */
	public void setExpressionText(String exp) {
		// Does not clear the compiled tree; clearCompiled is needed for the new text to take
		// effect.
		expression = exp;
	}

	/**
	 * 
	 * @return operation
	 */
	public IDataSource getOperation() {
		return operation;
	}

	/**
	 * 
	 * @return dependency
	 */
	public HashSet getDependency() {
		// Null until compile succeeds; it excludes self-references below LastDoubleOperation and
		// DeltaDoubleOperation.
		return dependency;
	}

	/**
	 * 
	 * @return fullDependency
	 */
	public HashSet getFullDependency() {
		return fullDependency;
	}

	/**
	 * 
	 * @return errorPos
	 */
	public int getErrorPos() {
		return errorPos;
	}

	/**
	 * useful to display the expression starting text
	 * @return expression truncated to the maximum number of characters being displayed
	 */
	private String getTruncatedText() {
		String ret = expression;
		// Example: a 50-character text gives its first 40 characters followed by "...".
		if (ret.length() > maxDisplayLength) {
			ret = ret.substring(0, maxDisplayLength) + "...";
		}
		return ret;
	}
}
