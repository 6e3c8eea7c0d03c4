package app.model;

import android.widget.FrameLayout;

/**
 * List item holder keeping its item binding and the owning scene.
 */
public final class SceneHolder extends j0.i0_2 {
    public final C2.c_2 binding;
    public final SceneOwner owner;

    public SceneHolder(SceneOwner sceneOwner, C2.c_2 itemBinding) {
        // The binding's root is expected to be a FrameLayout; another root type fails this cast.
        super((FrameLayout) itemBinding.b);
        this.owner = sceneOwner;
        this.binding = itemBinding;
    }
}
