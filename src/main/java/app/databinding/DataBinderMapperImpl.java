/*
 * Maps layout resource ids to their data-binding classes for the data binding runtime. A static
 * table gives each of 34 layouts a small positive index; getDataBinder looks the id up, checks
 * that the root view's tag is "layout/<name>_0" for that layout, and constructs the matching
 * binding. It throws when that tag is missing or different, and returns null for ids not in the
 * table. getLayoutId turns such a tag back into a layout id by reflection, and collectDependencies
 * adds the base adapters mapper. The multi-view overload and convertBrIdToString never produce a
 * binding or a name.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

import app.ui.binding.AlbumItemBindingImpl;
import app.ui.binding.AlbumSelectItemBindingImpl;
import app.ui.binding.AppIconItemBinding;
import app.ui.binding.CollapsingToolbarBinding;
import app.ui.binding.CompressItemBindingImpl;
import app.ui.binding.ContextMenuBindingImpl;
import app.ui.binding.DateHeaderBindingImpl;
import app.ui.binding.FileBrowserBindingImpl;
import app.ui.binding.FileItemBinding;
import app.ui.binding.FileListBindingImpl;
import app.ui.binding.FileOperationBindingImpl;
import app.ui.binding.FileSelectionBindingImpl;
import app.ui.binding.FragmentAudiosBinding;
import app.ui.binding.FragmentDocumentsBinding;
import app.ui.binding.FragmentHomeBindingImpl;
import app.ui.binding.FragmentStorageBinding;
import app.ui.binding.FragmentVideosBinding;
import app.ui.binding.ImageAlbumItemBindingImpl;
import app.ui.binding.ImagesBindingImpl;
import app.ui.binding.MediaAlbumItemBindingImpl;
import app.ui.binding.MediaGridItemBindingImpl;
import app.ui.binding.RateUsBindingImpl;
import app.ui.binding.RecentFilesBindingImpl;
import app.ui.binding.SearchRecyclerBinding;
import app.ui.binding.SectionHeaderBindingImpl;
import app.ui.binding.SettingItemBindingImpl;
import app.ui.binding.SettingsBinding;
import app.ui.binding.SettingsMenuBindingImpl;
import app.ui.binding.StorageDetailBindingImpl;
import app.ui.binding.StorageItemBindingImpl;
import app.ui.binding.StorageMenuBindingImpl;
import app.ui.binding.StoragePathHeaderBinding;
import app.ui.binding.StorageSummaryBindingImpl;
import app.ui.binding.VideoAlbumItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids, and values are the indexes 1 to 34 that the switch in
     * getDataBinder dispatches on. SparseIntArray.get returns 0 for a missing key, and every
     * lookup below treats 0 or less as a layout this mapper does not handle. The initial capacity
     * equals the 34 entries put in the static block.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(34);

    static {
        // Runs once when the class is initialized, before any method can read the table. The
        // indexes follow the alphabetical order of the layout names. Each index must stay unique
        // and positive, because 0 already means "not mapped".
        LAYOUT_IDS.put(R.layout.activity_audio, 1);
        LAYOUT_IDS.put(R.layout.activity_document, 2);
        LAYOUT_IDS.put(R.layout.activity_downloads, 3);
        LAYOUT_IDS.put(R.layout.activity_file_operation, 4);
        LAYOUT_IDS.put(R.layout.activity_home, 5);
        LAYOUT_IDS.put(R.layout.activity_images, 6);
        LAYOUT_IDS.put(R.layout.activity_installation_files, 7);
        LAYOUT_IDS.put(R.layout.activity_recent_files, 8);
        LAYOUT_IDS.put(R.layout.activity_search, 9);
        LAYOUT_IDS.put(R.layout.activity_setting, 10);
        LAYOUT_IDS.put(R.layout.activity_splash_screen, 11);
        LAYOUT_IDS.put(R.layout.activity_storage_analysis, 12);
        LAYOUT_IDS.put(R.layout.activity_storage_detail, 13);
        LAYOUT_IDS.put(R.layout.activity_storage_list, 14);
        LAYOUT_IDS.put(R.layout.activity_videos, 15);
        LAYOUT_IDS.put(R.layout.dialog_rate_us, 16);
        LAYOUT_IDS.put(R.layout.file_operation, 17);
        LAYOUT_IDS.put(R.layout.list_item_date_header, 18);
        LAYOUT_IDS.put(R.layout.list_item_expandable_header, 19);
        LAYOUT_IDS.put(R.layout.list_item_grid_images, 20);
        LAYOUT_IDS.put(R.layout.list_item_grid_media, 21);
        LAYOUT_IDS.put(R.layout.list_item_grid_storage, 22);
        LAYOUT_IDS.put(R.layout.list_item_grid_videos, 23);
        LAYOUT_IDS.put(R.layout.list_item_header, 24);
        LAYOUT_IDS.put(R.layout.list_item_image_album, 25);
        LAYOUT_IDS.put(R.layout.list_item_media_album, 26);
        LAYOUT_IDS.put(R.layout.list_item_storage, 27);
        LAYOUT_IDS.put(R.layout.list_item_videos, 28);
        LAYOUT_IDS.put(R.layout.more_option_detail, 29);
        LAYOUT_IDS.put(R.layout.more_option_file, 30);
        LAYOUT_IDS.put(R.layout.more_option_file_compress, 31);
        LAYOUT_IDS.put(R.layout.more_option_main, 32);
        LAYOUT_IDS.put(R.layout.more_option_setting, 33);
        LAYOUT_IDS.put(R.layout.tool_bar, 34);
    }

    /**
     * Builds the binding for a layout with a single root view. The root's tag must name the same
     * layout as the id, so a view from one layout is never bound with another layout's class.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // Example: activity_home maps to 5, so a view tagged "layout/activity_home_0" yields a
        // FragmentHomeBindingImpl. An id missing from the table gives 0, and the method returns
        // null without reading the tag.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A null tag is an error only for mapped layouts; unmapped ids never reach this check.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case has the same shape. The literal's equals is called with the tag, so a tag
            // that is not a String, or one naming another layout or ending in another suffix than
            // _0, falls through to an IllegalArgumentException that quotes the received tag.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/activity_audio_0".equals(tag)) {
                        return new FragmentAudiosBinding(dataBindingComponent, view);
                    }
                    // The message appends the tag's own string form, so a non-String tag is shown
                    // through its toString.
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_audio is invalid. Received: ").append(tag).toString());
                case 2:
                    if ("layout/activity_document_0".equals(tag)) {
                        return new FragmentDocumentsBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_document is invalid. Received: ").append(tag).toString());
                // activity_downloads, activity_images and activity_storage_detail each build their
                // own class (FileListBindingImpl, ImagesBindingImpl, StorageDetailBindingImpl).
                case 3:
                    if ("layout/activity_downloads_0".equals(tag)) {
                        return new FileListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_downloads is invalid. Received: ").append(tag).toString());
                // activity_file_operation (index 4) and file_operation (index 17) are different
                // layouts with different classes. A view tagged "layout/file_operation_0" passed
                // with the activity_file_operation id throws here; it does not build
                // FileOperationBindingImpl.
                case 4:
                    if ("layout/activity_file_operation_0".equals(tag)) {
                        return new FileSelectionBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_file_operation is invalid. Received: ").append(tag).toString());
                case 5:
                    if ("layout/activity_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_home is invalid. Received: ").append(tag).toString());
                case 6:
                    if ("layout/activity_images_0".equals(tag)) {
                        return new ImagesBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_images is invalid. Received: ").append(tag).toString());
                case 7:
                    if ("layout/activity_installation_files_0".equals(tag)) {
                        return new FileBrowserBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_installation_files is invalid. Received: ").append(tag).toString());
                case 8:
                    if ("layout/activity_recent_files_0".equals(tag)) {
                        return new RecentFilesBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_recent_files is invalid. Received: ").append(tag).toString());
                case 9:
                    if ("layout/activity_search_0".equals(tag)) {
                        return new SearchRecyclerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_search is invalid. Received: ").append(tag).toString());
                case 10:
                    if ("layout/activity_setting_0".equals(tag)) {
                        return new SettingsBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_setting is invalid. Received: ").append(tag).toString());
                case 11:
                    if ("layout/activity_splash_screen_0".equals(tag)) {
                        return new AppIconItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_splash_screen is invalid. Received: ").append(tag).toString());
                // Three storage screens use indexes 12 to 14, and their tags differ only in the
                // last word. An activity_storage_list view tagged
                // "layout/activity_storage_detail_0" therefore throws under case 14, because each
                // literal must match its own layout exactly.
                case 12:
                    if ("layout/activity_storage_analysis_0".equals(tag)) {
                        return new StorageSummaryBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_storage_analysis is invalid. Received: ").append(tag).toString());
                case 13:
                    if ("layout/activity_storage_detail_0".equals(tag)) {
                        return new StorageDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_storage_detail is invalid. Received: ").append(tag).toString());
                case 14:
                    if ("layout/activity_storage_list_0".equals(tag)) {
                        return new FragmentStorageBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_storage_list is invalid. Received: ").append(tag).toString());
                case 15:
                    if ("layout/activity_videos_0".equals(tag)) {
                        return new FragmentVideosBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for activity_videos is invalid. Received: ").append(tag).toString());
                case 16:
                    if ("layout/dialog_rate_us_0".equals(tag)) {
                        return new RateUsBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for dialog_rate_us is invalid. Received: ").append(tag).toString());
                case 17:
                    if ("layout/file_operation_0".equals(tag)) {
                        return new FileOperationBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for file_operation is invalid. Received: ").append(tag).toString());
                // list_item_date_header and list_item_expandable_header are distinct layouts at 18
                // and 19. A view inflated from one but tagged for the other throws under the case
                // of the id it was passed with.
                case 18:
                    if ("layout/list_item_date_header_0".equals(tag)) {
                        return new DateHeaderBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_date_header is invalid. Received: ").append(tag).toString());
                case 19:
                    if ("layout/list_item_expandable_header_0".equals(tag)) {
                        return new SectionHeaderBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_expandable_header is invalid. Received: ").append(tag).toString());
                // list_item_grid_images builds ImageAlbumItemBindingImpl, while list_item_videos at
                // index 28 builds AlbumItemBindingImpl.
                case 20:
                    if ("layout/list_item_grid_images_0".equals(tag)) {
                        return new ImageAlbumItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_grid_images is invalid. Received: ").append(tag).toString());
                case 21:
                    if ("layout/list_item_grid_media_0".equals(tag)) {
                        return new MediaGridItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_grid_media is invalid. Received: ").append(tag).toString());
                case 22:
                    if ("layout/list_item_grid_storage_0".equals(tag)) {
                        return new FileItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_grid_storage is invalid. Received: ").append(tag).toString());
                case 23:
                    if ("layout/list_item_grid_videos_0".equals(tag)) {
                        return new VideoAlbumItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_grid_videos is invalid. Received: ").append(tag).toString());
                case 24:
                    if ("layout/list_item_header_0".equals(tag)) {
                        return new StoragePathHeaderBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_header is invalid. Received: ").append(tag).toString());
                case 25:
                    if ("layout/list_item_image_album_0".equals(tag)) {
                        return new AlbumSelectItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_image_album is invalid. Received: ").append(tag).toString());
                case 26:
                    if ("layout/list_item_media_album_0".equals(tag)) {
                        return new MediaAlbumItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_media_album is invalid. Received: ").append(tag).toString());
                case 27:
                    if ("layout/list_item_storage_0".equals(tag)) {
                        return new StorageItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_storage is invalid. Received: ").append(tag).toString());
                case 28:
                    if ("layout/list_item_videos_0".equals(tag)) {
                        return new AlbumItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for list_item_videos is invalid. Received: ").append(tag).toString());
                // more_option_file (30) and more_option_file_compress (31) share a prefix, but the
                // check is an exact equals. So "layout/more_option_file_0" never satisfies case
                // 31, and the reverse holds for case 30.
                case 29:
                    if ("layout/more_option_detail_0".equals(tag)) {
                        return new StorageMenuBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for more_option_detail is invalid. Received: ").append(tag).toString());
                case 30:
                    if ("layout/more_option_file_0".equals(tag)) {
                        return new ContextMenuBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for more_option_file is invalid. Received: ").append(tag).toString());
                case 31:
                    if ("layout/more_option_file_compress_0".equals(tag)) {
                        return new CompressItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for more_option_file_compress is invalid. Received: ").append(tag).toString());
                case 32:
                    if ("layout/more_option_main_0".equals(tag)) {
                        return new SettingsMenuBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for more_option_main is invalid. Received: ").append(tag).toString());
                case 33:
                    if ("layout/more_option_setting_0".equals(tag)) {
                        return new SettingItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for more_option_setting is invalid. Received: ").append(tag).toString());
                // Index 34 is the last value in the static block and matches the table's initial
                // capacity.
                case 34:
                    if ("layout/tool_bar_0".equals(tag)) {
                        return new CollapsingToolbarBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder("The tag for tool_bar is invalid. Received: ").append(tag).toString());
                // Every index put in the static block has a case above, so the table's current
                // entries never land here. An index added there without a case would reach this
                // break, and the method would return null instead of throwing.
                default:
                    break;
            }
        }
        // Reached for ids missing from LAYOUT_IDS, which the lookup turns into 0.
        return null;
    }

    /**
     * Overload for layouts inflated into several root views. It never builds a binding. It returns
     * null when the array is null or empty, when the layout is not in LAYOUT_IDS, or when the
     * first view has a tag. It throws only for a mapped layout whose first view has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // The checks short-circuit in order, so views[0] is read only once the array is known to
        // be non-empty and the layout is mapped.
        if (views == null || views.length == 0 || LAYOUT_IDS.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for its single entry. The data binding runtime also consults each mapper returned
        // here, alongside this one.
        List<DataBinderMapper> result = new ArrayList<>(1);
        // A new base adapters mapper is created on every call.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * The layout id for the root tag of a layout in LAYOUT_IDS ("layout/<name>_0"), or 0 for any
     * other tag.
     */
    @Override
    public int getLayoutId(String tag) {
        // Only root tags are accepted: a tag lacking the "layout/" prefix or the "_0" suffix
        // yields 0, and a null tag throws NullPointerException at startsWith.
        if (!tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // Strips the 7-character prefix and the 2-character suffix, so
            // "layout/activity_home_0" becomes "activity_home". It then reads the public static
            // int field of that name from the layout class; getInt(null) works because the field
            // is static.
            int layoutId = R.layout.class.getField(tag.substring("layout/".length(), tag.length() - 2)).getInt(null);
            // A field that exists but is absent from LAYOUT_IDS still gives 0, so this method
            // reports only layouts that getDataBinder can build.
            return LAYOUT_IDS.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            // NoSuchFieldException for an unknown name lands here as 0, as does the empty name
            // left by "layout/_0". IllegalAccessException also lands here as 0.
            return 0;
        }
    }

    /** The layouts have no binding variables. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
