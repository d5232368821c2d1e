/*
 * Base of this package's exceptions; as an IOException, it is checked.
 */
package com.dradara.hcc.jni;

import java.io.IOException;

public class HCCException extends IOException{

    public HCCException(String errorMessage) {
        super(errorMessage);
    }
}
