/*
 * Wraps the Material 3 bottom sheets in Prism-themed versions. One is a standard sheet hosted in a
 * BottomSheetScaffold, and the other is a modal sheet. While the standard sheet is fully expanded
 * it swaps its drag handle for a top bar with a close button. A coroutine watches the sheet's
 * settled value and flips a shared Boolean state, and that flag drives the sheet's shape, its
 * handle or top bar, and whether swiping is allowed. Colors come from ZMPrismBottomSheetVariations
 * unless a custom color is passed.
 */
package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import us.zoom.prism.compose.theme.LocalZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeVariant

@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview(locale = "en", name = "PreviewZMModalBottomSheet", showBackground = true, showSystemUi = false)
fun PreviewZMModalBottomSheet() {
    // rememberSaveable keeps the open flag across activity recreation, so a sheet that was open
    // comes back open.
    var openBottomSheet by rememberSaveable { mutableStateOf(false) }

    ZMPrismTheme(themeVariant = ZMPrismThemeVariant.Default) {
        Column(
            modifier = Modifier.fillMaxSize().background(LocalZMPrismTheme.current.background),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            // The button toggles the flag, but the sheet is also closed through onDismissRequest,
            // which only sets it to false.
            Button(onClick = { openBottomSheet = !openBottomSheet }) {
                Text(text = "Show bottom sheet")
            }
        }

        // The modal sheet exists in composition only while the flag is true, so dismissing it
        // removes it entirely.
        if (openBottomSheet) {
            ZMModalBottomSheet(
                onDismissRequest = {
                    openBottomSheet = false
                },
                content = {
                    Text(text = "Sheet content")
                }
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview(locale = "en", showBackground = true, showSystemUi = false)
fun PreviewStandardBottomSheet() {
    ZMPrismTheme(themeVariant = ZMPrismThemeVariant.Default) {
        ZMStandardBottomSheet(
            sheetContent = { Text(text = "Sheet content") },
            fullScreenCloseIconAcc = "Close",
            content = { Text(text = "Content") }
        )
    }
}

/**
 * Builds scaffold state whose sheet starts partially expanded and has no hidden state, so it
 * always shows at least the peek height. Every target value is accepted. The default SheetState is
 * remembered once with the density read at first composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberZMStandardBottomSheetState(
    bottomSheetState: SheetState = LocalDensity.current.let { density -> remember {
        SheetState(
            skipPartiallyExpanded = false,
            density = density,
            initialValue = SheetValue.PartiallyExpanded,
            confirmValueChange = { true },
            skipHiddenState = true
        )
    } },
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
): BottomSheetScaffoldState = remember {
    // remember has no keys, so if a different sheet or snackbar state is passed on a later
    // recomposition it is ignored and the first pair is kept.
    BottomSheetScaffoldState(bottomSheetState, snackbarHostState)
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZMStandardBottomSheet(
    modifier: Modifier = Modifier,
    scaffoldState: BottomSheetScaffoldState = rememberZMStandardBottomSheetState(),
    sheetContent: @Composable ColumnScope.() -> Unit,
    variations: ZMPrismBottomSheetVariations = ZMPrismBottomSheetVariations.Default,
    sheetPeekHeight: Dp = BottomSheetDefaults.SheetPeekHeight,
    customSheetContainerColor: Color? = null,
    customContainerColor: Color? = null,
    fullScreenTitle: String = "",
    fullScreenCloseIconAcc: String,
    fullScreenActions: @Composable RowScope.() -> Unit = { },
    content: @Composable (PaddingValues) -> Unit
) {
    // This scope is tied to the composition, and the close button uses it to run the suspending
    // partialExpand call.
    val scope = rememberCoroutineScope()

    // The flag is plain remember rather than saveable. It still comes back correct after
    // recreation because snapshotFlow emits the current value as soon as collection starts.
    val showTopBar = remember { mutableStateOf(false) }

    // Switch to the full screen top bar while the sheet is fully expanded
    LaunchedEffect(scaffoldState) {
        // This emits the settled value and then each change to it. For example, dragging from
        // PartiallyExpanded to Expanded writes true, and settling back writes false. Because the
        // effect is keyed on scaffoldState, a new state object restarts the collection.
        snapshotFlow { scaffoldState.bottomSheetState.currentValue }.collect { sheetValue ->
            showTopBar.writeBooleanState(writeValue = sheetValue == SheetValue.Expanded)
        }
    }

    // Full screen uses square corners so the sheet meets the screen edges; otherwise the top
    // corners are rounded by cornerRadius.
    val sheetShape = if (showTopBar.readBooleanState()) RectangleShape else RoundedCornerShape(
        topStart = cornerRadius, topEnd = cornerRadius,
    )
    // A null custom color falls back to the variation's color, and the same rule applies to the
    // container color below.
    val sheetContainerColor = customSheetContainerColor ?: variations.sheetContainerColor()
    val containerColor = customContainerColor ?: variations.containerColor()

    // Swiping is turned off while the top bar shows, so the only way out of full screen is the
    // close button. That button moves the sheet back to partial expansion, never to hidden.
    BottomSheetScaffold(
        sheetContent = sheetContent,
        modifier = modifier,
        scaffoldState = scaffoldState,
        sheetPeekHeight = sheetPeekHeight,
        sheetShape = sheetShape,
        sheetContainerColor = sheetContainerColor,
        sheetContentColor = Color.Unspecified,
        sheetDragHandle = {
            if (showTopBar.readBooleanState()) {
                // The top bar takes the handle's slot, so it is drawn at the top of the sheet
                // above sheetContent.
                ZMBottomSheetTopBar(
                    variations = variations,
                    title = fullScreenTitle,
                    closeIconAcc = fullScreenCloseIconAcc,
                    onCloseClicked = {
                        scope.launch {
                            // Clearing the flag before the animation brings back the handle,
                            // rounded shape and swipe at once. Otherwise they would wait until the
                            // collector sees the settled PartiallyExpanded value.
                            showTopBar.writeBooleanState(false)
                            // This call suspends until the animation finishes and is cancelled if
                            // the scope leaves composition.
                            scaffoldState.bottomSheetState.partialExpand()
                        }
                    },
                    actions = fullScreenActions
                )
            } else {
                // A small pill handle shows in the non-full-screen state, both partially expanded
                // and mid-drag.
                ZMBottomSheetDragHandle(variations = variations)
            }
        },
        sheetSwipeEnabled = !showTopBar.readBooleanState(),
        containerColor = containerColor,
        contentColor = Color.Unspecified,
        content = content
    )
}

/**
 * Thin wrapper around ModalBottomSheet that fixes the rounded top shape and takes its container
 * color from the variations unless overridden. The caller owns visibility and must stop composing
 * it after onDismissRequest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZMModalBottomSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberZMModalBottomSheetState(),
    customContainerColor: Color? = null,
    variations: ZMPrismBottomSheetVariations = ZMPrismBottomSheetVariations.Default,
    dragHandle: @Composable () -> Unit = { ZMBottomSheetDragHandle(variations = variations) },
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Unlike the standard sheet, the modal shape never switches to square corners.
    val sheetShape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
    val containerColor = customContainerColor ?: variations.containerColor()

    // Content color is left Unspecified, so children use whatever content color they inherit or
    // set themselves.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        shape = sheetShape,
        containerColor = containerColor,
        contentColor = Color.Unspecified,
        dragHandle = dragHandle,
        content = content
    )
}

/**
 * Modal state starts Hidden and skips partial expansion, so showing the sheet goes straight to
 * Expanded. Hidden is kept so the sheet can be dismissed. As with the standard state, density is
 * captured once by a keyless remember.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberZMModalBottomSheetState(): SheetState = LocalDensity.current.let { density -> remember {
    SheetState(
        skipPartiallyExpanded = true,
        density = density,
        initialValue = SheetValue.Hidden,
        confirmValueChange = {
            true
        },
        skipHiddenState = false
    )
} }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ZMBottomSheetDragHandle(
    variations: ZMPrismBottomSheetVariations
) {
    // A 100dp corner radius is far more than half of the 4dp height, so both ends of the 32dp bar
    // are fully round.
    BottomSheetDefaults.DragHandle(
        width = 32.dp,
        height = 4.dp,
        shape = RoundedCornerShape(100.dp),
        color = variations.dragHandleColor()
    )
}



@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ZMBottomSheetTopBar(
    variations: ZMPrismBottomSheetVariations,
    title: String,
    closeIconAcc: String,
    onCloseClicked: () -> Unit,
    actions: @Composable RowScope.() -> Unit = { }
) {
    // Title, close icon and actions all take the variation's content color, and the bar's
    // background is the variation's container color.
    TopAppBar(
        title = {
            Text(
                text = title,
                fontSize = 20.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
                lineHeight = 28.sp
            )
        },
        navigationIcon = {
            IconButton(onClick = onCloseClicked) {
                // Padding is applied before size, so the 24dp icon sits inside a 32dp area within
                // the icon button.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = closeIconAcc,
                    modifier = Modifier
                        .padding(4.dp)
                        .size(24.dp)
                )
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = variations.containerColor(),
            navigationIconContentColor = variations.contentColor(),
            titleContentColor = variations.contentColor(),
            actionIconContentColor = variations.contentColor()
        )
    )
}

/**
 * Shared by both sheets' rounded top corners.
 */
private val cornerRadius = 16.dp

/**
 * Writing through this helper still goes through the snapshot state, so readers in sheetShape,
 * sheetDragHandle and sheetSwipeEnabled recompose.
 */
private fun MutableState<Boolean>.writeBooleanState(writeValue: Boolean) {
    this.value = writeValue
}

/**
 * Reading inside a composable subscribes that scope to later writes.
 */
private fun MutableState<Boolean>.readBooleanState() = this.value
