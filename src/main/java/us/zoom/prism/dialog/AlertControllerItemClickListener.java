/*
 * Keeps the alert parameters, list view and dialog controller captured when it was built. On each
 * list item click it passes them, with the click arguments, to
 * AlertParams.performMultiChoiceItemClick.
 */
package us.zoom.prism.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class AlertControllerItemClickListener implements AdapterView.OnItemClickListener {
    public final ZMPrismDialogController.AlertParams params;
    public final ListView listView;
    public final ZMPrismDialogController controller;

    public AlertControllerItemClickListener(ListView listView, ZMPrismDialogController.AlertParams alertParams, ZMPrismDialogController dialogController) {
        this.params = alertParams;
        this.listView = listView;
        this.controller = dialogController;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Unlike AlertParamsItemClickListener, which goes to performItemClick, this routes to the
        // multi-choice handler. Which listener gets installed therefore decides how a click is
        // handled.
        ZMPrismDialogController.AlertParams.performMultiChoiceItemClick(this.params, this.listView, this.controller, adapterView, view, position, id);
    }
}
