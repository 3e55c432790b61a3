/*
 * Shows a list of document folders and files in a RecyclerView, in either a compact album row or a
 * larger grid card, as chosen by the constructor's detailed flag. setItems replaces the whole
 * list. getItemViewType maps each entry to one of three view types, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it from a DocumentAlbum. A null entry becomes an
 * empty placeholder row. Taps and long presses are passed on, as the bound row's index, to the two
 * public listeners, which the owner assigns after construction.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.DocumentAlbum;

import app.ui.binding.MediaAlbumItemBinding;
import app.ui.binding.MediaGridItemBinding;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class DocumentAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three view-type codes only need to differ from one another; getItemViewType returns them
     * and both onCreateViewHolder and onBindViewHolder switch on them.
     */
    private static final int VIEW_TYPE_FOLDER = 111;
    private static final int VIEW_TYPE_DETAILED = 222;
    private static final int VIEW_TYPE_PLACEHOLDER = 333;

    /**
     * Entries are either null, which is shown as a placeholder, or DocumentAlbum objects; any
     * other type fails the cast in onBindViewHolder and leaves that row unbound.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public Context context2;
    public PositionListener longClickListener;
    /**
     * Chooses the layout for every non-null entry. It is read on each getItemViewType call, so
     * after changing it the list needs a full refresh so that holders of the new type get created.
     */
    public boolean detailed = false;
    public IndexListener clickListener;

    /**
     * Holder for the grid-card layout, used when detailed is true.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder {

        public MediaGridItemBinding binding;

        public DocumentViewHolder(MediaGridItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    /**
     * Holder for the compact row layout, used when detailed is false.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public MediaAlbumItemBinding binding;

        public FolderViewHolder(MediaAlbumItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public DocumentAlbumAdapter(Context context, boolean detailed) {
        this.context2 = context;
        this.detailed = detailed;
    }

    /**
     * Copies the given entries into this adapter's own list, so later edits to the caller's list
     * don't show up until setItems is called again; notifyDataSetChanged then rebinds every row. A
     * null argument throws from addAll.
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
        // Null marks a placeholder slot whatever the value of detailed; for example [album, null,
        // file] with detailed false gives types 111, 333, 111.
        if (items.get(position) == null) {
            return VIEW_TYPE_PLACEHOLDER;
        }
        return detailed ? VIEW_TYPE_DETAILED : VIEW_TYPE_FOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case VIEW_TYPE_FOLDER:
                // The layouts are inflated with the parent so they get its layout params, but they
                // are not attached, since RecyclerView attaches the holder's view itself.
                return new FolderViewHolder(MediaAlbumItemBinding.inflate(LayoutInflater.from(context2), parent, false));

            case VIEW_TYPE_DETAILED:
                return new DocumentViewHolder(MediaGridItemBinding.inflate(LayoutInflater.from(context2), parent, false));

            case VIEW_TYPE_PLACEHOLDER:
                // RecyclerView.ViewHolder is abstract, so the placeholder is an empty anonymous
                // subclass around a bare View with no content.
                return new RecyclerView.ViewHolder(new View(context2)) {};

            default:
                // Reached only when a view type outside the three constants is requested.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding, such as a failed cast or a failure inside the FileUtils
        // calls, is printed and leaves the row partly bound instead of ending the app.
        try {
            // The type is recomputed from the current entry rather than read from the holder, so
            // the casts below assume the holder was created for that same type.
            switch (getItemViewType(position)) {

                case VIEW_TYPE_FOLDER:
                    FolderViewHolder mHolder = (FolderViewHolder) holder;
                    DocumentAlbum album = (DocumentAlbum) items.get(position);
                    if (album != null) {
                        mHolder.binding.tvAlbumName.setText(album.title);

                        // Folders show the folder icon and their child count in the count field;
                        // files reuse that field for their date.
                        if (album.isAlbum) {
                            mHolder.binding.ivFileAlbum.setVisibility(View.GONE);
                            mHolder.binding.ivFolderAlbum.setVisibility(View.VISIBLE);
                            mHolder.binding.tvTotalItems.setText(String.valueOf(album.childCount));
                        } else {

                            mHolder.binding.ivFolderAlbum.setVisibility(View.GONE);
                            mHolder.binding.ivFileAlbum.setVisibility(View.VISIBLE);
                            mHolder.binding.tvTotalItems.setText(album.date);

                            File file = new File(album.path);
                            String ext = FileUtils.getExtension(file.getName());
                            FileUtils.getMimeType(file.getPath());

                            // Extensions are compared case-insensitively and in this order, so the
                            // first matching group wins. For example, "Report.DOCX" gives the
                            // extension DOCX and the doc icon, while an unlisted extension falls
                            // through to the generic file icon.
                            if (ext.equalsIgnoreCase("pdf")) {
                                mHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_pdf));
                            } else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
                                mHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_doc));
                            } else if (ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlc") || ext.equalsIgnoreCase("xld")) {
                                mHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_xls));
                            } else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx") || ext.equalsIgnoreCase("ppsx") || ext.equalsIgnoreCase("pptm")) {
                                mHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_ppt));
                            } else if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("tex") || ext.equalsIgnoreCase("text") || ext.equalsIgnoreCase("pptm")) {
                                mHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_txt));
                            } else {
                                mHolder.binding.ivFileAlbum.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_file));
                            }
                        }

                        // Both the visibility and the image are set on every branch because
                        // holders are recycled, and a row would otherwise keep the check state of
                        // the item it showed before.
                        if (((DocumentAlbum) items.get(position)).isCheckboxVisible) {
                            mHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                            if (((DocumentAlbum) items.get(position)).isSelected) {
                                mHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_check));
                            } else {
                                mHolder.binding.ivSelect.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_un_check));
                            }
                        } else {
                            mHolder.binding.ivSelect.setVisibility(View.GONE);
                        }

                        // Listeners are replaced on each bind and capture position as of this
                        // bind, so the index they report stays current only until rows are
                        // inserted or removed without a rebind.
                        mHolder.binding.root.setOnClickListener(view -> {
                            if (clickListener != null) clickListener.onIndexChanged(position);
                        });

                        // Returning true consumes the long press, so the click listener doesn't
                        // also fire for the same touch.
                        mHolder.binding.root.setOnLongClickListener(view -> {
                            if (longClickListener != null)
                                longClickListener.onPositionChanged(position);
                            return true;
                        });
                    }
                    break;

                case VIEW_TYPE_DETAILED:
                    DocumentViewHolder sHolder = (DocumentViewHolder) holder;
                    DocumentAlbum item = (DocumentAlbum) items.get(position);
                    if (item != null) {
                        // In the grid card, the file and folder sub-layouts sit in one view and
                        // only one of them is shown, so each branch sets both visibilities.
                        sHolder.binding.albumNameText.setText(item.title);

                        if (item.isAlbum) {
                            sHolder.binding.fileViewLayout.setVisibility(View.GONE);
                            sHolder.binding.folderViewLayout.setVisibility(View.VISIBLE);
                            sHolder.binding.albumNameText.setText(item.title);
                            sHolder.binding.totalItemsText.setText(String.valueOf(item.childCount));
                        } else {

                            File file = new File(item.path);
                            String ext = FileUtils.getExtension(file.getName());
                            FileUtils.getMimeType(file.getPath());

                            if (ext.equalsIgnoreCase("pdf")) {
                                sHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_pdf));
                            } else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
                                sHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_doc));
                            } else if (ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlc") || ext.equalsIgnoreCase("xld")) {
                                sHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_xls));
                            } else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx") || ext.equalsIgnoreCase("ppsx") || ext.equalsIgnoreCase("pptm")) {
                                sHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_ppt));
                            } else if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("tex") || ext.equalsIgnoreCase("text") || ext.equalsIgnoreCase("pptm")) {
                                sHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_txt));
                            } else {
                                sHolder.binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_file));
                            }

                            sHolder.binding.fileViewLayout.setVisibility(View.VISIBLE);
                            sHolder.binding.folderViewLayout.setVisibility(View.GONE);

                            sHolder.binding.fileDetailLayout.setBackground(ContextCompat.getDrawable(context2, R.drawable.bg_file_name_transparent));

                            sHolder.binding.fileNameText.setText(item.title);

                            // FileUtils looks up the size from item.path on every bind, so the
                            // text reflects the file as it is when the row is bound.
                            String fileSize = FileUtils.getFileSize(item.path);
                            sHolder.binding.fileSizeText.setText(fileSize);
                        }

                        // Each sub-layout has its own select icon; both are updated together so
                        // that whichever sub-layout is visible shows the right state.
                        if (((DocumentAlbum) items.get(position)).isCheckboxVisible) {
                            sHolder.binding.albumSelectIcon.setVisibility(View.VISIBLE);
                            sHolder.binding.fileSelectIcon.setVisibility(View.VISIBLE);
                            if (((DocumentAlbum) items.get(position)).isSelected) {
                                sHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_check));
                                sHolder.binding.fileSelectIcon.setImageDrawable(context2.getDrawable(R.drawable.ic_check));
                            } else {
                                sHolder.binding.albumSelectIcon.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_un_check));
                                sHolder.binding.fileSelectIcon.setImageDrawable(context2.getDrawable(R.drawable.ic_un_check));
                            }
                        } else {
                            sHolder.binding.albumSelectIcon.setVisibility(View.GONE);
                            sHolder.binding.fileSelectIcon.setVisibility(View.GONE);
                        }

                        sHolder.binding.root.setOnClickListener(view -> {
                            if (clickListener != null) clickListener.onIndexChanged(position);
                        });

                        sHolder.binding.root.setOnLongClickListener(view -> {
                            if (longClickListener != null)
                                longClickListener.onPositionChanged(position);
                            return true;
                        });
                    }
                    break;

                // Placeholder rows have nothing to bind.
                case VIEW_TYPE_PLACEHOLDER:

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
