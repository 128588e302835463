package hu.alvetor.rossmann.bl;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide executors: a small pool for network calls, so one slow request does not hold up
 * the others, and a single thread for database work, so reads and writes run in order.
 */
public final class ExecutorHolder {

    private static final int NETWORK_THREADS = 3;

    private static ExecutorHolder instance;

    private final Executor networkIO = Executors.newFixedThreadPool(NETWORK_THREADS);
    private final Executor diskIO = Executors.newSingleThreadExecutor();

    private ExecutorHolder() {
    }

    /**
     * Created on first use.
     */
    public static synchronized ExecutorHolder getInstance() {
        if (instance == null) {
            instance = new ExecutorHolder();
        }
        return instance;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
