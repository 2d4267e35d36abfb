/*
 * Public integer constants for the api package; each name ends in its own value, such as STEP_FOUR
 * = 4, except LIMIT_MAX (15) and RETRY_LIMIT (12).
 */
package app.api;

public final class ConfigValues {

    // general
    public static final int MODE_ONE  = 1;
    public static final int MODE_THREE = 3;
    public static final int LEVEL_ONE  = 1;
    public static final int LEVEL_FOUR = 4;
    public static final int GROUP_THREE = 3;
    public static final int BATCH_THREE = 3;
    public static final int BATCH_FOUR  = 4;
    public static final int SLOT_FOUR    = 4;
    public static final int STEP_THREE = 3;
    public static final int STEP_FOUR = 4;
    public static final int LIMIT_MAX = 15;
    public static final int RETRY_LIMIT = 12;
}
