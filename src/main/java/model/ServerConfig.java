package model;

import java.util.HashMap;
import java.util.Map;

/**
 * Upload settings of one log server (logstats); stored as JSON beside each log row. params holds
 * server_url and the form fields sent with every batch, baseParams the URL query fields.
 */
public final class ServerConfig {
    private boolean flat;
    /**
     * Batching defaults to on, and flat to off.
     */
    private boolean batch = true;
    /**
     * Both maps start empty rather than null.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    private HashMap<String, String> baseParams = new HashMap<String, String>();

    /** True: the event extras go flat into the log, else nested under "ex". */
    public boolean isFlat() {
        return flat;
    }

    /** True: the server takes plain form batches at its http server_url. */
    public boolean supportsBatch() {
        return batch;
    }

    /**
     * The live map is returned, not a copy, so changes reach this config.
     */
    public Map getParams() {
        return params;
    }

    public Map getBaseParams() {
        return baseParams;
    }
}
