package viewsupport;

/**
 * Marker that ui.view.ConstrainedLayoutBase implements. Nothing in the app calls a member of it.
 */
public interface ViewContract {
}
