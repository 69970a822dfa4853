package app.ui;

/**
 * A queued background job; started is true while it may run.
 */
public class PendingTask {
    public boolean started;
}
