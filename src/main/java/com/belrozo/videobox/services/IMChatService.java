package com.belrozo.videobox.services;

import us.zoom.module.api.chat.IIMChatService;

/** The team chat's service. */
public class IMChatService extends LocalChatService implements IIMChatService {
    public IMChatService() {
        super("im");
    }
}
