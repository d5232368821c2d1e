/*
 * Combines checkers by or, in the order given: the first checker that passes stops the loop and
 * supplies the cause; otherwise the causes of all failing checkers are joined.
 */
package com.dradara.util.checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * privater Checker - verknuepft mehrere Checker per "or"
 * check():boolean gibt true zurueck, sobald ein Checker true liefert
 * 
 * 
 * 
 */
final class OrChecker extends Checker {
    private List<Checker> checkers = new ArrayList<Checker>();

    OrChecker(Checker orig, Checker... c) {
        checkers.add(orig);
        checkers.addAll(Arrays.asList(c));
    }

    public boolean check() {
        cause = "";
        for (Checker c : checkers) {
            if (c.check()) {
                cause = c.getCause();
                return true;
            } else {
                String temp = c.getCause();
                // A cause that already appears inside the joined text, even as a substring, is not
                // appended again.
                if ("".equals(cause))
                    cause = temp;
                else if (!cause.contains(temp))
                    cause += ", " + temp;
            }
        }
        return false;
    }

}
