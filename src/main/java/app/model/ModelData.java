/*
 * Value type pairing a display name with a model path. Equality, the hash and the string form are
 * all built from both fields.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class ModelData {
    public final String name;
    public final String modelPath;

    public ModelData(String name, String modelPath) {
        // Only modelPath is checked for null here; name is stored as passed.
        Intrinsics.checkNotNullParameter(modelPath, "modelPath");
        this.name = name;
        this.modelPath = modelPath;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModelData)) {
            return false;
        }
        ModelData modelData = (ModelData) obj;
        String otherName = modelData.name;
        String ownName = this.name;
        if (!Intrinsics.areEqual(ownName, otherName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modelPath, modelData.modelPath)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.name.hashCode();
        int hashCode2 = this.modelPath.hashCode();
        // The two hashes are combined as name hash times 31 plus path hash. Because equals also
        // compares both fields, two equal instances produce the same hash.
        return hashCode2 + (hashCode * 31);
    }

    @Override
    public final String toString() {
        return "ModelData(name=" + this.name + ", modelPath=" + this.modelPath + ")";
    }
}
