package com.dradara.data;

/**
 * MeasData is measurement data: a variable and its address.
 *
 */
public class MeasData implements Comparable {

  private long address;
  private Variable variable;

  /**
   * Address and variable are stored unchecked; compareTo needs a non-null variable.
   */
  public MeasData(long addr, Variable var) {
    address = addr;
    variable = var;
  }


  public long getAddress() {
    return address;
  }

  public void setAddress(long aAddress) {
    this.address = aAddress;
  }

  /**
   * @return
   * @uml.property name="variable"
   */
  public Variable getVariable() {
    return variable;
  }

  /**
   * @param aVariable
   * @uml.property name="variable"
   */
  public void setVariable(Variable aVariable) {
    this.variable = aVariable;
  }

  /**
   * Visitor implementation
   * accepts a Visitor
   */
  public void accept(Visitor v) {
    v.visitMeasData(this);
  }


  /**
   * Orders by variable only; the address is ignored. Other types throw ClassCastException.
   */
  public int compareTo(Object o) {
    if (!(o instanceof MeasData))
      throw new ClassCastException("Cannot compare objects.");

    return variable.compareTo(((MeasData)o).getVariable());
  }
  
}
