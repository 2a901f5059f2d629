/*
 * Maximum number of seats at a table, four, which the mediator's player-count check uses.
 */
package pl.renrevio.pan.logic;

public class Constants
{
  public static final int MAX_SITS = 4;
}
