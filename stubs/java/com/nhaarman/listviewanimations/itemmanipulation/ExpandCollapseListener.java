// Replacement for listviewanimations' ExpandCollapseListener (com.nhaarman.listviewanimations.
// itemmanipulation) in the changed form this app implements (onItemMyCollapsed); the served 2.6.0
// lacks it, so that jar is not used.
package com.nhaarman.listviewanimations.itemmanipulation;

public interface ExpandCollapseListener {

    void onItemExpanded(int position);

    void onItemCollapsed(int position);

    /** Declared by the app's listeners; ExpandableListItemAdapter has no event that calls it. */
    void onItemMyCollapsed(int position);
}
