package javaapplication5;

/**
 * State of the check box in the header of the module table's column 0: every row checked, no
 * row checked, or some of each.
 */
public enum Status {
    SELECTED, DESELECTED, INDETERMINATE
}
