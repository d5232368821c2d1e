package com.dradara.util.lex.JLex;

/**
 * Accepting state for a character in the DFA. Contains pointer to
 * accepting CAccept instance and anchor value.
 * @see CAccept
 */
class CAcceptAnchor {
    /**
     * The Accept state (action, etc.)
     */
    CAccept m_accept;

    /**
     * Anchor value
     */
    int m_anchor;

    /**
     * Empty until the DFA builder assigns an accept state and anchor.
     */
    CAcceptAnchor() {
        m_accept = null;
        m_anchor = 0;
    }
}
