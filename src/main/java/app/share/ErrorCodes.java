/*
 * Holds integer result codes, each constant named after its own value and grouped loosely by blank
 * lines, not sorted. As static final ints they are inlined into callers and can serve as switch
 * case labels.
 */
package app.share;

/**
 * Unlike AppConstants and BroadcastActions it is not final and keeps an implicit public
 * constructor; it holds only constants.
 */
public class ErrorCodes {
	public static final int CODE_205 = 205;
	public static final int CODE_206 = 206;
	public static final int CODE_207 = 207;
	public static final int CODE_208 = 208;
	public static final int CODE_209 = 209;
	public static final int CODE_210 = 210;
	public static final int CODE_211 = 211;
	public static final int CODE_401 = 401;
	public static final int CODE_402 = 402;
	/**
	 * 2002 also equals AppConstants.EVENT_2002, so a value alone cannot say which is meant.
	 */
	public static final int CODE_2002 = 2002;

	public static final int CODE_1000 = 1000;
	public static final int CODE_1001 = 1001;
	public static final int CODE_1002 = 1002;
	public static final int CODE_10011 = 10011;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_100 = 100;
	public static final int CODE_101 = 101;
	public static final int CODE_102 = 102;
	public static final int CODE_103 = 103;
	public static final int CODE_104 = 104;
	public static final int CODE_105 = 105;
	public static final int CODE_501 = 501;
	public static final int CODE_5002 = 5002;
	public static final int CODE_106 = 106;
	public static final int CODE_107 = 107;
	public static final int CODE_108 = 108;
	public static final int CODE_109 = 109;

	public static final int CODE_201 = 201;

	/**
	 * The 20001 to 20007 run is contiguous, so a range check can test membership.
	 */
	public static final int CODE_20001 = 20001;
	public static final int CODE_20002 = 20002;
	public static final int CODE_20003 = 20003;
	public static final int CODE_20004 = 20004;
	public static final int CODE_20005 = 20005;
	public static final int CODE_20006 = 20006;
	public static final int CODE_20007 = 20007;

	public static final int CODE_202 = 202;
	public static final int CODE_203 = 203;
	public static final int CODE_204 = 204;
}
