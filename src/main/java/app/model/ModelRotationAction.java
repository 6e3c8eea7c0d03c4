/*
 * Per-frame callback that spins a 3D model node about its vertical axis while a sound is playing.
 * The angle lives in a shared FloatRef, so each call continues from the previous angle, and the
 * fixed tilt is the first rotation component. A failure in the outer block logs the error and
 * removes the frame callback from the scene view, which stops the animation.
 */
package app.model;

import android.util.Log;

import io.github.sceneview.SceneView;
import io.github.sceneview.node.ModelNode;
import io.github.sceneview.math.Rotation;

import com.wellara.sleepyandroid.ui.MainActivity;

public final class ModelRotationAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.internal.Ref.FloatRef angle;
    public final ModelNode node;
    public final float tilt;
    public final SceneView sceneView;

    public ModelRotationAction(kotlin.jvm.internal.Ref.FloatRef angle, ModelNode node, float tilt, SceneView sceneView) {
        super(1);
        this.angle = angle;
        this.node = node;
        this.tilt = tilt;
        this.sceneView = sceneView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return rotate(obj);
    }

    public final Object rotate(Object obj) {
        ((Number) obj).longValue();
        try {
            if (MainActivity.soundPlaying) {
                kotlin.jvm.internal.Ref.FloatRef angle = this.angle;
                float next = angle.element + 0.1f;
                angle.element = next;
                // This wraps the angle into [0, 360). For example, 359.95 plus 0.1 gives 360.05,
                // which becomes about 0.05.
                if (next >= 360.0f) {
                    angle.element = next - 360.0f;
                }
                try {
                    this.node.setRotation(new Rotation(this.tilt, angle.element, 0.0f));
                } catch (Exception rotationError) {
                    Log.e("ModelAnimation", "设置模型旋转时出错: " + rotationError.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("ModelAnimation", "模型旋转动画出错: " + e.getMessage());
            e.printStackTrace();
            this.sceneView.setOnFrame(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
