/*
 * Lists three tab values: Main, Edit and Search.
 */
package app.utils;

public enum MainTab {
    Main,
    Edit,
    Search;
}
