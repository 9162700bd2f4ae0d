/*
 * A vertical layout that inflates a message text view and a show-more/show-less button, and
 * collapses the message to maxLines lines until it is expanded. The setters only change fields and
 * return this. refresh() applies them by setting the line limit, the button label and the button's
 * visibility, then requesting layout. onMeasure measures the message first to learn whether its
 * text overflows, and hides the button when it does not. Clicking the button flips the expanded
 * state, refreshes, then notifies any listener set with setOnClickShowMoreListener.
 */
package us.zoom.zmsg.view.mm;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import us.zoom.videomeetings.R;
import us.zoom.zmsg.view.ZmViewWrapper;

public class ExpandableTextLayout extends LinearLayout {
    private static final int DEFAULT_MAX_LINES = 4;
    /**
     * Toggled by the button click or by setExpanded; read by applyMaxLines, by the label update
     * and by onMeasure.
     */
    private boolean expanded = false;

    private int maxLines = DEFAULT_MAX_LINES;

    private boolean showMoreVisible = true;

    /**
     * While false, applyMaxLines never changes the message's ellipsize setting.
     */
    private boolean ellipsizeEnabled = false;

    private TextView messageView;
    private TextView showMoreView;

    @Nullable
    private View.OnClickListener showMoreListener;

    public ExpandableTextLayout(Context context) {
        this(context, null);
    }

    public ExpandableTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Expanding lifts the line limit and removes the ellipsis; collapsing restores maxLines and,
     * if enabled, the end ellipsis.
     */
    private void applyMaxLines(boolean expand) {
        if (messageView == null) {
            return;
        }

        if (expand) {
            messageView.setMaxLines(Integer.MAX_VALUE);
            if (ellipsizeEnabled) {
                messageView.setEllipsize(null);
            }
        } else {
            // A limit below 1 means no limit; setMaxLines(1) shows one line when collapsed.
            messageView.setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE);
            if (ellipsizeEnabled) {
                messageView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    private void initViews() {
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(
                R.layout.zm_mm_message_template_message_text_layout, this);

        // Either view may be missing from the inflated layout, so later code checks both for null.
        messageView = findViewById(R.id.message);
        showMoreView = findViewById(R.id.showMore);
        if (showMoreView != null) {
            showMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state flips before the listener runs, so the listener sees the new value
                    // through isExpanded.
                    setExpanded(!expanded).refresh();

                    if (showMoreListener != null) {
                        showMoreListener.onClick(v);
                    }
                }
            });
            // Sets the starting label before any refresh; with expanded false it reads show more.
            updateShowMoreText(showMoreView, expanded);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The button shows only when both the showMoreVisible field and this measured result are
        // true.
        boolean textOverflows = false;

        if (messageView != null) {
            // The message is measured before super.onMeasure so its layout matches the offered
            // width when the overflow test reads it.
            measureChild(messageView, widthMeasureSpec, heightMeasureSpec);

            Layout textLayout = messageView.getLayout();
            int lineCount = textLayout.getLineCount();

            // need
            // 1. contract text lines more than max lines
            // 2. contract text ellipsized
            textOverflows = lineCount > maxLines
                    || textLayout.getEllipsisCount(lineCount - 1) > 0;

            // Re-applies the collapsed limit while collapsed; for example, 6 laid-out lines while
            // getMaxLines() returns 4 triggers applyMaxLines(false) again.
            if (lineCount > messageView.getMaxLines() && !expanded) {
                applyMaxLines(false);
            }
        }

        if (showMoreView != null) {
            showMoreView.setVisibility(showMoreVisible && textOverflows
                    ? VISIBLE : GONE);
        }

        // Runs after the button's visibility is set, so a GONE button takes no height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ExpandableTextLayout setEllipsizeEnabled(boolean ellipsizeEnabled) {
        this.ellipsizeEnabled = ellipsizeEnabled;
        return this;
    }

    public ExpandableTextLayout setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    /**
     * Values of 0 or below are ignored and keep the previous limit (4 at start); like the other
     * setters, it needs refresh() to take effect.
     */
    public ExpandableTextLayout setMaxLines(int maxLines) {
        if (maxLines > 0) {
            this.maxLines = maxLines;
        }
        return this;
    }

    public void setOnClickShowMoreListener(
            @Nullable View.OnClickListener showMoreListener) {
        this.showMoreListener = showMoreListener;
    }

    public ExpandableTextLayout setShowMoreVisible(boolean visible) {
        this.showMoreVisible = visible;
        return this;
    }

    /**
     * Call after the setters, for example setMaxLines(3).setExpanded(false).refresh().
     */
    public void refresh() {
        updateViews();
    }

    private void updateViews() {
        applyMaxLines(expanded);

        if (showMoreView != null) {
            updateShowMoreText(showMoreView, expanded);
        }
        // Shows the button from showMoreVisible alone; the requested layout then runs onMeasure,
        // which hides the button again if the text does not overflow.
        ZmViewWrapper.setVisibility(showMoreVisible ? View.VISIBLE : View.GONE, showMoreView);

        requestLayout();
    }

    private void updateShowMoreText(TextView view, boolean expanded) {
        view.setText(expanded ? R.string.zm_mm_template_message_show_less_68416
                : R.string.zm_mm_template_message_show_more_68416
        );
    }
}
