package com.dradara.util.lex.JLex;

import java.util.Vector;

/**
 * a set of NFA states combined into a DFA state.
 */
class CBunch {
    /**
     * The goods: The bag of NFA states.
     */
    Vector m_nfa_set;

    /**
     * A bit set in implementing the bunch itself
     */
    SparseBitSet m_nfa_bit;

    /**
     * The accepting state id for the bunch
     */
    CAccept m_accept;

    /**
     * The accepting anchor state for the bunch
     */
    int m_anchor;

    /**
     * The index in the set of accepting states
     */
    int m_accept_index;

    CBunch() {
        m_nfa_set = null;
        m_nfa_bit = null;
        m_accept = null;
        m_anchor = 0;
        // -1 means no index in the accepting set; all other fields are empty until the bunch is
        // filled.
        m_accept_index = (-1);
    }
}
