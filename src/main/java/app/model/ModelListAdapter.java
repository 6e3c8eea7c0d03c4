package app.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.wellara.sleepyandroid.ui.MainActivity;

import io.github.sceneview.SceneView;

import app.core.ApiKey;
import app.diff.DiffCallback;
import app.store.HistoryStore;
import app.ui.KeyItemListener;
import app.util.BindingPair;
import j0.i0_2;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Serves two lists chosen by the constructor: viewType 0 binds ApiKey rows from the j0.f_2 in
 * items, viewType 1 binds ModelData scenes from a plain List. host and items change type with
 * viewType, so every method casts by that field.
 */
public final class ModelListAdapter extends j0.J_2 {
    public final int viewType;
    public final Object host;
    public final Object items;

    public ModelListAdapter(KeyItemListener listener) {
        super();
        viewType = 0;
        DiffCallback diffCallback = new DiffCallback(15);
        j0.D_2 listener2 = new j0.D_2(this);
        Object mainThreadExecutor = j0.f_2.h;

        j0.c_2 updateCallback = new j0.c_2(0, this);

        // The pool is created once under the lock and reused by every later instance. Without the
        // lock, two adapters built at the same moment could each start their own pool.
        synchronized (j0.d.a) {
            if (j0.d.b == null) {
                j0.d.b = Executors.newFixedThreadPool(2);
            }
        }
        ExecutorService executor = j0.d.b;

        BindingPair pair =
                new BindingPair(executor, 17, diffCallback);

        this.items = new j0.f_2(updateCallback, pair);
        ((j0.f_2) this.items).d.add(listener2);
        this.host = listener;
    }

    /**
     * host must be a MainActivity, because c reads it back through the holder to find the scope
     * that model loading runs in.
     */
    public ModelListAdapter(MainActivity mainActivity, Context context, List<ModelData> list) {
        super();
        this.viewType = 1;
        l2.h.e(context, "context");
        l2.h.e(list, "models");
        this.host = mainActivity;
        this.items = list;
    }

    @Override
    public final int a() {
        switch (this.viewType) {
            case 0:
                return ((j0.f_2) this.items).f.size();
            default:
                return ((List) this.items).size();
        }
    }

    @Override
    public final void c(i0_2 viewHolder, int i) {
        boolean enabled;
        switch (this.viewType) {
            case 0:
                ApiKeyViewHolder apiHolder = (ApiKeyViewHolder) viewHolder;
                Object item = ((j0.f_2) this.items).f.get(i);
                l2.h.d(item, "getItem(...)");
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
                apiHolder.statusView.setText(statusText);
                Switch enableSwitch = apiHolder.enableSwitch;
                enableSwitch.setChecked(key.isEnabled);
                enableSwitch.setOnCheckedChangeListener(new ApiKeyToggleListener(apiHolder, key));

                ActionClickListener clickListener = new ActionClickListener(apiHolder, 0, key);
                apiHolder.a.setOnClickListener(clickListener);
                return;
            default:
                SceneHolder sceneHolder = (SceneHolder) viewHolder;
                ModelData mdl = (ModelData) ((List) this.items).get(i);
                l2.h.e(mdl, "modelData");

                l2.m_2 initialFinish = new l2.m_2();

                SceneView sceneView = (SceneView) sceneHolder.binding.second;
                a.k_2 activity = (MainActivity) sceneHolder.adapter.host;

                // Holders are recycled, so the frame callback and touch listener are reset on
                // every bind rather than kept from the previous model.
                sceneView.setZOrderMediaOverlay(true);
                sceneView.setOnFrame(null);
                sceneView.setOnTouchListener(new ModelTouchListener());

                l2.h.e(activity, "<this>");
                androidx.lifecycle.n_2 scopeHolder = activity.d_2;
                l2.h.e(scopeHolder, "<this>");

                androidx.lifecycle.p_2 scope;
                // Reuses the scope already held in scopeRef, or else builds one and tries to
                // publish it.
                outer:
                while (true) {
                    AtomicReference scopeRef = scopeHolder.a;
                    scope = (androidx.lifecycle.p_2) scopeRef.get();
                    if (scope != null) {
                        break;
                    }

                    app.coroutine.job.Z_2 rootJob = new app.coroutine.job.Z_2(null);
                    z2.e_2 defaultDispatcher = t2.z_2.a;
                    b2.i ctx = HistoryStore.createContext(rootJob, x2.m_2.a.f);

                    androidx.lifecycle.p_2 newScope = new androidx.lifecycle.p_2(scopeHolder, ctx);
                    // Retry publishing the new scope until another thread has set one
                    do {
                        // Only the thread whose compareAndSet wins starts collectorJob, so it runs
                        // once per published scope. A losing newScope is dropped, and the outer
                        // loop picks up the winner.
                        if (scopeRef.compareAndSet(null, newScope)) {
                            scope = newScope;
                            z2.e_2 defaultDispatcher2 = t2.z_2.a;
                            androidx.lifecycle.o_2 collectorJob = new androidx.lifecycle.o_2(scope, null);
                            t2.t_2.k(scope, x2.m_2.a.f, collectorJob, 2);
                            break outer;
                        }
                    } while (scopeRef.get() == null);
                }

                // Each bind starts a new load job in that shared scope.
                ModelLoadCoroutine job = new ModelLoadCoroutine(mdl, sceneView, initialFinish, null);
                t2.t_2.k(scope, null, job, 3);
                return;
        }
    }

    @Override
    public final i0_2 d(ViewGroup viewGroup) {
        switch (this.viewType) {
            case 0:
                l2.h.e(viewGroup, "parent");
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131427381, viewGroup, false);
                l2.h.b(inflate);
                // viewType 0 needs host to be a k2.l_2, or this cast throws ClassCastException.
                return new ApiKeyViewHolder(inflate, (k2.l_2) this.host);
            default:
                l2.h.e(viewGroup, "parent");
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(2131427384, viewGroup, false);
                int i = 2131231146;
                // The inflated root must contain the scene view and be a FrameLayout. A missing
                // view throws, naming its resource.
                SceneView sceneView = (SceneView) I2.l_2.p(inflate2, 2131231146);
                if (sceneView != null) {
                    FrameLayout frameLayout = (FrameLayout) inflate2;
                    BindingPair bindingPair = new BindingPair(frameLayout, 27, sceneView);
                    return new SceneHolder(this, bindingPair);
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(i)));
        }
    }
}
