package com.dradara.esra.winst.internalerror;

import com.dradara.esra.service.internalerrors.BoardInternalError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The internal errors read from the boards of the project, by node number.
 */
public class ProjectErrorContainer {

    private final Map<Integer, List<BoardInternalError>> errors = new TreeMap<Integer, List<BoardInternalError>>();

    public void addError(int node, BoardInternalError error) {
        List<BoardInternalError> boardErrors = errors.get(node);
        if (boardErrors == null) {
            boardErrors = new ArrayList<BoardInternalError>();
            errors.put(node, boardErrors);
        }
        boardErrors.add(error);
    }

    /**
     * @return the errors by node number, in ascending node order
     */
    public Map<Integer, List<BoardInternalError>> getErrors() {
        return errors;
    }
}
