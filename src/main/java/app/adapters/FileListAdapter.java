/*
 * Binds a list of StorageListItem entries to a RecyclerView as plain rows or grid cells, chosen by
 * gridMode, and shows null entries as empty views. setItems replaces the contents and redraws.
 * getItemViewType maps each position to 111, 222 or 333, and onCreateViewHolder inflates the
 * matching binding. onBindViewHolder then fills the holder from the file on disk: its name, a size
 * or child count, an icon chosen by MIME type and then by extension, the date for list rows, and
 * the selection marker. Taps and long presses pass the bound position to clickListener or
 * longClickListener when that listener is set.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.StorageListItem;

import app.callback.IndexListener;
import app.callback.PositionListener;
import app.ui.binding.AbstractStorageItemBinding;
import app.ui.binding.GridStorageItemBinding;
import app.utils.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Flat file list. Each row's layout depends on gridMode and on whether its entry is null.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, which may contain null entries that are laid out as empty views. setItems
     * refills this same list object, so a reference to it taken elsewhere keeps seeing the current
     * contents.
     */
    public ArrayList<StorageListItem> items = new ArrayList<>();
    /**
     * Read by getItemViewType on every call, so a change affects rows only once they are rebound
     * or recreated, for example after setItems.
     */
    public boolean gridMode = false;
    /**
     * Receives the position of a tapped row. It is read when the tap happens, so it may be set
     * after binding, and while it is null taps do nothing.
     */
    public IndexListener clickListener;
    /**
     * Receives the position of a long-pressed row. While it is null the long press is not
     * consumed.
     */
    public PositionListener longClickListener;
    /**
     * Used to inflate bindings, load drawables and start Glide requests.
     */
    public Context context;

    /**
     * gridMode selects the layout for every non-null row at once. Per-row selection markers
     * are controlled separately by isCheckboxVisible.
     */
    public FileListAdapter(Context context, boolean gridMode) {
        this.context = context;
        this.gridMode = gridMode;
    }

    /**
     * Null entries are counted too, because each one still takes a slot as an empty view.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null entry takes precedence over gridMode, so in grid mode the items [a, null] yield 222
     * and then 333.
     */
    @Override
    public int getItemViewType(int position) {
        // 333: empty slot, 222: grid cell, 111: plain row
        if (items.get(position) == null) {
            return 333;
        } else {
            if (gridMode) {
                return 222;
            } else {
                return 111;
            }
        }
    }

    /**
     * The argument must be a different list from items, because the same list would be cleared
     * before the copy and end up empty. A null argument throws in addAll.
     */
    public void setItems(ArrayList<StorageListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Any type other than 111 or 222, which in practice is 333 for null entries, gets a bare View
     * in an anonymous holder that onBindViewHolder leaves untouched.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            AbstractStorageItemBinding binding = AbstractStorageItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new FileHolder(binding);
        } else if (viewType == 222) {
            GridStorageItemBinding binding = GridStorageItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new GridFileHolder(binding);
        } else {
            return new RecyclerView.ViewHolder(new View(context)) {};
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from position, so the casts below depend on gridMode being
        // the same as when the holder was created.
        int viewType = getItemViewType(position);
        // Each branch catches every Exception and only prints it. A failure part-way through, such
        // as new File(null) throwing, leaves the row with whatever fields had already been set.
        if (viewType == 111) {
            try {
                // A new formatter on each bind, using the default locale, that shows the
                // abbreviated month, day, year and 24-hour time.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                FileHolder fileHolder = (FileHolder) viewHolder;

                StorageListItem item = this.items.get(position);
                fileHolder.binding.fileNameText.setText(item.fileName);
                File currentFile = new File(item.filePath);
                String extension = FileUtils.getExtension(currentFile.getName());
                // A thumbnail still loading for the row's earlier item is cancelled, so it cannot
                // replace the icon set below.
                Glide.with(context).clear(fileHolder.binding.fileIconImage);
                // Directories get the folder icon and a child count from FileUtils.countItems in
                // place of a byte size.
                if (currentFile.isDirectory()) {
                    int files = FileUtils.countItems(currentFile.getPath());

                    // The suffix does not change with the count, so 3 children show as "3 item".
                    fileHolder.binding.fileSizeText.setText(files + " item");

                    fileHolder.binding.fileIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_folder));
                    fileHolder.binding.fileDateText.setText(sdf.format(currentFile.lastModified()));
                } else {

                    // Icon selection runs only when mineType is set, so a null mineType sets no
                    // icon here. The full APK type is tested first, then the part before the slash
                    // for video, audio and image. Every other type falls through to the extension
                    // checks, so "application/pdf" on report.pdf gets ic_pdf.
                    if (item.mineType != null) {
                        // A type without a slash leaves the whole string in splitBySlash[0], so
                        // the prefix comparisons still have a value to test.
                        String[] splitBySlash = item.mineType.split("/");
                        String mineTypeHeader = splitBySlash[0];

                        if (item.mineType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                            // The icon is taken from the APK at filePath through
                            // FileUtils.getApkIcon, not from a fixed drawable.
                            fileHolder.binding.fileIconImage.setImageDrawable(FileUtils.getApkIcon(context, item.filePath));
                        } else if (mineTypeHeader.equalsIgnoreCase("video")) {
                            // Video and image thumbnails load asynchronously through Glide,
                            // showing ic_place_holder until the image arrives.
                            // DiskCacheStrategy.ALL keeps both the source and the resized results
                            // in the disk cache.
                            Glide.with(context).load(item.filePath).placeholder(R.drawable.ic_place_holder).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(fileHolder.binding.fileIconImage);
                        } else if (mineTypeHeader.equalsIgnoreCase("audio")) {
                            fileHolder.binding.fileIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_music));
                        } else if (mineTypeHeader.equalsIgnoreCase("image")) {
                            Glide.with(context).load(item.filePath).placeholder(R.drawable.ic_place_holder).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(fileHolder.binding.fileIconImage);
                        } else if (extension.equalsIgnoreCase("pdf")) {
                            fileHolder.binding.fileIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf));
                        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                            fileHolder.binding.fileIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_doc));
                        } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                            fileHolder.binding.fileIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_xls));
                        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                            fileHolder.binding.fileIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ppt));
                        } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {
                            fileHolder.binding.fileIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_txt));
                        } else if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("rar")) {
                            fileHolder.binding.fileIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_zip));
                        } else {
                            fileHolder.binding.fileIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file));
                        }
                    }
                    // Every regular file shows a size string from FileUtils.getFileSize, whatever
                    // its mineType is.
                    String fileSize = FileUtils.getFileSize(currentFile.getPath());
                    fileHolder.binding.fileSizeText.setText(fileSize);
                }

                // File.lastModified returns 0 for a missing file, and that value formats as the
                // epoch in the default time zone.
                String time = sdf.format(currentFile.lastModified());
                fileHolder.binding.fileDateText.setText(time);
                // GONE, not INVISIBLE, removes the marker from the layout when selection is off.
                // When the marker is shown, isSelected picks between ic_check and ic_un_check.
                if (items.get(position).isCheckboxVisible) {
                    fileHolder.binding.selectImage.setVisibility(View.VISIBLE);
                    if (items.get(position).isSelected) {
                        fileHolder.binding.selectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                    } else {
                        fileHolder.binding.selectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                    }
                } else {
                    fileHolder.binding.selectImage.setVisibility(View.GONE);
                }
                // The lambda captures the position from this bind and calls whichever
                // clickListener is set at the moment of the tap.
                fileHolder.binding.getRoot().setOnClickListener(view -> {
                    if (clickListener != null) {
                        clickListener.onIndexChanged(position);
                    }
                });
                // Returning true consumes the long press, so no ordinary click follows it. With no
                // listener the method returns false and the press is passed on.
                fileHolder.binding.getRoot().setOnLongClickListener(view -> {
                    if (longClickListener != null) {
                        longClickListener.onPositionChanged(position);
                        return true;
                    } else return false;
                });


            } catch (Exception e) {
                // A failed bind is logged and nothing more, and the holder keeps what it already
                // displayed.
                e.printStackTrace();
            }
        } else if (viewType == 222) {
            try {
                // This cast holds only while the holder was created as type 222, meaning gridMode
                // is still true.
                GridFileHolder gridFileHolder = (GridFileHolder) viewHolder;

                // This branch shows no date. The grid cell carries only name, size, icon
                // and selection.
                StorageListItem item = this.items.get(position);
                gridFileHolder.binding.fileNameText.setText(item.fileName);
                // A single line with middle ellipsis keeps both the start of a long name and its
                // end, including the extension, in view.
                gridFileHolder.binding.fileNameText.setSingleLine(true);
                gridFileHolder.binding.fileNameText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                File currentFile = new File(item.filePath);
                String extension = FileUtils.getExtension(currentFile.getName());
                // The same cancellation as in the list branch, applied to fileIcon before any new
                // icon is set.
                Glide.with(context).clear(gridFileHolder.binding.fileIcon);
                // Grid directories show only the child count and the folder icon, with no date.
                if (currentFile.isDirectory()) {
                    int files = FileUtils.countItems(currentFile.getPath());

                    gridFileHolder.binding.fileSizeText.setText(files + " item");

                    gridFileHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_folder));
                } else {

                    // The icon choice follows the same order as the list branch, targeting
                    // fileIcon, and again a null mineType sets no icon.
                    if (item.mineType != null) {
                        String[] splitBySlash = item.mineType.split("/");
                        String mineTypeHeader = splitBySlash[0];

                        if (item.mineType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                            gridFileHolder.binding.fileIcon.setImageDrawable(FileUtils.getApkIcon(context, item.filePath));
                        } else if (mineTypeHeader.equalsIgnoreCase("video")) {
                            Glide.with(context).load(item.filePath).placeholder(R.drawable.ic_place_holder).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(gridFileHolder.binding.fileIcon);
                        } else if (mineTypeHeader.equalsIgnoreCase("audio")) {
                            gridFileHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_music));
                        } else if (mineTypeHeader.equalsIgnoreCase("image")) {
                            Glide.with(context).load(item.filePath).placeholder(R.drawable.ic_place_holder).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(gridFileHolder.binding.fileIcon);
                        } else if (extension.equalsIgnoreCase("pdf")) {
                            gridFileHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf));
                        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                            gridFileHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_doc));
                        } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                            gridFileHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_xls));
                        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                            gridFileHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ppt));
                        } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {
                            gridFileHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_txt));
                        } else if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("rar")) {
                            gridFileHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_zip));
                        } else {
                            gridFileHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file));
                        }
                    }
                    String fileSize = FileUtils.getFileSize(currentFile.getPath());
                    gridFileHolder.binding.fileSizeText.setText(fileSize);
                }

                // The whole selectLayout is toggled with GONE, and selectIcon inside it shows
                // whether the item is selected.
                if (items.get(position).isCheckboxVisible) {
                    gridFileHolder.binding.selectLayout.setVisibility(View.VISIBLE);
                    if (items.get(position).isSelected) {
                        gridFileHolder.binding.selectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                    } else {
                        gridFileHolder.binding.selectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                    }
                } else {
                    gridFileHolder.binding.selectLayout.setVisibility(View.GONE);
                }
                // Grid cells report taps and long presses to the same listeners, under the same
                // null checks as list rows.
                gridFileHolder.binding.getRoot().setOnClickListener(view -> {
                    if (clickListener != null) {
                        clickListener.onIndexChanged(position);
                    }
                });
                gridFileHolder.binding.getRoot().setOnLongClickListener(view -> {
                    if (longClickListener != null) {
                        longClickListener.onPositionChanged(position);
                        return true;
                    } else return false;
                });


            } catch (Exception e) {
                // Grid bind failures are also logged only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder for plain rows (type 111). It keeps the generated binding so onBindViewHolder can
     * reach each view through its binding fields.
     */
    public class FileHolder extends RecyclerView.ViewHolder {
        public AbstractStorageItemBinding binding;

        public FileHolder(AbstractStorageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    /**
     * Holder for grid cells (type 222). Its select layout is shown or hidden per item.
     */
    public class GridFileHolder extends RecyclerView.ViewHolder {
        public GridStorageItemBinding binding;

        /**
         * The binding root becomes the holder's itemView, which is where click listeners are
         * attached during binding.
         */
        public GridFileHolder(GridStorageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

}
