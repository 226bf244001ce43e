/*
 * Error handler for a log hierarchy that sends each reported message and throwable to the
 * hierarchy's own log. The LogEvent is dropped.
 */
package unnamed;

import org.apache.log.ErrorHandler;
import org.apache.log.Hierarchy;
import org.apache.log.LogEvent;

public final class LogErrorHandler implements ErrorHandler {
    private final Hierarchy hierarchy;

    private LogErrorHandler(Hierarchy hierarchyIN) {
        this.hierarchy = hierarchyIN;
    }

    /**
     * The byte argument is ignored.
     */
    public LogErrorHandler(Hierarchy h, byte in) {
        this(h);
    }

    public final void error(String message, Throwable t, LogEvent event) {
        this.hierarchy.log(message, t);
    }
}
