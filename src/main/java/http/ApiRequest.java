package http;

import java.util.Map;

/** An HTTP POST of logstats, run by event.EventStore. */
public abstract class ApiRequest {
    /** Fields added to the URL query. */
    public abstract Map getBaseParams();

    /** Fields of the form body. */
    public abstract Map getParams();

    /** Both requests return LogConfig.timeoutMillis here: EventStore uses it as the timeout (ms). */
    public abstract int getRetryCount();

    /**
     * The address the form body is posted to.
     */
    public abstract String getServerUrl();
}
