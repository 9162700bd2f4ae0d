/*
 * Compose dialogs for the Prism widget set, built on Material3 `AlertDialog` and the platform
 * `Dialog`. `ZMAlertDialog` builds optional title, text and single-choice list slots, and passes
 * null for any slot it has nothing to show, so that slot is left out. `DialogListItem` draws each
 * list row. `ZMFullScreenDialog` shows a top bar with an optional close icon, a title and an
 * optional confirm button above a `Box` for the caller's content. Neither dialog closes on back
 * press or an outside tap, so the caller hides it by no longer composing it from its button
 * callbacks, as both previews do with a `showDialog` state.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeVariations
import us.zoom.prism.compose.widgets.button.ButtonSize
import us.zoom.prism.compose.widgets.button.ButtonVariations
import us.zoom.prism.compose.widgets.button.ZMPrismButton
import us.zoom.prism.compose.widgets.divider.ZMPrismDivider
import us.zoom.prism.compose.widgets.radiobutton.ZMPrismRadioButton

/**
 * Styled alert dialog with a confirm button that is always shown and an optional dismiss button,
 * title, message and radio-style list; `variation` supplies the container, title and text colors.
 */
@Composable
fun ZMAlertDialog(
    modifier: Modifier = Modifier,
    variation: ZMAlertDialogVariations = ZMAlertDialogVariations.Default,
    confirmText: String,
    dismissText: String? = null,
    onConfirmBtnClicked: () -> Unit,
    onDismissBtnClicked: (() -> Unit)? = null,
    title: String? = null,
    text: String? = null,
    items: List<String>? = null,
    defaultSelectedIndex: Int = 0,
    onListItemClicked: ((Int) -> Unit)? = null
) {
    // The selection is remembered for as long as the dialog stays composed, so
    // `defaultSelectedIndex` is read only on first composition. It is not range-checked: an index
    // such as -1 or the list size leaves no row selected.
    val selectedItem = remember { mutableStateOf(defaultSelectedIndex) }
    // Back press and outside taps are both turned off, and `onDismissRequest` below is empty, so
    // only the buttons can lead to the dialog being hidden.
    val properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    val colors = variation.getColors()
    // A null `dismissText` gives a null slot, so `AlertDialog` draws no dismiss button and
    // `onDismissBtnClicked` can never fire.
    val dismissButtonContent = if (dismissText == null) null else (@Composable {
        ZMPrismButton(
            text = dismissText,
            onClick = {
                onDismissBtnClicked?.invoke()
            },
            size = ButtonSize.SmallButtonSize,
            variation = ButtonVariations.Borderless,
            fontWeight = FontWeight.W500
        )
    })
    val titleContent = if (title == null) null else (@Composable {
        Text(
            text = title,
            fontSize = 24.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Start,
            lineHeight = 32.sp,
        )
    })

    // The body slot is null only when there is no message and the list is null or empty. For
    // example, `text = "Hi"` with an empty list still builds the slot, and the list part then
    // renders no rows.
    val textContent = if (text == null && (items == null || items.size <= 0)) null else (@Composable {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
            if (text != null) {
                Text(
                    text = text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                )
            }
            items?.let { list ->
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // `showDivider` draws a divider under every row but the last: with three
                    // items, rows 0 and 1 get one and row 2 does not.
                    itemsIndexed(items = list) { index, item ->
                        DialogListItem(selected = (index == selectedItem.value),
                            showDivider = index < list.size - 1,
                            text = item,
                            onClick = {
                                selectedItem.value = index
                                onListItemClicked?.invoke(index)
                            })
                    }
                }
            }

        }
    })

    // Unlike the other slots, the confirm button is always built, so `confirmText` and
    // `onConfirmBtnClicked` are required.
    val confirmButtonContent = @Composable {
        ZMPrismButton(
            text = confirmText,
            onClick = onConfirmBtnClicked,
            size = ButtonSize.SmallButtonSize,
            variation = ButtonVariations.Borderless,
            fontWeight = FontWeight.W500
        )
    }

    val shape = RoundedCornerShape(28.dp)

    // Colors from the variation are passed straight to the Material3 slots; the message and list
    // take `textContentColor`.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = confirmButtonContent,
        modifier = modifier,
        dismissButton = dismissButtonContent,
        title = titleContent,
        text = textContent,
        shape = shape,
        containerColor = colors.containerColor,
        titleContentColor = colors.titleColor,
        textContentColor = colors.textColor,
        properties = properties,
    )

}

/**
 * One selectable list row: clicking anywhere on the row or on its radio button calls the same
 * `onClick`, so both report one selection.
 */
@Composable
internal fun DialogListItem(
    selected: Boolean = false, showDivider: Boolean = false, text: String, onClick: () -> Unit
) {
    Column(modifier = Modifier.clickable(onClick = onClick), verticalArrangement = Arrangement.Top) {
        // `heightIn(56.dp)` sets only a minimum, so long text that wraps can make the row taller.
        Row(modifier = Modifier.heightIn(56.dp), verticalAlignment = Alignment.CenterVertically) {
            // The weight lets the text take the width left over after the spacer and radio button,
            // which keeps the radio button at the row's end.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
            )
            Spacer(modifier = Modifier.width(16.dp))
            ZMPrismRadioButton(checkedState = selected, onClick = onClick)
        }
        if (showDivider) {
            ZMPrismDivider(modifier = Modifier.fillMaxWidth())
        }
    }
}

