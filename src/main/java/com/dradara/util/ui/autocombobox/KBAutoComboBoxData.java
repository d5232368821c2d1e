/*
 * Supplies the matches that KBAutoComboBox shows for the typed text.
 */
package com.dradara.util.ui.autocombobox;

import java.util.Collection;

public interface  KBAutoComboBoxData<E> {


	Collection<E> search(String currentValue);

}
