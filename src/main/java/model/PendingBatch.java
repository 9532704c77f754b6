package model;

/** A batch waiting in LogStats' pending maps (logstats); nothing fills those maps. */
public final class PendingBatch {
}
