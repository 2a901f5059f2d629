/*
 * Mutable holder for one table's settings, with public fields and defaults; state and freeTable
 * store flags as text.
 */
package pl.renrevio.af.utils;

import pl.renrevio.af.GUI.AdditionalTableParams;

public class TableInfo {
    public String name = "";
    public int playersCount = 0;
    public boolean isPrivate = false;
    public long minRank = 0;
    public boolean allParamsSet = false;
    public long gameTime = 0;
    public String state = "FALSE";
    public String freeTable = "TRUE";

    /**
     * Null until assigned, so readers must check it first.
     */
    public AdditionalTableParams additionalParams = null;
}
