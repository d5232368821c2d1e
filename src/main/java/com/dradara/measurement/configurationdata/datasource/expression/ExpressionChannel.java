/*
 * Channel whose values come from an expression text, owned by an ExpressionDataSource. It stores
 * the text, the evaluated operation, the error position and the evaluation flags. The used-channel
 * map records which channels the expression references and under which strings, and it drives both
 * getDependency and the constant check. getChannelType derives an integer code from the expression
 * type and the operation's value type, and getPath places the channel under the owning source's
 * key.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IDataSource;
import com.dradara.util.KBResourceBundle;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExpressionChannel extends DSChannel {

    /**
     * Kinds of expression channel; each carries a resource key whose localized text serves as its
     * display name and string form.
     */
    public enum EXPRESSION_TYPE {

        EXPRESSION("Expression_type_text"),
        TRIGGER_TRUE_TO_FALSE("Trigger_True_to_False_type_text"),
        TRIGGER_FALSE_TO_TRUE("Trigger_False_to_True_type_text"),
        TRIGGER_ANY_CHANGE("Trigger_Any_change_type_text");

        private String key;

        EXPRESSION_TYPE(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            // Looks up the bundle on every call instead of caching the text.
            return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString(key);
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    private String expressionText;

    private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle";
    private boolean isExpressionEditable = true;
    /**
     * Evaluated form of the expression, typed by the eval package's IDataSource rather than the
     * data source interface. While it is null, getChannelType reports 0.
     */
    private IDataSource operation;

    private int errorPos;
    private EXPRESSION_TYPE type = EXPRESSION_TYPE.EXPRESSION;
    private ExpressionDataSource eds;

    private String unit;

    private boolean evaluated = false;
    private boolean evaluatedForUsedChannels = false;
	/**
	 * Re-entrancy guard for isConstant; it is transient, so Java serialization skips it.
	 */
	private transient boolean checkingConstant = false;
	private boolean manuallySelectable = true;

    /**
     * Maps each referenced channel to the strings that refer to it in the expression; the keys
     * form the dependency set.
     */
    private HashMap<IChannel, List<String>> usedChannels = new HashMap<>();

    public ExpressionChannel(String name, String expressionText, EXPRESSION_TYPE type, ExpressionDataSource eds, boolean manuallySelectable) {
        super(name);

        this.expressionText = expressionText;
        this.type = type;
        this.eds = eds;
        this.manuallySelectable = manuallySelectable;
    }

    public boolean isEvaluatedForUsedChannels() {
        return evaluatedForUsedChannels;
    }

    public void setEvaluatedForUsedChannels(boolean evaluatedForUsedChannels) {
        this.evaluatedForUsedChannels = evaluatedForUsedChannels;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isEvaluated() {
        return evaluated;
    }

    public void setEvaluated(boolean evaluated) {
        this.evaluated = evaluated;
    }

    public void setErrorPos(int errorPos) {
        this.errorPos = errorPos;
    }

    public EXPRESSION_TYPE getType() {
        return type;
    }

    public void setType(EXPRESSION_TYPE type) {
        this.type = type;
    }

    public boolean isExpressionEditable() {
        return isExpressionEditable;
    }

    public void setIsExpressionEditable(boolean isExpressionEditable) {
        this.isExpressionEditable = isExpressionEditable;
    }

    public void setUsedChannels(HashMap<IChannel, List<String>> usedChannels) {
        // Null is replaced by an empty map, so this class never holds a null map; a non-null map
        // is stored by reference.
        if (usedChannels == null) {
            this.usedChannels = new HashMap<>();
        } else {
            this.usedChannels = usedChannels;
        }
    }

    public void clearUsedChannels() {
        this.usedChannels = new HashMap<>();
    }

    public String getExpressionText() {
        return expressionText;
    }

    public void setExpressionText(String exp) {
        expressionText = exp;
    }

    /**
     * @return the operation
     */
    public IDataSource getOperation() {
        return operation;
    }

    /**
     * @param operation the operation to set
     */
    public void setOperation(IDataSource operation) {
        this.operation = operation;
    }

    public Set<IChannel> getDependency() {
        // Returns the live key view, which follows later changes to the map until the map itself
        // is replaced.
        return usedChannels.keySet();
    }

    public int getErrorPos() {
        return errorPos;
    }

	private boolean checkIsConstant() {
		// A referenced channel counts as constant only if it wraps, through ManagedChannel or
		// MeasuredChannel, an ExpressionChannel that is itself constant; any other referenced
		// channel makes this one non-constant.
		for (IChannel ch : usedChannels.keySet()) {
			IDSChannel dsCh = null;
			if (ch instanceof ManagedChannel) {
				dsCh = ((ManagedChannel) ch).getChannel();
			} else if (ch instanceof MeasuredChannel) {
				dsCh = ((MeasuredChannel) ch).getChannel();
			}
			if (dsCh != null && dsCh instanceof ExpressionChannel) {
				if (!((ExpressionChannel) dsCh).isConstant()) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	public boolean isConstant() {
		boolean retVal = true;
		// A channel reached again while its own check is running, through a reference cycle,
		// answers true so the recursion ends. A channel with no referenced channels is also
		// constant.
		if (!checkingConstant) {
			checkingConstant = true;
			if (usedChannels != null && !usedChannels.isEmpty()) {
				retVal = checkIsConstant();
			}
			checkingConstant = false;
		}
		return retVal;
	}

	// 0 = integer, 1 = floating point, 2 = boolean, 3 = trigger
	@Override
	public int getChannelType() {
		// Any trigger type gives 3. An EXPRESSION maps its operation's LONG, DOUBLE or BOOLEAN to
		// 0, 1 or 2. With no operation, another value type, or a throw from the operation, the
		// default 0 stays.
		int channelType = 0;
		if (getType() != EXPRESSION_TYPE.EXPRESSION) {
			channelType = 3;
		} else if (getOperation() != null) {
			try {
				switch (getOperation().getChannelType()) {
				case LONG:
					channelType = 0;
					break;
				case DOUBLE:
					channelType = 1;
					break;
				case BOOLEAN:
					channelType = 2;
					break;
				}
			} catch (Throwable e) {
				// keep the default type
			}
		}
		return channelType;
	}

	@Override
	public String getUnit() {
		return unit;
	}

	@Override
	public String[] getPath() {
		// The first element is the owning source's key with a '#' prefix, for example
		// "#Global_expressions" for a global source, followed by the channel name.
		return new String[] { "#" + eds.getKey(), getName() };
	}

	@Override
	public String[] getOriginalPath() {
		return getPath();
	}

	@Override
	public com.dradara.measurement.configurationdata.datasource.IDataSource getDataSource() {
		return eds;
	}

	@Override
	public IDSChannel cloneIDSChannel() {
		// Returns this same instance, so changes made through the result change this channel.
		return this;
	}

	@Override
	public boolean isManuallySelectable()
	{
		return manuallySelectable;
	}
}
