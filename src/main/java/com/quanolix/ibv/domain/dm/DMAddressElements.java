/*
 * Mutable holder of three address strings, null by default, plus an error flag.
 */
package com.quanolix.ibv.domain.dm;

public class DMAddressElements
{
  public String dmc = null;
  public String issno = null;
  public String lanContry = null;
  public boolean HasError = false;
}
