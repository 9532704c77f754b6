/*
 * Abstract base with no members; StatsManager's public constructor takes one only as a marker
 * argument.
 */
package com.youdao.logstats.manager;

public abstract class ManagerBase {

    public ManagerBase() {
        super();
    }
}
