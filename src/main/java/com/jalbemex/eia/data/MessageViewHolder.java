package com.jalbemex.eia.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbemex.eia.R;

/**
 * Message row holder that finds the text fields, images and owner controls once per inflated row,
 * so binding reuses these references.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public TextView txtText;
    public TextView txtUser;
    public ImageView imgUser;
    public TextView txtCount;
    /**
     * imgVote is looked up from R.id.imgLike, not from an id matching its name.
     */
    public ImageView imgVote, imgEdit, imgDelete;
    public View vOwner;
    public TextView txtComment;


    public MessageViewHolder(View v) {
        super(v);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtText = (TextView) itemView.findViewById(R.id.txtText);
        txtUser = (TextView) itemView.findViewById(R.id.txtUser);
        imgUser = (ImageView) itemView.findViewById(R.id.imgUser);
        txtCount = (TextView) itemView.findViewById(R.id.txtCount);
        imgVote = (ImageView) itemView.findViewById(R.id.imgLike);
        imgEdit = (ImageView) itemView.findViewById(R.id.imgEdit);
        imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
        // Kept as a plain View, so the owner_stuff element can be of any view type, for example to
        // toggle its visibility as one unit.
        vOwner = itemView.findViewById(R.id.owner_stuff);
        txtComment = (TextView) itemView.findViewById(R.id.comment);
    }

}
