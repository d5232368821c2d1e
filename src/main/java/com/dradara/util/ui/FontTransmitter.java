/*
 * Package-private class declared with no members.
 */
package com.dradara.util.ui;

class FontTransmitter{
}
