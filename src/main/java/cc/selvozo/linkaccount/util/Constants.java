package cc.selvozo.linkaccount.util;

/**
 * Names shared by the SDK's requests.
 */
public class Constants {

    /** The keys of the request bodies sent to the SDK's server. */
    public enum JsonKey {
        APP_KEY("app_key"),
        LOG_TYPE("log_type"),
        ACCESS_TYPE("access_type"),
        ACCESS_TOKEN("access_token"),
        MOBILE("mobile");

        private final String key;

        JsonKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
