/*
 * Bundles what one main-menu row needs: the click listener it runs, and its target, id, name and
 * description. The constructor sets them all once, and callers read them through package-private
 * fields.
 */
package com.dalnetra;

import android.view.View;

/**
 * One row of the main menu. An id of "-1" makes the row a heading.
 */
public class MenuEntry {

    View.OnClickListener clickListener;
    String target;
    String id;
    String name;
    String description;

    MenuEntry(View.OnClickListener clickListener, String target, String id, String name, String description) {
        this.clickListener = clickListener;
        this.target = target;
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
