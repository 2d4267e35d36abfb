package app.event.data;

/**
 * The chat's in-memory session store; one per process, made on first use.
 */
public class SessionDataStore {
    private static SessionDataStore instance;

    public static synchronized SessionDataStore getInstance() {
        if (instance == null) {
            instance = new SessionDataStore();
        }
        return instance;
    }
}
