package app.toast

import android.widget.Toast

/** Holds a toast to be shown later; a null toast is not shown. */
class ToastNotifier(var toast: Toast?)
