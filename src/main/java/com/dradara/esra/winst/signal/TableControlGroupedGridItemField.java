package com.dradara.esra.winst.signal;

import com.dradara.esra.winst.ui.GroupedGridItemField;
import com.dradara.util.type.PhysicalDouble;
import com.dradara.util.type.PhysicalLong;
import com.dradara.util.type.TwoStateDouble;
import com.dradara.util.type.TwoStateLong;

/**
 * GroupedGridItemField for force operation in the grid (signal table).
 *
 */
public class TableControlGroupedGridItemField extends GroupedGridItemField {
  /**
   * This may be null; value changes are then not forwarded.
   */
  private ForcibleVisualSignal tSignal = null;


  /**
   * @param value
   *            Tabellenwert dieser ItemField.
   * @param readOnly
   *            ein boolean-Wert, true wenn der Wert nur lesbar ist.
   * @param itemID
   *            Die Number, die dieses GroupedGridItemField eindeutig
   *            identifiziert.
   * @param tSignal
   *            das zugehoerige Signal
   */
  public TableControlGroupedGridItemField(String value,
                                          boolean readOnly,
                                          Object itemID,
                                          ForcibleVisualSignal tSignal) {
    // For text values. Every constructor passes value, readOnly and itemID unchanged to the
    // superclass and then stores the signal.
    super(value, readOnly, itemID);
    this.tSignal = tSignal;
  }


  /**
   * @param value
   *            Tabellenwert dieser ItemField.
   * @param readOnly
   *            ein boolean-Wert, true wenn der Wert nur lesbar ist.
   * @param itemID
   *            Die Number, die dieses GroupedGridItemField eindeutig
   *            identifiziert.
   * @param tSignal
   *            das zugehoerige Signal
   */
  public TableControlGroupedGridItemField(Long value,
                                          boolean readOnly,
                                          Object itemID,
                                          ForcibleVisualSignal tSignal) {
    // For Long values; the signal may be null.
    super(value, readOnly, itemID);
    this.tSignal = tSignal;
  }


  /**
   * @param value
   *            Tabellenwert dieser ItemField.
   * @param readOnly
   *            ein boolean-Wert, true wenn der Wert nur lesbar ist.
   * @param itemID
   *            Die Number, die dieses GroupedGridItemField eindeutig
   *            identifiziert.
   * @param tSignal
   *            das zugehoerige Signal
   */
  public TableControlGroupedGridItemField(Double value,
                                          boolean readOnly,
                                          Object itemID,
                                          ForcibleVisualSignal tSignal) {
    // For Double values; the signal may be null.
    super(value, readOnly, itemID);
    this.tSignal = tSignal;
  }


  /**
   * @param value
   *            Tabellenwert dieser ItemField.
   * @param readOnly
   *            ein boolean-Wert, true wenn der Wert nur lesbar ist.
   * @param itemID
   *            Die Number, die dieses GroupedGridItemField eindeutig
   *            identifiziert.
   * @param tSignal
   *            das zugehoerige Signal
   */
  public TableControlGroupedGridItemField(Boolean value,
                                          boolean readOnly,
                                          Object itemID,
                                          ForcibleVisualSignal tSignal) {
    // For Boolean values; the signal may be null.
    super(value, readOnly, itemID);
    this.tSignal = tSignal;
  }


  /**
   * @param value
   *            Tabellenwert dieser ItemField.
   * @param readOnly
   *            ein boolean-Wert, true wenn der Wert nur lesbar ist.
   * @param itemID
   *            Die Number, die dieses GroupedGridItemField eindeutig
   *            identifiziert.
   * @param tSignal
   *            das zugehoerige Signal
   */
  public TableControlGroupedGridItemField(PhysicalDouble value,
                                          boolean readOnly,
                                          Object itemID,
                                          ForcibleVisualSignal tSignal) {
    // For PhysicalDouble values; the signal may be null.
    super(value, readOnly, itemID);
    this.tSignal = tSignal;
  }


  /**
   * @param value
   *            Tabellenwert dieser ItemField.
   * @param readOnly
   *            ein boolean-Wert, true wenn der Wert nur lesbar ist.
   * @param itemID
   *            Die Number, die dieses GroupedGridItemField eindeutig
   *            identifiziert.
   * @param tSignal
   *            das zugehoerige Signal
   */
  public TableControlGroupedGridItemField(PhysicalLong value,
                                          boolean readOnly,
                                          Object itemID,
                                          ForcibleVisualSignal tSignal) {
    // For PhysicalLong values; the signal may be null.
    super(value, readOnly, itemID);
    this.tSignal = tSignal;
  }


  /**
   * @param value
   *            Tabellenwert dieser ItemField.
   * @param readOnly
   *            ein boolean-Wert, true wenn der Wert nur lesbar ist.
   * @param itemID
   *            Die Number, die dieses GroupedGridItemField eindeutig
   *            identifiziert.
   * @param tSignal
   *            das zugehoerige Signal
   */
  public TableControlGroupedGridItemField(TwoStateDouble value,
                                          boolean readOnly,
                                          Object itemID,
                                          ForcibleVisualSignal tSignal) {
    // For TwoStateDouble values; the signal may be null.
    super(value, readOnly, itemID);
    this.tSignal = tSignal;
  }


  /**
   * @param value
   *            Tabellenwert dieser ItemField.
   * @param readOnly
   *            ein boolean-Wert, true wenn der Wert nur lesbar ist.
   * @param itemID
   *            Die Number, die dieses GroupedGridItemField eindeutig
   *            identifiziert.
   * @param tSignal
   *            das zugehoerige Signal
   */
  public TableControlGroupedGridItemField(TwoStateLong value,
                                          boolean readOnly,
                                          Object itemID,
                                          ForcibleVisualSignal tSignal) {
    // For TwoStateLong values; the signal may be null.
    super(value, readOnly, itemID);
    this.tSignal = tSignal;
  }


  /**
   * Leitet die Wertaenderung an das zugehoerige Signal weiter, falls
   * vorhanden.
   */
  public void onValueChanged() {
    // Without a signal, a changed value stays in the field and nothing is pushed.
    if (tSignal != null) tSignal.pushForceValue();
  }

}
