/*
 * Feeds a RecyclerView with either API keys or 3D models, depending on which constructor ran. Key
 * rows become ApiKeyViewHolder items whose switch and row-click listeners act on the bound ApiKey,
 * and the key list changes through an AsyncListDiffer. Model rows hold a SceneView, and each bind
 * launches a coroutine in the MainActivity's lifecycle scope that loads the model into that view.
 * The viewType field decides every branch, and the view type RecyclerView passes is ignored.
 */
package app.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.wellara.sleepyandroid.R;
import com.wellara.sleepyandroid.ui.MainActivity;

import io.github.sceneview.SceneView;

import app.core.ApiKey;
import app.diff.DiffCallback;
import app.ui.KeyItemListener;
import app.util.BindingPair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Serves two lists chosen by the constructor: viewType 0 binds ApiKey rows from the AsyncListDiffer in
 * items, viewType 1 binds ModelData scenes from a plain List. host and items change type with
 * viewType, so every method casts by that field.
 */
public final class ModelListAdapter extends RecyclerView.Adapter implements SceneOwner {
    /**
     * Fixed at construction, 0 for keys and 1 for models; it selects the layout, the holder class
     * and the casts of host and items.
     */
    public final int viewType;
    public final Object host;
    public final Object items;

    public ModelListAdapter(KeyItemListener listener) {
        super();
        viewType = 0;
        // The differ compares the old and new key lists with diffCallback, and
        // AdapterListUpdateCallback forwards the resulting inserts, removals, moves and changes to
        // this adapter.
        DiffCallback diffCallback = new DiffCallback(15);
        // AsyncDifferConfig shares one background diff pool across every adapter.
        this.items = new androidx.recyclerview.widget.AsyncListDiffer(new androidx.recyclerview.widget.AdapterListUpdateCallback(this),
                new androidx.recyclerview.widget.AsyncDifferConfig.Builder(diffCallback).build());
        this.host = listener;
    }

    /**
     * host must be a MainActivity, because onBindViewHolder reads it back through the holder to find the scope
     * that model loading runs in.
     */
    public ModelListAdapter(MainActivity mainActivity, Context context, List<ModelData> list) {
        super();
        this.viewType = 1;
        // context is only null-checked; it is not stored or used afterwards.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "models");
        this.host = mainActivity;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        return itemCount();
    }

    public final int itemCount() {
        switch (this.viewType) {
            case 0:
                // getCurrentList is the last list the differ has finished applying, so the count
                // can lag behind a list that is still being diffed.
                return ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().size();
            default:
                return ((List) this.items).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean enabled;
        switch (this.viewType) {
            case 0:
                ApiKeyViewHolder apiHolder = (ApiKeyViewHolder) viewHolder;
                Object item = ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().get(position);
                Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
                final ApiKey key = (ApiKey) item;

                apiHolder.titleView.setText(key.name);
                apiHolder.subtitleView.setText(key.platform);

                if (key.isEnabled) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                String statusText;
                if (enabled) {
                    statusText = "已启用";
                } else {
                    statusText = "已禁用";
                }
                // The label follows isEnabled: enabled keys get one fixed text and disabled keys
                // the other.
                apiHolder.statusView.setText(statusText);
                Switch enableSwitch = apiHolder.enableSwitch;
                // The checked state is set before the row's listener is replaced with one bound to
                // this key and holder.
                enableSwitch.setChecked(key.isEnabled);
                enableSwitch.setOnCheckedChangeListener(new ApiKeyToggleListener(apiHolder, key));

                // A click anywhere on the row goes to ActionClickListener with action 0 and the
                // same key.
                ActionClickListener clickListener = new ActionClickListener(apiHolder, 0, key);
                apiHolder.itemView.setOnClickListener(clickListener);
                return;
            default:
                SceneHolder sceneHolder = (SceneHolder) viewHolder;
                ModelData modelData = (ModelData) ((List) this.items).get(position);
                Intrinsics.checkNotNullParameter(modelData, "modelData");

                // A fresh mutable float for each bind, handed to the load coroutine along with the
                // model and view.
                Ref.FloatRef spinAngle = new Ref.FloatRef();

                SceneView sceneView = (SceneView) sceneHolder.binding.second;
                androidx.lifecycle.LifecycleOwner activity = (MainActivity) sceneHolder.adapter.host;

                sceneView.setZOrderMediaOverlay(true);
                // Clears any frame callback left on a recycled SceneView before the new load is
                // launched.
                sceneView.setOnFrame(null);
                sceneView.setOnTouchListener(new ModelTouchListener());

                Intrinsics.checkNotNullParameter(activity, "<this>");
                androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity);

                ModelLoadCoroutine loadBlock = new ModelLoadCoroutine(modelData, sceneView, spinAngle, null);
                // The job belongs to the activity's lifecycleScope, so it is cancelled when that
                // lifecycle is destroyed.
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, loadBlock);
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int ignoredViewType) {
        switch (this.viewType) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View keyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_api_key, viewGroup, false);
                Intrinsics.checkNotNull(keyView);
                // viewType 0 needs host to be a Function1, or this cast throws ClassCastException.
                return new ApiKeyViewHolder(keyView, (kotlin.jvm.functions.Function1) this.host);
            default:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View planetView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_planet, viewGroup, false);
                int missingId = R.id.scene_view;
                // Only scene_view is looked up, and the layout root must be a FrameLayout or the
                // cast below throws ClassCastException.
                SceneView sceneView = (SceneView) utils.Utils.findChildViewById(planetView, R.id.scene_view);
                if (sceneView != null) {
                    FrameLayout frameLayout = (FrameLayout) planetView;
                    // BindingPair keeps the root frame and the SceneView, and onBindViewHolder
                    // reads the SceneView back as binding.second.
                    BindingPair bindingPair = new BindingPair(frameLayout, 27, sceneView);
                    return new SceneHolder(this, bindingPair);
                }
                // Reached only when scene_view is absent from the inflated layout.
                throw new NullPointerException("Missing required view with ID: ".concat(planetView.getResources().getResourceName(missingId)));
        }
    }
}
