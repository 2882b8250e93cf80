/*
 * Same row as the installation ranking, but data() always uses the unit 个 and ignores the shared
 * static unit.
 */
package com.ellalin.ect.data.statistics;

public class RankingTodoTask extends RankingInstallationData {

    @Override
    public String data() {
        return NUM + "个";
    }
}
