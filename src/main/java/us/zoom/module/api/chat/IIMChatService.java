package us.zoom.module.api.chat;

/** The team chat. */
public interface IIMChatService extends ICommonChatService {
}
