/*
 * Checks the pool from FactoryPools.createPool: the factory fills an empty pool, the capacity caps
 * releases, and isInPool follows each item in and out.
 */
package app.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    /**
     * Each item owns its pool state, which the pool reaches through getPoolState.
     */
    static class Item implements FactoryPools.Poolable {
        final PoolState.DefaultPoolState state = new PoolState.DefaultPoolState();

        @Override
        public PoolState getPoolState() {
            return state;
        }
    }

    @Test
    public void acquireBuildsWhenEmptyAndReleaseKeepsAtMostThePoolSize() {
        // Capacity 1: both acquires find the pool empty and build new items, the first release
        // fills the only slot, and the second release is refused.
        Pools.Pool<Item> pool = FactoryPools.createPool(1, Item::new);
        Item first = pool.acquire();
        Item second = pool.acquire();
        assertNotSame(first, second);
        assertFalse(first.state.isInPool);

        assertTrue(pool.release(first));
        assertTrue(first.state.isInPool);
        assertFalse(pool.release(second));

        Item again = pool.acquire();
        assertSame(first, again);
        assertFalse(again.state.isInPool);
    }
}
