package cn.m4399.operate.control.anti;

/**
 * A watcher for running times.
 * <p>
 * The spy for heartbeat operation and others.
 */
public abstract class AntiWatcher {

    /**
     * Registers a broadcast receiver at construction, so each call adds a new registration.
     */
    public static AntiWatcher create() {
        return new AntiWatcherImpl();
    }

    public abstract void stop();

    /**
     * Stops and then starts again; start only proceeds when the user id differs from the last one
     * seen.
     */
    public abstract void restart2();

    public abstract void start();
}
