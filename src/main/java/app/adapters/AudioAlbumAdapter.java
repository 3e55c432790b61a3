/*
 * Shows AudioAlbum entries in a RecyclerView, either as list rows or as grid cells depending on
 * gridMode, with null entries drawn as empty header views. setItems loads the data and asks for a
 * full rebind. getItemViewType then picks HEADER for null and otherwise LIST or GRID,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it from the album.
 * Artwork is loaded through Glide from a media-store album-art URI built from the album's
 * bucketId. Taps and long presses are reported by position through two public listeners, which may
 * be set at any time or left null.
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

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.AudioAlbum;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.ui.binding.MediaAlbumItemBinding;
import app.ui.binding.MediaGridItemBinding;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.utils.FileUtils;

import java.util.ArrayList;

public class AudioAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the bound position on a long press; while it is null the long press is not
     * consumed.
     */
    public PositionListener longClickListener;
    /**
     * Receives the bound position on a tap; while it is null taps do nothing.
     */
    public IndexListener clickListener;

    /**
     * Each element is either an AudioAlbum or null, and null marks a header row; any other type
     * fails the cast in onBindViewHolder and is only logged.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public Context context;
    /**
     * Read on every getItemViewType call, so a change applies only to rows bound afterwards; rows
     * already on screen keep their layout until they are rebound.
     */
    public boolean gridMode;


    /**
     * View type ids; the only thing that matters about them is that the three values differ.
     */
    private final int LIST = 111;
    private final int GRID = 222;
    private final int HEADER = 333;


    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list do not
     * reach the adapter; notifyDataSetChanged then rebinds every row, and a null argument makes
     * addAll throw.
     */
    public void setItems(ArrayList<Object> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * mode true selects grid cells and false selects list rows; context is used for inflation,
     * drawables and Glide requests.
     */
    public AudioAlbumAdapter(Context context, boolean mode) {
        this.context = context;
        this.gridMode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The null test comes before the mode test, so a header is the same empty view in both
        // modes.
        if (items.get(position) == null) return HEADER;
        else
            return gridMode ? GRID : LIST;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // HEADER gets an empty view. Any view type other than LIST, GRID and HEADER throws.
        if (viewType == LIST) {
            // Inflated with attachToParent false because RecyclerView attaches the item view
            // itself.
            MediaAlbumItemBinding binding = MediaAlbumItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new AlbumListHolder(binding);
        } else if (viewType == GRID) {
            MediaGridItemBinding binding = MediaGridItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new AlbumGridHolder(binding);
        } else if (viewType == HEADER)
            return new RecyclerView.ViewHolder(new View(context)) {};
        else
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The outer catch logs and swallows any exception, so a failed bind leaves the holder
        // showing whatever it was last given and the exception does not propagate.
        try {
            int type = getItemViewType(position);

            // HEADER has no case here, so its empty view is left as created.
            switch (type) {
                case LIST:
                    try {
                        AlbumListHolder listHolder = (AlbumListHolder) holder;
                        AudioAlbum album = (AudioAlbum) items.get(position);
                        listHolder.binding.tvAlbumName.setText(album.title);
                        // isAlbum decides which image view is shown: an album shows ivFolderAlbum
                        // with its child count, a single track shows ivFileAlbum with its file
                        // size.
                        if (album.isAlbum) {
                            listHolder.binding.ivFileAlbum.setVisibility(View.GONE);
                            listHolder.binding.ivFolderAlbum.setVisibility(View.VISIBLE);
                            listHolder.binding.tvTotalItems.setText(String.valueOf(album.childCount));

                            // ic_music shows while the art loads and stays when the URI yields no
                            // image; DiskCacheStrategy.ALL keeps both the source and the resized
                            // image in Glide's disk cache.
                            Glide.with(context)
                                    .load(Uri.parse("content://media/external/audio/albumart/" + album.bucketId))
                                    .placeholder(R.drawable.ic_music)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .error(R.drawable.ic_music)
                                    .into(listHolder.binding.ivFolderAlbum);


                        } else {
                            listHolder.binding.ivFolderAlbum.setVisibility(View.GONE);
                            listHolder.binding.ivFileAlbum.setVisibility(View.VISIBLE);

                            Glide.with(context)
                                    .load(Uri.parse("content://media/external/audio/albumart/" + album.bucketId))
                                    .placeholder(R.drawable.ic_music)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .error(R.drawable.ic_music)
                                    .into(listHolder.binding.ivFileAlbum);

                            // The size text comes from album.path, so a track entry needs a path
                            // for this line to succeed.
                            String fileSize = FileUtils.getFileSize(album.path);
                            listHolder.binding.tvTotalItems.setText(fileSize);
                        }
                        // The visibility and the drawable of the check icon are both set on every
                        // bind because a recycled holder keeps the state of the item it showed
                        // last.
                        if (((AudioAlbum) items.get(position)).isCheckboxVisible) {
                            listHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                            if (((AudioAlbum) items.get(position)).isSelected) {
                                listHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                            } else {
                                listHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                            }

                        } else listHolder.binding.ivSelect.setVisibility(View.GONE);

                        // The lambda captures the position passed to this bind, so the index it
                        // reports is the one the item had when it was bound.
                        listHolder.binding.getRoot().setOnClickListener(v -> {
                            if (clickListener != null) clickListener.onIndexChanged(position);
                        });
                        // Returning true only when a listener exists lets an unhandled long press
                        // fall through to the view's default handling.
                        listHolder.binding.getRoot().setOnLongClickListener(v -> {
                            if (longClickListener != null) {
                                longClickListener.onPositionChanged(position);
                                return true;
                            } else {
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GRID:
                    try {
                        AlbumGridHolder gridHolder = (AlbumGridHolder) holder;
                        AudioAlbum album = (AudioAlbum) items.get(position);

                        // Art is loaded into both grid image views before the isAlbum branch, so
                        // whichever layout becomes visible already has its image. The two requests
                        // differ only in the placeholder drawable and the target view.
                        Glide.with(context)
                                .load(Uri.parse("content://media/external/audio/albumart/" + album.bucketId))
                                .apply(new RequestOptions().placeholder(R.drawable.audio_place_holder).diskCacheStrategy(DiskCacheStrategy.ALL))
                                .error(R.drawable.ic_music)
                                .into(gridHolder.binding.folderAlbumImage);

                        Glide.with(context)
                                .load(Uri.parse("content://media/external/audio/albumart/" + album.bucketId))
                                .apply(new RequestOptions().placeholder(R.drawable.ic_music).diskCacheStrategy(DiskCacheStrategy.ALL))
                                .error(R.drawable.ic_music)
                                .into(gridHolder.binding.fileIcon);

                        // Albums show folderViewLayout with their title and child count, while
                        // tracks show fileViewLayout with their title and size; both layouts are
                        // toggled every time so a recycled cell cannot show both.
                        if (album.isAlbum) {
                            gridHolder.binding.fileViewLayout.setVisibility(View.GONE);
                            gridHolder.binding.folderViewLayout.setVisibility(View.VISIBLE);

                            gridHolder.binding.albumNameText.setText(album.title);
                            gridHolder.binding.totalItemsText.setText(String.valueOf(album.childCount));

                        } else {
                            gridHolder.binding.fileViewLayout.setVisibility(View.VISIBLE);
                            gridHolder.binding.folderViewLayout.setVisibility(View.GONE);
                            // The file label's background is reset on every bind of a track cell.
                            gridHolder.binding.fileDetailLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_file_name_transparent));

                            gridHolder.binding.fileNameText.setText(album.title);
                            gridHolder.binding.fileSizeText.setText(FileUtils.getFileSize(album.path));
                        }
                        // Each grid layout has its own select icon, and both get the same state so
                        // whichever layout is visible shows the right mark.
                        if (((AudioAlbum) items.get(position)).isCheckboxVisible) {
                            gridHolder.binding.albumSelectIcon.setVisibility(View.VISIBLE);
                            gridHolder.binding.fileSelectIcon.setVisibility(View.VISIBLE);
                            if (((AudioAlbum) items.get(position)).isSelected) {
                                gridHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                                gridHolder.binding.fileSelectIcon.setImageDrawable(context.getDrawable(R.drawable.ic_check));
                            } else {
                                gridHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                                gridHolder.binding.fileSelectIcon.setImageDrawable(context.getDrawable(R.drawable.ic_un_check));
                            }
                        } else {
                            gridHolder.binding.albumSelectIcon.setVisibility(View.GONE);
                            gridHolder.binding.fileSelectIcon.setVisibility(View.GONE);
                        }

                        // The tap reports the captured bind position, as in the list case.
                        gridHolder.binding.getRoot().setOnClickListener(v -> {
                            if (clickListener != null)
                                clickListener.onIndexChanged(position);
                        });
                        gridHolder.binding.getRoot().setOnLongClickListener(v -> {
                            if (longClickListener != null) {
                                longClickListener.onPositionChanged(position);
                                return true;
                            } else return false;
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the list-row binding so that binding can reach its views without lookups.
     */
    public class AlbumListHolder extends RecyclerView.ViewHolder {
        public MediaAlbumItemBinding binding;

        public AlbumListHolder(@NonNull MediaAlbumItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Keeps the grid-cell binding, which holds both the album layout and the file layout.
     */
    public class AlbumGridHolder extends RecyclerView.ViewHolder {
        public MediaGridItemBinding binding;

        public AlbumGridHolder(@NonNull MediaGridItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
