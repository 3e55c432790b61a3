/*
 * Shows storage entries in an expandable list built on ExpandableItemAdapter. A row whose ItemType
 * is 444 is a header showing a title and a rotated arrow; any other row is a file entry with name,
 * size or child count, date and icon. Binding and clicks read visibleItems from the base class.
 * Tapping a file row opens a readable folder in StorageDetailActivity, or records a file in
 * RecentFilesDatabase and then opens it. APKs go to the installer helper, and zip or rar archives
 * raise a dialog whose extract choice starts StorageListActivity for a result.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.models.StorageListItem;
import com.brilemex.fileshare.myfiles.ui.StorageDetailActivity;
import com.brilemex.fileshare.myfiles.ui.StorageListActivity;
import com.bumptech.glide.Glide;

import app.database.RecentFilesDatabase;
import app.utils.DateUtils;
import app.utils.FileUtils;
import app.utils.JsonUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StorageListAdapter extends ExpandableItemAdapter {
    /**
     * Kept as an Activity because extractZip calls startActivityForResult on it. It also supplies
     * drawables, toasts and dialogs.
     */
    public Activity activity;

    /**
     * Handed to the base class through setData in the constructor. Rows are bound from
     * visibleItems rather than indexed from this list.
     */
    public List<StorageListItem> items = new ArrayList<>();

    public StorageListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        setData(items);
    }

    /**
     * Every view type other than 444 inflates list_item_storage, so any additional type would also
     * get a file row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 444 is the expandable header row
        if (viewType != 444) {
            return new FileItemHolder(LayoutInflater.from(context).inflate(R.layout.list_item_storage, parent, false));
        } else {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_expandable_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder itemViewHolder = (BaseViewHolder) viewHolder;
        // The branch is chosen from the item's ItemType, not from the holder's view type. The
        // casts below hold only while the two agree.
        if (((StorageListItem) visibleItems.get(position)).ItemType != 444) {
            FileItemHolder fileHolder = (FileItemHolder) itemViewHolder;

            try {
                // The background is set on every bind because holders are reused between rows.
                fileHolder.itemLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_search_middle_item));
                // A new formatter on each bind, using the default locale, with abbreviated month,
                // day, year and 24-hour time.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                StorageListItem item = (StorageListItem) this.visibleItems.get(position);
                fileHolder.nameView.setText(item.fileName);
                File currentFile = new File(item.filePath);
                String extension = FileUtils.getExtension(currentFile.getName());
                if (currentFile.isDirectory()) {
                    // Directories show a child count from FileUtils.countItems, with a suffix that
                    // does not change, such as "3 item", and the folder icon.
                    int files = FileUtils.countItems(currentFile.getPath());
                    fileHolder.sizeView.setText(files + " item");
                    fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_folder));
                    fileHolder.dateView.setText(sdf.format(currentFile.lastModified()));
                } else {
                    // An icon is chosen from mineType when it is set. A null mineType gets the
                    // generic file icon.
                    if (item.mineType != null) {
                        String[] splitBySlash = item.mineType.split("/");
                        String mineTypeHeader = splitBySlash[0];

                        // Unlike FileListAdapter, APKs and videos get fixed drawables here. Only
                        // images load through Glide, with its default caching and a placeholder.
                        if (item.mineType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                            fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_apk));
                        } else if (mineTypeHeader.equalsIgnoreCase("video")) {
                            fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_video_folder));
                        } else if (mineTypeHeader.equalsIgnoreCase("audio")) {
                            fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_music));
                        } else if (mineTypeHeader.equalsIgnoreCase("image")) {
                            Glide.with(activity).load(item.filePath).placeholder(R.drawable.ic_place_holder).into(fileHolder.iconView);
                        } else if (extension.equalsIgnoreCase("pdf")) {
                            fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_pdf));
                        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                            fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_doc));
                        } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                            fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_xls));
                        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                            fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_ppt));
                        } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {
                            fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_txt));
                        } else if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("rar")) {
                            fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_zip));
                        } else {
                            fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_file));
                        }
                    } else fileHolder.iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_file));
                    // Regular files show the size string from FileUtils.getFileSize.
                    String fileSize = FileUtils.getFileSize(currentFile.getPath());
                    fileHolder.sizeView.setText(fileSize);
                }

                // lastModified returns 0 for a missing file, which formats as the epoch.
                String time = sdf.format(currentFile.lastModified());
                fileHolder.dateView.setText(time);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HeaderViewHolder headerHolder = (HeaderViewHolder) itemViewHolder;

            // The rotation is set on every bind so a reused header matches its group: 180 degrees
            // when expanded, 0 when collapsed.
            headerHolder.arrow.setRotation(isExpanded(position) ? 180f : 0f);
            headerHolder.headerNameView.setText(((StorageListItem) this.visibleItems.get(position)).header);

        }
    }

    /**
     * Handler for the dialog's open choice. It only dismisses the dialog, because openFile has
     * already returned without calling FileUtils.openFile.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Closes the dialog, then starts StorageListActivity with request code 101. The archive path
     * goes into file_paths as a one-element list serialised by JsonUtil.toJson, together with the
     * operation_type and operation_file_type extras.
     */
    public void extractZip(Dialog dialog, String absolutePath, View view) {
        dialog.dismiss();
        ArrayList<String> filePaths = new ArrayList<>();
        filePaths.add(absolutePath);
        activity.startActivityForResult(new Intent(activity, StorageListActivity.class).putExtra("operation_type", 44444).putExtra("operation_file_type", 444444).putExtra("file_paths", JsonUtil.toJson(filePaths)), 101);
    }

    /**
     * Header holder that hands its arrow image and header layout to ToggleViewHolder and keeps the
     * title view for binding.
     */
    public class HeaderViewHolder extends ToggleViewHolder {

        public TextView headerNameView;

        public HeaderViewHolder(View itemView) {
            super(itemView, (ImageView) itemView.findViewById(R.id.ivArrow), (RelativeLayout) itemView.findViewById(R.id.relHeader));
            this.headerNameView = (TextView) itemView.findViewById(R.id.tvHeaderName);
        }
    }

    /**
     * File row holder that listens for its own taps and looks up its item by adapter position when
     * a tap happens.
     */
    public class FileItemHolder extends BaseViewHolder implements View.OnClickListener {
        public AppCompatTextView dateView;
        public AppCompatTextView nameView;
        public AppCompatTextView sizeView;
        public LinearLayout itemLayout;

        public AppCompatImageView iconView;

        public FileItemHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.fileName);
            this.sizeView = itemView.findViewById(R.id.fileSize);
            this.dateView = itemView.findViewById(R.id.fileDate);
            this.iconView = itemView.findViewById(R.id.fileIcon);
            this.itemLayout = itemView.findViewById(R.id.llItemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // When getAdapterPosition() yields -1 the click does nothing. Both lookups below index
            // visibleItems with it.
            if (getAdapterPosition() == -1) return;
            File currentFile = new File(((StorageListItem) visibleItems.get(getAdapterPosition())).filePath);
            if (currentFile.isDirectory()) {
                // An unreadable folder gets a toast instead of StorageDetailActivity.
                if (!currentFile.canRead()) {
                    Toast.makeText(activity, "Folder can't open.", Toast.LENGTH_SHORT).show();
                } else {
                    activity.startActivity(new Intent(activity, StorageDetailActivity.class).putExtra("is_for_folder", true).putExtra("folder_path", ((StorageListItem) visibleItems.get(getAdapterPosition())).filePath));
                }
            } else {
                // Before a file opens, its absolute path is recorded: an existing entry gets its
                // date refreshed, and a new one is saved with DateUtils.getCurrentDate.
                RecentFilesDatabase db = new RecentFilesDatabase(activity);
                if (db.hasRecentFile(currentFile.getAbsolutePath())) {
                    db.updateRecentFileDate(currentFile.getAbsolutePath());
                } else {
                    db.saveRecentFile(new RecentFiles(currentFile.getAbsolutePath(), DateUtils.getCurrentDate()));
                }
                openFile(currentFile);
            }
        }

        /**
         * Chooses the handling from FileUtils.getMimeType. An empty type, or any type other than
         * the APK, zip and rar types, reaches FileUtils.openFile. APKs and those archives return
         * early, and so does a failure while building the dialog, which is only logged.
         */
        private void openFile(File fileOfDocs) {
            String intentFileType = FileUtils.getMimeType(fileOfDocs.getPath());
            if (!intentFileType.equalsIgnoreCase("")) {
                String[] splitBySlash = intentFileType.split("/");
                String fileCategory = splitBySlash[0];
                // APKs are handed to FileUtils.installApk, and the return prevents a second, generic
                // open.
                if (intentFileType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    FileUtils.installApk(activity, fileOfDocs);
                    return;
                }
                // Only the exact types application/zip and application/rar raise the dialog. Other
                // archive types fall through to FileUtils.openFile.
                if (intentFileType.equalsIgnoreCase("application/zip") || intentFileType.equalsIgnoreCase("application/rar")) {
                    String absolutePath = fileOfDocs.getAbsolutePath();
                    try {
                        final Dialog dialog = new Dialog(activity, R.style.screenSizeDialog);
                        dialog.requestWindowFeature(1);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_open_zip);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.getWindow().setGravity(80);

                        LinearLayout open = (LinearLayout) dialog.findViewById(R.id.llOpen);
                        LinearLayout extract = (LinearLayout) dialog.findViewById(R.id.llExtract);
                        open.setOnClickListener(view -> dismissDialog(dialog, view));
                        // absolutePath is captured so the extract choice can still pass it on
                        // after the dialog is dismissed.
                        extract.setOnClickListener(view -> extractZip(dialog, absolutePath, view));
                        dialog.show();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            // Reached for an empty MIME type or any type not handled above.
            FileUtils.openFile(activity, fileOfDocs);

        }
    }

}
