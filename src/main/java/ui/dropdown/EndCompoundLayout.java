package ui.dropdown;

/**
 * The end part of a text field that hosts an end icon; handed in by the caller that builds a
 * FreesoundCallback for it.
 */
public interface EndCompoundLayout {
}
