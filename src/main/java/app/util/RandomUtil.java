package app.util;

import java.util.Random;

/**
 * 随机数工具
 */
public class RandomUtil {
	private static final String TAG = "GLRandomUtil";
	private RandomUtil() {
	}

	/**
	 * 生成[min,max]范围内的随机数，结果不小于5
	 * 
	 * @param min
	 *            最小值，不大于0时按1处理
	 * @param max
	 *            最大值，不大于最小值时按最小值处理
	 * @return 生成的随机数
	 */
	public static int randomInRange(int min, int max) {
		//防错容错
		if (min<=0){//最小值至少为1
			min = 1;
		}
		if (max<=min){//大于或等于最小值
			max = min;
		}

		Random random = new Random();
		// nextInt(max) gives 0..max-1, which is folded into min..max, e.g. min 3 and max 10 give
		// 3..10. The floor of 5 can exceed max.
		int result = random.nextInt(max) % (max -min + 1) + min;
		if (result<5){//结果不小于5
			result =5;
		}
		AppLog.debug(TAG,"生成的随机数为："+result);
		return result;
	}
}
