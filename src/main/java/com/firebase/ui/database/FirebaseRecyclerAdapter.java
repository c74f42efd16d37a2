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
 * Abstract RecyclerView adapter over a c_2 snapshot list. Subclasses fill one row in
 * populateViewHolder(VH, T, int).
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Class<T> d;
    protected int c;
    protected Class<VH> b;
    private c_2 a;

    FirebaseRecyclerAdapter(Class<T> modelClass, @LayoutRes int layout, Class<VH> viewHolderClass, c_2 snapshots) {
        this.d = modelClass;
        this.c = layout;
        this.b = viewHolderClass;
        this.a = snapshots;
        // The e_2 wrapping this adapter is what c_2 forwards its changes to.
        this.a.a(new e_2(this));
    }

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref) {
        this(modelClass, modelLayout, viewHolderClass, new c_2(ref));
    }

    public T getItem(int position) {
        return this.a(this.a.a(position));
    }

    protected T a(DataSnapshot snapshot) {
        // getValue maps into the model class, which needs a no-arg constructor. The conversion
        // runs on every bind, with no cache.
        return snapshot.getValue(this.d);
    }

    public void cleanup() {
        this.a.a();
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    /**
     * Turns each change kind into the matching RecyclerView notification. Only MOVED uses
     * oldIndex, as the source position.
     */
    protected void a(b_2 type, int index, int oldIndex) {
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

    protected void onCancelled(DatabaseError error) {
        // Errors are only logged, and the list is left as it is.
        Log.w("FirebaseRecyclerAdapter", error.getMessage());
    }

    protected void b() {
    }

    public DatabaseReference getRef(int position) {
        return this.a.a(position).getRef();
    }

    @Override
    public int getItemCount() {
        return this.a.b();
    }

    @Override
    public long getItemId(int position) {
        // The id is the hashCode of snapshot.getKey(), so different values with equal hashes share
        // an id. This matters only when stable ids are enabled.
        return (long) this.a.a(position).getKey().hashCode();
    }

    // The layout resource doubles as the view type
    @Override
    public int getItemViewType(int position) {
        return this.c;
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        this.populateViewHolder(viewHolder, this.getItem(position), position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource returned by getItemViewType, so it can be inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        try {
            // VH needs a public constructor taking exactly one View. getConstructor sees only
            // public constructors. A non-static inner class does not match, since its constructor
            // also takes the outer instance.
            Constructor<VH> constructor = this.b.getConstructor(new Class[]{View.class});
            return constructor.newInstance(new Object[]{view});
        } catch (NoSuchMethodException e) {
            // Every reflective failure is rethrown unchecked, with the cause wrapped.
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
