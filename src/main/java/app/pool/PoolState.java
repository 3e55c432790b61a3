/*
 * Base for pool bookkeeping; the default subclass holds one mutable flag, which starts false.
 */
package app.pool;

/**
 * Marks whether a pooled object is idle in its pool.
 */
public abstract class PoolState {

    public static final class DefaultPoolState extends PoolState {
        public boolean isInPool;
    }
}
