/*
 * DataLogLogic that serves files through an HCCFileSystem built from the given HCCHandler, with
 * compression switched on and a buffer of 1048576 bytes (1 MiB).
 */
package com.dradara.esra.winst.datalog.logic;

import com.dradara.esra.service.hcc.HCCFileSystem;
import com.dradara.esra.service.hcc.HCCHandler;

import java.util.HashMap;
import java.util.Map;

public class HccDataLogLogic extends DataLogLogic {

    /**
     * Filled once when the class loads. Each key maps to a drive path; for example, "nb03:" maps
     * to "B:\B\0\3".
     */
    private static final Map<String, String> pathMapping;

    static {
        pathMapping = new HashMap<String, String>();
        pathMapping.put("nb03:", "B:\\B\\0\\3");
        pathMapping.put("nb0e:", "B:\\B\\0\\E");
        pathMapping.put("nb13:", "B:\\B\\1\\3");
        pathMapping.put("nb18:", "B:\\B\\1\\8");
        pathMapping.put("rb0e:", "A:\\B\\0\\E");
        pathMapping.put("rb13:", "A:\\B\\1\\3");
    }

    public HccDataLogLogic(DataLogLogic dataLogLogic) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public HccDataLogLogic(DataLogLogic dataLogLogic, HCCHandler hccHandler) {
        super();

        setFileSystem(new HCCFileSystem(hccHandler));
        setCompressionNeeded(true);
        setBufferSize(1048576);
    }

}
