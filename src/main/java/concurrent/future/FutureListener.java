package concurrent.future;

/**
 * Future状态变化监听者
 */
public interface FutureListener<T> {
	/**
	 * future执行完毕
	 */
	void onFutureDone(ManagedFuture<T> future);
}
