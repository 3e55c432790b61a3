/*
 * Binds a list of storage entries either to a detailed row with name, size, date and icon, or to a
 * grid cell with name, size and icon. getItemViewType picks the form from each entry and the
 * simpleMode flag. onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * recomputes the type to fill it. The icon comes from a folder check first, then the entry's
 * mineType, then the file extension, and Glide loads image and video thumbnails. setItems replaces
 * the contents and triggers a full rebind, and a tap reports the bound position to
 * itemClickListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.IndexListener;
import app.ui.binding.AbstractStorageItemBinding;
import app.ui.binding.GridStorageItemBinding;
import app.utils.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.StorageListItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Lists files and folders as detailed rows (type 111) or compact grid cells (type 222). The whole
 * list uses one form, chosen by simpleMode. Null entries report type 333.
 */
public class StorageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate both holder kinds, look up drawables and start every Glide request.
     */
    public Context context;
    /**
     * A null entry is allowed here; it gets view type 333 and is shown as an empty view.
     */
    public ArrayList<StorageListItem> items = new ArrayList<>();
    /**
     * Receives the bound position when a row or cell is tapped. The click handlers call it without
     * a null check, so it must be set before the first tap.
     */
    public IndexListener itemClickListener;

    /**
     * This is read by getItemViewType on every call, so changing it needs a full rebind for
     * holders to match their type.
     */
    public boolean simpleMode = false;


    /**
     * Holds the detailed row binding. Its root becomes the holder's itemView, and onBindViewHolder
     * reaches the text and icon views through the binding.
     */
    public class DetailedFileHolder extends RecyclerView.ViewHolder {
        public AbstractStorageItemBinding binding;

        public DetailedFileHolder(AbstractStorageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Holds the grid cell binding. Its icon view is fileIcon, and no date is written to it during
     * binding.
     */
    public class SimpleFileHolder extends RecyclerView.ViewHolder {
        public GridStorageItemBinding binding;

        public SimpleFileHolder(GridStorageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * The list starts empty, so nothing shows until setItems is called. The flag passed in decides
     * the form of every row.
     */
    public StorageItemAdapter(Context context, boolean simpleMode) {
        this.context = context;
        this.simpleMode = simpleMode;
    }


    /**
     * Each view is inflated into parent with attachToParent set to false, because RecyclerView
     * adds the view itself. No data is bound here; onBindViewHolder does that per position.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // These codes must match the ones returned by getItemViewType.
        if(viewType == 111)
            return new DetailedFileHolder(AbstractStorageItemBinding.inflate(LayoutInflater.from(context), parent, false));

        else if(viewType == 222)
            return new SimpleFileHolder(GridStorageItemBinding.inflate(LayoutInflater.from(context), parent, false));

        // Any other type gets an anonymous holder around a bare View. getItemViewType gives such a
        // type only to a null entry (333), and onBindViewHolder has no branch for 333, so that
        // view stays empty.
        return new RecyclerView.ViewHolder(new View(context)) {};
    }


    /**
     * Fills one holder from items at position. Both branches follow the same steps: set the name,
     * build a File from filePath and clear the Glide target. Then a folder gets its item count and
     * folder icon, and a file gets an icon chosen by type and then its size. The click handler is
     * set last. Only the detailed branch writes a date.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the same position, so the cast below matches the holder that
        // onCreateViewHolder made for it.
        int viewType = getItemViewType(position);

        if(viewType==111){
            // Any exception while binding is printed, and the row stays as far as it got. This
            // covers a null path, an unexpected holder, or a failure in a FileUtils call.
            try {
                // The pattern gives a three-letter month, a two-digit day, a four-digit year and
                // 24-hour time. It uses the device's default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                DetailedFileHolder detailedFileHolder = (DetailedFileHolder) holder;
                StorageListItem item = items.get(position);

                detailedFileHolder.binding.fileNameText.setText(item.fileName);

                // A path that does not exist still makes a File. isDirectory below is then false,
                // so the entry goes down the file branch.
                File file = new File(item.filePath);
                // The extension is only read in the final fallback, for entries whose mineType is
                // not APK, video, audio or image.
                String ext = FileUtils.getExtension(file.getName());
                // A thumbnail still loading for the row's earlier item is cancelled, so it cannot
                // replace the icon set below.
                Glide.with(context).clear(detailedFileHolder.binding.fileIconImage);

                // Folders are detected on disk, so a folder's mineType is never consulted.
                if (file.isDirectory()) {

                    // A folder's size label is its item count with " item" appended. A count of 3
                    // shows "3 item", with no plural form.
                    int childCount = FileUtils.countItems(file.getPath());
                    String size = childCount + " item";
                    detailedFileHolder.binding.fileSizeText.setText(size);

                    detailedFileHolder.binding.fileIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_folder));

                    String date = dateFormat.format(file.lastModified());
                    detailedFileHolder.binding.fileDateText.setText(date);

                } else {

                    // With a null mineType no icon is set here, so the view keeps whatever
                    // drawable it already holds.
                    if (item.mineType != null) {

                        String type = item.mineType;
                        // The prefix is the text before the first '/', so "video/mp4" gives
                        // "video". A type with no '/' gives the whole string.
                        String prefix = type.split("/")[0];


                        // The full APK type is tested first. Its "application" prefix would
                        // otherwise send it to the extension checks below.
                        if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {

                            // FileUtils.getApkIcon builds the drawable for the package at
                            // filePath. It is called directly, inside the bind.
                            Drawable icon = FileUtils.getApkIcon(context, item.filePath);
                            detailedFileHolder.binding.fileIconImage.setImageDrawable(icon);

                        } else if (prefix.equalsIgnoreCase("video")) {

                            // Glide loads the thumbnail asynchronously and shows the placeholder
                            // until it is ready. DiskCacheStrategy.ALL keeps both the source and
                            // the resized data on disk.
                            Glide
                                    .with(context)
                                    .load(item.filePath)
                                    .placeholder(R.drawable.ic_place_holder)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .into(detailedFileHolder.binding.fileIconImage);

                        } else if (prefix.equalsIgnoreCase("audio")) {
                            // Audio files get a fixed music icon rather than a loaded thumbnail.
                            Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_music);
                            detailedFileHolder.binding.fileIconImage.setImageDrawable(icon);

                        } else if (prefix.equalsIgnoreCase("image")) {

                            // Images use the same Glide request as videos, loading straight from
                            // filePath.
                            Glide
                                    .with(context)
                                    .load(item.filePath)
                                    .placeholder(R.drawable.ic_place_holder)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .into(detailedFileHolder.binding.fileIconImage);

                        } else {


                            // Types that are not APK, video, audio or image fall back to the file
                            // extension, compared without regard to case.
                            if (ext.equalsIgnoreCase("pdf")) {
                                // Example: a mineType of "application/pdf" has the prefix
                                // "application", so it reaches this point. An extension equal to
                                // "pdf" in any case then picks the PDF icon.
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_pdf);
                                detailedFileHolder.binding.fileIconImage.setImageDrawable(icon);
                            } else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_doc);
                                detailedFileHolder.binding.fileIconImage.setImageDrawable(icon);
                            } else if (ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("xls")
                                    || ext.equalsIgnoreCase("xlc") || ext.equalsIgnoreCase("xld")) {
                                // The checks run top to bottom and the first match wins. These
                                // four spreadsheet extensions share one icon.
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_xls);
                                detailedFileHolder.binding.fileIconImage.setImageDrawable(icon);
                            } else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx")
                                    || ext.equalsIgnoreCase("ppsx") || ext.equalsIgnoreCase("pptm")) {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_ppt);
                                detailedFileHolder.binding.fileIconImage.setImageDrawable(icon);
                            } else if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("tex") ||
                                    ext.equalsIgnoreCase("text") || ext.equalsIgnoreCase("pptm")) {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_txt);
                                detailedFileHolder.binding.fileIconImage.setImageDrawable(icon);
                            } else if (ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("rar")) {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_zip);
                                detailedFileHolder.binding.fileIconImage.setImageDrawable(icon);
                            } else {
                                // A known mineType whose extension matches none of the rules above
                                // gets the generic file icon. A null mineType never reaches this
                                // point.
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_file);
                                detailedFileHolder.binding.fileIconImage.setImageDrawable(icon);
                            }
                        }
                    }

                    // Files show the size string that FileUtils.getFileSize builds from the path;
                    // folders show their item count instead.
                    String size = FileUtils.getFileSize(file.getPath());
                    detailedFileHolder.binding.fileSizeText.setText(size);
                }

                // File.lastModified returns 0 for a missing file, which formats as the start of
                // the epoch in local time.
                String date = dateFormat.format(file.lastModified());
                detailedFileHolder.binding.fileDateText.setText(date);
                // The index passed on is the position at bind time.
                detailedFileHolder.binding.getRoot().setOnClickListener(view -> {
                    // If rows move without being rebound, a tap reports the index from their last
                    // bind.
                    itemClickListener.onIndexChanged(position);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else if(viewType == 222){
            // Failures here are printed and leave the cell partly bound, as in the detailed
            // branch.
            try {
                // Follows the same sequence as the detailed branch, writing the name, icon and
                // size but no date.
                SimpleFileHolder simpleFileHolder = (SimpleFileHolder) holder;
                StorageListItem item = items.get(position);

                simpleFileHolder.binding.fileNameText.setText(item.fileName);
                // A single line with a middle ellipsis keeps both the start of the name and its
                // extension visible in the narrow cell.
                simpleFileHolder.binding.fileNameText.setSingleLine(true);
                simpleFileHolder.binding.fileNameText.setEllipsize(TextUtils.TruncateAt.MIDDLE);

                File file = new File(item.filePath);
                String ext = FileUtils.getExtension(file.getName());
                // Cancels a pending thumbnail for the cell's earlier entry before the icon is
                // chosen, as the detailed branch does.
                Glide.with(context).clear(simpleFileHolder.binding.fileIcon);

                if (file.isDirectory()) {

                    int childCount = FileUtils.countItems(file.getPath());
                    String size = childCount + " item";
                    simpleFileHolder.binding.fileSizeText.setText(size);

                    simpleFileHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_folder));
                } else {

                    // An entry with a null mineType gets no icon change here; only its size is
                    // written.
                    if (item.mineType != null) {

                        String type = item.mineType;
                        String prefix = type.split("/")[0];


                        // The APK type is tested before the prefix tests here as well, for the
                        // same reason as in the detailed branch.
                        if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {

                            Drawable icon = FileUtils.getApkIcon(context, item.filePath);
                            simpleFileHolder.binding.fileIcon.setImageDrawable(icon);

                        } else if (prefix.equalsIgnoreCase("video")) {

                            Glide
                                    .with(context)
                                    .load(item.filePath)
                                    .placeholder(R.drawable.ic_place_holder)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .into(simpleFileHolder.binding.fileIcon);

                        } else if (prefix.equalsIgnoreCase("audio")) {

                            Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_music);
                            simpleFileHolder.binding.fileIcon.setImageDrawable(icon);

                        } else if (prefix.equalsIgnoreCase("image")) {

                            Glide
                                    .with(context)
                                    .load(item.filePath)
                                    .placeholder(R.drawable.ic_place_holder)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .into(simpleFileHolder.binding.fileIcon);

                        } else {

                            if (ext.equalsIgnoreCase("pdf")) {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_pdf);
                                simpleFileHolder.binding.fileIcon.setImageDrawable(icon);
                            } else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_doc);
                                simpleFileHolder.binding.fileIcon.setImageDrawable(icon);
                            } else if (ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("xls")
                                    || ext.equalsIgnoreCase("xlc") || ext.equalsIgnoreCase("xld")) {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_xls);
                                simpleFileHolder.binding.fileIcon.setImageDrawable(icon);
                            } else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx")
                                    || ext.equalsIgnoreCase("ppsx") || ext.equalsIgnoreCase("pptm")) {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_ppt);
                                simpleFileHolder.binding.fileIcon.setImageDrawable(icon);
                            } else if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("tex") ||
                                    ext.equalsIgnoreCase("text") || ext.equalsIgnoreCase("pptm")) {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_txt);
                                simpleFileHolder.binding.fileIcon.setImageDrawable(icon);
                            } else if (ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("rar")) {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_zip);
                                simpleFileHolder.binding.fileIcon.setImageDrawable(icon);
                            } else {
                                Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_file);
                                simpleFileHolder.binding.fileIcon.setImageDrawable(icon);
                            }
                        }
                    }

                    // The cell shows only this size text, with no modified date.
                    String size = FileUtils.getFileSize(file.getPath());
                    simpleFileHolder.binding.fileSizeText.setText(size);
                }

                // Taps behave as in the detailed row: the bound position is passed to
                // itemClickListener.
                simpleFileHolder.binding.getRoot().setOnClickListener(view -> {
                    itemClickListener.onIndexChanged(position);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The entries are copied into the adapter's own list, so later changes to the argument do not
     * affect it. An empty argument clears the list. Every row is rebound.
     */
    public void setItems(ArrayList<StorageListItem> items) {
        // The list is cleared first, so if addAll throws, for example on a null argument, the
        // adapter is left empty.
        this.items.clear();
        this.items.addAll(items);

        // A whole-list change notice is used rather than per-item ranges, so every visible holder
        // is rebound.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Null entries are counted; each one shows as an empty type-333 view.
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry is checked before the mode, so it reports 333 whatever simpleMode is.
        if(items.get(position)==null){
            return 333;
        }
        // Example: with simpleMode true, the items [a, null, b] give the types 222, 333 and 222.
        if (simpleMode)
            return 222;
        else
            return 111;
    }


}
