/*
 * Displays a mixed list of VideoAlbum folders and single videos, where null entries become blank
 * placeholder rows. getItemViewType chooses a type from each entry's null-ness and the gridMode
 * flag, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it, showing
 * either a cover image with a child count or a video thumbnail with a date or size. The list is
 * replaced only through setAlbums, which copies the entries and rebinds everything. Taps and long
 * presses report the bound position to the two listeners, which the caller assigns directly on the
 * public fields.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.IndexListener;
import app.callback.PositionListener;
import app.ui.binding.MediaAlbumItemBinding;
import app.ui.binding.MediaGridItemBinding;
import app.utils.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.VideoAlbum;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows video albums and single videos as list rows (type 111) or grid cells (type 222), chosen by
 * gridMode. Non-null entries must be VideoAlbum. Any other class fails the cast in
 * onBindViewHolder, and that failure is caught and printed.
 */
public class VideoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public IndexListener itemClickListener;
    public PositionListener itemLongClickListener;
    /**
     * Read in getItemViewType; changing it takes effect only for rows whose type is asked for
     * again, such as after setAlbums or another notify call.
     */
    public boolean gridMode;
    /**
     * Owned by the adapter and filled by setAlbums; entries are Object so that nulls and
     * VideoAlbum items can share one list.
     */
    public ArrayList<Object> albums = new ArrayList<>();

    public static class AlbumListHolder extends RecyclerView.ViewHolder {
        public MediaAlbumItemBinding binding;

        public AlbumListHolder(MediaAlbumItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public class AlbumGridHolder extends RecyclerView.ViewHolder {
        public MediaGridItemBinding binding;

        public AlbumGridHolder(MediaGridItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public VideoAlbumAdapter(Context context, boolean gridMode) {
        this.context = context;
        this.gridMode = gridMode;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The viewType comes from getItemViewType, so the three cases mirror its return values.
        switch (viewType) {

            case 111:
                return new AlbumListHolder(MediaAlbumItemBinding.inflate(LayoutInflater.from(context), parent, false));

            case 222:
                return new AlbumGridHolder(MediaGridItemBinding.inflate(LayoutInflater.from(context), parent, false));

            case 333:
                return new RecyclerView.ViewHolder(new View(context)) {};
        }

        // Any other type throws here; 333, which getItemViewType returns for null entries, gets
        // an empty view above.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            int viewType = getItemViewType(position);
            if (viewType == 111) {

                // The holder cast relies on getItemViewType and onCreateViewHolder agreeing that
                // type 111 means AlbumListHolder.
                AlbumListHolder albumListHolder = (AlbumListHolder) holder;
                VideoAlbum album = (VideoAlbum) albums.get(position);

                if (album == null)
                    return;

                albumListHolder.binding.tvAlbumName.setText(album.title);

                // An album shows the folder image with its child count, and a single video shows
                // the file image with its date; each branch sets both image visibilities so a
                // recycled row does not keep the other mode's view.
                if (album.isAlbum) {
                    albumListHolder.binding.ivFileAlbum.setVisibility(View.GONE);
                    albumListHolder.binding.ivFolderAlbum.setVisibility(View.VISIBLE);
                    albumListHolder.binding.tvTotalItems.setText(String.valueOf(album.childCount));

                    // A null coverImagePath makes new File throw NullPointerException, which the
                    // catch prints, so the row's selection icon and listeners are not set in this
                    // pass.
                    File file = new File(album.coverImagePath);
                    Uri uri = Uri.fromFile(file);

                    // Glide shows the placeholder while the cover loads and, with
                    // DiskCacheStrategy.ALL, keeps both the source and the transformed image in
                    // its disk cache.
                    Glide
                            .with(context)
                            .load(uri)
                            .placeholder(R.drawable.ic_place_holder)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(albumListHolder.binding.ivFolderAlbum);

                } else {
                    albumListHolder.binding.ivFolderAlbum.setVisibility(View.GONE);
                    albumListHolder.binding.ivFileAlbum.setVisibility(View.VISIBLE);

                    Glide
                            .with(context)
                            .load(album.path)
                            .placeholder(R.drawable.ic_place_holder)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(albumListHolder.binding.ivFileAlbum);

                    albumListHolder.binding.tvTotalItems.setText(album.date);
                }


                // The selection icon appears only while checkboxes are visible; isSelected then
                // picks the checked or unchecked drawable.
                if (((VideoAlbum) albums.get(position)).isCheckboxVisible) {
                    albumListHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                    if (((VideoAlbum) albums.get(position)).isSelected)
                        albumListHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                    else
                        albumListHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                } else {
                    albumListHolder.binding.ivSelect.setVisibility(View.GONE);
                }

                // The lambda captures position as it was at bind time; items that move without a
                // rebind report their old index.
                albumListHolder.binding.root.setOnClickListener(view -> {
                    if (itemClickListener != null)
                        itemClickListener.onIndexChanged(position);
                });

                // Returning true consumes the long press only when a listener handled it; false
                // lets the view fall back to its default handling.
                albumListHolder.binding.root.setOnLongClickListener(view -> {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onPositionChanged(position);
                        return true;
                    }
                    return false;
                });
            } else if (viewType == 222) {
                AlbumGridHolder albumGridHolder = (AlbumGridHolder) holder;

                VideoAlbum album = (VideoAlbum) albums.get(position);

                if (album == null)
                    return;

                // A duration without a colon is parsed as a number and divided by 1000, e.g.
                // "90000" gives 90; a non-numeric value throws NumberFormatException, which the
                // catch prints before anything in the cell is set.
                if (album.duration != null) {
                    if (!album.duration.contains(":")) {
                        FileUtils.formatDuration(context, Long.parseLong(album.duration) / 1000);
                    }
                }

                // Grid albums show the folder layout with title and child count; single videos
                // show the file layout with thumbnail, title and size over a transparent name
                // background.
                if (album.isAlbum) {
                    albumGridHolder.binding.fileViewLayout.setVisibility(View.GONE);
                    albumGridHolder.binding.folderViewLayout.setVisibility(View.VISIBLE);
                    albumGridHolder.binding.albumNameText.setText(album.title);
                    albumGridHolder.binding.totalItemsText.setText(String.valueOf(album.childCount));

                    File file = new File(album.coverImagePath);
                    Uri uri = Uri.fromFile(file);

                    Glide
                            .with(context)
                            .load(uri)
                            .placeholder(R.drawable.ic_place_holder)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(albumGridHolder.binding.folderAlbumImage);

                } else {

                    Glide
                            .with(context)
                            .load(album.path)
                            .placeholder(R.drawable.ic_place_holder)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(albumGridHolder.binding.fileIcon);

                    // Both layout visibilities are set in each branch so a recycled cell never
                    // shows both layouts.
                    albumGridHolder.binding.fileViewLayout.setVisibility(View.VISIBLE);
                    albumGridHolder.binding.folderViewLayout.setVisibility(View.GONE);

                    albumGridHolder.binding.fileDetailLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_file_name_transparent));
                    albumGridHolder.binding.fileNameText.setText(album.title);

                    String size = FileUtils.getFileSize(album.path);
                    albumGridHolder.binding.fileSizeText.setText(size);
                }

                // Both select icons are toggled together, so the icon in whichever layout is
                // visible matches the selection state.
                if (((VideoAlbum) albums.get(position)).isCheckboxVisible) {
                    albumGridHolder.binding.albumSelectIcon.setVisibility(View.VISIBLE);
                    albumGridHolder.binding.fileSelectIcon.setVisibility(View.VISIBLE);

                    if (((VideoAlbum) albums.get(position)).isSelected) {
                        albumGridHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                        albumGridHolder.binding.fileSelectIcon.setImageDrawable(context.getDrawable(R.drawable.ic_check));
                    } else {
                        albumGridHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                        albumGridHolder.binding.fileSelectIcon.setImageDrawable(context.getDrawable(R.drawable.ic_un_check));
                    }

                } else {
                    albumGridHolder.binding.albumSelectIcon.setVisibility(View.GONE);
                    albumGridHolder.binding.fileSelectIcon.setVisibility(View.GONE);
                }


                albumGridHolder.binding.root.setOnClickListener(view -> {
                    if (itemClickListener != null)
                        itemClickListener.onIndexChanged(position);
                });

                albumGridHolder.binding.root.setOnLongClickListener(view -> {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onPositionChanged(position);
                        return true;
                    }
                    return false;
                });
            }

        } catch (Exception e) {
            // Any failure while binding is only printed, so the row keeps whatever it showed
            // before the failing step.
            e.printStackTrace();
        }
    }


    /**
     * Copies the given entries into the adapter's own list, so later edits to the caller's list do
     * not show; notifyDataSetChanged then rebinds every row and rereads view types.
     */
    public void setAlbums(ArrayList<Object> videoAlbums) {
        this.albums.clear();
        this.albums.addAll(videoAlbums);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry reports 333 before gridMode is consulted.
        if (albums.get(position) == null) {
            return 333;
        }

        // For example, with gridMode true a VideoAlbum entry gives 222 and a grid cell; with false
        // it gives 111 and a list row.
        if (gridMode)
            return 222;
        else
            return 111;
    }
}
