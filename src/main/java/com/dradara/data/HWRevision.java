/*
 * Wraps a hardware revision code and orders codes of the form letter, letter-or-digit, digit,
 * ignoring case.
 */
package com.dradara.data;

import java.util.Locale;

public class HWRevision implements Comparable {
    
    private String hwrevision = "";
    
    public HWRevision(String hwrevision){
        this.hwrevision = hwrevision;
    }
    
    public boolean isRealHWRevision(){
        return isRealHWRevision(hwrevision);
    }
    
    private boolean isRealHWRevision(String hwrevisionCode){
        // Upper-casing with the English locale lets lower-case input pass, e.g. "ab1" becomes
        // "AB1" and is valid, while "AB12" fails on length.
        hwrevisionCode = hwrevisionCode == null ? null : hwrevisionCode.toUpperCase(Locale.ENGLISH);
        return hwrevisionCode != null && hwrevisionCode.length() == 3 && 'A' <= hwrevisionCode.charAt(0) && hwrevisionCode.charAt(0) <= 'Z'
                && ('A' <= hwrevisionCode.charAt(1) && hwrevisionCode.charAt(1) <= 'Z' || '0' <= hwrevisionCode.charAt(1) && hwrevisionCode.charAt(1) <= '9')
                && '0' <= hwrevisionCode.charAt(2) && hwrevisionCode.charAt(2) <= '9';
    }
    
    @Override
    public  int compareTo(Object o){
        // -2 is returned when o is not an HWRevision or either code is not a real revision, so
        // callers must read -2 as not comparable rather than as less-than.
        int ret = -2;
        
        if(o instanceof HWRevision) {
            HWRevision paramHWR = (HWRevision)o;
            if(!isRealHWRevision(this.hwrevision) || !isRealHWRevision(paramHWR.hwrevision)){
                ret = -2;
            }else{
                String thisCode = this.hwrevision.toUpperCase(Locale.ENGLISH);
                String paramCode = paramHWR.hwrevision.toUpperCase(Locale.ENGLISH);            

                // A letter in the middle marks the newer code style, and any newer code ranks
                // above any older one, e.g. AB1 is greater than A91; codes of the same style
                // compare as strings, so A12 is less than B01.
                boolean itIsNewCode = Character.isLetter(thisCode.charAt(1));
                boolean paramIsNewCode = Character.isLetter(paramCode.charAt(1));

                if( (itIsNewCode && paramIsNewCode) || (!itIsNewCode && !paramIsNewCode )){
                    int comp = thisCode.compareTo(paramCode);
                    ret = comp == 0 ? 0 : (comp < 0 ? -1 : 1);
                }else{
                    ret = itIsNewCode ? 1 : -1; 
                }
            }
        }
        return ret;
    }
    
    
    
    @Override
    public String toString(){
        return this.hwrevision;
    }    
}
