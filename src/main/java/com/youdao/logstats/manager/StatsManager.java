/*
 * Holds a LogConfig together with appVersion and channel strings, both starting as the literal
 * text "null". Only the two-argument constructor is public. requireConfig throws
 * NullPointerException when no config has been set.
 */
package com.youdao.logstats.manager;

import java.util.Objects;

public final class StatsManager {

    public static volatile String instanceKey;

    public LogConfig config;
    public String appVersion;
    public String channel;

    private StatsManager(LogConfig config) {
        super();
        this.config = config;
        this.appVersion = "null";
        this.channel = "null";
    }

    private StatsManager() {
        super();
        this.appVersion = "null";
        this.channel = "null";
    }

    // The second parameter only marks this accessible variant of the private constructor.
    public StatsManager(LogConfig config, ManagerBase marker) {
        this(config);
    }

    public final void requireConfig() {
        Objects.requireNonNull(config);
    }
}
