/*
 * Contract for an explicitly started, cancellable task whose result is read through get.
 */
package concurrent.future;

public interface ManagedFuture<T> {

    T get();

    /**
     * 开始执行
     */
    void start();

    /**
     * 是否已被取消
     */
    boolean isCancelled();

    /**
     * 是否已经执行完毕
     */
    boolean isDone();

    /**
     * 取消
     */
    void cancel();

}
