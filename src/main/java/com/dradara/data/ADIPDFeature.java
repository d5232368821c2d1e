/*
 * Lets a visitor see this feature before the inherited PDFeature traversal runs.
 */
package com.dradara.data;

public class ADIPDFeature extends PDFeature {
    @Override
    public void accept(Visitor visitor) {
        visitor.visitADIPDFeature(this);
        super.accept(visitor);
    }
}
