package app.model;

/**
 * The list that owns a SceneHolder's row: ModelListAdapter, whose host gives the scope that loads
 * the row's model.
 */
public interface SceneOwner {
}
