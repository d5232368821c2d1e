package com.dradara.brick.celleditors;

//
//Description:  Exception for wrong RegularExpressions
//

class WrongRegExp extends RegularExpressionException {
    /**
     * The field constructor catches this and only logs it.
     */
    public WrongRegExp(String s) { super(s); }

}
