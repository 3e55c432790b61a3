/*
 * Feeds a RecyclerView from a list of InstallationAlbum objects and null entries, showing each
 * album as a list row or, when showDetails is true, as a grid cell. getItemViewType picks the type
 * for each position, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills
 * it from the model. Directories get a folder icon and the model's childCount. Anything else gets
 * an APK icon loaded through Glide and its file size. Selection marks follow each model's
 * isCheckboxVisible and isSelected flags, and taps and long presses are passed out as positions
 * through the two listener fields.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.InstallationAlbum;

import app.ui.binding.MediaAlbumItemBinding;
import app.ui.binding.MediaGridItemBinding;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types; a null item is reported as TYPE_NATIVE_LARGE
    private static final int TYPE_ALBUM_LIST = 111;
    private static final int TYPE_ALBUM_GRID = 222;
    private static final int TYPE_NATIVE_LARGE = 333;

    /**
     * Used to inflate rows, start Glide loads and look up drawables on every bind.
     */
    public Context context;
    /**
     * Entries are InstallationAlbum objects or null. Any other object is given a row type by
     * getItemViewType but fails the cast in onBindViewHolder, where the exception is caught and
     * printed.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * True puts every non-null entry in the grid layout and false in the list layout. It is read
     * on each getItemViewType call, so a change shows only for rows bound afterwards.
     */
    public boolean showDetails;

    /**
     * Either listener may be null: a click then does nothing, and a long press is reported as not
     * handled.
     */
    public IndexListener itemClickListener;
    public PositionListener itemLongClickListener;

    public AlbumAdapter(Context context, boolean showDetails) {
        this.context = context;
        this.showDetails = showDetails;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list are seen
     * here, but they reach the screen only after another notify call. A full refresh is signalled
     * because any position may have changed.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The null check runs first, so a null entry is never treated as an album whatever
        // showDetails says. Example: with showDetails true, [album, null] gives types 222 and 333.
        if (items.get(position) == null) {
            return TYPE_NATIVE_LARGE;
        } else if (showDetails) {
            return TYPE_ALBUM_GRID;
        }
        return TYPE_ALBUM_LIST;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null item gets an empty view; any type other than these three reaches the throw.
        if (viewType == TYPE_ALBUM_LIST) {
            return new AlbumListViewHolder(MediaAlbumItemBinding.inflate(LayoutInflater.from(context), parent, false));
        } else if (viewType == TYPE_ALBUM_GRID) {
            return new AlbumGridViewHolder(MediaGridItemBinding.inflate(LayoutInflater.from(context), parent, false));
        } else if (viewType == TYPE_NATIVE_LARGE) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
            // blank View fills the slot with no content.
            return new RecyclerView.ViewHolder(new View(context)) {};
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while filling a row, including a failed cast, is caught and printed. The
        // recycled holder then keeps whatever it last showed, possibly partly updated.
        try {
            // The type is worked out again from the current item rather than read from the holder,
            // and the holder is cast on the basis that the two agree.
            int viewType = getItemViewType(position);

            try {
                if (viewType == TYPE_ALBUM_LIST) {
                    AlbumListViewHolder albumListViewHolder = (AlbumListViewHolder) holder;
                    InstallationAlbum object = (InstallationAlbum) items.get(position);

                    // Only isDirectory on the stored path decides folder versus file. A path that
                    // does not exist counts as a file, so it goes to the APK icon and size lookup.
                    File file = new File(object.path);
                    if (file.isDirectory()) {
                        // Both image views are set on every bind because holders are reused: a row
                        // last bound to a file must hide its file icon before it shows the folder.
                        albumListViewHolder.binding.ivFolderAlbum.setVisibility(View.VISIBLE);
                        albumListViewHolder.binding.ivFileAlbum.setVisibility(View.GONE);
                        albumListViewHolder.binding.ivFolderAlbum.setImageResource(R.drawable.ic_folder);
                        albumListViewHolder.binding.tvAlbumName.setText(object.title);
                        albumListViewHolder.binding.tvTotalItems.setText(String.valueOf(object.childCount));
                    } else {
                        albumListViewHolder.binding.ivFolderAlbum.setVisibility(View.GONE);
                        albumListViewHolder.binding.ivFileAlbum.setVisibility(View.VISIBLE);

                        albumListViewHolder.binding.tvAlbumName.setText(object.title);
                        // ic_apk is both the placeholder while apkIcon loads and the drawable
                        // shown if the load fails.
                        Glide.with(context).load(object.apkIcon).placeholder(R.drawable.ic_apk).error(R.drawable.ic_apk).into(albumListViewHolder.binding.ivFileAlbum);
                        String fileSize = FileUtils.getFileSize(file.getPath());
                        albumListViewHolder.binding.tvTotalItems.setText(fileSize);

                    }
                    // The entry is read again from the list rather than through object; both name
                    // the same item. The mark shows only when isCheckboxVisible is true, and then
                    // isSelected picks the checked or unchecked drawable.
                    if (((InstallationAlbum) items.get(position)).isCheckboxVisible) {
                        albumListViewHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                        if (((InstallationAlbum) items.get(position)).isSelected) {
                            albumListViewHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                        } else {
                            albumListViewHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                        }
                    } else {
                        albumListViewHolder.binding.ivSelect.setVisibility(View.GONE);
                    }
                    // Reports the position captured at bind time to onIndexChanged. The listener
                    // field is checked when the click happens, so a listener set after binding is
                    // still called.
                    albumListViewHolder.binding.root.setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.onIndexChanged(position);
                        }
                    });

                    // Returns true, consuming the long press, only when a listener received it.
                    // With no listener, false leaves the event unconsumed.
                    albumListViewHolder.binding.root.setOnLongClickListener(v -> {
                        if (itemLongClickListener != null) {
                            itemLongClickListener.onPositionChanged(position);

                            return true;
                        }
                        return false;
                    });
                } else if (viewType == TYPE_ALBUM_GRID) {
                    AlbumGridViewHolder albumGridViewHolder = (AlbumGridViewHolder) holder;
                    InstallationAlbum object = (InstallationAlbum) items.get(position);

                    File file = new File(object.path);
                    // Grid cells hold separate folder and file layouts. Exactly one is made
                    // visible, and the other is hidden so a recycled cell shows nothing from its
                    // earlier item.
                    if (file.isDirectory()) {
                        albumGridViewHolder.binding.fileViewLayout.setVisibility(View.GONE);
                        albumGridViewHolder.binding.folderViewLayout.setVisibility(View.VISIBLE);
                        albumGridViewHolder.binding.folderAlbumImage.setVisibility(View.VISIBLE);
                        albumGridViewHolder.binding.fileIcon.setVisibility(View.GONE);
                        albumGridViewHolder.binding.folderAlbumImage.setImageResource(R.drawable.ic_folder);
                        albumGridViewHolder.binding.albumNameText.setText(object.title);
                        albumGridViewHolder.binding.totalItemsText.setText(String.valueOf(object.childCount));
                    } else {


                        albumGridViewHolder.binding.fileViewLayout.setVisibility(View.VISIBLE);
                        albumGridViewHolder.binding.folderViewLayout.setVisibility(View.GONE);
                        albumGridViewHolder.binding.folderAlbumImage.setVisibility(View.GONE);
                        albumGridViewHolder.binding.fileIcon.setVisibility(View.VISIBLE);

                        Glide.with(context).load(object.apkIcon).placeholder(R.drawable.ic_apk).error(R.drawable.ic_apk).into(albumGridViewHolder.binding.fileIcon);
                        albumGridViewHolder.binding.fileNameText.setText(object.title);
                        String fileSize = FileUtils.getFileSize(file.getPath());
                        albumGridViewHolder.binding.fileSizeText.setText(fileSize);
                    }
                    // Both selection icons are updated together because each layout has its own
                    // icon and only the visible layout is seen.
                    if (((InstallationAlbum) items.get(position)).isCheckboxVisible) {
                        albumGridViewHolder.binding.albumSelectIcon.setVisibility(View.VISIBLE);
                        albumGridViewHolder.binding.fileSelectIcon.setVisibility(View.VISIBLE);
                        if (((InstallationAlbum) items.get(position)).isSelected) {
                            albumGridViewHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                            albumGridViewHolder.binding.fileSelectIcon.setImageDrawable(context.getDrawable(R.drawable.ic_check));
                        } else {
                            albumGridViewHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                            albumGridViewHolder.binding.fileSelectIcon.setImageDrawable(context.getDrawable(R.drawable.ic_un_check));
                        }
                    } else {
                        albumGridViewHolder.binding.albumSelectIcon.setVisibility(View.GONE);
                        albumGridViewHolder.binding.fileSelectIcon.setVisibility(View.GONE);
                    }

                    // As in the list branch, the click and long press report the bind-time
                    // position and check the listeners only when they fire.
                    albumGridViewHolder.binding.root.setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.onIndexChanged(position);
                        }
                    });
                    albumGridViewHolder.binding.root.setOnLongClickListener(v -> {

                        if (itemLongClickListener != null) {
                            itemLongClickListener.onPositionChanged(position);
                            return true;
                        }
                        return false;
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Holds the list-row binding. Its root is handed to RecyclerView as the item view, and the
     * bind code reaches child views through binding.
     */
    public class AlbumListViewHolder extends RecyclerView.ViewHolder {
        public MediaAlbumItemBinding binding;

        public AlbumListViewHolder(MediaAlbumItemBinding itemView) {
            super(itemView.root);
            binding = itemView;
        }
    }

    /**
     * Same pattern for the grid binding, which carries separate folder and file sub-layouts.
     */
    public class AlbumGridViewHolder extends RecyclerView.ViewHolder {
        public MediaGridItemBinding binding;

        public AlbumGridViewHolder(MediaGridItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
