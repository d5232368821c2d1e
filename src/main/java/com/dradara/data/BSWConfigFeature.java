package com.dradara.data;

import java.util.Locale;

/**
 * Abstract base class for BSWFunctionalities. Does not
 * do much more than tagging derived classes as
 * firmware BSWFunctionalities and implementing accept
 * for the Visitor pattern.
 */
public abstract class BSWConfigFeature implements Comparable {
  private BSWConfig bswConfig;

  public BSWConfigFeature() {}

  /**
   * Access to the parent bswConfig, for use by
   * BSWConfig#addFeature.
   */
  protected void setBSWConfig(BSWConfig bsw) {
    // Set by BSWConfig.addFeature. It is not cleared by removeFeature.
    this.bswConfig = bsw;
  }

  public BSWConfig getBSWConfig() {
    return this.bswConfig;
  }

  /** accept with Visitor pattern
   */
  public abstract void accept( Visitor v );

  /**
   * The full class name, including the package, decides the order. Two instances of the same class
   * compare as 0.
   */
  public int compareTo( Object other ) {
    if ( !( other instanceof BSWConfigFeature ) )
      throw new ClassCastException( "Cannot compare objects." );

    // BSWFunctionalities with smaller name shall be output first, and case should be irrelevant.
    return getClass().getName().toLowerCase( Locale.ENGLISH ).compareTo( other.getClass().getName().toLowerCase( Locale.ENGLISH ) );
  }
}
