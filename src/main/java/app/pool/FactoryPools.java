/*
 * Wraps a bounded, synchronized androidx pool so that acquire falls back to a factory when the
 * pool is empty, and release runs a resetter before handing an object back. Objects that implement
 * Poolable carry an isInPool flag, set on release and cleared on acquire. Pools made by createPool
 * use a resetter that does nothing.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {
    public static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public static <T extends Poolable> Pools.Pool<T> createPool(int maxPoolSize, Factory<T> factory) {
        Pools.SynchronizedPool<T> pool = new Pools.SynchronizedPool<>(maxPoolSize);
        @SuppressWarnings("unchecked")
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) EMPTY_RESETTER;
        return new FactoryPool<>(pool, factory, resetter);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = this.pool.acquire();
            if (result == null) {
                result = this.factory.create();
                // Level 2 is verbose, so creation is logged only when verbose logging is enabled
                // for this tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", new StringBuilder("Created new ").append(result.getClass()).toString());
                }
            }
            // Objects handed out are no longer marked as pooled
            if (result instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) result).getPoolState()).isInPool = false;
            }
            return (T) result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) instance).getPoolState()).isInPool = true;
            }
            this.resetter.reset(instance);
            // Returns false when the pool already holds maxPoolSize objects. The flag and reset
            // still happen before this call, even in that case.
            return this.pool.release(instance);
        }
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        PoolState getPoolState();
    }

    public interface Resetter<T> {
        void reset(T t);
    }
}
