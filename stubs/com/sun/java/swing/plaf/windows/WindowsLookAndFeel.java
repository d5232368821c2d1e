/*
 * Stand-in for the Windows look and feel, which exists only in the JDKs for Windows.
 * Used by test main() methods of a few dialogs; on other systems it is the Metal look and feel.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;
}