/**
 * Dialog that covers the whole window, with a 56dp top bar above the caller's `content`; the close
 * icon and the confirm button each appear only when their callback is not null.
 */
@Composable
fun ZMFullScreenDialog(
    variation: ZMFullScreenDialogVariations = ZMFullScreenDialogVariations.Default,
    confirmText: String = "",
    onConfirmBtnClicked: (() -> Unit)? = null,
    onDismissIconClicked: (() -> Unit)? = null,
    title: String = "",
    dismissIconDes: String = "",
    content: @Composable BoxScope.() -> Unit
) {
    // `usePlatformDefaultWidth = false` lets the `fillMaxSize` column below take the full window
    // width and not the platform's narrower dialog width.
    Dialog(
        onDismissRequest = { /* Do nothing */ },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Colors are read inside the dialog content, where the caller's theme is in scope.
        val colors = variation.getColors()
        Column(modifier = Modifier
            .fillMaxSize()
            .background(color = colors.background)) {
            Row(
                modifier = Modifier
                    .height(56.dp)
                    .background(color = colors.topBar)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without `onDismissIconClicked` there is no close icon, and the title then starts
                // after the 10dp spacer.
                if (onDismissIconClicked != null) {
                    FilledIconButton(
                        onClick = onDismissIconClicked,
                        modifier = Modifier.size(24.dp),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = colors.icon
                        )
                    ) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = dismissIconDes)
                    }
                }

                Spacer(modifier = Modifier.width(10.dp))

                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = colors.title,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Start,
                    lineHeight = 28.sp,
                )

                Spacer(modifier = Modifier.width(10.dp))

                // `confirmText` defaults to an empty string, so a caller that passes
                // `onConfirmBtnClicked` should also pass a label, or the button has no text.
                if (onConfirmBtnClicked != null) {
                    ZMPrismButton(
                        modifier = Modifier,
                        text = confirmText,
                        onClick = onConfirmBtnClicked,
                        size = ButtonSize.MediumButtonSize,
                        variation = ButtonVariations.Borderless,
                        fontWeight = FontWeight.W400
                    )
                }

            }
            // The content box fills the space under the top bar with 16dp side padding, and
            // `content` runs in its `BoxScope`, so it can use `align`.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
            ) {
                content()
            }
        }
    }
}

/**
 * Preview of the alert dialog with a message and a three-item list whose second item starts
 * selected.
 */
@Preview(showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewAlertDialog() {
    val items: MutableList<String> = ArrayList<String>()
    // `1 until 4` excludes 4, so this adds "List Item 1" to "List Item 3".
    for (i in 1 until 4) {
        items.add("List Item $i")
    }
    // Starting as true shows the dialog at once. Either dialog button sets it to false, and the
    // "Show Dialog" button sets it back to true.
    var showDialog = remember {
        mutableStateOf(true)
    }
    ZMPrismTheme(variation = ZMPrismThemeVariations.Default) {
        ZMPrismButton(
            text = "Show Dialog",
            onClick = {
                showDialog.value = true
            },
            size = ButtonSize.LargeButtonSize,
            variation = ButtonVariations.Filled
        )

        if (showDialog.value) {
            // `onListItemClicked` does nothing here; the selection mark still moves because the
            // dialog keeps its own selected index.
            ZMAlertDialog(confirmText = "Confirm",
                dismissText = "Dismiss",
                onConfirmBtnClicked = {
                    showDialog.value = false
                },
                onDismissBtnClicked = {
                    showDialog.value = false
                },
                title = "Dialog Title",
                text = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made. ",
                items = items,
                defaultSelectedIndex = 1,
                onListItemClicked = { index ->
                })
        }
    }

}

/**
 * Preview of the full-screen dialog with both the close icon and the "Save" button set, so both
 * top-bar actions show, and an empty content block.
 */
@Preview(showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewFullScreenDialog() {
    val showDialog = remember {
        mutableStateOf(true)
    }
    ZMPrismTheme(variation = ZMPrismThemeVariations.Default) {
        ZMPrismButton(
            text = "Show Dialog",
            onClick = {
                showDialog.value = true
            },
            size = ButtonSize.LargeButtonSize,
            variation = ButtonVariations.Filled
        )

        // Both top-bar actions clear `showDialog`, which removes the dialog from composition,
        // since the dialog itself ignores dismiss requests.
        if (showDialog.value) {
            ZMFullScreenDialog(
                confirmText = "Save",
                onConfirmBtnClicked = {
                    showDialog.value = false
                },
                onDismissIconClicked = {
                    showDialog.value = false
                },
                title = "Dialog Title",
                dismissIconDes = "close",
            ) {

            }
        }
    }
}
