package com.dradara.util.checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * privater Checker - verknuepft mehrere Checker per "and"
 * check():boolean gibt nur true zurueck, wenn alle Checker true liefern
 *
 *
 */
final class AndChecker extends Checker {
    private List<Checker> checkers= new ArrayList<Checker>();
    
    AndChecker(Checker orig, Checker... c){
        checkers.add(orig);
        checkers.addAll(Arrays.asList(c));
    }
    
    /**
     * Stops at the first failing checker and reports only its cause; if all pass, every checker's
     * cause is joined with ", ".
     */
    public boolean check(){
        cause="";
        for(Checker c:checkers){
            if(!c.check()){cause=c.getCause(); return false;}
            else if("".equals(cause))cause=c.getCause();
            else cause+=", "+c.getCause();
        }
        return true;
    }
    
}
