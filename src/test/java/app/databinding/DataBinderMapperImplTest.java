/*
 * Robolectric tests of the data-binding mapper: which layouts map to which binding classes, how a
 * root's layout tag is checked, and the lookup from tag to layout id.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;

import com.brilemex.fileshare.myfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.binding.FragmentHomeBindingImpl;
import app.ui.binding.RecentFilesBindingImpl;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    /**
     * Inflates through an AppTheme wrapper so the theme attributes in the layouts resolve, with no
     * parent view.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(layout, null);
    }

    @Test
    public void mapsATaggedRootToItsBinding() {
        // Passes a null component; the real activity_home root carries the tag the mapper expects.
        assertTrue(mapper.getDataBinder(null, inflate(R.layout.activity_home), R.layout.activity_home)
                instanceof FragmentHomeBindingImpl);
    }

    @Test
    public void throwsForAWrongOrMissingTag() {
        View view = inflate(R.layout.activity_home);
        // A tag naming another layout must raise IllegalArgumentException, while a missing tag may
        // raise any RuntimeException.
        view.setTag("layout/activity_images_0");
        try {
            mapper.getDataBinder(null, view, R.layout.activity_home);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        view.setTag(null);
        try {
            mapper.getDataBinder(null, view, R.layout.activity_home);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void returnsNullForAnUnmappedLayout() {
        // A layout with no data-binding mapping gives null, not an exception.
        assertNull(mapper.getDataBinder(null, inflate(R.layout.dialog_rename), R.layout.dialog_rename));
    }

    @Test
    public void bindFindsTheLayoutByItsRootTag() {
        assertTrue(DataBindingUtil.bind(inflate(R.layout.activity_recent_files)) instanceof RecentFilesBindingImpl);
        // DataBindingUtil.bind reads the root tag to pick the binding; getLayoutId must give 0 for
        // the dialog_rename tag.
        assertEquals(0, mapper.getLayoutId("layout/dialog_rename_0"));
    }
}
