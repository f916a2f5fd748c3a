/*
 * Runs the pool's pop and push while holding one shared lock, so calls from different threads do
 * not interleave. Reading items or size directly does not take that lock.
 */
package app.pool;

public class SynchronizedObjectPool<T> extends ObjectPool<T> {

    public final Object lock = new Object();

    public SynchronizedObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T pop() {
        synchronized (lock) {
            return super.pop();
        }
    }

    @Override
    public boolean push(T item) {
        synchronized (lock) {
            return super.push(item);
        }
    }

}
