/*
 * Keeps a fixed-capacity stack of reusable objects: push stores an object if there is room, and
 * pop hands back the most recently stored one, or null when none is left.
 */
package app.pool;

public class ObjectPool<T> {

    /**
     * Slots 0 to size-1 hold pooled objects, and slots at or above size are null.
     */
    public final Object[] items;
    public int size;

    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    public T pop() {
        if (size > 0) {
            final int i = size - 1;
            T item = (T) items[i];
            // Clears the slot so the pool no longer references an object it has handed out.
            items[i] = null;
            size = i;
            return item;
        } else {
            // Pool is empty, return null
            return null;
        }
    }

    public boolean push(T item) {
        boolean exists = false;
        // Uses identity (==), not equals, so two equal but distinct objects can both be pooled,
        // and the scan costs one comparison per stored item.
        for (int i = 0; i < size; i++) {
            if (items[i] == item) {
                exists = true;
                break;
            }
        }

        if (exists) {
            throw new IllegalStateException("Already in the pool!");
        }

        // With capacity 2 and two items stored, a third push stores nothing and returns false, so
        // the caller keeps that object.
        if (size < items.length) {
            items[size] = item;
            size++;
            return true;
        } else {
            // Pool is full
            return false;
        }
    }

}
