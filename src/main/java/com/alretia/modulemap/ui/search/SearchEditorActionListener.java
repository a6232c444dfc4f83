/*
 * Lets the search screen and the service-area choice screen share one editor-action listener
 * class: the action code picks which screen's static handler gets the event, and both receive the
 * same binding.
 */
package com.alretia.modulemap.ui.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alretia.modulemap.databinding.MapPointSearchBinding;
import com.alretia.modulemap.ui.servicearea.choice.ChoiceServiceAreaActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    // Selects which screen handles the editor action.
    public final int action;
    public final MapPointSearchBinding binding;

    public SearchEditorActionListener(MapPointSearchBinding mapPointSearchBinding, int action) {
        this.action = action;
        this.binding = mapPointSearchBinding;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Code 0 goes to SearchPoiActivity; any other value goes to ChoiceServiceAreaActivity.
        switch (this.action) {
            case 0:
                return SearchPoiActivity.handleEditorAction(this.binding, textView, actionId, keyEvent);
            default:
                return ChoiceServiceAreaActivity.handleEditorAction(this.binding, textView, actionId, keyEvent);
        }
    }
}
