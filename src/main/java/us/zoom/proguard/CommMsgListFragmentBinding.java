/*
 * Hand-written view binding for the message-list layout. inflate creates the view tree, and the
 * private constructor looks up every child once and keeps it in a final field. Callers read the
 * public fields and getRoot. The root is whatever LayoutInflater.inflate returned, which is the
 * parent rather than the layout when attachToParent is true and a parent is given.
 */
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import us.zoom.videomeetings.R;

/**
 * The views of a message-list screen (layout zm_comm_msg_list_fragment). The refresh layout and
 * the list are also reachable as swipeRefreshLayout and recyclerView: the same views.
 */
public final class CommMsgListFragmentBinding {
    private final View root;
    public final View cmlTitleBar;
    public final TextView cmlTxtTitle;
    public final ImageView cmlBtnBack;
    public final View cmlBtnClose;
    /** Gone unless the screen offers its chat's pin history. */
    public final TextView cmlBtnPinHistory;
    public final SwipeRefreshLayout cmlSwipeRefreshLayout;
    public final RecyclerView cmlListView;
    public final ViewStub cmlVsEmpty;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;

    private CommMsgListFragmentBinding(View root) {
        this.root = root;
        // Each lookup searches the whole tree under root and yields null if the id is absent;
        // nothing here checks for that.
        cmlTitleBar = root.findViewById(R.id.cmlTitleBar);
        cmlTxtTitle = root.findViewById(R.id.cmlTxtTitle);
        cmlBtnBack = root.findViewById(R.id.cmlBtnBack);
        cmlBtnClose = root.findViewById(R.id.cmlBtnClose);
        cmlBtnPinHistory = root.findViewById(R.id.cmlBtnPinHistory);
        cmlSwipeRefreshLayout = root.findViewById(R.id.cmlSwipeRefreshLayout);
        cmlListView = root.findViewById(R.id.cmlListView);
        cmlVsEmpty = root.findViewById(R.id.cmlVsEmpty);
        // These aliases are assigned from the fields above rather than looked up again, so they
        // always refer to the same instances.
        swipeRefreshLayout = cmlSwipeRefreshLayout;
        recyclerView = cmlListView;
    }

    public static CommMsgListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CommMsgListFragmentBinding(inflater.inflate(R.layout.zm_comm_msg_list_fragment, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
