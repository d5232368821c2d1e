package com.dradara.data;

/**
 * Kind of a message shown to the user.
 */
public enum MESSAGE_TYPE {
    ERROR,
    WARNING,
    PROJECT_CHANGE
}
