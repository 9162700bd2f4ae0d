/*
 * Captures the alert parameters, controller and list view when built. On a list item click it
 * forwards them with the click arguments to AlertParams.performItemClick, the single-choice
 * counterpart of AlertControllerItemClickListener.
 */
package us.zoom.prism.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class AlertParamsItemClickListener implements AdapterView.OnItemClickListener {
    public final ZMPrismDialogController.AlertParams params;
    public final ZMPrismDialogController controller;
    public final ListView listView;

    public AlertParamsItemClickListener(ListView listView, ZMPrismDialogController.AlertParams alertParams, ZMPrismDialogController dialogController) {
        this.params = alertParams;
        this.controller = dialogController;
        this.listView = listView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The argument order differs from the constructor's: params, then listView, then
        // controller, then the adapter's own click values.
        ZMPrismDialogController.AlertParams.performItemClick(this.params, this.listView, this.controller, adapterView, view, position, id);
    }
}
