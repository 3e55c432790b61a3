/*
 * Feeds a RecyclerView from a mixed list of date headers, file models and native ad objects.
 * getItemViewType maps each entry to a header, a list row, a grid cell or an empty ad slot, with
 * showDetails choosing grid over list for file models, and onBindViewHolder fills the matching
 * binding. File icons are chosen by MIME type first and by file extension after that. Directories
 * show a child count read from FileUtils on each bind, and selection marks follow each model's
 * checkbox flags. Taps and long presses go out as adapter positions through the two listener
 * fields.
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
import com.brilemex.fileshare.myfiles.models.AllTypeFileModel;
import com.brilemex.fileshare.myfiles.models.HeaderItem;

import app.ui.binding.DateHeaderBinding;
import app.ui.binding.MediaAlbumItemBinding;
import app.ui.binding.MediaGridItemBinding;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.utils.FileUtils;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types; TYPE_NATIVE_LARGE is reported for ad items
    private static final int TYPE_ALBUM_LIST = 111;
    private static final int TYPE_ALBUM_GRID = 222;
    private static final int TYPE_NATIVE_LARGE = 333;
    private static final int TYPE_HEADER = 444;

    /**
     * Used to inflate rows, start Glide loads and look up drawables on every bind.
     */
    public Context context;
    /**
     * The adapter owns this list, since setItems copies entries into it. Entries are expected to
     * be HeaderItem, AllTypeFileModel or UnifiedNativeAd objects.
     */
    public ArrayList<Object> items = new ArrayList<>();

    /**
     * Affects only AllTypeFileModel entries; headers and ad slots look the same in both modes.
     */
    public boolean showDetails;

    /**
     * Copies into the existing list, so later edits to the caller's list do not reach the adapter.
     * Passing this adapter's own items list empties it, because clear runs before addAll reads
     * from it.
     */
    public void setItems(ArrayList<Object> files) {
        this.items.clear();
        this.items.addAll(files);
        this.notifyDataSetChanged();
    }

    /**
     * Either listener may be null: a click then does nothing, and a long press is reported as not
     * handled.
     */
    public IndexListener itemClickListener;
    public PositionListener itemLongClickListener;

    public FileAdapter(Context context, boolean showDetails) {
        this.context = context;
        this.showDetails = showDetails;

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the order ad, header, file model, so an object that matches an earlier
        // check never reaches a later one. Anything else, including null, falls through to
        // TYPE_ALBUM_LIST. Its bind then fails the AllTypeFileModel cast, and the exception is
        // caught. Example: with showDetails false, [header, file, ad] gives 444, 111, 333.
        Object item = this.items.get(position);
        if (item instanceof UnifiedNativeAd) {
            return TYPE_NATIVE_LARGE;
        } else if (item instanceof HeaderItem) {
            return TYPE_HEADER;
        } else if (item instanceof AllTypeFileModel && showDetails) {
            return TYPE_ALBUM_GRID;
        }
        return TYPE_ALBUM_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An ad item gets an empty view; any type other than these four reaches the throw.
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(DateHeaderBinding.inflate(LayoutInflater.from(context), parent, false));
        } else if (viewType == TYPE_ALBUM_LIST) {
            return new FileListViewHolder(MediaAlbumItemBinding.inflate(LayoutInflater.from(context), parent, false));
        } else if (viewType == TYPE_ALBUM_GRID) {
            return new FileGridViewHolder(MediaGridItemBinding.inflate(LayoutInflater.from(context), parent, false));
        } else if (viewType == TYPE_NATIVE_LARGE) {
            // The ad slot stays a blank View: onBindViewHolder has no branch for this type, so ad
            // objects are never drawn here.
            return new RecyclerView.ViewHolder(new View(context)) {};
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while filling a row is caught and printed. The recycled holder then keeps
        // whatever it last showed, possibly partly updated.
        try {
            // The type is worked out again from the current item, and the holder is cast on the
            // basis that it was created for that same type.
            int viewType = getItemViewType(position);

            try {
                if (viewType == TYPE_HEADER) {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    HeaderItem object = (HeaderItem) items.get(position);
                    // A header row shows only headerTitle; it takes no clicks or selection marks.
                    headerViewHolder.binding.dateText.setText(object.headerTitle);
                } else if (viewType == TYPE_ALBUM_LIST) {
                    FileListViewHolder fileListViewHolder = (FileListViewHolder) holder;
                    AllTypeFileModel object = (AllTypeFileModel) items.get(position);

                    // Only isDirectory on filePath decides folder versus file. A path that does
                    // not exist counts as a file and goes through the icon and size steps.
                    File file = new File(object.filePath);
                    if (file.isDirectory()) {
                        // Both image views are set on every bind because holders are reused, and a
                        // row last bound to a file must hide its file icon.
                        fileListViewHolder.binding.ivFolderAlbum.setVisibility(View.VISIBLE);
                        fileListViewHolder.binding.ivFileAlbum.setVisibility(View.GONE);
                        // The count comes from FileUtils.countItems each time the row is bound,
                        // not from a stored value. It is shown with a suffix, so a count of 12
                        // reads "12 items".
                        int childSize = FileUtils.countItems(file.getPath());
                        fileListViewHolder.binding.ivFolderAlbum.setImageResource(R.drawable.ic_folder);
                        fileListViewHolder.binding.tvAlbumName.setText(object.fileName);
                        fileListViewHolder.binding.tvTotalItems.setText(childSize + " items");
                    } else {
                        fileListViewHolder.binding.ivFolderAlbum.setVisibility(View.GONE);
                        fileListViewHolder.binding.ivFileAlbum.setVisibility(View.VISIBLE);
                        fileListViewHolder.binding.tvAlbumName.setText(object.fileName);
                        // The extension is used only when the MIME type matches none of the apk,
                        // video, audio or image checks.
                        String extension = FileUtils.getExtension(file.getName());
                        // A thumbnail still loading for the row's earlier file is cancelled, so it
                        // cannot replace the icon set below.
                        Glide.with(context).clear(fileListViewHolder.binding.ivFileAlbum);
                        // When fileType is null, none of the icon branches below run.
                        String fileType = object.fileType;
                        if (fileType != null) {
                            // Example: "video/mp4" splits to main type "video". A type with no
                            // slash stays whole, so "image" still matches the image branch.
                            String mainType = fileType.split("/")[0];
                            // The APK type is matched on the full string before the main-type
                            // checks. Its main type, "application", would otherwise send it to the
                            // extension checks.
                            if (fileType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                                Glide.with(context).load(object.getApkIcon()).placeholder(R.drawable.ic_apk).error(R.drawable.ic_apk).into(fileListViewHolder.binding.ivFileAlbum);
                            } else if (mainType.equalsIgnoreCase("video")) {
                                // Video rows show the bitmap already held by the model; nothing is
                                // loaded from the file here.
                                fileListViewHolder.binding.ivFileAlbum.setImageBitmap(object.getBitmap());
                            } else if (mainType.equalsIgnoreCase("audio")) {
                                // Audio rows use the model's bitmap when one exists and fall back
                                // to the music drawable otherwise.
                                if (object.getBitmap() != null) {
                                    fileListViewHolder.binding.ivFileAlbum.setImageBitmap(object.getBitmap());
                                } else {
                                    fileListViewHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_music));
                                }
                            } else if (mainType.equalsIgnoreCase("image")) {
                                // Images load straight from the file path through Glide with a
                                // placeholder and no error drawable.
                                Glide.with(context).load(object.getFilePath()).placeholder(R.drawable.ic_place_holder).into(fileListViewHolder.binding.ivFileAlbum);
                            } else {
                                // Every other MIME type, such as "application/pdf" or
                                // "text/plain", is sorted by extension, ignoring case, so "DOCX"
                                // matches the doc group. The groups are tried in order, and
                                // ic_file is used when none matches.
                                if (extension.equalsIgnoreCase("pdf")) {
                                    fileListViewHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf));

                                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                                    fileListViewHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_doc));
                                } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                                    fileListViewHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_xls));
                                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                                    fileListViewHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ppt));
                                } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {
                                    fileListViewHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_txt));
                                } else if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("rar")) {
                                    fileListViewHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_zip));
                                } else {
                                    fileListViewHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file));
                                }
                            }
                        }

                        // The size is shown for every non-directory, whatever its type or icon
                        // branch.
                        String fileSize = FileUtils.getFileSize(file.getPath());
                        fileListViewHolder.binding.tvTotalItems.setText(fileSize);

                    }
                    // The mark shows only when isCheckboxVisible() is true, and then isSelected()
                    // picks the checked or unchecked drawable.
                    if (((AllTypeFileModel) items.get(position)).isCheckboxVisible()) {
                        fileListViewHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                        if (((AllTypeFileModel) items.get(position)).isSelected()) {
                            fileListViewHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                        } else {
                            fileListViewHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                        }
                    } else {
                        fileListViewHolder.binding.ivSelect.setVisibility(View.GONE);
                    }
                    // Reports the position captured at bind time to onIndexChanged. The listener
                    // field is checked when the click happens, so a listener set later is still
                    // called.
                    fileListViewHolder.binding.getRoot().setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.onIndexChanged(position);
                        }
                    });

                    // Returns true, consuming the long press, only when a listener received it.
                    // With no listener, false leaves the event unconsumed.
                    fileListViewHolder.binding.getRoot().setOnLongClickListener(v -> {
                        if (itemLongClickListener != null) {
                            itemLongClickListener.onPositionChanged(position);

                            return true;
                        }
                        return false;
                    });
                } else if (viewType == TYPE_ALBUM_GRID) {
                    FileGridViewHolder fileGridViewHolder = (FileGridViewHolder) holder;
                    AllTypeFileModel object = (AllTypeFileModel) items.get(position);

                    File file = new File(object.filePath);
                    if (file.isDirectory()) {
                        // The grid cell has separate folder and file layouts. One is shown and the
                        // other hidden so a recycled cell shows nothing from its earlier item.
                        fileGridViewHolder.binding.fileViewLayout.setVisibility(View.GONE);
                        fileGridViewHolder.binding.folderViewLayout.setVisibility(View.VISIBLE);
                        fileGridViewHolder.binding.folderAlbumImage.setVisibility(View.VISIBLE);
                        fileGridViewHolder.binding.fileIcon.setVisibility(View.GONE);
                        // Counted on every bind, as in the list branch, and shown with an " items"
                        // suffix.
                        int childSize = FileUtils.countItems(file.getPath());
                        fileGridViewHolder.binding.folderAlbumImage.setImageResource(R.drawable.ic_folder);
                        fileGridViewHolder.binding.albumNameText.setText(object.getFileName());
                        fileGridViewHolder.binding.totalItemsText.setText(childSize + " items");
                    } else {


                        fileGridViewHolder.binding.fileViewLayout.setVisibility(View.VISIBLE);
                        fileGridViewHolder.binding.folderViewLayout.setVisibility(View.GONE);
                        fileGridViewHolder.binding.folderAlbumImage.setVisibility(View.GONE);
                        fileGridViewHolder.binding.fileIcon.setVisibility(View.VISIBLE);
                        fileGridViewHolder.binding.fileNameText.setText(object.fileName);
                        String extension = FileUtils.getExtension(file.getName());
                        Glide.with(context).clear(fileGridViewHolder.binding.fileIcon);
                        // Uses the same order as the list branch, applied to fileIcon: full APK
                        // type first, then main type, then extension groups. A null fileType sets
                        // no icon.
                        String fileType = object.getFileType();
                        if (fileType != null) {
                            String mainType = fileType.split("/")[0];
                            if (fileType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                                Glide.with(context).load(object.getApkIcon()).placeholder(R.drawable.ic_apk).error(R.drawable.ic_apk).into(fileGridViewHolder.binding.fileIcon);
                            } else if (mainType.equalsIgnoreCase("video")) {
                                fileGridViewHolder.binding.fileIcon.setImageBitmap(object.getBitmap());
                            } else if (mainType.equalsIgnoreCase("audio")) {
                                if (object.getBitmap() != null) {
                                    fileGridViewHolder.binding.fileIcon.setImageBitmap(object.getBitmap());
                                } else {
                                    fileGridViewHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_music));
                                }
                            } else if (mainType.equalsIgnoreCase("image")) {
                                Glide.with(context).load(object.getFilePath()).placeholder(R.drawable.ic_place_holder).into(fileGridViewHolder.binding.fileIcon);
                            } else {
                                if (extension.equalsIgnoreCase("pdf")) {
                                    fileGridViewHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf));

                                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                                    fileGridViewHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_doc));
                                } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                                    fileGridViewHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_xls));
                                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                                    fileGridViewHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ppt));
                                } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {
                                    fileGridViewHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_txt));
                                } else if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("rar")) {
                                    fileGridViewHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_zip));
                                } else {
                                    fileGridViewHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file));
                                }
                            }
                        }

                        // The size text goes into the file layout, the only layout visible for
                        // non-directories.
                        String fileSize = FileUtils.getFileSize(file.getPath());
                        fileGridViewHolder.binding.fileSizeText.setText(fileSize);
                    }
                    // Both selection icons are updated together because each layout has its own
                    // icon and only the visible layout is seen.
                    if (((AllTypeFileModel) items.get(position)).isCheckboxVisible()) {
                        fileGridViewHolder.binding.albumSelectIcon.setVisibility(View.VISIBLE);
                        fileGridViewHolder.binding.fileSelectIcon.setVisibility(View.VISIBLE);
                        if (((AllTypeFileModel) items.get(position)).isSelected()) {
                            fileGridViewHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                            fileGridViewHolder.binding.fileSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                        } else {
                            fileGridViewHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                            fileGridViewHolder.binding.fileSelectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                        }
                    } else {
                        fileGridViewHolder.binding.albumSelectIcon.setVisibility(View.GONE);
                        fileGridViewHolder.binding.fileSelectIcon.setVisibility(View.GONE);
                    }

                    // The click and long press behave as in the list branch and report the
                    // bind-time position.
                    fileGridViewHolder.binding.getRoot().setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.onIndexChanged(position);
                        }
                    });
                    fileGridViewHolder.binding.getRoot().setOnLongClickListener(v -> {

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
    public class FileListViewHolder extends RecyclerView.ViewHolder {
        public MediaAlbumItemBinding binding;

        public FileListViewHolder(MediaAlbumItemBinding itemView) {
            super(itemView.root);
            binding = itemView;
        }
    }

    /**
     * Holds the grid binding, which carries both the folder and file sub-layouts that the bind
     * code toggles.
     */
    public class FileGridViewHolder extends RecyclerView.ViewHolder {
        public MediaGridItemBinding binding;

        public FileGridViewHolder(MediaGridItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    /**
     * Holds the date header binding; only dateText is written during a bind.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public DateHeaderBinding binding;

        public HeaderViewHolder(DateHeaderBinding dateHeaderBinding) {
            super(dateHeaderBinding.root);
            binding = dateHeaderBinding;
        }
    }

}
