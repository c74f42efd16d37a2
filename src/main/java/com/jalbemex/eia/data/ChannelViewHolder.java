package com.jalbemex.eia.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbemex.eia.R;

/**
 * Row holder that finds the title, description, count text and channel image once per inflated
 * row, so binding reuses these references.
 */
public class ChannelViewHolder extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public TextView txtDesc;
    public ImageView imgChannel;
    public TextView txtCount;


    /**
     * The single-View constructor is the shape FirebaseRecyclerAdapter needs to create holders
     * reflectively. An id missing from the layout leaves its field null.
     */
    public ChannelViewHolder(View v) {
        super(v);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
        imgChannel = (ImageView) itemView.findViewById(R.id.imgChannel);
        txtCount = (TextView) itemView.findViewById(R.id.txtCount);
    }

}
