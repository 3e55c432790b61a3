/*
 * Binds each StorageHeader in a caller-supplied list to a HeaderBaseBinding row, styling the title
 * from that header's isSelected flag. The caller owns both the list and the listener: it flips
 * isSelected on headers and must call a notify method itself, because the adapter never refreshes
 * on its own.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.HeaderClickListener;
import app.ui.binding.HeaderBaseBinding;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.StorageHeader;

import java.util.ArrayList;

/**
 * Adapter for a row of storage headers. The selected header's title is drawn in amber and the
 * others in the secondary text color. A tap reports the position through HeaderClickListener.
 */
public class StorageHeaderAdapter extends RecyclerView.Adapter {
    public HeaderClickListener itemClickListener;
    public Context context;
    public ArrayList<StorageHeader> headers = new ArrayList<>();


    /**
     * Keeps the caller's list itself, not a copy, replacing the empty list from the field
     * initializer; later edits to that list appear only after a notify call.
     */
    public StorageHeaderAdapter(Context context, ArrayList<StorageHeader> headers) {
        this.context = context;
        this.headers = headers;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderBaseBinding binding;

        public HeaderHolder(HeaderBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeaderHolder(HeaderBaseBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((HeaderHolder)holder).binding.titleText.setText(headers.get(position).title);

        // Both branches set a color, so a recycled row that was once selected loses its amber.
        if(headers.get(position).isSelected)
            ((HeaderHolder)holder).binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.md_amber_600_dark));
        else
            ((HeaderHolder)holder).binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color));

        ((HeaderHolder)holder).binding.getRoot().setOnClickListener(v -> {
            // The listener is read at tap time, so it may be set after binding; the position sent
            // is the one captured when the row was bound.
            if(itemClickListener != null)
                itemClickListener.onHeaderClick(position);
        });
    }


    @Override
    public int getItemCount() {
        return headers.size();
    }
}
