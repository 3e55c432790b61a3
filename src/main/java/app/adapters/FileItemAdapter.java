/*
 * Shows file-system entries, as AllTypeFileModel items, in a RecyclerView as list rows or grid
 * cells, with null entries drawn as empty headers. Each bind builds a File from the model's path.
 * A directory shows a folder icon and an item count from FileUtils.countItems. A file shows its
 * name, its size and an icon chosen first from the model's MIME type and then from the extension
 * of its name. APK icons and image previews load through Glide, while video and audio use the
 * bitmap already held in the model. Taps and long presses report the bound position through the
 * two public listeners.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.AllTypeFileModel;
import com.bumptech.glide.Glide;

import app.ui.binding.MediaAlbumItemBinding;
import app.ui.binding.MediaGridItemBinding;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class FileItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the bound position on a tap; while it is null taps do nothing.
     */
    public IndexListener clickListener;
    /**
     * Receives the bound position on a long press; while it is null the press is not consumed.
     */
    public PositionListener longClickListener;
    public Context context;
    /**
     * Each element is an AllTypeFileModel or null, and null marks a header row; setItems swaps
     * this reference for the caller's list.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Read on every getItemViewType call, so a change only applies to rows bound after it.
     */
    public boolean gridMode;
    /**
     * View type ids; the only thing that matters about them is that the three values differ.
     */
    private final int LIST = 111;
    private final int GRID = 222;
    private final int HEADER = 333;

    /**
     * Stores the caller's list object itself rather than copying it, so the adapter and the caller
     * share one list; a null argument is stored as is and makes getItemCount throw.
     */
    public void setItems(ArrayList<Object> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * mode true selects grid cells and false selects list rows; context is used for inflation,
     * drawables and Glide.
     */
    public FileItemAdapter(Context context, boolean mode) {
        this.context = context;
        this.gridMode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry becomes a header no matter what gridMode is.
        if (items.get(position) == null) {
            return HEADER;
        } else {
            return gridMode ? GRID : LIST;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // HEADER gets an empty view. Any view type other than LIST, GRID and HEADER throws.
        if (viewType == LIST) {
            // Both row kinds reuse the album item layouts; attachToParent is false because
            // RecyclerView attaches the view itself.
            MediaAlbumItemBinding binding = MediaAlbumItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new FileListHolder(binding);
        } else if (viewType == GRID) {
            MediaGridItemBinding binding = MediaGridItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new FileGridHolder(binding);
        }
        else if (viewType == HEADER) return new RecyclerView.ViewHolder(new View(context)) {};
        else throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The outer catch logs and swallows any exception, so a bad entry leaves the holder as it
        // was last bound instead of propagating the error.
        try {
            int type = getItemViewType(position);
            // HEADER has no case here, so its empty view is never filled.
            switch (type) {

                case LIST:
                    try {
                        FileListHolder listHolder = (FileListHolder) holder;
                        AllTypeFileModel fileModel = (AllTypeFileModel) items.get(position);
                        // A null filePath makes the File constructor throw; the catch below then
                        // logs it and the rest of the row is not bound.
                        File file = new File(fileModel.filePath);

                        // A directory shows the folder image with a count such as "5 items"; the
                        // count is worked out again on every bind by FileUtils.countItems on the
                        // directory path.
                        if (file.isDirectory()) {
                            listHolder.binding.ivFolderAlbum.setVisibility(View.VISIBLE);
                            listHolder.binding.ivFileAlbum.setVisibility(View.GONE);

                            int totalItems = FileUtils.countItems(file.getPath());
                            listHolder.binding.ivFolderAlbum.setImageResource(R.drawable.ic_folder);

                            listHolder.binding.tvAlbumName.setText(fileModel.fileName);
                            listHolder.binding.tvTotalItems.setText(totalItems + " items");
                        } else {
                            listHolder.binding.ivFolderAlbum.setVisibility(View.GONE);
                            listHolder.binding.ivFileAlbum.setVisibility(View.VISIBLE);

                            listHolder.binding.tvAlbumName.setText(fileModel.fileName);

                            // The extension is only consulted when the MIME type is neither an APK
                            // nor video, audio or image.
                            String extension = FileUtils.getExtension(file.getName());
                            // A thumbnail still loading for the row's earlier file is cancelled,
                            // so it cannot replace the icon set below.
                            Glide.with(context).clear(listHolder.binding.ivFileAlbum);
                            // Both stay null unless fileType is present, and mediaType is only
                            // read inside that branch.
                            String mediaType = null;
                            String mimeType = null;

                            // A null fileType gets the generic file icon. The row still gets its
                            // name and size.
                            if (fileModel.fileType != null) {
                                mimeType = fileModel.fileType;
                                // mediaType is the text before the first slash, so "image/jpeg"
                                // gives "image"; a fileType with no slash gives the whole string.
                                mediaType = mimeType.split("/")[0];

                                // APKs are matched on the full MIME type before the media-type
                                // tests; the icon comes from the model's apkIcon, and ic_apk shows
                                // while it loads and if it fails.
                                if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {

                                    Glide.with(context)
                                            .load(fileModel.apkIcon)
                                            .placeholder(R.drawable.ic_apk)
                                            .error(R.drawable.ic_apk)
                                            .into(listHolder.binding.ivFileAlbum);


                                } else {

                                    // A video shows the model's bitmap as given; with a null
                                    // bitmap the view ends up empty, because the Glide clear above
                                    // has already removed any earlier image.
                                    if (mediaType.equalsIgnoreCase("video")) {

                                        listHolder.binding.ivFileAlbum.setImageBitmap(fileModel.bitmap);

                                    } else {

                                        if (mediaType.equalsIgnoreCase("audio")) {


                                            // An audio file with no bitmap in the model falls back
                                            // to the music icon.
                                            if (fileModel.bitmap != null) {
                                                listHolder.binding.ivFileAlbum.setImageBitmap(fileModel.bitmap);
                                            } else {
                                                listHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_music));
                                            }

                                        } else {
                                            if (mediaType.equalsIgnoreCase("image")) {
                                                // An image loads its preview straight from the file
                                                // path, with ic_place_holder shown until it is
                                                // ready.
                                                Glide.with(context)
                                                        .load(fileModel.filePath)
                                                        .placeholder(R.drawable.ic_place_holder)
                                                        .into(listHolder.binding.ivFileAlbum);


                                            } else {
                                                // Every other type picks its icon from the
                                                // extension, compared without regard to case, so
                                                // "PDF" and "pdf" both get ic_pdf.
                                                if (extension.equalsIgnoreCase("pdf")) {
                                                    listHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf));

                                                } else {
                                                    if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                                                        listHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_doc));
                                                    } else {
                                                        // Spreadsheet extensions map to ic_xls; for example
                                                        // "xld" gives the same icon as "xlsx".
                                                        if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls")
                                                                || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                                                            listHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_xls));
                                                        } else {
                                                            if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                                                                listHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ppt));
                                                            } else {
                                                                if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {
                                                                    listHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_txt));
                                                                } else {
                                                                    // Archive extensions "zip" and "rar" get the zip
                                                                    // icon.
                                                                    if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("rar")) {
                                                                        listHolder.binding. ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_zip));
                                                                    } else {
                                                                        // Anything unmatched, including an empty extension,
                                                                        // gets the generic file icon.
                                                                        listHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            } else listHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file));
                            // The size text is derived from the file path on every bind and shown
                            // in the same text view that holds a directory's item count.
                            String fileSize = FileUtils.getFileSize(file.getPath());
                            listHolder.binding.tvTotalItems.setText(fileSize);
                        }


                        // The visibility and the drawable of the check icon are both set on every
                        // bind because a recycled holder keeps the last item's state.
                        if (((AllTypeFileModel) items.get(position)).isCheckboxVisible) {
                            listHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                            if (((AllTypeFileModel) items.get(position)).isSelected) {
                                listHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check));
                            } else
                                listHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_check));
                        } else listHolder.binding.ivSelect.setVisibility(View.GONE);

                        // The lambda captures this bind's position, so a tap reports the index the
                        // item had when it was bound.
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
                        FileGridHolder gridHolder = (FileGridHolder) holder;
                        AllTypeFileModel fileModel = (AllTypeFileModel) items.get(position);
                        // As in the list case, a null filePath throws here and the catch leaves
                        // the cell unbound.
                        File file = new File(fileModel.filePath);

                        // Both layouts and both image views are toggled explicitly because a
                        // recycled cell may last have shown the other kind of entry.
                        if (file.isDirectory()){
                            gridHolder.binding.fileViewLayout.setVisibility(View.GONE);
                            gridHolder.binding.folderViewLayout.setVisibility(View.VISIBLE);
                            gridHolder.binding.folderAlbumImage.setVisibility(View.VISIBLE);
                            gridHolder.binding.fileIcon.setVisibility(View.GONE);


                            // The directory's item count is recomputed on each bind, for example
                            // "12 items" for a folder with twelve entries.
                            int totalItems = FileUtils.countItems(file.getPath());

                            gridHolder.binding.folderAlbumImage.setImageResource(R.drawable.ic_folder);

                            gridHolder.binding.albumNameText.setText(fileModel.fileName);
                            gridHolder.binding.totalItemsText.setText(totalItems + " items");

                        }else {
                            gridHolder.binding.fileViewLayout.setVisibility(View.VISIBLE);
                            gridHolder.binding.folderViewLayout.setVisibility(View.GONE);
                            gridHolder.binding.folderAlbumImage.setVisibility(View.GONE);
                            gridHolder.binding.fileIcon.setVisibility(View.VISIBLE);

                            gridHolder.binding.fileNameText.setText(fileModel.fileName);

                            // The extension only matters once the MIME checks below fall through
                            // to document types.
                            String extension = FileUtils.getExtension(file.getName());
                            // Clearing first cancels any Glide load still running for this cell's
                            // previous file, so it cannot overwrite the icon chosen below.
                            Glide.with(context).clear(gridHolder.binding.fileIcon);
                            String mediaType = null;
                            String mimeType = null;

                            if (fileModel.fileType != null) {
                                mimeType = fileModel.fileType;
                                // The media type is the prefix before the slash, for example
                                // "video" for "video/mp4".
                                mediaType = mimeType.split("/")[0];

                                // APKs are matched on the full MIME type first, so their icon
                                // comes from apkIcon rather than from the media-type branches.
                                if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {

                                    Glide.with(context)
                                            .load(fileModel.apkIcon)
                                            .placeholder(R.drawable.ic_apk)
                                            .error(R.drawable.ic_apk)
                                            .into(gridHolder.binding.fileIcon);


                                } else {

                                    if (mediaType.equalsIgnoreCase("video")) {

                                        // The video bitmap is used as given; a null bitmap leaves
                                        // the icon blank.
                                        gridHolder.binding.fileIcon.setImageBitmap(fileModel.bitmap);

                                    } else {

                                        if (mediaType.equalsIgnoreCase("audio")) {


                                            // An audio file shows its bitmap when the model has
                                            // one and the music icon otherwise.
                                            if (fileModel.bitmap != null) {
                                                gridHolder.binding.fileIcon.setImageBitmap(fileModel.bitmap);
                                            } else {
                                                gridHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_music));
                                            }

                                        } else {
                                            if (mediaType.equalsIgnoreCase("image")) {
                                                // An image previews straight from the file path,
                                                // with ic_place_holder shown until Glide finishes.
                                                Glide.with(context)
                                                        .load(fileModel.filePath)
                                                        .placeholder(R.drawable.ic_place_holder)
                                                        .into(gridHolder.binding.fileIcon);


                                            } else {
                                                // Documents are told apart only by extension,
                                                // compared without regard to case.
                                                if (extension.equalsIgnoreCase("pdf")) {
                                                    gridHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf));

                                                } else {
                                                    if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                                                        gridHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_doc));
                                                    } else {
                                                        if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls")
                                                                || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                                                            gridHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_xls));
                                                        } else {
                                                            if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                                                                gridHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ppt));
                                                            } else {
                                                                if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {
                                                                    gridHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_txt));
                                                                } else {
                                                                    if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("rar")) {
                                                                        gridHolder.binding. fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_zip));
                                                                    } else {
                                                                        // An unmatched extension falls back to the generic
                                                                        // file icon, just as a null fileType does.
                                                                        gridHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            } else gridHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file));

                            // The size label sits in the file layout, so it is only set for
                            // non-directories.
                            gridHolder.binding.fileSizeText.setText(FileUtils.getFileSize(file.getPath()));
                        }



                        // Each grid layout has its own select icon, and both get the same state so
                        // whichever layout is visible shows the right mark.
                        if (((AllTypeFileModel) items.get(position)).isCheckboxVisible) {
                            gridHolder.binding.albumSelectIcon.setVisibility(View.VISIBLE);
                            gridHolder.binding.fileSelectIcon.setVisibility(View.VISIBLE);
                            if (((AllTypeFileModel) items.get(position)).isSelected) {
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

                        // The tap reports the position captured at bind time.
                        gridHolder.binding.getRoot().setOnClickListener(v -> {
                            if (clickListener != null)  clickListener.onIndexChanged(position);
                        });
                        // The long press is consumed only when a listener is set.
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
     * Keeps the list-row binding so the bind code can reach its views directly.
     */
    public class FileListHolder extends RecyclerView.ViewHolder {
        public MediaAlbumItemBinding binding;

        public FileListHolder(@NonNull MediaAlbumItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Keeps the grid-cell binding, which holds both the folder layout and the file layout that the
     * bind code toggles.
     */
    public class FileGridHolder extends RecyclerView.ViewHolder {
        public MediaGridItemBinding binding;

        public FileGridHolder(@NonNull MediaGridItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
