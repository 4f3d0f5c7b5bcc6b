/*
 * Holds three StatDetail groups (user, global and around) as plain fields. Checkin.statistic fills
 * them through a default Gson, so the JSON keys must match these field names exactly.
 */
package com.zalveto.scaleapo.data;

public class Statistic {
    private StatDetail userStat;
    private StatDetail globalStat;
    private StatDetail aroundStat;

    public StatDetail getUserStat() {
        return userStat;
    }

    public void setUserStat(StatDetail userStat) {
        this.userStat = userStat;
    }

    public StatDetail getGlobalStat() {
        return globalStat;
    }

    public void setGlobalStat(StatDetail globalStat) {
        this.globalStat = globalStat;
    }

    public StatDetail getAroundStat() {
        return aroundStat;
    }

    public void setAroundStat(StatDetail aroundStat) {
        this.aroundStat = aroundStat;
    }
}
