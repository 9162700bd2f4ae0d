package com.belrozo.videobox.conference.model.message;

/** The kinds of meeting UI commands that the code handles. */
public enum ZmConfUICmdType {
    /** The cloud document UI changed (opened or closed). */
    CLOUD_DOCUMENT_UI_CHANGED
}
