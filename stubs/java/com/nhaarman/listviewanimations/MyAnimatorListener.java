// Stands in for MyAnimatorListener (com.nhaarman.listviewanimations), declared nowhere the app can
// reach: MainGroupsAdapter and SubjectFWNGroupsAdapter only hand one to ExpandableListItemAdapter,
// and nothing implements it or calls it, so it has no members.
package com.nhaarman.listviewanimations;

public interface MyAnimatorListener {
}
