package http;

import java.util.Map;

/** An HTTP POST of logstats, run by event.EventStore. */
public abstract class ApiRequest {
    /** Fields added to the URL query. */
    public abstract Map getBaseParams();

    /** Fields of the form body. */
    public abstract Map getParams();

    /** Both requests return LogConfig.timeoutMillis: EventStore's connect and read timeout (ms). */
    public abstract int getTimeoutMillis();

    public abstract String getServerUrl();
}
