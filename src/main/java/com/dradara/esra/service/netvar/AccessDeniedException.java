package com.dradara.esra.service.netvar;

import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;

/**
 * Exception that gets thrown if a service message to force a value on
 * a board gets a negative response from the board.
 */
class AccessDeniedException extends NetVarException
{
    /**
     * Message texts come from ServiceResourceBundle, and the strings passed to getString are the
     * lookup keys. The node also goes to NetVarException.
     */
    private int id;
    private int scope;

    /**
     * Creates a new <code>AccessDeniedException</code> object with and an 
     * error message depending on the node number.
     *
     * @param node the node of the board
     */
    AccessDeniedException(int node)
    {
        super(MessageFormat.format(
            KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                .getString("Value_could_not_be_forced_because_access_was_denied_by_the_board_on_node_<node>."), 
            new Integer(node)), node);
    }

    /**
     * Creates a new <code>AccessDeniedException</code> object with and an 
     * error message depending on the given arguments.
     *
     * @param node the node of the board
     * @param id the net variable id that was queried
     */
    AccessDeniedException(int node, int id)
    {
        // Placeholders are filled in order: NetVar ID, scope text, node. The scope text is always
        // "global" here.
        super(MessageFormat.format(
            KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                .getString("Access_to_requested_net_variable__<_id_>_with__<_(scope____ESRA.SCOPE_LOCALl)_>__scope_refused_by_the_board_on_node__<_node_>_."),
            new Integer(id), "global", new Integer(node)), node);
    }

    /**
     * Returns the id of the net variable that was queried
     *
     * @return the netvar id
     */
    public int getID()
    {
        return id;
    }

    /**
     * Returns the scope of the net variable that was queried
     *
     * @return the scope
     */
    public int getScope()
    {
        return scope;
    }
}
