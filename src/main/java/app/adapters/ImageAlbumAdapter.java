/*
 * Shows a list of image folders and single images in a RecyclerView, in a compact album row or a
 * larger grid card, as chosen by the constructor's detailed flag. setItems replaces the list.
 * getItemViewType maps null entries to an empty placeholder and all others to the one type set by
 * detailed, and onBindViewHolder fills the row from an ImageAlbum. Pictures are loaded with Glide:
 * a folder shows its cover image and a file shows its own image. Taps and long presses reach the
 * two public listeners as the bound row's index.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.ImageAlbum;

import app.ui.binding.MediaAlbumItemBinding;
import app.ui.binding.MediaGridItemBinding;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_FOLDER = 111;
    private static final int VIEW_TYPE_DETAILED = 222;
    private static final int VIEW_TYPE_PLACEHOLDER = 333;

    /**
     * Entries are null placeholders or ImageAlbum objects; other types fail the cast in
     * onBindViewHolder and leave that row unbound.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public Context context;
    public PositionListener longClickListener;
    /**
     * Read on every getItemViewType call, so changing it needs a full refresh for holders of the
     * new type to be created.
     */
    public boolean detailed = false;
    public IndexListener clickListener;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public MediaGridItemBinding binding;

        public ImageViewHolder(MediaGridItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public class ImageFolderViewHolder extends RecyclerView.ViewHolder {
        public MediaAlbumItemBinding binding;

        public ImageFolderViewHolder(MediaAlbumItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public ImageAlbumAdapter(Context context, boolean detailed) {
        this.context = context;
        this.detailed = detailed;
    }

    /**
     * Copies the entries into the adapter's own list, so the caller's list can change freely
     * afterwards; every row is then rebound.
     */
    public void setItems(ArrayList<Object> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [folder, null] with detailed true gives types 222 and 333.
        if (items.get(position) == null) {
            return VIEW_TYPE_PLACEHOLDER;
        }
        return detailed ? VIEW_TYPE_DETAILED : VIEW_TYPE_FOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_FOLDER:
                return new ImageFolderViewHolder(MediaAlbumItemBinding.inflate(LayoutInflater.from(context), parent, false));

            case VIEW_TYPE_DETAILED:
                return new ImageViewHolder(MediaGridItemBinding.inflate(LayoutInflater.from(context), parent, false));

            case VIEW_TYPE_PLACEHOLDER:
                // ViewHolder is abstract, hence the empty anonymous subclass wrapping a bare View
                // with no content.
                return new RecyclerView.ViewHolder(new View(context)) {};

            default:
                // Reached only for a view type outside the three constants.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions while binding, such as a failed cast or a failure while building the image
        // request, are printed and leave the row partly bound instead of ending the app.
        try {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_FOLDER:
                    ImageFolderViewHolder iHolder = (ImageFolderViewHolder) holder;
                    ImageAlbum album = (ImageAlbum) items.get(position);
                    if (album == null) return;
                    iHolder.binding.tvAlbumName.setText(album.title);

                    // Folders show their cover image and child count; single images show the image
                    // itself, with their date in the same count field.
                    if (album.isAlbum) {
                        iHolder.binding.ivFileAlbum.setVisibility(View.GONE);
                        iHolder.binding.ivFolderAlbum.setVisibility(View.VISIBLE);
                        iHolder.binding.tvTotalItems.setText(String.valueOf(album.childCount));
                        // The cover path is turned into a file Uri for Glide, while a single
                        // image's path below is passed to Glide as a plain string.
                        Uri imageUri = Uri.fromFile(new File(album.coverImagePath));
                        // Glide shows the placeholder drawable until the image arrives, and with
                        // DiskCacheStrategy.ALL it caches both the original and the resized image
                        // on disk.
                        Glide.with(context).load(imageUri)
                                .placeholder(R.drawable.ic_place_holder)
                                .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .into(iHolder.binding.ivFolderAlbum);
                    } else {
                        iHolder.binding.ivFolderAlbum.setVisibility(View.GONE);
                        iHolder.binding.ivFileAlbum.setVisibility(View.VISIBLE);
                        // The image file itself becomes the row's thumbnail in ivFileAlbum.
                        Glide.with(context).load(album.path).placeholder(R.drawable.ic_place_holder).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(iHolder.binding.ivFileAlbum);
                        iHolder.binding.tvTotalItems.setText(album.date);
                    }

                    // Both the visibility and the image are set on every branch because holders
                    // are recycled and would otherwise keep the previous item's check state.
                    if (((ImageAlbum) items.get(position)).isCheckboxVisible) {
                        iHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                        if (((ImageAlbum) items.get(position)).isSelected) {
                            iHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                        } else {
                            iHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                        }
                    } else {
                        iHolder.binding.ivSelect.setVisibility(View.GONE);
                    }

                    // Both listeners capture position as of this bind.
                    iHolder.binding.root.setOnClickListener(view -> {
                        if (clickListener != null) clickListener.onIndexChanged(position);
                    });
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for that touch.
                    iHolder.binding.root.setOnLongClickListener(view -> {
                        if (longClickListener != null)
                            longClickListener.onPositionChanged(position);
                        return true;
                    });
                    break;

                case VIEW_TYPE_DETAILED:
                    ImageViewHolder sHolder = (ImageViewHolder) holder;
                    ImageAlbum item = (ImageAlbum) items.get(position);
                    if (item == null) return;
                    sHolder.binding.albumNameText.setText(item.title);

                    // In the grid card, the folder and file sub-layouts share one view, and each
                    // branch shows one and hides the other.
                    if (item.isAlbum) {
                        Uri imageUri = Uri.fromFile(new File(item.coverImagePath));
                        Glide.with(context).load(imageUri)
                                .placeholder(R.drawable.ic_place_holder)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                .into(sHolder.binding.folderAlbumImage);
                        sHolder.binding.fileViewLayout.setVisibility(View.GONE);
                        sHolder.binding.folderViewLayout.setVisibility(View.VISIBLE);
                        sHolder.binding.albumNameText.setText(item.title);
                        sHolder.binding.totalItemsText.setText(String.valueOf(item.childCount));
                    } else {
                        Glide.with(context).load(item.path).placeholder(R.drawable.ic_place_holder).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(sHolder.binding.fileIcon);

                        sHolder.binding.fileViewLayout.setVisibility(View.VISIBLE);
                        sHolder.binding.folderViewLayout.setVisibility(View.GONE);

                        sHolder.binding.fileDetailLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_file_name_transparent));

                        sHolder.binding.fileNameText.setText(item.title);

                        // FileUtils looks up the size from item.path on every bind.
                        String fileSize = FileUtils.getFileSize(item.path);
                        sHolder.binding.fileSizeText.setText(fileSize);
                    }

                    // Each sub-layout has its own select icon, and both are set together so that
                    // whichever one is shown matches the selection.
                    if (((ImageAlbum) items.get(position)).isCheckboxVisible) {
                        sHolder.binding.albumSelectIcon.setVisibility(View.VISIBLE);
                        sHolder.binding.fileSelectIcon.setVisibility(View.VISIBLE);
                        if (((ImageAlbum) items.get(position)).isSelected) {
                            sHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                            sHolder.binding.fileSelectIcon.setImageDrawable(context.getDrawable(R.drawable.ic_check));
                        } else {
                            sHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                            sHolder.binding.fileSelectIcon.setImageDrawable(context.getDrawable(R.drawable.ic_un_check));
                        }
                    } else {
                        sHolder.binding.albumSelectIcon.setVisibility(View.GONE);
                        sHolder.binding.fileSelectIcon.setVisibility(View.GONE);
                    }

                    // These listeners are replaced on every bind, so a recycled card always
                    // reports the row it was last bound to.
                    sHolder.binding.root.setOnClickListener(view -> {
                        if (clickListener != null) clickListener.onIndexChanged(position);
                    });
                    sHolder.binding.root.setOnLongClickListener(view -> {
                        if (longClickListener != null)
                            longClickListener.onPositionChanged(position);
                        return true;
                    });
                    break;

                // Nothing to bind for a placeholder.
                case VIEW_TYPE_PLACEHOLDER:

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
