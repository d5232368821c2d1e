package com.dradara.util.type;

import java.util.Vector;

/**
 * A vector of strings.
 */
public class StringVector extends Vector<String>
{
}
