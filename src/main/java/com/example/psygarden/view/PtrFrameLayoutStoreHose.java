/*
 * Pull-to-refresh layout keeping the classic frame layout's behavior unchanged, built from XML
 * attributes.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PtrFrameLayoutStoreHose extends PtrClassicFrameLayout {

    public PtrFrameLayoutStoreHose(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
