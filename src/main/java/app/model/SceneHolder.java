/*
 * RecyclerView row holder whose root view is a FrameLayout. It keeps the item binding and its
 * owner.
 */
package app.model;

import android.widget.FrameLayout;

import app.util.BindingPair;

public final class SceneHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final BindingPair binding;
    public final SceneOwner owner;
    public final ModelListAdapter adapter;

    public SceneHolder(SceneOwner sceneOwner, BindingPair itemBinding) {
        // The first element of the binding pair must be the row's FrameLayout root, which becomes
        // the holder's itemView.
        super((FrameLayout) itemBinding.first);
        this.owner = sceneOwner;
        // The owner must also be a ModelListAdapter, or this cast throws ClassCastException.
        this.adapter = (ModelListAdapter) sceneOwner;
        this.binding = itemBinding;
    }
}
