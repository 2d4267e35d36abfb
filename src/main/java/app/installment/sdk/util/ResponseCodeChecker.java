package app.installment.sdk.util;

/**
 * Sorts the resCode of an installment reply. "0000" is success; "9999" (no connection or a non-200
 * reply) and "9001" (a reply that could not be opened) are made by the client itself; every other
 * code comes from the lender. "1001" is the code the lender answers a step the user can repeat
 * with.
 */
public class ResponseCodeChecker {
    public static final String SUCCESS = "0000";
    public static final String NETWORK_ERROR = "9999";
    public static final String PARSE_ERROR = "9001";
    public static final String INPUT_ERROR = "1001";

    public static boolean isSuccessCode(String code) {
        return SUCCESS.equals(code);
    }

    public static boolean isInputError(String code) {
        return INPUT_ERROR.equals(code);
    }

    /**
     * A refusal by the lender, as against success, a repeatable input error or a failure on the
     * client's side.
     */
    public static boolean isBusinessError(String code) {
        return code != null && !isSuccessCode(code) && !isInputError(code)
                && !NETWORK_ERROR.equals(code) && !PARSE_ERROR.equals(code);
    }
}
