/*
 * Shows DataModel entries as rows with a name and an image. Tapping a row opens that entry's link
 * with an ACTION_VIEW intent. The caller supplies a context and a raw list whose elements must be
 * DataModel, because binding and clicks cast them. The item field is shared by every bind and
 * click and holds whichever entry was touched last.
 */
package com.prinovan.meditations;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Elements are cast to DataModel; any other element type throws ClassCastException when its
     * row is bound.
     */
    private ArrayList mValues;
    
    private Context mContext;
    private DataModel item;

    public RecyclerViewAdapter(Context context, ArrayList values) {
        this.mValues = values;
        
        this.mContext = context;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_item, parent, false);
        
        return new RecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder holder, final int position) {

        item = (DataModel) mValues.get(position);

        holder.textView.setText(item.text);
        holder.textView.setSelected(true);
        // The resource is set directly first so the row shows the image at once; Glide then loads
        // the same drawable id into the view.
        holder.imageView.setImageResource(item.drawable);

        Glide.with(mContext)
                .load(item.drawable).into(holder.imageView);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the entry again at the captured position, because binding other rows may
                // have overwritten item since this listener was set.
                item = (DataModel) mValues.get(position);
                // item.link must not be null here; calling toString on a String returns the same
                // string.
                Uri uri = Uri.parse(item.link.toString());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the start succeed when mContext is not an Activity. NO_HISTORY
                // keeps the opened screen out of the back history, and MULTIPLE_TASK with NEW_TASK
                // starts it in a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    mContext.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // The retry resolves the same way, so it fails too when no app can open the link.
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(item.link.toString())));
                    } catch (ActivityNotFoundException notFound) {
                        // Reached only when both attempts throw ActivityNotFoundException; the
                        // user sees a long toast and no activity starts.
                        Toast.makeText(mContext, "No app can open this link", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView imageView;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids txtName, imgLogo and relativeLayout must exist in share_item, or the bind
            // and click code hits null views.
            textView = itemView.findViewById(R.id.txtName);
            imageView = itemView.findViewById(R.id.imgLogo);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);

        }
    }
}
