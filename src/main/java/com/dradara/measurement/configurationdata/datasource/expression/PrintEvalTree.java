/*
 * Prints an evaluation tree to standard output as an indented outline, with four spaces per depth
 * level and one line per printed node. Unary nodes recurse into their operand, and binary nodes
 * recurse into the left then the right operand, giving pre-order output. Constants also print
 * their value type and value. ExpressionChannel leaves print nothing, other node types print only
 * their class, and a null node prints "null".
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.datasource.expression.eval.BinaryOperation;
import com.dradara.measurement.configurationdata.datasource.expression.eval.Constant;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.UnaryOperation;
import com.dradara.util.ui.chart.data.Value;

class PrintEvalTree
{

    /**
     * level is the indent depth of tree; children are printed at level + 1.
     */
    void print(IDataSource tree, int level)
    {
        if (tree != null)
        {
            if (tree instanceof UnaryOperation)
            {
                for (int i = 0; i < level; i++)
                {
                    System.out.print("    ");
                }

                // Class.toString prints the "class " prefix before the fully qualified name.
                System.out.println(tree.getClass());
                print(((UnaryOperation) tree).getOperand(), level + 1);
            }
            else if (tree instanceof BinaryOperation)
            {
                for (int i = 0; i < level; i++)
                {
                    System.out.print("    ");
                }

                System.out.println(tree.getClass());
                print(((BinaryOperation) tree).getLeftOperand(), level + 1);
                print(((BinaryOperation) tree).getRightOperand(), level + 1);

            }
            else if (tree instanceof Constant)
            {
                for (int i = 0; i < level; i++)
                {
                    System.out.print("    ");
                }

                // Example: a LONG constant 5 at level 1 prints four spaces, the class, then "
                // long: 5".
                Value data = ((Constant) tree).getConstantData();
                if (data.getType() == Value.TYPE.LONG)
                {
                    System.out.println(tree.getClass() + " long: " + data.getLongValue());
                }
                else if (data.getType() == Value.TYPE.DOUBLE)
                {
                    System.out.println(tree.getClass() + " double: " + data.getDoubleValue());
                }
                else if (data.getType() == Value.TYPE.BOOLEAN)
                {
                    System.out.println(tree.getClass() + " boolean: " + data.getBooleanValue());
                }
                else
                {
                    // Any other constant type prints the class with no value.
                    System.out.println(tree.getClass() + " unspecified: ");

                }

            }
            else if (tree instanceof ExpressionChannel)
            {
                // channel leaves are not printed
            }
            else
            {
                // Unrecognised node types are printed but not descended into, so any children they
                // have are hidden.
                for (int i = 0; i < level; i++)
                {
                    System.out.print("    ");
                }
                System.out.println(tree.getClass());
            }
        }
        else
        {
            // A null operand still prints a line, which makes a missing child visible in the
            // outline.
            for (int i = 0; i < level; i++)
            {
                System.out.print("    ");
            }
            System.out.println("null");
        }
    }

}
