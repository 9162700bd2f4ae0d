package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent

/** Something that asks the share-info label to change. */
interface IShareInfoLabelIntent
