/*
 * Holds, per environment, the list an action sheet should show and a stream of picked items.
 * Showing sets the state; picking an item first closes the sheet, then emits the item to whoever
 * collects getActionFlow.
 */
package us.zoom.zapp.customview.actionsheet.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import us.zoom.proguard.ActionSheetAction;
import us.zoom.zapp.data.ZappAppInst;

/** The web-app page's action sheet in one environment: the items it shows, and the item picked. */
public class ZappActionSheetViewModel {
    /**
     * Instances are made on first request and kept for the life of the process; the lock on
     * getInstance guards the map.
     */
    private static final Map<ZappAppInst, ZappActionSheetViewModel> INSTANCES = new EnumMap<>(ZappAppInst.class);

    private final MutableSharedFlow<ActionSheetAction> actionFlow =
            SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.SUSPEND);
    private final MutableStateFlow<List<ActionSheetAction>> sheetFlow = StateFlowKt.MutableStateFlow(null);

    public static synchronized ZappActionSheetViewModel getInstance(@NonNull ZappAppInst inst) {
        ZappActionSheetViewModel viewModel = INSTANCES.get(inst);
        if (viewModel == null) {
            viewModel = new ZappActionSheetViewModel();
            INSTANCES.put(inst, viewModel);
        }
        return viewModel;
    }

    /** The items picked. */
    @NonNull
    public Flow<ActionSheetAction> getActionFlow() {
        return actionFlow;
    }

    /** The items the sheet shows; null while it is closed. */
    @NonNull
    public StateFlow<List<ActionSheetAction>> getSheetFlow() {
        return sheetFlow;
    }

    public void showActionSheet(@NonNull List<? extends ActionSheetAction> actions) {
        // Stores an unmodifiable copy; a null element makes List.copyOf throw
        // NullPointerException. Setting an equal list again emits nothing, because a state flow
        // skips equal values.
        sheetFlow.setValue(List.copyOf(actions));
    }

    public void showAppList(@NonNull List<? extends ActionSheetAction> apps) {
        showActionSheet(apps);
    }

    public void dismissActionSheet() {
        sheetFlow.setValue(null);
    }

    public void onActionSelected(@Nullable ActionSheetAction action) {
        dismissActionSheet();
        if (action != null) {
            actionFlow.tryEmit(action);
        }
    }
}
