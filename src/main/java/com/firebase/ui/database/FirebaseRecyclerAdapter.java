/*
 * Keeps a RecyclerView in step with a live list of database snapshots held in a FirebaseArray. The
 * constructor registers an AdapterChangeListener with that array, and onChildChanged turns each
 * change type into the matching RecyclerView notify call. Rows are built by inflating the model
 * layout and reflectively constructing the view holder. Each row is then bound by converting its
 * snapshot into the model type and handing it to populateViewHolder.
 */
package com.firebase.ui.database;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Abstract RecyclerView adapter over a FirebaseArray snapshot list. Subclasses fill one row in
 * populateViewHolder(VH, T, int).
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Passed to DataSnapshot.getValue, so the model type must be one that getValue can build, such
     * as a class with a no-argument constructor.
     */
    private Class<T> modelClass;
    protected int modelLayout;
    protected Class<VH> viewHolderClass;
    private FirebaseArray snapshots;

    /**
     * Package-private so a ready-made FirebaseArray can be passed in. The listener is registered
     * before any row is bound, so no change event reaches a half-built adapter.
     */
    FirebaseRecyclerAdapter(Class<T> modelClass, @LayoutRes int layout, Class<VH> viewHolderClass, FirebaseArray snapshots) {
        this.modelClass = modelClass;
        this.modelLayout = layout;
        this.viewHolderClass = viewHolderClass;
        this.snapshots = snapshots;
        // The AdapterChangeListener wrapping this adapter is what FirebaseArray forwards its
        // changes to.
        this.snapshots.setOnChangedListener(new AdapterChangeListener(this));
    }

    /**
     * Public entry point that wraps the query in a fresh FirebaseArray owned by this adapter.
     */
    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref) {
        this(modelClass, modelLayout, viewHolderClass, new FirebaseArray(ref));
    }

    /**
     * The position indexes straight into the snapshot list, and the conversion runs again on every
     * call; nothing is cached.
     */
    public T getItem(int position) {
        return this.parseSnapshot(this.snapshots.getItem(position));
    }

    /**
     * Override to build models by hand, for example to copy snapshot.getKey() into the model.
     */
    protected T parseSnapshot(DataSnapshot snapshot) {
        return snapshot.getValue(this.modelClass);
    }

    public void cleanup() {
        this.snapshots.cleanup();
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    /**
     * MOVED passes oldIndex first because notifyItemMoved takes (from, to). The default branch
     * throws, so an unhandled event type fails loudly instead of leaving the list out of sync.
     */
    protected void onChildChanged(ChangeEventListener.EventType type, int index, int oldIndex) {
        switch (type) {
            case ADDED:
                this.notifyItemInserted(index);
                break;
            case CHANGED:
                this.notifyItemChanged(index);
                break;
            case REMOVED:
                this.notifyItemRemoved(index);
                break;
            case MOVED:
                this.notifyItemMoved(oldIndex, index);
                break;
            default:
                throw new IllegalStateException("Incomplete case statement");
        }

    }

    /**
     * The default only logs a warning; override it to show the error to the user.
     */
    protected void onCancelled(DatabaseError error) {
        Log.w("FirebaseRecyclerAdapter", error.getMessage());
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onDataChanged() {
    }

    /**
     * Gives the database location of a row, so callers can update or remove that child directly.
     */
    public DatabaseReference getRef(int position) {
        return this.snapshots.getItem(position).getRef();
    }

    @Override
    public int getItemCount() {
        return this.snapshots.getCount();
    }

    @Override
    public long getItemId(int position) {
        // The id is the hashCode of snapshot.getKey(), so different values with equal hashes share
        // an id. This matters only when stable ids are enabled.
        return this.snapshots.getItem(position).getKey().hashCode();
    }

    // The layout resource doubles as the view type
    @Override
    public int getItemViewType(int position) {
        // Every row reports the same value, so onCreateViewHolder receives the layout id as
        // viewType and can inflate it directly.
        return this.modelLayout;
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        this.populateViewHolder(viewHolder, this.getItem(position), position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        try {
            // VH needs a public constructor that takes a single View. A non-static inner class
            // fails this lookup because its constructor also takes the outer instance.
            Constructor<VH> constructor = this.viewHolderClass.getConstructor(View.class);
            return constructor.newInstance(view);
        } catch (NoSuchMethodException e) {
            // Each reflective failure is rethrown unchecked with the original exception kept as
            // the cause.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
